/*
 * Maps a ReferenceCode to and from a bare JSON string: serialize writes getValue and deserialize
 * wraps getAsString in a new ReferenceCode, so a round trip keeps only that one string.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.ReferenceCode;

import java.lang.reflect.Type;

import unnamed.DecodeContext;
import unnamed.EncodeContext;
import unnamed.Node;
import unnamed.TextNode;
import unnamed.ValueDecoder;
import unnamed.ValueEncoder;

public class GsonReferenceCodeAdapter implements ValueDecoder<ReferenceCode>, ValueEncoder<ReferenceCode> {

	@Override
	public ReferenceCode deserialize(Node json, Type type, DecodeContext context) {
        return new ReferenceCode(json.getAsString());
	}

	@Override
	public Node serialize(ReferenceCode referenceCode, Type type, EncodeContext context) {
	    return new TextNode(referenceCode.getValue());
	}

}
