/*
 * Writes a set of payment wall conditions as a JSON array, encoding each element as
 * PaymentWallCondition so the "typeref" label factory from GsonMapper applies; a null set returns
 * null, and element order follows the set's iteration order.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.PaymentWallCondition;

import java.lang.reflect.Type;
import java.util.Set;

import unnamed.ArrayNode;
import unnamed.EncodeContext;
import unnamed.Node;
import unnamed.ValueEncoder;

public class GsonPaymentWallConditionSetSerializer implements ValueEncoder<Set<PaymentWallCondition>> {

	@Override
	public Node serialize(Set<PaymentWallCondition> src, Type typeOfSrc, EncodeContext context) {
        ArrayNode result;

        if (src == null) {
            result = null;
        } else {
            result = new ArrayNode();
            for (PaymentWallCondition next : src) {
                result.add(context.encode(next, PaymentWallCondition.class));
            }
        }

        return result;
	}

}
