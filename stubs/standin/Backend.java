/*
 * Stand-in for the SDK's game backend: a small local HTTP server (JDK HttpServer on 127.0.0.1, a free
 * port) that answers the ConstantApi paths the way the SDK's request interfaces call them, with accounts,
 * tokens and orders kept in memory. The app is pointed at it through the APP_UR_API setting: the
 * SharedPreferences string under key "APP_UR_API", which RetrofitClient reads as its base URL
 * (url() below). Every request is recorded so tests can look at what the SDK sent.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {
    public static final String USER = "player1";
    public static final String PASSWORD = "secret1";

    /** One request as received: path without the leading "/", header names lower-cased. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Recorded(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public static class Item {
        public String item_id;
        public String product_id;
        public String name;
        public String price;

        public Item(String itemId, String productId, String name, String price) {
            this.item_id = itemId;
            this.product_id = productId;
            this.name = name;
            this.price = price;
        }
    }

    public static class Account {
        public final int id;
        public final String accountId;
        public String name;
        public String pushToken;
        /** provider type ("facebook", "google") -> provider token */
        public final Map<String, String> providers = new LinkedHashMap<>();

        Account(int id, String name) {
            this.id = id;
            this.accountId = "1000" + id;
            this.name = name;
        }
    }

    private static class Order {
        String orderId;
        Account account;
        String productId;
        boolean executed;
    }

    // Seed data; tests may change these before the SDK asks.
    public List<String> loginMethods = new ArrayList<>(Arrays.asList("guest", "password", "facebook", "google"));
    public String logo18 = "http://127.0.0.1/logo18.png";
    /** null = no maintenance; else keys url, description, start_at, end_at. */
    public Map<String, String> maintenance = null;
    public List<Item> items = new ArrayList<>(Arrays.asList(
            new Item("1", "com.game.gem60", "60 gems", "0.99 USD"),
            new Item("2", "com.game.gem300", "300 gems", "4.99 USD"),
            new Item("3", "com.game.gem680", "680 gems", "9.99 USD")));
    public volatile boolean failInitialize;
    /** The SDK config answers without its "data". */
    public volatile boolean resourceWithoutData;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Recorded> recorded = Collections.synchronizedList(new ArrayList<>());
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> guests = new HashMap<>();      // device_id -> account
    private final Map<String, Account> users = new HashMap<>();       // user name -> account
    private final Map<String, String> passwords = new HashMap<>();    // user name -> password
    private final Map<String, Account> social = new HashMap<>();      // "type:token" -> account
    private final Map<String, Account> tokens = new HashMap<>();      // access token -> account
    private final Map<String, Order> orders = new HashMap<>();
    private HttpServer server;

    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.addAccount(USER, PASSWORD);
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String user, String pass) {
        Account a = newAccount(user);
        users.put(user, a);
        passwords.put(user, pass);
        return a;
    }

    public synchronized void revokeTokens() {
        tokens.clear();
    }

    public synchronized Account account(String accountId) {
        for (Account a : accounts) if (a.accountId.equals(accountId)) return a;
        return null;
    }

    public synchronized String pushToken(String accountId) {
        Account a = account(accountId);
        return a == null ? null : a.pushToken;
    }

    public List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    /** The latest request to path (with or without the leading "/"), or null. */
    public Recorded last(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        List<Recorded> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.equals(p)) return all.get(i);
        return null;
    }

    private Account newAccount(String name) {
        Account a = new Account(accounts.size() + 1, name);
        accounts.add(a);
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
            headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        String body = read(ex.getRequestBody());
        recorded.add(new Recorded(ex.getRequestMethod(), path, headers, body));
        Object[] res;
        synchronized (this) {
            res = route(ex.getRequestMethod() + " " + path, headers, body);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        if (res[1] == null) {
            ex.sendResponseHeaders((Integer) res[0], -1);
        } else {
            byte[] out = gson.toJson(res[1]).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders((Integer) res[0], out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** Returns {status, body object or null}. */
    private Object[] route(String route, Map<String, String> headers, String body) {
        if (route.equals("GET games/app/initialize")) {
            if (failInitialize) return error(500, "Server error");
            return ok(map("data", map("login_available", loginMethods)));
        }
        if (route.equals("POST oauth/token")) return login(form(body));
        String auth = headers.get("authorization");
        Account acc = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        boolean known = Arrays.asList("GET games/app/resource", "POST games/app/pntoken", "GET account/info",
                "POST account/signin/providers", "GET items/app", "POST shop/app/checkout",
                "POST shop/app/execute", "POST retry").contains(route);
        if (!known) return error(404, "Not found");
        if (acc == null) return new Object[]{401, null};
        switch (route) {
            case "GET games/app/resource":
                if (resourceWithoutData) return ok(map("message", "ok"));
                return ok(map("data", map("account_id", acc.accountId,
                        "attributes", map("af_enable", true, "logo_18", logo18), "maintenance", maintenance)));
            case "POST games/app/pntoken":
                acc.pushToken = form(body).get("token");
                return ok(map("code", 200, "message", "ok"));
            case "GET account/info":
                return ok(map("id", String.valueOf(acc.id), "account_id", acc.accountId, "name", acc.name, "email", ""));
            case "POST account/signin/providers": {
                Map<String, String> f = form(body);
                String key = f.get("type") + ":" + f.get("token");
                Account owner = social.get(key);
                if (owner != null && owner != acc) return error(400, "This account is already linked to another player");
                social.put(key, acc);
                acc.providers.put(f.get("type"), f.get("token"));
                return ok(map("code", 200, "message", "linked"));
            }
            case "GET items/app":
                return ok(map("data", items));
            case "POST shop/app/checkout": {
                JsonObject j = gson.fromJson(body, JsonObject.class);
                String itemId = j != null && j.has("item_id") ? j.get("item_id").getAsString() : null;
                String productId = j != null && j.has("product_id") ? j.get("product_id").getAsString() : null;
                for (Item it : items) {
                    if (it.item_id.equals(itemId) || it.product_id.equals(productId)) {
                        Order o = new Order();
                        o.orderId = "ORD-" + (orders.size() + 1);
                        o.account = acc;
                        o.productId = it.product_id;
                        orders.put(o.orderId, o);
                        return ok(map("data", map("order_id", o.orderId, "product_id", o.productId, "account_id", acc.accountId)));
                    }
                }
                return error(400, "Invalid item");
            }
            case "POST shop/app/execute": {
                JsonObject j = gson.fromJson(body, JsonObject.class);
                String orderId = j != null && j.has("order_id") && !j.get("order_id").isJsonNull() ? j.get("order_id").getAsString() : null;
                String receipt = j != null && j.has("receipt") && !j.get("receipt").isJsonNull() ? j.get("receipt").getAsString() : null;
                Integer status = execute(acc, orderId, receipt);
                if (status == null) return error(400, "Invalid order");
                return ok(map("data", map("status", status, "order_id", orderId)));
            }
            default: { // POST retry: the receipt is what the store gave (store_code and store_token)
                Map<String, String> f = form(body);
                Integer status = execute(acc, f.get("reservation_id"), f.get("store_code") + " " + f.get("store_token"));
                if (status == null) return error(400, "Invalid order");
                return ok(map("code", status, "message", status == 200 ? "Purchase completed" : "Purchase already completed"));
            }
        }
    }

    /** 200 on the first execution, 201 afterwards, null for an unknown order or a receipt without its product. */
    private Integer execute(Account acc, String orderId, String receipt) {
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null || o.account != acc || receipt == null || !receipt.contains(o.productId)) return null;
        if (o.executed) return 201;
        o.executed = true;
        return 200;
    }

    private Object[] login(Map<String, String> f) {
        String grant = String.valueOf(f.get("grant_type"));
        Account acc;
        switch (grant) {
            case "guest":
                acc = guests.get(f.get("device_id"));
                if (acc == null) {
                    acc = newAccount(null);
                    acc.name = "Guest " + acc.id;
                    guests.put(f.get("device_id"), acc);
                }
                break;
            case "password":
                acc = users.get(f.get("username"));
                if (acc == null || !passwords.get(f.get("username")).equals(f.get("password")))
                    return error(400, "Wrong user name or password");
                break;
            case "facebook":
            case "google":
                if (f.get("token") == null || f.get("token").isEmpty()) return error(400, "Missing token");
                acc = social.get(grant + ":" + f.get("token"));
                if (acc == null) {
                    acc = newAccount(null);
                    acc.name = (grant.equals("facebook") ? "fb_" : "gg_") + acc.id;
                    acc.providers.put(grant, f.get("token"));
                    social.put(grant + ":" + f.get("token"), acc);
                }
                break;
            default:
                return error(400, "Unsupported grant type");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, acc);
        // OAuth bearer tokens normally stop working once expires_in seconds pass; here expires_in
        // is always 86400, but a token stays valid until revokeTokens, and the same fields are
        // repeated under data.
        Map<String, Object> t = map("access_token", token, "token_type", "Bearer", "expires_in", 86400);
        Map<String, Object> out = new LinkedHashMap<>(t);
        out.put("data", t);
        return ok(out);
    }

    private static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    private static Object[] error(int status, String message) {
        return new Object[]{status, map("message", message, "error_description", message)};
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        if (body.isEmpty()) return m;
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) m.put(URLDecoder.decode(pair, "UTF-8"), "");
                else m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
