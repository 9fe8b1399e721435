/*
 * Blocking HTTP client for the pricing server: each post sends one JSON object to a path under the
 * base URL and parses the reply as one JSON object.
 */
package com.dormevo.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pricing server's wire: a JSON object posted to a path, a JSON object back. Blocking, so it
 * never runs on the main thread.
 */
class PricingConnection {
    private final String serverUrl;

    PricingConnection(String serverUrl) {
        // The trailing slash is added only once, so a base ending in "/api" and the path "session"
        // give ".../api/session".
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection http = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            // Ten seconds each for connecting and for reading.
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000);
            http.setRequestProperty("Content-Type", "application/json");
            OutputStream out = http.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only 200 counts as success; any other code, 204 included, becomes an IOException.
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("pricing server answered " + http.getResponseCode() + " to " + path);
            }
            InputStream in = http.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object throws JSONException.
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            http.disconnect();
        }
    }
}
