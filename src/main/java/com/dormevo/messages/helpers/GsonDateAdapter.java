/*
 * Converts Date values to and from strings in one UTC pattern with millisecond precision and a
 * numeric offset, sharing a single formatter; both directions are synchronized because that
 * formatter keeps mutable state, and a string that fails to parse surfaces as DecodeException.
 */
package com.dormevo.messages.helpers;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DecodeContext;
import unnamed.DecodeException;
import unnamed.EncodeContext;
import unnamed.Node;
import unnamed.TextNode;
import unnamed.ValueDecoder;
import unnamed.ValueEncoder;

public class GsonDateAdapter implements ValueDecoder<Date>, ValueEncoder<Date> {

	private final DateFormat dateFormat;

	public GsonDateAdapter() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
		// UTC is fixed once here, so every formatted value carries the +0000 offset.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public synchronized Node serialize(Date date, Type type, EncodeContext context) {
		return new TextNode(dateFormat.format(date));
	}

	@Override
	public synchronized Date deserialize(Node json, Type type, DecodeContext context) {
		try {
            return dateFormat.parse(json.getAsString());
        } catch (ParseException e) {
            throw new DecodeException(e);
        }
	}

}
