/*
 * STAND-IN: the app's backend, replaced for runs and tests on this machine (stubs/server).
 * A small HTTP server (JDK HttpServer + Gson) bound to 127.0.0.1 that answers the app's ApiInterface
 * with real per-run state kept in memory (devices, users, referral tree, points, help queries, ad
 * workouts, ad stats) and the fixed catalogue in resources/stubserver/catalogue.json. It also draws
 * the catalogue's images (GET /img/<name>.png|.gif).
 * Wire format: POST form field `data` = hex of AES/CBC/PKCS5Padding(JSON) with the given key and IV
 * (UTF-8 bytes); reply {"data": hex of the encrypted reply JSON}. Any other two-segment POST path is the
 * config request (answers Ui_ads with data = baseUrl() + "api/"); the endpoints live under /api/.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final JsonObject cat;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    // State of the run: devices by key_a and by user_gen_id, users by id, ad stats by "account/ad_type".
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Device> byGen = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, int[]> adStats = new LinkedHashMap<>();
    private int nextUser = 1, nextGen = 1001, nextWork = 1;

    private static final class Device {
        final String gen;
        String keyA, token, lat, lng, address;
        int uid;
        final JsonArray queries = new JsonArray();
        Device(String gen) { this.gen = gen; }
    }

    private static final class User {
        int id;
        String name, number, pwd, ref, referrer, workDay;
        BigDecimal wb = BigDecimal.ZERO, rb = BigDecimal.ZERO;
        final List<JsonObject> history = new ArrayList<>(), notes = new ArrayList<>();
        JsonArray works = new JsonArray();
    }

    private StubServer(int port, String key, String iv) throws IOException {
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        this.iv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(in).getAsJsonObject();
        }
        routes.put("lap/apld", this::setAds);
        routes.put("cnt/cat_lst", this::getCategory);
        routes.put("cnt/cnt_lst", this::getContents);
        routes.put("cnt/exset_lst", this::getExerciseSets);
        routes.put("udes/crat", this::create);
        routes.put("udes/lgn", this::join);
        routes.put("udes/fgt_pwd", this::reset);
        routes.put("udes/tre_lst", this::getTreeList);
        routes.put("pnts/pnts_lst", this::getPoints);
        routes.put("preq/req_lst", this::getPReqLst);
        routes.put("preq/sbmt_req", this::sendPReq);
        routes.put("uquy/sbmt_quy", this::sendMsg);
        routes.put("dwrk/gwrk", this::getWorkoutList);
        routes.put("dwrk/svwrk", this::saveWorkout);
        routes.put("lads/sv_ld", this::saveAdLoad);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the cipher's key and IV. */
    public static StubServer start(int port, String key, String iv) {
        try {
            return new StubServer(port, key, iv);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/"; the app's API base URL is this plus "api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The run's whole state as JSON (devices, users with balances/history/workouts, ad stats), for inspection. */
    public synchronized String state() {
        JsonObject o = new JsonObject();
        JsonArray ds = new JsonArray(), us = new JsonArray();
        for (Device d : devices.values()) ds.add(gson.toJsonTree(d));
        for (User u : users.values()) us.add(gson.toJsonTree(u));
        o.add("devices", ds);
        o.add("users", us);
        o.add("ad_stats", gson.toJsonTree(adStats));
        return gson.toJson(o);
    }

    /** Arguments: port key iv. Runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length != 3) {
            System.err.println("usage: StubServer <port> <key> <iv>");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("StubServer listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP and cipher

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            String method = ex.getRequestMethod();
            if (method.equals("GET") && seg.length == 2 && seg[0].equals("img")) {
                byte[] img = image(seg[1]);
                send(ex, img == null ? 404 : 200, seg[1].endsWith(".gif") ? "image/gif" : "image/png",
                        img == null ? new byte[0] : img);
                return;
            }
            if (!method.equals("POST")) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject req = read(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply;
            if (seg.length == 3 && seg[0].equals("api") && routes.containsKey(seg[1] + "/" + seg[2])) {
                if (req == null) reply = fail("Request could not be read");
                else synchronized (this) { reply = routes.get(seg[1] + "/" + seg[2]).apply(req); }
            } else if (seg.length == 2) {
                reply = req == null ? fail("Config request could not be read") : ok("Config");
                if (req != null) reply.addProperty("data", baseUrl() + "api/");
            } else {
                send(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out = new JsonObject();
            out.addProperty("data", seal(reply));
            send(ex, 200, "application/json", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** The form field `data`, decrypted and parsed; null when it is missing or unusable. */
    private JsonObject read(String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) continue;
            try {
                String hex = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
                JsonElement e = JsonParser.parseString(new String(crypt(Cipher.DECRYPT_MODE, unhex(hex)), StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private String seal(JsonObject reply) throws Exception {
        return hex(crypt(Cipher.ENCRYPT_MODE, gson.toJson(reply).getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] crypt(int mode, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, key, iv);
        return c.doFinal(in);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder(b.length * 2);
        for (byte x : b) s.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return s.toString();
    }

    private static byte[] unhex(String h) {
        if (h.length() % 2 != 0) throw new IllegalArgumentException("odd hex");
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** A small picture for any img/<name>.png or .gif, its colour taken from the name. */
    private synchronized byte[] image(String name) throws IOException {
        String ext = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : null;
        if (ext == null) return null;
        if (!images.containsKey(name)) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.55f, 0.9f)));
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.WHITE);
            g.fillOval(16, 16, 32, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, ext, out);
            images.put(name, out.toByteArray());
        }
        return images.get(name);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("flag", true);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = ok(msg);
        r.addProperty("flag", false);
        return r;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString().trim();
    }

    private static int i(JsonObject o, String k, int def) {
        try { return Integer.parseInt(s(o, k)); } catch (Exception e) { return def; }
    }

    private static BigDecimal dec(String v) {
        try { return new BigDecimal(v.trim()); } catch (Exception e) { return null; }
    }

    private static String amount(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static boolean blank(String v) { return v == null || v.isEmpty(); }

    private static String now() { return LocalDateTime.now().format(STAMP); }

    private String abs(String path) {
        return blank(path) || path.contains("://") ? path : baseUrl() + path;
    }

    private JsonObject app() { return cat.getAsJsonObject("app"); }

    private JsonObject account(String id) {
        for (JsonElement a : cat.getAsJsonArray("ads_account_data"))
            if (a.getAsJsonObject().get("ad_account_id").getAsString().equals(id)) return a.getAsJsonObject();
        return null;
    }

    private User byRef(String ref) {
        for (User u : users.values()) if (u.ref.equalsIgnoreCase(ref)) return u;
        return null;
    }

    private User byNumber(String sent) {
        for (User u : users.values()) if (sameNumber(sent, u.number)) return u;
        return null;
    }

    /** Whether a number sent by the app is this one: plain, or as CommonHelper.encode sends it (Base64 of UTF-8). */
    private static boolean sameNumber(String sent, String number) {
        return sent != null && (sent.trim().equals(number)
                || sent.trim().equals(Base64.getEncoder().encodeToString(number.getBytes(StandardCharsets.UTF_8))));
    }

    /** The signed-in user of a manage-area request: uid, and the number / key_c it carries must match. */
    private User member(JsonObject req) {
        User u = users.get(i(req, "uid", -1));
        if (u == null) return null;
        for (String k : new String[]{"number", "key_c"})
            if (s(req, k) != null && !sameNumber(s(req, k), u.number)) return null;
        return u;
    }

    private void link(JsonObject req, User u) {
        Device d = byGen.get(s(req, "user_gen_id"));
        if (d != null) d.uid = u.id;
    }

    private void note(User u, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("image_url", "");
        n.addProperty("date_modified", now());
        n.addProperty("for_user", 1);
        u.notes.add(n);
    }

    /** Adds points to a balance (type 1 workout credit to wb, type 2 bonus to rb) and to the history. */
    private void credit(User u, int type, BigDecimal pnts) {
        if (pnts == null || pnts.signum() <= 0) return;
        if (type == 1) u.wb = u.wb.add(pnts); else u.rb = u.rb.add(pnts);
        history(u, type, 1, pnts);
    }

    private void history(User u, int type, int status, BigDecimal pnts) {
        JsonObject h = new JsonObject();
        h.addProperty("pnts", amount(pnts));
        h.addProperty("status", status);
        h.addProperty("timestamp", now());
        h.addProperty("type", type);
        u.history.add(0, h);
    }

    /** One page [start, start + no_of_rec) of a list, with tot_records; data null when the list is empty. */
    private static JsonObject page(JsonObject req, List<JsonObject> all, String msg) {
        JsonObject r = ok(msg);
        int start = Math.max(0, i(req, "start", 0)), n = Math.max(0, i(req, "no_of_rec", 20));
        JsonArray data = new JsonArray();
        for (int k = start; k < Math.min(all.size(), start + n); k++) data.add(all.get(k).deepCopy());
        r.add("data", all.isEmpty() ? JsonNull.INSTANCE : data);
        r.addProperty("tot_records", all.size());
        return r;
    }

    // ---------------------------------------------------------------- endpoints

    /** lap/apld: the Loadapp for this device (key_a, else token); keeps token and location. */
    private JsonObject setAds(JsonObject req) {
        String id = blank(s(req, "key_a")) ? s(req, "token") : s(req, "key_a");
        if (blank(id)) return fail("Device id missing");
        Device d = devices.get(id);
        if (d == null) {
            d = new Device("G" + nextGen++);
            d.keyA = id;
            devices.put(id, d);
            byGen.put(d.gen, d);
        }
        if (!blank(s(req, "token"))) d.token = s(req, "token");
        if (!blank(s(req, "lat")) && !blank(s(req, "lng"))) {
            d.lat = s(req, "lat");
            d.lng = s(req, "lng");
        }
        if (!blank(s(req, "address"))) d.address = s(req, "address");
        JsonObject r = app().deepCopy();
        r.addProperty("bonus_offer_image", abs(s(r, "bonus_offer_image")));
        r.addProperty("flag", true);
        r.addProperty("msg", "Welcome");
        r.addProperty("user_gen_id", d.gen);
        r.add("ads_account_data", cat.get("ads_account_data").deepCopy());
        User u = users.get(d.uid);
        r.addProperty("lgn_flag", u != null);
        if (u != null) {
            r.addProperty("name", u.name);
            r.addProperty("ref", u.ref);
        }
        return r;
    }

    /** cnt/cat_lst: categories, notifications (catalogue + this device's user), this device's help queries. */
    private JsonObject getCategory(JsonObject req) {
        Device d = byGen.get(s(req, "user_gen_id"));
        JsonObject r = ok("Categories");
        JsonArray data = new JsonArray();
        for (JsonElement c : cat.getAsJsonArray("categories")) {
            JsonObject b = new JsonObject();
            b.add("category_id", c.getAsJsonObject().get("category_id"));
            b.add("category_name", c.getAsJsonObject().get("category_name"));
            data.add(b);
        }
        List<JsonObject> notes = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject(), o = new JsonObject();
            o.add("title", n.get("title"));
            o.add("message", n.get("message"));
            o.addProperty("image_url", abs(s(n, "image")));
            o.add("date_modified", n.get("date_modified"));
            o.addProperty("for_user", 0);
            notes.add(o);
        }
        if (d != null && users.containsKey(d.uid)) notes.addAll(users.get(d.uid).notes);
        notes.sort((a, b) -> s(b, "date_modified").compareTo(s(a, "date_modified")));
        r.add("data", data);
        r.add("noti_data", gson.toJsonTree(notes));
        r.add("query_data", d == null ? new JsonArray() : d.queries.deepCopy());
        return r;
    }

    private JsonObject category(JsonObject req) {
        for (JsonElement c : cat.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("category_id").getAsString().equals(s(req, "category_id"))) return c.getAsJsonObject();
        return null;
    }

    /** cnt/cnt_lst: the exercises of category_id. */
    private JsonObject getContents(JsonObject req) {
        JsonObject c = category(req);
        if (c == null || c.getAsJsonArray("exercises").size() == 0) return fail("No exercises in this category");
        JsonArray data = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("exercises")) {
            JsonObject x = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"content_id", "content_title", "content_description"}) o.add(k, x.get(k));
            o.addProperty("content_image", abs(s(x, "image")));
            o.addProperty("exercise_gif", abs(s(x, "gif")));
            o.add("set_details", new JsonArray());
            data.add(o);
        }
        JsonObject r = ok("Exercises");
        r.add("data", data);
        r.addProperty("tot_records", data.size());
        return r;
    }

    /** cnt/exset_lst: the sets of category_id's exercises for level. */
    private JsonObject getExerciseSets(JsonObject req) {
        JsonObject c = category(req);
        String level = s(req, "level");
        if (c == null) return fail("Unknown category");
        if (!"1".equals(level) && !"2".equals(level) && !"3".equals(level)) return fail("Choose your level first");
        JsonArray data = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("exercises")) {
            JsonObject x = e.getAsJsonObject();
            JsonArray sets = x.getAsJsonObject("sets").getAsJsonArray(level);
            for (int n = 0; sets != null && n < sets.size(); n++) {
                JsonArray v = sets.get(n).getAsJsonArray();
                JsonObject o = new JsonObject();
                o.add("exercise_id", x.get("content_id"));
                o.addProperty("exercise_sets_id", s(x, "content_id") + "-" + level + "-" + (n + 1));
                o.add("reps", v.get(0));
                o.add("rest", v.get(1));
                o.add("weight", v.get(2));
                o.addProperty("status", false);
                data.add(o);
            }
        }
        if (data.size() == 0) return fail("No sets for this level yet");
        JsonObject r = ok("Sets");
        r.add("data", data);
        return r;
    }

    /** udes/crat: name, number, pwd, optional ref (referrer's code). */
    private JsonObject create(JsonObject req) {
        String name = s(req, "name"), number = s(req, "number"), pwd = s(req, "pwd"), ref = s(req, "ref");
        if (blank(name)) return fail("Enter name");
        if (number == null || !number.matches("\\d{10}")) return fail("Enter valid Number");
        if (pwd == null || pwd.length() < 6) return fail("Enter atleast 6-digits password");
        if (byNumber(number) != null) return fail("This number is already registered");
        User referrer = blank(ref) ? null : byRef(ref);
        if (!blank(ref) && referrer == null) return fail("Invalid referral code");
        User u = new User();
        u.id = nextUser++;
        u.name = name;
        u.number = number;
        u.pwd = pwd;
        String letters = (name.replaceAll("[^A-Za-z]", "").toUpperCase() + "XXX").substring(0, 3);
        u.ref = letters + (1000 + u.id);
        u.referrer = referrer == null ? null : referrer.ref;
        users.put(u.id, u);
        credit(u, 2, dec(cat.getAsJsonObject("points").get("join_bonus").getAsString()));
        note(u, "Welcome " + name, "Your referral code is " + u.ref);
        if (referrer != null && app().get("bonus_offer_active").getAsInt() == 1) {
            credit(referrer, 2, dec(s(app(), "bonus_offer_pnts")));
            note(referrer, "Referral bonus", name + " joined with your code");
        }
        link(req, u);
        JsonObject r = ok("Account created");
        r.addProperty("user_id", u.id);
        r.addProperty("ref_code", u.ref);
        return r;
    }

    /** udes/lgn: number and pwd. */
    private JsonObject join(JsonObject req) {
        User u = byNumber(s(req, "number"));
        if (u == null || !u.pwd.equals(s(req, "pwd"))) return fail("Invalid number or password");
        link(req, u);
        JsonObject r = ok("Welcome back " + u.name);
        r.addProperty("user_id", u.id);
        r.addProperty("ref_code", u.ref);
        return r;
    }

    /** udes/fgt_pwd: number (as the app encodes it) and the new pwd. */
    private JsonObject reset(JsonObject req) {
        User u = byNumber(s(req, "number"));
        String pwd = s(req, "pwd");
        if (u == null) return fail("This number is not registered");
        if (pwd == null || pwd.length() < 6) return fail("Enter atleast 6-digits password");
        u.pwd = pwd;
        return ok("Password changed, please join");
    }

    /** udes/tre_lst: members whose referrer is ref_code (the user's own, or a member less than group_level_limit levels down), paged. */
    private JsonObject getTreeList(JsonObject req) {
        User u = member(req);
        if (u == null) return fail("Please join again");
        String ref = blank(s(req, "ref_code")) ? u.ref : s(req, "ref_code");
        User x = byRef(ref);
        if (x == null) return fail("Unknown referral code");
        for (int depth = 0; x != null && x != u && depth < app().get("group_level_limit").getAsInt() - 1; depth++)
            x = x.referrer == null ? null : byRef(x.referrer);
        if (x != u) return fail("This member is not in your team");
        List<JsonObject> members = new ArrayList<>();
        for (User m : users.values()) {
            if (!ref.equalsIgnoreCase(String.valueOf(m.referrer))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("user_name", m.name);
            o.addProperty("ref_code", m.ref);
            o.addProperty("count", users.values().stream().filter(y -> m.ref.equals(y.referrer)).count());
            members.add(o);
        }
        return page(req, members, members.isEmpty() ? "No member yet" : "Members");
    }

    private boolean redeemed(User u) {
        return u.history.stream().anyMatch(h -> h.get("type").getAsInt() == 0);
    }

    /** pnts/pnts_lst: balances wb (workouts) and rb (bonus), minimum req_pnts, brf and the redeem amounts. */
    private JsonObject getPoints(JsonObject req) {
        User u = member(req);
        if (u == null) return fail("Please join again");
        JsonObject p = cat.getAsJsonObject("points"), r = ok("Points");
        r.addProperty("wb", amount(u.wb));
        r.addProperty("rb", amount(u.rb));
        r.add("req_pnts", p.get("req_pnts"));
        r.addProperty("brf", redeemed(u) ? 0 : 1);
        r.add("data", p.get("redeem").deepCopy());
        return r;
    }

    /** preq/req_lst: the user's point history, newest first, paged. */
    private JsonObject getPReqLst(JsonObject req) {
        User u = member(req);
        if (u == null) return fail("Please join again");
        return page(req, u.history, u.history.isEmpty() ? "No requests yet" : "Requests");
    }

    /** preq/sbmt_req: a redeem request of pnts, taken from wb first, then rb. */
    private JsonObject sendPReq(JsonObject req) {
        User u = member(req);
        if (u == null) return fail("Please join again");
        BigDecimal pnts = dec(String.valueOf(s(req, "pnts"))), min = dec(s(cat.getAsJsonObject("points"), "req_pnts"));
        boolean listed = false;
        for (JsonElement e : cat.getAsJsonObject("points").getAsJsonArray("redeem"))
            listed |= pnts != null && pnts.compareTo(dec(s(e.getAsJsonObject(), "point"))) == 0;
        if (!listed) return fail("Choose one of the listed amounts");
        if (pnts.compareTo(u.wb.add(u.rb)) > 0) return fail("You don't have enough points");
        if (pnts.compareTo(min) < 0) return fail("You can request minimum " + amount(min) + " point");
        if (!redeemed(u) && pnts.compareTo(min) != 0) return fail("Please request with " + amount(min) + " point");
        BigDecimal fromWb = pnts.min(u.wb);
        u.wb = u.wb.subtract(fromWb);
        u.rb = u.rb.subtract(pnts.subtract(fromWb));
        history(u, 0, 0, pnts);
        return ok("Redeem request submitted");
    }

    /** uquy/sbmt_quy: stores subject + message for this device; answers the device's whole query list. */
    private JsonObject sendMsg(JsonObject req) {
        Device d = byGen.get(s(req, "user_gen_id"));
        if (d == null) return fail("Unknown device, please restart the app");
        if (blank(s(req, "message"))) return fail("Enter message first");
        JsonObject q = new JsonObject();
        q.addProperty("title", blank(s(req, "subject")) ? "problem" : s(req, "subject"));
        q.add("message", req.get("message"));
        q.addProperty("date_added", now());
        q.addProperty("date_modified", now());
        d.queries.add(q);
        JsonObject r = ok("Message sent");
        r.add("data", d.queries.deepCopy());
        return r;
    }

    /** The user's ad workouts of today, made from the catalogue's template on the first call of a day. */
    private JsonArray works(User u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.workDay)) {
            u.workDay = today;
            u.works = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("workouts")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("workout_history_id", nextWork++);
                w.addProperty("account_type", account(s(w, "work_account_id")).get("account_type").getAsInt());
                for (String k : new String[]{"sets", "c_work", "i_work", "fail_c_work", "fail_i_work", "status"}) w.addProperty(k, 0);
                u.works.add(w);
            }
        }
        return u.works;
    }

    /** dwrk/gwrk: WorkoutEncResponse whose data is the hex-AES of the WorkoutResponse JSON. */
    private JsonObject getWorkoutList(JsonObject req) {
        User u = member(req);
        if (u == null) return fail("Please join again");
        if (app().get("workout_mode").getAsInt() != 1) return fail("Workouts are closed");
        JsonObject inner = ok("Workouts"), r = ok("Workouts");
        inner.add("data", works(u).deepCopy());
        try {
            r.addProperty("data", seal(inner));
        } catch (Exception e) {
            return fail("Workouts could not be sealed");
        }
        return r;
    }

    /**
     * dwrk/svwrk: progress of one workout, by workout_history_id: the counts done so far (sets, c_work,
     * i_work, fail_c_work, fail_i_work; never lowered, capped at the totals) and optional status 2 (failed).
     * Complete when every total is reached: its points go to wb. update_status = the workout's new status
     * (0 pending, 1 complete, 2 failed, 3 in progress).
     */
    private JsonObject saveWorkout(JsonObject req) {
        User u = member(req);
        if (u == null) return fail("Please join again");
        JsonObject w = null;
        for (JsonElement e : works(u))
            if (e.getAsJsonObject().get("workout_history_id").getAsInt() == i(req, "workout_history_id", -1)) w = e.getAsJsonObject();
        if (w == null) return fail("Unknown workout");
        int st = w.get("status").getAsInt();
        if (st == 1 || st == 2) return fail("Workout is processed");
        for (String k : new String[]{"sets", "c_work", "i_work", "fail_c_work", "fail_i_work"}) {
            int v = Math.max(w.get(k).getAsInt(), i(req, k, 0));
            if (!k.startsWith("fail")) v = Math.min(v, w.get("total_" + k).getAsInt());
            w.addProperty(k, v);
        }
        boolean done = true, started = false;
        for (String k : new String[]{"sets", "c_work", "i_work"}) {
            done &= w.get(k).getAsInt() >= w.get("total_" + k).getAsInt();
            started |= w.get(k).getAsInt() > 0;
        }
        st = i(req, "status", -1) == 2 ? 2 : done ? 1 : started ? 3 : 0;
        w.addProperty("status", st);
        String msg = st == 2 ? "Workout failed" : st == 1 ? "Workout completed" : "Progress saved";
        if (st == 1) {
            JsonObject a = account(s(w, "work_account_id"));
            BigDecimal pts = dec(s(a, "v_pnts")).multiply(BigDecimal.valueOf(w.get("total_sets").getAsInt()))
                    .add(dec(s(a, "c_pnts")).multiply(BigDecimal.valueOf(w.get("total_c_work").getAsInt())))
                    .add(dec(s(a, "i_pnts")).multiply(BigDecimal.valueOf(w.get("total_i_work").getAsInt())));
            credit(u, 1, pts);
            note(u, "Workout completed", "Points added for workout " + s(w, "workout_history_id"));
        }
        JsonObject r = ok(msg);
        r.addProperty("update_status", st);
        return r;
    }

    /** lads/sv_ld: counts an impression / click / install of ad_account_id under ad_type. */
    private JsonObject saveAdLoad(JsonObject req) {
        String id = s(req, "ad_account_id");
        if (id == null || account(id) == null) return fail("Unknown ad account");
        int[] c = adStats.computeIfAbsent(id + "/" + i(req, "ad_type", 0), k -> new int[3]);
        c[0] += Math.max(0, i(req, "impression", 0));
        c[1] += Math.max(0, i(req, "click", 0));
        c[2] += Math.max(0, i(req, "install", 0));
        return ok("Saved");
    }
}
