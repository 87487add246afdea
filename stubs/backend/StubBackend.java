/*
 * Every request passes through handle, which merges query parameters with a POST body (body values
 * win on equal keys) and routes it while holding the object's lock. Paths ending in .action need
 * the data's access key, while any other path needs a known merchantId. Login and forgot-password
 * need no userId, but the voucher requests need the userId of one of that merchant's logins.
 * Network errors send their numeric status as the HTTP status, whereas every merchant answer goes
 * out with HTTP 200 and a string status of "200" or "400".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the two servers the app talks to, which can't be had here: the Network API, which
 * finds the merchant endpoints of a login email or a voucher code, and the merchant API (login,
 * forgot password, voucher lookup, history, redemption). Answers are computed from data.json
 * beside this file; redemptions change the vouchers in memory for the server's life.
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=backend.StubBackend [-Dexec.args=PORT]
 */
public class StubBackend {
    public static final int DEFAULT_PORT = 8917;

    private final HttpServer server;
    private final JsonObject data;
    private final SimpleDateFormat dateFormat;
    private final int pageSize;

    private StubBackend(int port) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        dateFormat = new SimpleDateFormat(data.get("datePattern").getAsString(), Locale.US);
        dateFormat.setLenient(false);
        pageSize = data.get("pageSize").getAsInt();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in backend on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream body = exchange.getRequestBody()) {
                params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        int httpStatus = 200;
        synchronized (this) {
            if (path.endsWith(".action")) {
                if (!data.get("accessKey").getAsString().equals(params.get("accessKey"))) {
                    httpStatus = 403;
                    answer = networkError(403, "ACCESS_DENIED", "Wrong access key");
                } else {
                    answer = findEndpoints(path, params, exchange.getRequestHeaders().getFirst("Host"));
                }
            } else {
                JsonObject merchant = merchant(params.get("merchantId"));
                if (merchant == null) {
                    httpStatus = 404;
                    answer = networkError(404, "UNKNOWN_MERCHANT", "Unknown merchant");
                } else {
                    answer = merchantApi(path, params, merchant);
                }
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Network API ------------------------------------------------------------------------

    private JsonObject findEndpoints(String path, Map<String, String> params, String host) {
        String email = params.getOrDefault("email", "");
        String code = params.getOrDefault("couponCode", "").toLowerCase(Locale.US);
        boolean byLogin = path.equals("/login.action");
        JsonArray endpoints = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("merchants")) {
            JsonObject merchant = element.getAsJsonObject();
            boolean match = byLogin
                    ? login(merchant, email) != null
                    : !code.isEmpty() && !vouchers(merchant, v -> codeOf(v).contains(code)).isEmpty();
            if (match) {
                endpoints.add(endpoint(merchant, host));
            }
        }
        if (endpoints.size() == 0) {
            return networkError(404, "NOT_FOUND", byLogin
                    ? "No merchant has the login " + email
                    : "No merchant has the voucher " + params.get("couponCode"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("endpointList", endpoints);
        return answer;
    }

    private JsonObject endpoint(JsonObject merchant, String host) {
        JsonObject endpoint = new JsonObject();
        int id = merchant.get("merchantId").getAsInt();
        endpoint.addProperty("merchantId", id);
        endpoint.addProperty("merchantName", merchant.get("merchantName").getAsString());
        endpoint.addProperty("endpointUrl", "http://" + host + "/merchant/" + id + "/");
        endpoint.addProperty("endpointUrlSsl", "https://" + host + "/merchant/" + id + "/");
        JsonArray submerchants = new JsonArray();
        for (JsonElement login : merchant.getAsJsonArray("logins")) {
            submerchants.add(login.getAsJsonObject().get("email"));
        }
        endpoint.add("submerchants", submerchants);
        return endpoint;
    }

    private static JsonObject networkError(int status, String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("errorCode", code);
        answer.addProperty("message", message);
        return answer;
    }

    // ---- Merchant API -----------------------------------------------------------------------

    private JsonObject merchantApi(String path, Map<String, String> params, JsonObject merchant) {
        switch (path) {
            case "/api/merchantLogin": {
                JsonObject login = login(merchant, params.get("email"));
                if (login == null || !login.get("password").getAsString().equals(params.get("password"))) {
                    return merchantError("LOGIN_FAILED", "Wrong email or password");
                }
                JsonObject answer = ok();
                answer.add("userId", login.get("userId"));
                return answer;
            }
            case "/api/merchantForgotPassword":
                return login(merchant, params.get("email")) != null
                        ? ok() : merchantError("UNKNOWN_EMAIL", "No login " + params.get("email") + " at this merchant");
            default:
                break;
        }
        if (!isUser(merchant, params.get("userId"))) {
            return merchantError("NOT_LOGGED_IN", "Log in first");
        }
        switch (path) {
            case "/api/findCouponCodesByVoucher":
                return findByVoucher(merchant, params);
            case "/api/findCouponCodes":
                return findRedeemed(merchant, params);
            case "/api/redeemCouponCode":
                return redeem(merchant, params.get("couponCodeId"));
            default:
                return merchantError("NOT_FOUND", "No such request " + path);
        }
    }

    private JsonObject findByVoucher(JsonObject merchant, Map<String, String> params) {
        String query = params.getOrDefault("q", "").toLowerCase(Locale.US);
        boolean full = Boolean.parseBoolean(params.get("isCodeFull"));
        JsonObject answer = ok();
        answer.add("list", toArray(vouchers(merchant, v -> full ? codeOf(v).equals(query) : codeOf(v).contains(query))));
        return answer;
    }

    private JsonObject findRedeemed(JsonObject merchant, Map<String, String> params) {
        String query = params.getOrDefault("q", "").trim().toLowerCase(Locale.US);
        String type = params.getOrDefault("type", "COUPON_CODE");
        if (!query.isEmpty() && type.equals("REDEMPTION_DATE")) {
            try {
                query = dateFormat.format(dateFormat.parse(query));
            } catch (ParseException e) {
                JsonObject answer = merchantError("WRONG_DATE_FORMAT", "Wrong date format");
                answer.addProperty("datePattern", dateFormat.toPattern());
                answer.addProperty("date", params.get("q"));
                return answer;
            }
        }
        String field = fieldOf(type);
        final String q = query;
        List<JsonObject> found = vouchers(merchant, v -> isTrue(v, "redeemed")
                && (q.isEmpty() || v.has(field) && v.get(field).getAsString().toLowerCase(Locale.US).contains(q)));
        found.sort(Comparator.comparing((JsonObject v) -> v.get("redeemDate").getAsString()).reversed()
                .thenComparing(v -> v.get("id").getAsInt()));
        int page = Math.max(1, parseInt(params.get("page"), 1));
        int from = Math.min(found.size(), (page - 1) * pageSize);
        JsonObject answer = ok();
        answer.add("list", toArray(found.subList(from, Math.min(found.size(), from + pageSize))));
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    private static String fieldOf(String type) {
        switch (type) {
            case "DEAL_TITLE":
                return "dealTitle";
            case "CUSTOMER_EMAIL":
                return "customerEmail";
            case "CUSTOMER_NAME":
                return "customerName";
            case "REDEMPTION_DATE":
                return "redeemDate";
            default:
                return "couponCode";
        }
    }

    private JsonObject redeem(JsonObject merchant, String couponCodeId) {
        int id = parseInt(couponCodeId, -1);
        List<JsonObject> found = vouchers(merchant, v -> v.get("id").getAsInt() == id);
        if (found.isEmpty()) {
            return merchantError("NOT_FOUND", "No voucher " + couponCodeId);
        }
        JsonObject voucher = found.get(0);
        if (isTrue(voucher, "canceled")) {
            return merchantError("VOUCHER_CANCELED", "The voucher was canceled");
        }
        if (isTrue(voucher, "redeemed")) {
            return merchantError("ALREADY_REDEEMED", "The voucher was already redeemed");
        }
        voucher.addProperty("redeemed", true);
        voucher.addProperty("redeemDate", dateFormat.format(new Date()));
        return ok();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        return answer;
    }

    private static JsonObject merchantError(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "400");
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    // ---- data -------------------------------------------------------------------------------

    private JsonObject merchant(String merchantId) {
        for (JsonElement element : data.getAsJsonArray("merchants")) {
            if (element.getAsJsonObject().get("merchantId").getAsString().equals(merchantId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject login(JsonObject merchant, String email) {
        for (JsonElement login : merchant.getAsJsonArray("logins")) {
            if (login.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return login.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isUser(JsonObject merchant, String userId) {
        for (JsonElement login : merchant.getAsJsonArray("logins")) {
            if (login.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> vouchers(JsonObject merchant, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement voucher : merchant.getAsJsonArray("vouchers")) {
            if (filter.test(voucher.getAsJsonObject())) {
                found.add(voucher.getAsJsonObject());
            }
        }
        return found;
    }

    private static String codeOf(JsonObject voucher) {
        return voucher.get("couponCode").getAsString().toLowerCase(Locale.US);
    }

    private static boolean isTrue(JsonObject voucher, String field) {
        return voucher.has(field) && voucher.get(field).getAsBoolean();
    }

    private static JsonArray toArray(List<JsonObject> vouchers) {
        JsonArray array = new JsonArray();
        vouchers.forEach(array::add);
        return array;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }
}
