/*
 * Stand-in for the app's REST backend, which cannot be reached here. A plain
 * com.sun.net.httpserver server on 127.0.0.1: every reply is computed from the request, the data
 * in data.json beside this file, and the sessions, wish lists and have lists it keeps in memory.
 * Images are generated single-colour PNGs; shop and promo pages are one line of HTML.
 *
 * In-process: String baseUrl = BackendStub.start(0); ... BackendStub.stop();
 * Alone:      java -cp <gson jar>:<classes> backend.BackendStub [port] [data file]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class BackendStub implements HttpHandler {
    static final String DATA_FILE = "stubs/backend/backend/data.json";
    static final int PRICE = 9001, YESNO = 9002;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern IMAGE = Pattern.compile("/img/([pcmb])/([A-Za-z0-9]+)(-t|-f|-16|-28)?\\.png");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static HttpServer server;
    private static ExecutorService executor;

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        return start(port, null);
    }

    static synchronized String start(int port, String dataFile) throws IOException {
        stop();
        BackendStub stub = new BackendStub(load(dataFile));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null));
    }

    static Data load(String file) throws IOException {
        InputStream in = file == null ? BackendStub.class.getResourceAsStream("data.json") : null;
        try (Reader r = new InputStreamReader(in != null ? in : new FileInputStream(file != null ? file : DATA_FILE), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, Data.class);
        }
    }

    // ---- the data file
    static class Data {
        Settings settings = new Settings();
        List<Cat> categories; List<Merch> merchants; List<Group> featureGroups; List<Feat> features;
        List<FVal> featureValues; List<Prod> products; List<Offer> offers; List<Bucket> priceBuckets;
        List<User> users; List<Promo> promos;
    }
    static class Settings { double nearbyRadiusKm = 25; int suggestLimit = 10; }
    static class Cat { int id, parent; String title; boolean lazy; }
    static class Loc { String address, phone; double lat, lon; }
    static class Merch {
        int id, certType, ratingOver; String name, description, address, salesPhone; float rating; long memberSince;
        List<Loc> locations;
    }
    static class Group { int id; String title; }
    static class Suffix { int scale; String sym; }
    static class Range { int id; String range, title; }
    static class Feat { int id, gid; String title, suffix, filter, yesnoTitle; boolean yesno; List<Suffix> suffixes; List<Range> ranges; }
    static class FVal { int id, fid; String v; }
    static class PF { int fid; int vid; String v; }
    static class Prod {
        String id, name, description, availability, ean; int category, ratingOver, baseWishes; float rating;
        boolean physical, inOffer; List<PF> features;
    }
    static class Offer { String itemId, product, title; int merchant; long price; }
    static class Bucket { int id; String title; long min, max; }
    static class Wish { String product; long alertPrice, addedAt; }
    static class User {
        String username, password, email, fullName, memberSince;
        List<Wish> wishlist = new ArrayList<>(); List<String> havelist = new ArrayList<>();
    }
    static class Promo { int type, category; String id, title, filters, path, image; }
    static class Session { User user; String pnToken; }

    static class Err extends RuntimeException {
        final int code;
        Err(int code, String text) { super(text); this.code = code; }
    }
    static Err noContent() { return new Err(204, "No content"); }

    private final Data d;
    private final Map<Integer, Cat> cats = new HashMap<>();
    private final Map<Integer, Merch> merchants = new HashMap<>();
    private final Map<Integer, Feat> feats = new HashMap<>();
    private final Map<Integer, FVal> fvals = new HashMap<>();
    private final Map<String, Prod> prods = new LinkedHashMap<>();
    private final Map<String, List<Offer>> offers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clock;

    BackendStub(Data d) {
        this.d = d;
        for (Cat c : d.categories) cats.put(c.id, c);
        for (Merch m : d.merchants) merchants.put(m.id, m);
        for (Feat f : d.features) feats.put(f.id, f);
        for (FVal v : d.featureValues) fvals.put(v.id, v);
        for (Prod p : d.products) { prods.put(p.id, p); offers.put(p.id, new ArrayList<Offer>()); }
        for (Offer o : d.offers) offers.get(o.product).add(o);
        for (List<Offer> l : offers.values()) l.sort(Comparator.comparingLong(o -> o.price));
        for (User u : d.users) for (Wish w : u.wishlist) w.addedAt = ++clock;
    }

    // ---- HTTP
    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            String h = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher img = IMAGE.matcher(path);
            if (path.startsWith("/img/")) {
                if (img.matches()) send(ex, 200, "image/png", image(img.group(1), img.group(3), img.group(2)), false);
                else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), false);
            } else if (path.startsWith("/shop/") || path.startsWith("/promo/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), false);
            } else if (q.containsKey("action")) {
                Object reply;
                try {
                    synchronized (this) { reply = api(q.get("action"), q, h); }
                } catch (Err e) {
                    reply = m("error", m("code", e.code, "text", e.getMessage()));
                }
                String body = reply instanceof String ? (String) reply : GSON.toJson(reply);
                String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), enc != null && enc.contains("gzip"));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), false);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (GZIPOutputStream g = new GZIPOutputStream(z)) { g.write(body); }
            body = z.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
            if (!v.isEmpty()) q.put(k, v);
        }
        return q;
    }

    /** A plain single-colour PNG, sized by kind, its colour a hash of the name. */
    static byte[] image(String kind, String suffix, String name) throws IOException {
        int w = 100, h = 100;
        if ("-f".equals(suffix)) w = h = "p".equals(kind) ? 400 : 200;
        else if ("-16".equals(suffix)) w = h = 16;
        else if ("-28".equals(suffix)) w = h = 28;
        else if ("m".equals(kind)) { w = 120; h = 60; }
        else if ("b".equals(kind)) { w = 320; h = 120; }
        int rgb = (kind + name).hashCode() & 0xbfbfbf | 0x202020;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(z)) { raw.writeTo(out); }
        png.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- the actions
    Object api(String action, Map<String, String> q, String h) {
        Session s = sessions.get(q.get("sid"));
        User u = s == null ? null : s.user;
        String prodId = q.get("prodId");
        switch (action) {
            case "requestSession":
                return m("sid", session(null));
            case "getCategories": {
                if (!q.containsKey("catId")) {
                    List<Object> roots = new ArrayList<>();
                    for (Cat c : children(0)) roots.add(m("id", c.id, "title", c.title, "thumbnail", m("16", thumb(h, c, "16"), "28", thumb(h, c, "28")), "subCategories", subs(c, h)));
                    return data(roots);
                }
                int id = (int) num(q.get("catId"), -1);
                List<Object> out = new ArrayList<>();
                for (Cat c : children(id)) {
                    out.add(q.containsKey("format") ? m("id", c.id, "title", c.title, "thumbnail", thumb(h, c, "28"), "image", thumb(h, c, "f"),
                            "subCategories", new ArrayList<>(), "catIsLeaf", children(c.id).isEmpty()) : sub(c, h));
                }
                if (q.containsKey("format") && !cats.containsKey(id)) throw new Err(404, "Category not found");
                if (out.isEmpty()) throw noContent();
                return data(out);
            }
            case "getCategoryProducts":
            case "search": {
                String text = q.containsKey("text") ? q.get("text").trim().toLowerCase(Locale.ROOT) : null;
                List<Prod> r = filter(base(q, text), sel(q.get("filters")), num(q.get("min"), 0), num(q.get("max"), 0), 0, null);
                sort(r, q, text);
                return products(page(r, q.get("pg"), q.get("perPage")), u, h, r.size());
            }
            case "getCategoryFilters":
            case "getSearchFilters":
                return data(filters(base(q, q.containsKey("text") ? q.get("text").trim().toLowerCase(Locale.ROOT) : null), q));
            case "autocomplete":
                return suggestions(q.containsKey("query") ? q.get("query").trim().toLowerCase(Locale.ROOT) : "");
            case "getProduct":
                return data(fullProduct(product(prodId), u, h));
            case "getMerchantsByProduct": {
                List<Object> out = new ArrayList<>();
                for (Offer o : offers.get(product(prodId).id)) {
                    Map<String, Object> sm = merchant(merchants.get(o.merchant), h, merchants.get(o.merchant).locations);
                    sm.putAll(m("price", String.valueOf(o.price), "itemId", o.itemId, "itemUrl", "item/" + o.itemId, "itemTitle", o.title));
                    out.add(sm);
                }
                return data(out);
            }
            case "getNearbyMerchants":
                return nearby(q, h);
            case "getMerchants": {
                List<Merch> all = new ArrayList<>(d.merchants);
                all.sort(Comparator.comparing(m -> m.name.toLowerCase(Locale.ROOT)));
                List<Object> out = new ArrayList<>();
                for (Merch m : page(all, q.get("pg"), q.get("rowsToReturn"))) out.add(merchant(m, h, m.locations));
                return data(out);
            }
            case "getMerchant":
                return data(fullMerchant(merchants.get((int) num(q.get("merchId"), -1)), h));
            case "goToMerchant":
                return goToMerchant(prodId, h);
            case "getMyRecommendations":
                return recommendations(u, h);
            case "login": {
                if (!q.containsKey("username") || !q.containsKey("password")) throw new Err(400, "Missing username or password");
                User found = user(q.get("username"));
                if (found == null || !found.password.equals(q.get("password"))) throw new Err(401, "Wrong username or password");
                return login(found);
            }
            case "register":
                return register(q);
            case "forgot": {
                String email = q.get("email");
                if (email == null || !EMAIL.matcher(email).matches()) throw new Err(400, "Invalid email");
                for (User x : d.users) if (x.email.equalsIgnoreCase(email)) return "true";
                throw new Err(404, "Unknown email");
            }
            case "getWishList": {
                List<Wish> ws = new ArrayList<>(need(s).wishlist);
                ws.sort((a, b) -> Long.compare(b.addedAt, a.addedAt));
                List<Prod> ps = new ArrayList<>();
                for (Wish w : ws) ps.add(prods.get(w.product));
                return products(page(ps, q.get("pg"), q.get("perPage")), u, h, ps.size());
            }
            case "addWishListItem": {
                need(s);
                Prod p = product(prodId);
                Wish w = wish(u, p.id);
                if (w == null) {
                    w = new Wish();
                    w.product = p.id;
                    w.addedAt = ++clock;
                    u.wishlist.add(w);
                }
                w.alertPrice = num(q.get("alertPrice"), 0);
                return "true";
            }
            case "removeWishListItem":
                need(s).wishlist.removeIf(w -> w.product.equals(prodId));
                return "true";
            case "getHaveList": {
                List<Prod> ps = new ArrayList<>();
                for (String id : need(s).havelist) ps.add(prods.get(id));
                return products(page(ps, "1", String.valueOf(ps.size())), u, h, ps.size());
            }
            case "addHaveListItem":
                need(s);
                if (!u.havelist.contains(product(prodId).id)) u.havelist.add(prodId);
                return "true";
            case "removeHaveListItem":
                need(s).havelist.remove(prodId);
                return "true";
            case "getCategoriesInOffer": {
                List<Object> out = new ArrayList<>();
                for (Cat c : d.categories) {
                    boolean held = false;
                    for (Prod p : d.products) held |= p.inOffer && p.category == c.id;
                    if (held && children(c.id).isEmpty()) out.add(sub(c, h));
                }
                if (out.isEmpty()) throw noContent();
                return data(out);
            }
            case "getProductsInOffer": {
                List<Prod> ps = new ArrayList<>();
                for (Prod p : d.products) if (p.inOffer && under(p.category, (int) num(q.get("catId"), 0))) ps.add(p);
                return products(page(ps, "1", String.valueOf(ps.size())), u, h, ps.size());
            }
            case "setPNToken":
                if (s == null) throw new Err(401, "Invalid session");
                s.pnToken = q.get("PNToken");
                return "true";
            default:
                throw new Err(400, "Unknown action");
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> data(Object o) { return m("data", o); }

    static long num(String s, long def) {
        try { return s == null ? def : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static <T> List<T> page(List<T> all, String pg, String perPage) {
        long p = Math.max(1, num(pg, 1)), n = num(perPage, 20) <= 0 ? 20 : num(perPage, 20);
        if ((p - 1) * n >= all.size()) throw noContent();
        return all.subList((int) ((p - 1) * n), (int) Math.min(all.size(), p * n));
    }

    String session(User u) {
        String sid = String.format("%032x", new BigInteger(128, random));
        Session s = new Session();
        s.user = u;
        sessions.put(sid, s);
        return sid;
    }

    static User need(Session s) {
        if (s == null || s.user == null) throw new Err(401, "Invalid session");
        return s.user;
    }

    User user(String name) {
        for (User x : d.users) if (x.username.equals(name)) return x;
        return null;
    }

    Map<String, Object> login(User u) {
        return data(m("username", u.username, "email", u.email, "memberSince", u.memberSince, "loginSession", session(u)));
    }

    Object register(Map<String, String> q) {
        for (String k : new String[]{"fullName", "username", "password", "passwordAgain", "email"}) {
            if (!q.containsKey(k)) throw new Err(400, "All fields are required");
        }
        if (!q.get("password").equals(q.get("passwordAgain"))) throw new Err(400, "Passwords do not match");
        if (!EMAIL.matcher(q.get("email")).matches()) throw new Err(400, "Invalid email");
        if (user(q.get("username")) != null) throw new Err(400, "Username already exists");
        for (User x : d.users) if (x.email.equalsIgnoreCase(q.get("email"))) throw new Err(400, "Email already registered");
        User u = new User();
        u.username = q.get("username");
        u.password = q.get("password");
        u.email = q.get("email");
        u.fullName = q.get("fullName");
        u.memberSince = LocalDate.now().toString();
        d.users.add(u);
        return login(u);
    }

    // ---- categories
    List<Cat> children(int id) {
        List<Cat> out = new ArrayList<>();
        for (Cat c : d.categories) if (c.parent == id) out.add(c);
        return out;
    }

    boolean under(int cat, int root) {
        for (Cat c = cats.get(cat); c != null; c = cats.get(c.parent)) if (c.id == root) return true;
        return root == 0;
    }

    static String thumb(String h, Cat c, String size) { return h + "/img/c/" + c.id + "-" + size + ".png"; }

    Map<String, Object> sub(Cat c, String h) {
        return m("id", c.id, "title", c.title, "thumbnail", new String[]{thumb(h, c, "16"), thumb(h, c, "28")}, "subCategories", subs(c, h));
    }

    List<Object> subs(Cat c, String h) {
        List<Object> out = new ArrayList<>();
        if (!c.lazy) for (Cat k : children(c.id)) out.add(sub(k, h));
        return out;
    }

    // ---- products, filters and sorting
    long minPrice(Prod p) { return offers.get(p.id).isEmpty() ? 0 : offers.get(p.id).get(0).price; }

    int wishes(Prod p) {
        int n = p.baseWishes;
        for (User x : d.users) if (wish(x, p.id) != null) n++;
        return n;
    }

    static Wish wish(User u, String prodId) {
        if (u != null) for (Wish w : u.wishlist) if (w.product.equals(prodId)) return w;
        return null;
    }

    Prod product(String id) {
        if (id == null || !prods.containsKey(id)) throw new Err(404, "Product not found");
        return prods.get(id);
    }

    /** The products of the category subtree, or those matching every word of the text. */
    List<Prod> base(Map<String, String> q, String text) {
        if (text != null && text.isEmpty()) throw noContent();
        int cat = (int) num(q.get("catId"), 0);
        List<Prod> out = new ArrayList<>();
        for (Prod p : d.products) {
            boolean match = under(p.category, cat);
            if (text != null) for (String t : text.split("\\s+")) match &= (p.name + " " + p.ean).toLowerCase(Locale.ROOT).contains(t);
            if (match) out.add(p);
        }
        return out;
    }

    Map<Integer, Set<String>> sel(String f) {
        Map<Integer, Set<String>> sel = new LinkedHashMap<>();
        if (f == null) return sel;
        String[] t = f.split("_");
        if (t.length % 2 != 0) throw new Err(400, "Invalid filters");
        for (int i = 0; i < t.length; i += 2) {
            Feat ft = feats.get((int) num(t[i], -1));
            if (ft != null) sel.computeIfAbsent(ft.id, k -> new LinkedHashSet<>()).addAll(Arrays.asList(t[i + 1].split("\\|")));
        }
        return sel;
    }

    String value(Prod p, Feat f) {
        if (p.features != null) for (PF x : p.features) if (x.fid == f.id) return x.v != null ? x.v : fvals.get(x.vid).v;
        return null;
    }

    boolean matches(Prod p, Feat f, Set<String> values) {
        if (f.yesno) return "true".equals(value(p, f));
        if (p.features != null) for (PF x : p.features) {
            if (x.fid != f.id) continue;
            if (!"range".equals(f.filter)) return values.contains(String.valueOf(x.vid));
            for (String r : values) {
                String[] lh = r.split("-");
                double v = Double.parseDouble(x.v);
                if (lh.length == 2 && v >= Double.parseDouble(lh[0]) && v < Double.parseDouble(lh[1])) return true;
            }
        }
        return false;
    }

    boolean inPrice(Prod p, long min, long max) {
        long price = minPrice(p);
        if (min == 0 && max == 0) return true;
        return price != 0 && (min == 0 || price >= min) && (max == 0 || price <= max);
    }

    /** Products passing every selection except the one of filter {@code skip}, and {@code has}. */
    List<Prod> filter(List<Prod> base, Map<Integer, Set<String>> sel, long min, long max, int skip, Predicate<Prod> has) {
        List<Prod> out = new ArrayList<>();
        next:
        for (Prod p : base) {
            if (skip != PRICE && !inPrice(p, min, max) || has != null && !has.test(p)) continue;
            for (Map.Entry<Integer, Set<String>> e : sel.entrySet()) {
                Feat f = feats.get(e.getKey());
                if (f.id != skip && !(skip == YESNO && f.yesno) && !matches(p, f, e.getValue())) continue next;
            }
            out.add(p);
        }
        return out;
    }

    void sort(List<Prod> r, Map<String, String> q, String text) {
        if ("true".equals(q.get("ordered"))) {
            boolean desc = "Desc".equals(q.get("sorted"));
            r.sort((a, b) -> {
                long x = minPrice(a), y = minPrice(b);
                if (x == 0 || y == 0) return Boolean.compare(x == 0, y == 0);
                return desc ? Long.compare(y, x) : Long.compare(x, y);
            });
        } else {
            r.sort((a, b) -> {
                boolean sa = text != null && a.name.toLowerCase(Locale.ROOT).startsWith(text), sb = text != null && b.name.toLowerCase(Locale.ROOT).startsWith(text);
                if (sa != sb) return sa ? -1 : 1;
                return wishes(a) != wishes(b) ? wishes(b) - wishes(a) : a.id.compareTo(b.id);
            });
        }
    }

    Map<String, Object> products(List<Prod> ps, User u, String h, int total) {
        List<Object> out = new ArrayList<>();
        for (Prod p : ps) out.add(shortProduct(p, u, h, total));
        return data(out);
    }

    Map<String, Object> shortProduct(Prod p, User u, String h, int total) {
        List<Offer> os = offers.get(p.id);
        Wish w = wish(u, p.id);
        long min = minPrice(p);
        return m("id", p.id, "name", p.name, "thumbnail", h + "/img/p/" + p.id + "-t.png", "category", p.category, "availability", p.availability,
                "minPrice", min, "minMerchant", String.valueOf(os.isEmpty() ? 0 : os.get(0).merchant), "isInWishList", w != null,
                "hasAlert", w != null && w.alertPrice > 0 && w.alertPrice < min, "isPhysical", p.physical, "type", 1, "nrMerchants", os.size(),
                "mName", p.physical && !os.isEmpty() ? merchants.get(os.get(0).merchant).name : null, "total", total);
    }

    Map<String, Object> fullProduct(Prod p, User u, String h) {
        Map<String, Object> fp = shortProduct(p, u, h, 0);
        List<Object> trail = new ArrayList<>(), groups = new ArrayList<>(), features = new ArrayList<>();
        for (Cat c = cats.get(p.category); c != null; c = cats.get(c.parent)) trail.add(0, m("id", c.id, "title", c.title));
        Set<Integer> gids = new HashSet<>();
        if (p.features != null) for (PF x : p.features) {
            Feat f = feats.get(x.fid);
            gids.add(f.gid);
            features.add(m("id", f.id, "gid", f.gid, "title", f.title, "important", false, "feature_as_filter", f.filter != null || f.yesno,
                    "crawler_friendly", false, "to_yesno", f.yesno, "to_yesno_filter_title", f.yesnoTitle, "v", value(p, f),
                    "suffixes", f.suffixes, "suffix", f.suffix));
        }
        for (Group g : d.featureGroups) if (gids.contains(g.id)) groups.add(m("id", g.id, "title", g.title));
        Wish w = wish(u, p.id);
        fp.put("minMerchant", Integer.valueOf((String) fp.get("minMerchant")));
        fp.putAll(m("description", p.description, "rating", p.rating, "ratingOver", p.ratingOver, "alertPrice", w == null ? 0 : w.alertPrice,
                "trail", trail, "fgroups", groups, "features", p.features == null ? null : features, "imageFull", h + "/img/p/" + p.id + "-f.png",
                "nrWishes", wishes(p)));
        return fp;
    }

    Map<String, Object> filters(List<Prod> base, Map<String, String> q) {
        if (base.isEmpty()) throw noContent();
        Map<Integer, Set<String>> sel = sel(q.get("filters"));
        long min = num(q.get("min"), 0), max = num(q.get("max"), 0);
        List<Object> fv = new ArrayList<>(), prices = new ArrayList<>(), yesno = new ArrayList<>();
        for (Bucket b : d.priceBuckets) {
            prices.add(m("id", b.id, "title", b.title, "min", b.min, "max", b.max, "cnt", filter(base, sel, min, max, PRICE, p -> inPrice(p, b.min, b.max)).size(),
                    "checked", b.min == min && b.max == max ? true : null));
        }
        fv.add(m("id", PRICE, "type", "price", "title", "Price", "values", prices));
        for (Feat f : d.features) {
            if (f.yesno) {
                if (!filter(base, new HashMap<>(), 0, 0, PRICE, p -> matches(p, f, null)).isEmpty()) {
                    yesno.add(m("id", f.id, "title", f.yesnoTitle, "cnt", filter(base, sel, min, max, YESNO, p -> matches(p, f, null)).size(),
                            "checked", sel.containsKey(f.id) ? true : null));
                }
                continue;
            }
            if (f.filter == null) continue;
            boolean range = "range".equals(f.filter);
            List<String[]> options = new ArrayList<>();
            if (range) for (Range r : f.ranges) options.add(new String[]{String.valueOf(r.id), r.title, r.range});
            else for (FVal v : d.featureValues) if (v.fid == f.id) options.add(new String[]{String.valueOf(v.id), v.v, String.valueOf(v.id)});
            List<Object> values = new ArrayList<>();
            for (String[] o : options) {
                Set<String> one = Collections.singleton(o[2]);
                if (filter(base, new HashMap<>(), 0, 0, PRICE, p -> matches(p, f, one)).isEmpty()) continue;
                values.add(m("id", Integer.valueOf(o[0]), "title", o[1], "range", range ? o[2] : null,
                        "cnt", filter(base, sel, min, max, f.id, p -> matches(p, f, one)).size(),
                        "checked", sel.containsKey(f.id) && sel.get(f.id).contains(o[2]) ? true : null));
            }
            if (!values.isEmpty()) fv.add(m("id", f.id, "type", f.filter, "title", f.title, "values", values));
        }
        if (!yesno.isEmpty()) fv.add(m("id", YESNO, "type", "yesno", "title", "Features", "values", yesno));
        List<Object> cs = new ArrayList<>(), top = new ArrayList<>(), roots = new ArrayList<>();
        if (q.containsKey("text")) {
            Set<Integer> seen = new HashSet<>();
            for (Prod p : base) if (seen.add(p.category)) cs.add(m("id", p.category, "title", cats.get(p.category).title));
            for (Prod p : base) for (Cat c = cats.get(cats.get(p.category).parent); c != null; c = cats.get(c.parent)) {
                if (seen.add(c.id)) (c.parent == 0 ? roots : top).add(m("id", c.id, "title", c.title));
            }
        }
        return m("cats", cs, "top_categories", top, "root_categories", roots, "fv", fv);
    }

    List<Object> suggestions(String query) {
        List<Object> out = new ArrayList<>();
        if (query.isEmpty()) return out;
        List<Prod> byWishes = new ArrayList<>(d.products);
        byWishes.sort((a, b) -> wishes(b) - wishes(a));
        Set<String> seen = new HashSet<>();
        List<Object[]> candidates = new ArrayList<>();
        for (Prod p : byWishes) candidates.add(new Object[]{0, "keyword", p.name});
        for (Cat c : d.categories) candidates.add(new Object[]{0, "keyword", c.title});
        for (Merch mc : d.merchants) candidates.add(new Object[]{mc.id, "merchant", mc.name});
        for (Object[] c : candidates) {
            String text = ((String) c[2]).toLowerCase(Locale.ROOT);
            if ((text.startsWith(query) || text.contains(" " + query)) && seen.add(text) && out.size() < d.settings.suggestLimit) {
                out.add(m("id", c[0], "type", c[1], "text", c[2]));
            }
        }
        return out;
    }

    Map<String, Object> recommendations(User u, String h) {
        List<Prod> byWishes = new ArrayList<>(d.products), picks = new ArrayList<>();
        byWishes.sort((a, b) -> wishes(a) != wishes(b) ? wishes(b) - wishes(a) : a.id.compareTo(b.id));
        if (u != null) for (Prod p : byWishes) {
            boolean near = false;
            for (Wish w : u.wishlist) near |= prods.get(w.product).category == p.category;
            if (near && wish(u, p.id) == null) picks.add(p);
        }
        for (Prod p : byWishes) if (!picks.contains(p)) picks.add(p);
        List<Object> out = new ArrayList<>();
        for (Prod p : picks.subList(0, Math.min(6, picks.size()))) out.add(shortProduct(p, u, h, 0));
        for (Promo pr : d.promos) {
            String img = h + "/img/b/" + pr.image + ".png";
            out.add(pr.type == 2 ? m("id", String.valueOf(pr.category), "name", pr.title, "thumbnail", img, "category", pr.category, "filters", pr.filters, "type", 2, "minMerchant", "0")
                    : m("id", pr.id, "name", pr.title, "thumbnail", img, "url", h + "/promo/" + pr.path, "type", 3, "minMerchant", "0"));
        }
        return data(out);
    }

    // ---- merchants
    Map<String, Object> merchant(Merch mc, String h, List<Loc> locations) {
        List<Object> locs = new ArrayList<>();
        if (locations != null) for (Loc l : locations) locs.add(m("address", l.address, "lon", String.valueOf(l.lon), "lat", String.valueOf(l.lat), "phone", l.phone));
        return m("id", mc.id, "name", mc.name, "logo", h + "/img/m/" + mc.id + ".png", "url", h + "/shop/" + mc.id, "certType", mc.certType,
                "rating", mc.rating, "location", locations == null ? null : locs);
    }

    Map<String, Object> fullMerchant(Merch mc, String h) {
        if (mc == null) throw noContent();
        Set<String> ps = new HashSet<>();
        Set<Integer> cs = new HashSet<>();
        for (Offer o : d.offers) if (o.merchant == mc.id && ps.add(o.product)) cs.add(prods.get(o.product).category);
        Map<String, Object> fm = merchant(mc, h, mc.locations);
        fm.putAll(m("description", mc.description == null ? "" : mc.description, "thumbnail", h + "/img/m/" + mc.id + ".png", "totalProducts", ps.size(),
                "totalCategories", cs.size(), "memberSince", mc.memberSince, "ratingOver", mc.ratingOver, "address", mc.address, "salesPhone", mc.salesPhone));
        return fm;
    }

    Map<String, Object> nearby(Map<String, String> q, String h) {
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            throw new Err(400, "Invalid location");
        }
        Set<String> ids = new HashSet<>();
        if (q.containsKey("mIds")) for (String id : q.get("mIds").split("\\|")) if (!id.isEmpty()) ids.add(id.trim());
        List<Object[]> hits = new ArrayList<>();
        for (Merch mc : d.merchants) {
            if (mc.locations == null || !ids.isEmpty() && !ids.contains(String.valueOf(mc.id))) continue;
            List<Loc> near = new ArrayList<>();
            for (Loc l : mc.locations) if (km(lat, lon, l) <= d.settings.nearbyRadiusKm) near.add(l);
            near.sort(Comparator.comparingDouble(l -> km(lat, lon, l)));
            if (!near.isEmpty()) hits.add(new Object[]{km(lat, lon, near.get(0)), mc, near});
        }
        hits.sort(Comparator.comparingDouble(x -> (Double) x[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] x : hits) {
            @SuppressWarnings("unchecked") List<Loc> near = (List<Loc>) x[2];
            out.add(merchant((Merch) x[1], h, near));
        }
        return data(out);
    }

    static double km(double lat, double lon, Loc l) {
        double dLat = Math.toRadians(l.lat - lat), dLon = Math.toRadians(l.lon - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(l.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Resolves the id as an offer item, then as a product (its cheapest offer), then as a merchant. */
    Map<String, Object> goToMerchant(String id, String h) {
        for (Offer o : d.offers) if (o.itemId.equals(id)) return data(m("url", h + "/shop/" + o.merchant + "/item/" + o.itemId));
        List<Offer> os = id == null ? null : offers.get(id);
        if (os != null && !os.isEmpty()) return data(m("url", h + "/shop/" + os.get(0).merchant + "/item/" + os.get(0).itemId));
        if (merchants.containsKey((int) num(id, -1))) return data(m("url", h + "/shop/" + id));
        throw noContent();
    }
}
