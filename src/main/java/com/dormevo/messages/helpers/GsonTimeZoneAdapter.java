/*
 * Writes a TimeZone as its ID string and reads one back through TimeZone.getTimeZone.
 */
package com.dormevo.messages.helpers;

import java.lang.reflect.Type;
import java.util.TimeZone;

import unnamed.DecodeContext;
import unnamed.EncodeContext;
import unnamed.Log;
import unnamed.LogFactory;
import unnamed.Node;
import unnamed.TextNode;
import unnamed.ValueDecoder;
import unnamed.ValueEncoder;

public class GsonTimeZoneAdapter implements ValueDecoder<TimeZone>, ValueEncoder<TimeZone> {
    static Log logger = LogFactory.getLog("TimeZoneAdapter");

	@Override
	public TimeZone deserialize(Node json, Type type, DecodeContext context) {
        String timeZoneStr = json.getAsString();
        TimeZone tz = TimeZone.getTimeZone(timeZoneStr);
        // getTimeZone returns GMT for an ID it does not recognize, so a returned ID that differs
        // from the input signals that fallback; the GMT zone is still returned, and only a warning
        // is logged.
        if (!tz.getID().equals(timeZoneStr)) {
        	logger.warn("Unable to map (" + timeZoneStr + ") from the client into a timeZone object, setting the time zone to GMT");
        }
        return tz;
	}

	@Override
	public Node serialize(TimeZone timeZone, Type type, EncodeContext context) {
	    return new TextNode(timeZone.getID());
	}

}
