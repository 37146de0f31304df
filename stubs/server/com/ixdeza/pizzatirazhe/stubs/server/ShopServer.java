package com.ixdeza.pizzatirazhe.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the shop's real server, which cannot be had. Serves every server_* endpoint the app
 * posts to (POST /api/NAME, JSON in and out, AccessToken header checked) from in-memory state
 * seeded from shop.json, plus generated placeholder images (GET /images/NAME.png) and a generated
 * update file (GET /download/app.apk, with Range support).
 */
public class ShopServer implements HttpHandler {

    public static final int DEFAULT_PORT = 8765;
    static final int PAGE = 10;
    static final int APK_SIZE = 200 * 1024;
    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";

    static final Gson GSON = new Gson();
    static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject o) -> o.get("date").getAsLong())
            .thenComparingInt(o -> i(o, "id")).reversed();

    private static ShopServer instance;

    final int port;
    final String base;
    volatile HttpServer http;
    JsonObject state;
    final Map<String, Integer> codes = new HashMap<>();
    final Random random = new Random();
    volatile int breakAt;
    volatile int breaks;

    ShopServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        reset();
    }

    /**
     * Starts the server once per JVM (on the port of the system property shop.port, default 8765)
     * and returns it. A server of another class loader (another Robolectric sandbox) on the same
     * port is asked to stop, and this one takes the port over.
     */
    public static synchronized ShopServer start() {
        return start(Integer.getInteger("shop.port", DEFAULT_PORT));
    }

    public static synchronized ShopServer start(int port) {
        if (instance != null && instance.http != null) {
            return instance;
        }
        ShopServer server = instance != null ? instance : new ShopServer(port);
        for (int attempt = 0; server.http == null; attempt++) {
            try {
                server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", server.port), 0);
            } catch (BindException e) {
                if (attempt == 0) {
                    server.askOtherToStop();
                } else if (attempt > 50) {
                    throw new IllegalStateException("port " + server.port + " is taken", e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.http.createContext("/", server);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ShopServer");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        instance = server;
        return server;
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", DEFAULT_PORT));
        System.out.println("Shop server stand-in listening at " + server.base + " (API " + server.base + "api/)");
    }

    /** Reloads the whole state from shop.json and forgets the verification codes. */
    public synchronized void reset() {
        try (Reader reader = Files.newBufferedReader(dataFile(), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read shop.json", e);
        }
        for (JsonElement o : arr("orders")) {
            o.getAsJsonObject().addProperty("jsonCart", cartText(o.getAsJsonObject().get("jsonCart")));
        }
        codes.clear();
        breaks = 0;
    }

    // ---- accessors for tests and the phone stand-in (live objects of the state) ----

    public String baseUrl() {
        return base;
    }

    public synchronized JsonObject state() {
        return state;
    }

    /** The verification code last given for this mobile, or null. */
    public synchronized Integer lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized JsonObject user(String mobile) {
        return find("users", "mobile", mobile);
    }

    public synchronized JsonObject order(int id) {
        return find("orders", "id", id);
    }

    /** The user's orders, newest first. */
    public synchronized List<JsonObject> orders(String mobile) {
        List<JsonObject> list = select("orders", "mobile", mobile);
        list.sort(NEWEST);
        return list;
    }

    /** Sets the version offered as an update (code compared with the AppVersion header, 14); null name: none. */
    public synchronized void setNewVersion(String name, int code) {
        if (name == null) {
            state.remove("newVersion");
        } else {
            state.add("newVersion", obj("name", name, "code", code));
        }
    }

    /** Test switch: the next `times` transfers of the update file asked with a Range drop the connection at byte `offset`. */
    public void breakTransfers(int offset, int times) {
        breakAt = offset;
        breaks = times;
    }

    public String apkUrl() {
        return base + "download/app.apk";
    }

    public String imageUrl(String name) {
        return name.startsWith("http") ? name : base + "images/" + name;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(8)));
            } else if (path.equals("/download/app.apk")) {
                apk(ex);
            } else if (path.equals("/admin/stop") && token().equals(ex.getRequestHeaders().getFirst("AccessToken"))) {
                send(ex, 200, TEXT, new byte[0]);
                HttpServer old = http;
                http = null;
                new Thread(() -> old.stop(0)).start();
            } else {
                send(ex, 404, TEXT, bytes("not found"));
            }
        } catch (IOException e) {
            // the client went away
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                send(ex, 500, TEXT, bytes(String.valueOf(e)));
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    void api(HttpExchange ex, String name) throws IOException {
        if (!token().equals(ex.getRequestHeaders().getFirst("AccessToken"))) {
            send(ex, 403, JSON, bytes("{\"error\":\"forbidden\"}"));
            return;
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, JSON, bytes("{\"error\":\"bad json\"}"));
            return;
        }
        JsonElement out = call(name, body, ex.getRequestHeaders().getFirst("UserMobile"), ex.getRequestHeaders().getFirst("AppVersion"));
        send(ex, out == null ? 404 : 200, JSON, bytes(out == null ? "{\"error\":\"unknown api\"}" : out.toString()));
    }

    synchronized JsonElement call(String name, JsonObject b, String headerMobile, String appVersion) {
        String mobile = b.has("userMobile") ? s(b, "userMobile") : headerMobile;
        switch (name) {
            case "Data": return data(s(b, "mobile"), appVersion);
            case "LoginUser": return login(s(b, "mobile"));
            case "SingupUser": return signUp(b);
            case "VerificationUser": return verify(mobile, i(b, "verificationCode"));
            case "ResendCode": newCode(s(b, "mobile")); return new JsonObject();
            case "Districts": return arr("districts").deepCopy();
            case "EditUser": return editUser(b);
            case "SaveAddress": return saveAddress(headerMobile, s(b, "address"));
            case "DeleteAddress": return deleteAddress(i(b, "id"));
            case "PagerImages": return pagerImages();
            case "Comments": return comments(i(b, "offset"), mobile);
            case "AddComment": return addComment(mobile, s(b, "message"));
            case "LikeComment": return like(find("comments", "id", i(b, "commentId")), mobile, true);
            case "DislikeComment": return like(find("comments", "id", i(b, "commentId")), mobile, false);
            case "LikeFood": return like(find("foods", "id", i(b, "foodId")), mobile, true);
            case "DislikeFood": return like(find("foods", "id", i(b, "foodId")), mobile, false);
            case "OffCodeInfo": return offCodeInfo(s(b, "code"));
            case "SubmitOrder": return submitOrder(b, mobile);
            case "UpdateOrderCart": return updateOrderCart(b);
            case "Wheel": return wheel(i(b, "orderPrice"));
            case "MyOrders": return myOrders(i(b, "offset"), mobile);
            case "MyMessages": return myMessages(mobile);
            case "SetMessageAsSeen": return seen(i(b, "messageId"));
            case "GetNewDeviceID": return new JsonObject();
            default: return null;
        }
    }

    // ---- endpoints ----

    JsonObject data(String mobile, String appVersion) {
        JsonObject r = new JsonObject();
        JsonObject u = user(mobile);
        int status = u == null ? 0 : i(u, "status");
        JsonObject version = state.getAsJsonObject("newVersion");
        if (version != null && (status == -2 || (appVersion != null && appVersion.trim().matches("\\d{1,9}") ? Integer.parseInt(appVersion.trim()) : 0) < i(version, "code"))) {
            r.addProperty("newVersion", s(version, "name"));
            r.addProperty("appURL", apkUrl());
        }
        r.addProperty("time", Instant.now().getEpochSecond());
        if (status != 0) {
            r.addProperty("error", status);
            r.add("user", publicUser(u));
            return r;
        }
        r.add("user", u == null ? new JsonObject() : publicUser(u));
        if (u != null) {
            r.add("options", state.getAsJsonObject("options").deepCopy());
        }
        JsonArray menu = new JsonArray();
        for (JsonElement c : arr("categories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            JsonArray foods = new JsonArray();
            for (JsonObject food : select("foods", "categoryId", i(category, "id"))) {
                foods.add(publicFood(food, mobile));
            }
            category.add("foods", foods);
            menu.add(category);
        }
        r.add("menu", menu);
        r.add("bestSelling", arr("bestSelling").deepCopy());
        r.add("lastComments", approvedComments(0, 5, mobile));
        JsonObject information = state.getAsJsonObject("information").deepCopy();
        if (!information.get("times").isJsonPrimitive()) {
            information.addProperty("times", information.get("times").toString());
        }
        r.add("information", information);
        int unread = 0;
        for (JsonObject m : select("messages", "mobile", mobile)) {
            unread += m.get("seen").getAsBoolean() ? 0 : 1;
        }
        r.addProperty("messageCount", unread);
        return r;
    }

    JsonObject login(String mobile) {
        JsonObject u = user(mobile);
        if (u == null) {
            return error("کاربری با این شماره موبایل ثبت نشده است. لطفا ثبت نام کنید.");
        }
        newCode(mobile);
        return obj("user", publicUser(u));
    }

    JsonObject signUp(JsonObject b) {
        String mobile = s(b, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            return error("شماره موبایل وارد نشده است.");
        }
        if (user(mobile) != null) {
            return error("این شماره موبایل قبلا ثبت شده است. لطفا وارد شوید.");
        }
        JsonObject owner = null;
        if (b.has("reagentSubscriptionCode") && !b.get("reagentSubscriptionCode").isJsonNull()) {
            owner = find("users", "subscriptionCode", i(b, "reagentSubscriptionCode"));
            if (owner == null) {
                return error("کد اشتراک معرف معتبر نیست.");
            }
        }
        int code = Math.max(1000, max(arr("users"), "subscriptionCode")) + 1;
        JsonObject u = obj("mobile", mobile, "fName", s(b, "fName"), "lName", s(b, "lName"), "address", s(b, "address"),
                "email", s(b, "email") == null ? "" : s(b, "email"), "districtId", i(b, "districtId"), "subscriptionCode", code);
        for (String k : new String[]{"totalOrderCount", "successOrderCount", "failedOrderCount", "acceptedOrderCount",
                "pendingOrderCount", "hasReagentOff1", "reagentOff2TimeLeft", "reagentCount", "reagentOffUsedIn", "status"}) {
            u.addProperty(k, 0);
        }
        u.add("addresses", new JsonArray());
        if (owner != null) {
            u.addProperty("reagentSubscriptionCode", i(owner, "subscriptionCode"));
            creditReferral(owner);
        }
        arr("users").add(u);
        newCode(mobile);
        return obj("subscriptionCode", code);
    }

    /**
     * One more person names the owner: reaching reagetOff1Count referrals grants referral off 1
     * (hasReagentOff1 = 1, those referrals count as used); after that, every reagetOff2Count unused
     * referrals grant referral off 2 (reagentOff2TimeLeft = 60, the app shows it above 30).
     */
    void creditReferral(JsonObject owner) {
        JsonObject options = state.getAsJsonObject("options");
        int count = i(owner, "reagentCount") + 1;
        owner.addProperty("reagentCount", count);
        if (i(owner, "hasReagentOff1") == 0) {
            if (count >= i(options, "reagetOff1Count")) {
                owner.addProperty("hasReagentOff1", 1);
                owner.addProperty("reagentOffUsedIn", count);
            }
        } else if (count - i(owner, "reagentOffUsedIn") >= i(options, "reagetOff2Count")) {
            owner.addProperty("reagentOff2TimeLeft", 60);
            owner.addProperty("reagentOffUsedIn", i(owner, "reagentOffUsedIn") + i(options, "reagetOff2Count"));
        }
    }

    JsonObject verify(String mobile, int code) {
        JsonObject u = user(mobile);
        if (u == null || codes.get(mobile) == null || codes.get(mobile) != code) {
            return error("کد وارد شده اشتباه است");
        }
        return obj("user", publicUser(u), "options", state.getAsJsonObject("options").deepCopy());
    }

    JsonObject editUser(JsonObject b) {
        JsonObject u = user(s(b, "mobile"));
        if (u == null) {
            return obj("result", 0);
        }
        for (String k : new String[]{"fName", "lName", "address", "email", "districtId"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                u.add(k, b.get(k));
            }
        }
        return obj("result", 1);
    }

    JsonObject saveAddress(String mobile, String address) {
        JsonObject u = user(mobile);
        if (u == null || address == null) {
            return error("کاربر یافت نشد");
        }
        if (address.trim().isEmpty()) {
            return error("آدرس وارد نشده است");
        }
        int id = 0;
        for (JsonElement e : arr("users")) {
            id = Math.max(id, max(e.getAsJsonObject().getAsJsonArray("addresses"), "id"));
        }
        u.getAsJsonArray("addresses").add(obj("id", id + 1, "address", address));
        return obj("id", id + 1);
    }

    JsonObject deleteAddress(int id) {
        for (JsonElement e : arr("users")) {
            JsonArray addresses = e.getAsJsonObject().getAsJsonArray("addresses");
            for (int k = 0; k < addresses.size(); k++) {
                if (i(addresses.get(k).getAsJsonObject(), "id") == id) {
                    addresses.remove(k);
                    return obj("result", 1);
                }
            }
        }
        return obj("result", 0);
    }

    JsonArray pagerImages() {
        JsonArray r = new JsonArray();
        for (JsonElement e : arr("pagerImages")) {
            r.add(imageUrl(e.getAsString()));
        }
        return r;
    }

    JsonArray comments(int offset, String mobile) {
        return approvedComments(offset * PAGE, PAGE, mobile);
    }

    JsonArray approvedComments(int from, int count, String mobile) {
        List<JsonObject> list = select("comments", "approved", true);
        list.sort(NEWEST);
        JsonArray r = new JsonArray();
        for (int k = from; k < Math.min(list.size(), from + count); k++) {
            JsonObject c = list.get(k);
            r.add(obj("id", i(c, "id"), "userName", s(c, "userName"), "date", c.get("date").getAsLong(), "message", s(c, "message"),
                    "likes", i(c, "likes"), "userLiked", liked(c, mobile) ? 1 : 0));
        }
        return r;
    }

    JsonObject addComment(String mobile, String message) {
        JsonObject u = user(mobile);
        if (u == null || message == null || message.trim().isEmpty()) {
            return obj("result", 2);
        }
        arr("comments").add(obj("id", nextId("comments"), "mobile", mobile, "userName", s(u, "fName") + " " + s(u, "lName"),
                "date", Instant.now().getEpochSecond(), "message", message.trim(), "likes", 0, "likedBy", new JsonArray(), "approved", false));
        return obj("result", 1);
    }

    /** Likes (or takes back the like of) a comment or food for one user; a repeated like or an unlike without a like gives result 0. */
    JsonObject like(JsonObject item, String mobile, boolean like) {
        if (item == null || mobile == null || user(mobile) == null || liked(item, mobile) == like) {
            return obj("result", 0, "likeCount", item == null ? 0 : i(item, "likes"));
        }
        JsonArray likedBy = item.getAsJsonArray("likedBy");
        if (like) {
            likedBy.add(mobile);
        } else {
            likedBy.remove(new JsonPrimitive(mobile));
        }
        item.addProperty("likes", Math.max(0, i(item, "likes") + (like ? 1 : -1)));
        return obj("result", 1, "likeCount", i(item, "likes"));
    }

    JsonObject offCodeInfo(String code) {
        JsonObject off = offCode(code);
        if (off == null) {
            return obj("error", "کد تخفیف وارد شده معتبر نیست.");
        }
        if (off.get("used").getAsBoolean()) {
            return obj("error", "این کد تخفیف قبلا استفاده شده است.");
        }
        return obj("categoryIds", s(off, "categoryIds"), "off", i(off, "off"), "ceiling", i(off, "ceiling"));
    }

    JsonObject submitOrder(JsonObject b, String mobile) {
        JsonObject u = user(mobile);
        if (u == null || !b.has("jsonCart")) {
            return error("کاربر یا سبد خرید نامعتبر است");
        }
        int id = nextId("orders");
        JsonObject order = obj("id", id, "mobile", mobile, "state", 0, "date", Instant.now().getEpochSecond(),
                "deliveryPrice", i(state.getAsJsonObject("information"), "deliveryPrice"), "detail", s(b, "detail") == null ? "" : s(b, "detail"),
                "address", s(b, "address"), "payType", i(b, "payType"), "jsonCart", cartText(b.get("jsonCart")));
        for (String k : new String[]{"deliveryTime", "offCode", "hasReagentOff"}) {
            if (b.has(k)) {
                order.add(k, b.get(k));
            }
        }
        arr("orders").add(order);
        u.addProperty("totalOrderCount", i(u, "totalOrderCount") + 1);
        u.addProperty("pendingOrderCount", i(u, "pendingOrderCount") + 1);
        JsonObject off = offCode(s(b, "offCode"));
        if (off != null) {
            off.addProperty("used", true);
        }
        if (i(b, "hasReagentOff") == 1) {
            if (i(u, "hasReagentOff1") == 1) {
                u.addProperty("hasReagentOff1", 2);
            } else if (i(u, "reagentOff2TimeLeft") > 30) {
                u.addProperty("reagentOff2TimeLeft", 0);
            }
        }
        return obj("id", id);
    }

    JsonObject updateOrderCart(JsonObject b) {
        JsonObject order = order(i(b, "orderId"));
        if (order == null || !b.has("jsonCart")) {
            return obj("result", 0);
        }
        order.addProperty("jsonCart", cartText(b.get("jsonCart")));
        return obj("result", 1);
    }

    /** The segments of the tier with the highest minPrice not above the order price. */
    JsonObject wheel(int orderPrice) {
        JsonObject best = null;
        for (JsonElement e : arr("wheel")) {
            JsonObject tier = e.getAsJsonObject();
            if (i(tier, "minPrice") <= orderPrice && (best == null || i(tier, "minPrice") > i(best, "minPrice"))) {
                best = tier;
            }
        }
        if (best == null) {
            return obj("error", "مبلغ سفارش برای گردونه شانس کافی نیست.");
        }
        return obj("segments", best.getAsJsonArray("segments").deepCopy());
    }

    JsonArray myOrders(int offset, String mobile) {
        List<JsonObject> list = orders(mobile);
        JsonArray r = new JsonArray();
        for (int k = offset * PAGE; k < Math.min(list.size(), (offset + 1) * PAGE); k++) {
            JsonObject o = list.get(k);
            r.add(obj("id", i(o, "id"), "state", i(o, "state"), "date", o.get("date").getAsLong(), "jsonCart", s(o, "jsonCart"),
                    "detail", s(o, "detail"), "deliveryPrice", i(o, "deliveryPrice")));
        }
        return r;
    }

    /** Only the messages not seen yet: the app drops a message from its list once it is read. */
    JsonArray myMessages(String mobile) {
        JsonArray r = new JsonArray();
        for (JsonObject m : select("messages", "mobile", mobile)) {
            if (!m.get("seen").getAsBoolean()) {
                r.add(obj("id", i(m, "id"), "title", s(m, "title"), "message", s(m, "message")));
            }
        }
        return r;
    }

    JsonObject seen(int id) {
        JsonObject m = find("messages", "id", id);
        if (m == null) {
            return obj("result", 0);
        }
        m.addProperty("seen", true);
        return obj("result", 1);
    }

    // ---- files ----

    void apk(HttpExchange ex) throws IOException {
        byte[] apk = apkBytes();
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String[] parts = range.substring(6).split("-", -1);
        int from = parts[0].isEmpty() ? 0 : Integer.parseInt(parts[0].trim());
        int to = parts.length > 1 && !parts[1].trim().isEmpty() ? Math.min(Integer.parseInt(parts[1].trim()), apk.length - 1) : apk.length - 1;
        if (from >= apk.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            send(ex, 416, TEXT, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        if (breaks > 0 && breakAt >= from && breakAt <= to) {
            breaks--;
            ex.sendResponseHeaders(206, to + 1 - from);
            ex.getResponseBody().write(apk, from, breakAt - from);
            ex.getResponseBody().flush();
            throw new IOException("transfer broken at " + breakAt);
        }
        send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
    }

    /** The same bytes every time: a zip signature, then a fixed pattern. */
    public static byte[] apkBytes() {
        byte[] b = new byte[APK_SIZE];
        for (int k = 0; k < b.length; k++) {
            b[k] = (byte) (k * 31 + (k >> 10));
        }
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        return b;
    }

    /** A 320x200 PNG of one colour taken from the name's hash. */
    static byte[] png(String name) throws IOException {
        int w = 320, h = 200, rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** Asks a server on this port left by another class loader to stop (see handle, /admin/stop). */
    void askOtherToStop() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "admin/stop").openConnection();
            c.setRequestProperty("AccessToken", token());
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            // not one of ours; the retries will fail
        }
    }

    static Path dataFile() {
        String p = System.getProperty("shop.data");
        if (p != null) {
            return Paths.get(p);
        }
        Path file = Paths.get("stubs", "server", "shop.json");
        try {
            for (Path d = Paths.get(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                 d != null && !Files.exists(file); d = d.getParent()) {
                if (Files.exists(d.resolve(file))) {
                    return d.resolve(file);
                }
            }
        } catch (Exception e) {
            // fall back to the working directory
        }
        return file;
    }

    String token() {
        return s(state, "token");
    }

    JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("status");
        return copy;
    }

    JsonObject publicFood(JsonObject f, String mobile) {
        JsonObject copy = f.deepCopy();
        copy.remove("likedBy");
        JsonArray images = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("images")) {
            images.add(imageUrl(e.getAsString()));
        }
        copy.add("images", images);
        copy.addProperty("userLiked", liked(f, mobile) ? 1 : 0);
        return copy;
    }

    static boolean liked(JsonObject item, String mobile) {
        return mobile != null && item.getAsJsonArray("likedBy").contains(new JsonPrimitive(mobile));
    }

    JsonObject offCode(String code) {
        for (JsonElement e : arr("offCodes")) {
            if (code != null && s(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A code other than the mobile's last one, "sent" by SMS. */
    void newCode(String mobile) {
        int code = 1000 + random.nextInt(8999);
        code += codes.get(mobile) != null && code >= codes.get(mobile) ? 1 : 0;
        codes.put(mobile, code);
        // the SMS the real server's gateway would send to that phone
        System.out.println("sms to " + mobile + ": کد فعال سازی شما: " + code);
    }

    static String cartText(JsonElement cart) {
        return cart.isJsonPrimitive() ? cart.getAsString() : cart.toString();
    }

    JsonArray arr(String key) {
        return state.getAsJsonArray(key);
    }

    /** The first item of a state array (users, foods, comments, messages, offCodes, ...) whose field has this value. */
    public synchronized JsonObject find(String key, String field, Object value) {
        List<JsonObject> list = select(key, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    List<JsonObject> select(String key, String field, Object value) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement wanted = value == null ? null : GSON.toJsonTree(value);
        for (JsonElement e : arr(key)) {
            if (wanted != null && wanted.equals(e.getAsJsonObject().get(field))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    int nextId(String key) {
        return max(arr(key), "id") + 1;
    }

    static int max(JsonArray items, String field) {
        int max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, i(e.getAsJsonObject(), field));
        }
        return max;
    }

    static JsonObject error(String message) {
        return obj("error", true, "message", message);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] != null) {
                o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
            }
        }
        return o;
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
