// Stand-in for the SDK's pricing server, on this machine only. It serves the ads and payment walls
// of its catalog (catalog.json beside this file), each wall signed with a key of its own, validates
// purchases, records and prints every report, and keeps each user's currency balances. Start it
// in-process with start(port), or alone: PricingServer.main([port]).
package pricing.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricingServer {

    private final JSONObject catalog;
    private final KeyPair key;
    private HttpServer http;

    private final Map<String, List<String>> events = new HashMap<String, List<String>>();
    private final Map<String, Map<String, Long>> balances = new HashMap<String, Map<String, Long>>();
    private final Set<String> validatedOrderIds = new HashSet<String>();
    private final Map<String, JSONObject> purchases = new HashMap<String, JSONObject>();
    private final Map<String, JSONArray> returned = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> repudiated = new HashMap<String, JSONArray>();

    public PricingServer() throws Exception {
        catalog = new JSONObject(read(PricingServer.class.getResourceAsStream("catalog.json")));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new PricingServer().start(port);
        System.out.println("pricing server: listening on http://127.0.0.1:" + port + "/");
    }

    public PricingServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The events this user reported, in order. */
    public synchronized List<String> getEvents(String userId) {
        return new ArrayList<String>(events.getOrDefault(userId, new ArrayList<String>()));
    }

    /** The user's balance of a currency, from its set, increase and decrease reports; null if none. */
    public synchronized Long getBalance(String userId, String currency) {
        return balances.getOrDefault(userId, new HashMap<String, Long>()).get(currency);
    }

    /** Marks a recorded purchase returned; the user's next exchange carries it, once. */
    public synchronized void markReturned(String purchaseId, String reason) throws JSONException {
        mark(returned, purchaseId, reason);
    }

    /** Marks a recorded purchase repudiated; the user's next exchange carries it, once. */
    public synchronized void markRepudiated(String purchaseId, String reason) throws JSONException {
        mark(repudiated, purchaseId, reason);
    }

    private void mark(Map<String, JSONArray> marks, String purchaseId, String reason) throws JSONException {
        JSONObject purchase = purchases.get(purchaseId);
        String userId = purchase.getString("userId");
        if (!marks.containsKey(userId)) {
            marks.put(userId, new JSONArray());
        }
        marks.get(userId).put(new JSONObject().put("reason", reason).put("purchase", purchase));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            reply = answer(exchange.getRequestURI().getPath(), request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        String userId = request.getString("userId");
        String event = request.optString("event", path.substring(1));
        JSONObject reply = new JSONObject();
        if (path.equals("/session")) {
            session(request, reply);
        } else if (path.equals("/validate")) {
            validate(request, reply);
            event = "validate " + reply.getString("outcome");
        } else if (path.equals("/report")) {
            report(userId, event, request);
        } else {
            throw new IllegalArgumentException("no such path " + path);
        }
        if (!events.containsKey(userId)) {
            events.put(userId, new ArrayList<String>());
        }
        events.get(userId).add(event);
        System.out.println("pricing server: " + userId + " " + event + " " + request);
        JSONArray userReturned = returned.remove(userId);
        JSONArray userRepudiated = repudiated.remove(userId);
        return reply.put("returned", userReturned != null ? userReturned : new JSONArray())
                .put("repudiated", userRepudiated != null ? userRepudiated : new JSONArray());
    }

    private void session(JSONObject request, JSONObject reply) throws Exception {
        String audience = request.getBoolean("newUser") ? "new" : "returning";
        JSONArray ads = new JSONArray();
        JSONArray walls = new JSONArray();
        Set<String> wallKeys = new HashSet<String>();
        JSONArray catalogAds = catalog.getJSONArray("ads");
        for (int i = 0; i < catalogAds.length(); i++) {
            JSONObject ad = catalogAds.getJSONObject(i);
            String adAudience = ad.getString("audience");
            if (adAudience.equals("both") || adAudience.equals(audience)) {
                ads.put(ad);
                String wallKey = ad.getString("paymentWallKey");
                if (wallKeys.add(wallKey)) {
                    String wallJson = wall(wallKey).toString();
                    walls.put(new JSONObject().put("key", wallKey).put("signedJson", wallJson)
                            .put("signature", sign(wallJson)));
                }
            }
        }
        reply.put("ads", ads).put("walls", walls);
    }

    /**
     * Valid when the sku is sold by a slot of the named wall and the order id is new.
     */
    private void validate(JSONObject request, JSONObject reply) throws Exception {
        String purchaseData = request.getString("purchaseData");
        String orderId = new JSONObject(purchaseData).getString("orderId");
        JSONObject slot = null;
        JSONObject wall = wall(request.getString("wallKey"));
        JSONArray slots = wall != null ? wall.getJSONArray("slots") : new JSONArray();
        for (int i = 0; i < slots.length(); i++) {
            if (slots.getJSONObject(i).getString("sku").equals(request.getString("sku"))) {
                slot = slots.getJSONObject(i);
            }
        }
        if (slot == null || !validatedOrderIds.add(orderId)) {
            reply.put("outcome", "INVALID");
            return;
        }
        String purchaseId = UUID.randomUUID().toString();
        purchases.put(purchaseId, new JSONObject()
                .put("userId", request.getString("userId"))
                .put("purchaseId", purchaseId)
                .put("purchaseData", purchaseData)
                .put("signature", request.getString("signature"))
                .put("merchandise", slot.getJSONObject("merchandise"))
                .put("adjustments", slot.optJSONArray("adjustments")));
        reply.put("outcome", "VALID").put("purchaseId", purchaseId);
    }

    private void report(String userId, String event, JSONObject request) throws JSONException {
        if (!balances.containsKey(userId)) {
            balances.put(userId, new HashMap<String, Long>());
        }
        Map<String, Long> userBalances = balances.get(userId);
        String currency = request.optString("currency");
        long amount = request.optLong("amount");
        long before = userBalances.getOrDefault(currency, 0L);
        if (event.equals("balance")) {
            userBalances.put(currency, amount);
        } else if (event.equals("increase")) {
            userBalances.put(currency, before + amount);
        } else if (event.equals("decrease")) {
            userBalances.put(currency, before - amount);
        }
    }

    private JSONObject wall(String key) throws JSONException {
        JSONArray walls = catalog.getJSONArray("walls");
        for (int i = 0; i < walls.length(); i++) {
            if (walls.getJSONObject(i).getString("key").equals(key)) {
                return walls.getJSONObject(i);
            }
        }
        return null;
    }

    private String sign(String text) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key.getPrivate());
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
