/*
 * True only for a node that exists and is not NullNode.
 */
package com.dormevo.messages.helpers;

import unnamed.Node;
import unnamed.NullNode;

public class GsonUtil {

    public static boolean isNotNull(Node json) {

    	return json != null && !(json instanceof NullNode);
    }
}
