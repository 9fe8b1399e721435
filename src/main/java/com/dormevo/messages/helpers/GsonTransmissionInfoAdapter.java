/*
 * Converts TransmissionInfo to and from an object with timestamp, ipAddress and requestId fields.
 * Serializing stamps the current time rather than a date taken from the object, and it writes null
 * ip and request values when the object itself is null. Deserializing treats missing or null
 * fields as null and turns an unparseable timestamp into a null date rather than an error.
 */
package com.dormevo.messages.helpers;

import com.dormevo.messages.TransmissionInfo;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DecodeContext;
import unnamed.EncodeContext;
import unnamed.Node;
import unnamed.ObjectNode;
import unnamed.ValueDecoder;
import unnamed.ValueEncoder;

public class GsonTransmissionInfoAdapter implements ValueDecoder<TransmissionInfo>, ValueEncoder<TransmissionInfo> {

    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

	@Override
	public synchronized Node serialize(TransmissionInfo transmissionInfo, Type type, EncodeContext context) {

		// The time zone is set again on each call; both methods are synchronized because the
		// shared formatter keeps mutable state while formatting or parsing.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        ObjectNode transmissionInfoJson = new ObjectNode();
        transmissionInfoJson.put("timestamp", dateFormat.format(new Date()));
        transmissionInfoJson.put("ipAddress", transmissionInfo != null ? transmissionInfo.getIpAddress() : null);
        transmissionInfoJson.put("requestId", transmissionInfo != null ? transmissionInfo.getRequestId() : null);
        return transmissionInfoJson;
	}

	@Override
	public synchronized TransmissionInfo deserialize(Node json, Type type, DecodeContext context) {

		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        ObjectNode transmissionInfoJson = json.getAsObject();
        // GsonUtil.isNotNull guards against both an absent key and an explicit JSON null, so
        // getAsString is reached only on a present value.
        String timestampStr = GsonUtil.isNotNull(transmissionInfoJson.get("timestamp")) ? transmissionInfoJson.get("timestamp").getAsString() : null;
        String ipAddressStr = GsonUtil.isNotNull(transmissionInfoJson.get("ipAddress")) ? transmissionInfoJson.get("ipAddress").getAsString() : null;
        String requestId = GsonUtil.isNotNull(transmissionInfoJson.get("requestId")) ? transmissionInfoJson.get("requestId").getAsString() : null;
        Date sentDate;
        try {
            // Parsing uses the same pattern and UTC zone as serialize, so a timestamp written
            // there reads back to the same instant, to the millisecond.
            sentDate = timestampStr != null ? dateFormat.parse(timestampStr) : null;
        } catch (ParseException e) {
            sentDate = null;
        }
        return new TransmissionInfo(sentDate, ipAddressStr, requestId);
	}

}
