/*
 * Writes a list of Merchandise as a JSON array, encoding each element under the declared type
 * Merchandise so that the label factory in GsonMapper handles it; a null list yields null rather
 * than an empty array.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.Merchandise;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.ArrayNode;
import unnamed.EncodeContext;
import unnamed.Node;
import unnamed.ValueEncoder;

public class GsonMerchandiseListSerializer implements ValueEncoder<ArrayList<Merchandise>> {

	@Override
	public Node serialize(ArrayList<Merchandise> src, Type typeOfSrc, EncodeContext context) {
        ArrayNode result;

        if (src == null) {
            result = null;
        } else {
            result = new ArrayNode();
            for (Merchandise next : src) {
                result.add(context.encode(next, Merchandise.class));
            }
        }
        return result;
	}

}
