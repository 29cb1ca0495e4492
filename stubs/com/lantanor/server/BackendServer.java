/*
 * Stand-in for the app's backend (http://.../ChongWu/), which cannot be had here: a small HTTP server
 * on the JDK's own com.sun.net.httpserver that keeps its state in memory and answers the app's calls
 * from what earlier calls stored. It takes absolute-form request targets (the app reaches it through the
 * JVM's HTTP proxy setting) and routes by path below /ChongWu/.
 */
package com.lantanor.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** The msg that tells the app its session is no longer valid (HttpManager maps it to onReLogin). */
    public static final String RELOGIN = "-1";

    public interface Api {
        Map<String, Object> call(Req r) throws Exception;
    }

    public interface Page {
        String html(Req r) throws Exception;
    }

    /** An answer with a msg other than "0", shown by the app as it is. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public static class User {
        public int userId, sex, goldbean, isPass;
        public String phone = "", password = "", userName = "", face = "", city = "", accid = "", token = "";
        public String wxid = "", weiboid = "", renZheng = "", renZhengApply = "", recommend = "";
        public String signDate = "";
        public double rmb, lat, lng;
        public boolean perfect;
        public final Map<String, String> about = new LinkedHashMap<>();
    }

    /** One uploaded or seeded file, kept in memory and served below /ChongWu/. */
    public static class Upload {
        public final String name;
        public final byte[] data;

        public Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A request: its parameters from the query, a form body or multipart parts, and its files. */
    public class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        /** The base the app used, e.g. http://host:8080/ChongWu/, for absolute URLs in answers. */
        public String base;

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name) {
            try {
                return (int) Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double d(String name) {
            try {
                return Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The city parameter; the app sends "null" when it knows none. */
        public String city() {
            return p("city").equals("null") ? "" : p("city");
        }

        /** The logged-in user, or null when the request has no sessionId; an unknown sessionId asks to log in again. */
        public User user() {
            String s = p("sessionId");
            if (s.isEmpty() || s.equals("null")) return null;
            Integer id = sessions.get(s);
            if (id == null) throw new Fail(RELOGIN);
            return users.get(id);
        }

        /** The logged-in user, or null when the sessionId is missing or unknown (for pages and anonymous reads). */
        public User viewer() {
            Integer id = sessions.get(p("sessionId"));
            return id == null ? null : users.get(id);
        }

        /** The logged-in user; without one the app is asked to log in again. */
        public User me() {
            User u = user();
            if (u == null) throw new Fail(RELOGIN);
            return u;
        }

        /** Stores the upload of a field and gives its path relative to the base, or "" when there is none. */
        public String save(String field) {
            Upload f = files.get(field);
            if (f == null) return "";
            String path = "upload/" + (nextFile++) + "_" + f.name.replaceAll("[^A-Za-z0-9._-]", "");
            media.put(path, f);
            return path;
        }
    }

    /**
     * The comments on dynamics or on goods: a comment (cId 0) on a target, or a reply under the comment cId to
     * the comment or reply rId. One id sequence serves them all, so rId is never ambiguous.
     */
    public class Comments {
        public static class Note {
            public int id, target, cId, rId, userId;
            public String comment = "", createTime = "";
        }

        /** The key that names the target in the shapes: "dId" or "goodsId". */
        private final String key;
        /** The notification type of a comment or reply: 2 on a dynamic, 4 on goods. */
        private final int notifyType;
        /** The msg when the comment asked for is not there. */
        private final String missing;
        private final Map<Integer, Note> notes = new LinkedHashMap<>();

        public Comments(String key, int notifyType, String missing) {
            this.key = key;
            this.notifyType = notifyType;
            this.missing = missing;
        }

        /** The top comments of a target, latest first. */
        public List<Note> of(int target) {
            List<Note> all = new ArrayList<>();
            for (Note n : notes.values()) if (n.target == target && n.cId == 0) all.add(0, n);
            return all;
        }

        /** The commentList answer: the count of the target's top comments and a page of them. */
        public Map<String, Object> list(Req r, int target) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Note c : of(target)) all.add(comment(c));
            Map<String, Object> out = ok();
            out.put("count", all.size());
            page(r, all, "commentList", out);
            return out;
        }

        /** The replyList answer: the comment cId and a page of its replies. */
        public Map<String, Object> replyList(Req r) {
            Note c = top(r.i("cId"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Note n : replies(c.id)) all.add(reply(n));
            Map<String, Object> out = ok();
            out.put("comment", comment(c));
            page(r, all, "replyList", out);
            return out;
        }

        /** A comment on the target (isreply 0), which its owner hears of, or a reply, which the author of rId hears of. */
        public void post(Req r, User me, int target, int owner) {
            Note n = new Note();
            n.id = newId();
            n.target = target;
            n.userId = me.userId;
            n.comment = r.p("comment");
            n.createTime = now();
            if (r.i("isreply") == 1) {
                Note c = top(r.i("cId"));
                if (c.target != target) throw new Fail(missing);
                Note to = notes.get(r.i("rId"));
                n.cId = c.id;
                n.rId = to != null && to.target == target ? to.id : c.id;
                BackendServer.this.notify(notes.get(n.rId).userId, me, notifyType, target, c.id);
            } else {
                n.rId = n.id;
                BackendServer.this.notify(owner, me, notifyType, target, 0);
            }
            notes.put(n.id, n);
        }

        public void removeAll(int target) {
            notes.values().removeIf(n -> n.target == target);
        }

        private Note top(int cId) {
            Note c = notes.get(cId);
            if (c == null || c.cId != 0) throw new Fail(missing);
            return c;
        }

        /** Replies under a comment, in the order they were written. */
        private List<Note> replies(int cId) {
            List<Note> all = new ArrayList<>();
            for (Note n : notes.values()) if (n.cId == cId) all.add(n);
            return all;
        }

        /** The Comment shape, with its first ten replies. */
        private Map<String, Object> comment(Note c) {
            List<Map<String, Object>> rs = new ArrayList<>();
            for (Note n : replies(c.id)) {
                if (rs.size() == 10) break;
                rs.add(reply(n));
            }
            Map<String, Object> m = row(c);
            m.put("replyList", rs);
            return m;
        }

        private Map<String, Object> reply(Note n) {
            Map<String, Object> m = row(n);
            m.put("cId", n.cId);
            m.put("replyName", users.get(notes.get(n.rId).userId).userName);
            return m;
        }

        /** A comment's or reply's shape; its rId is its own id, so answering it answers its author. */
        private Map<String, Object> row(Note n) {
            User a = users.get(n.userId);
            Map<String, Object> m = obj("id", n.id, "rId", n.id, "dId", 0, "goodsId", 0, "userId", n.userId,
                    "userName", a.userName, "face", a.face, "renZheng", a.renZheng, "createTime", n.createTime,
                    "comment", n.comment);
            m.put(key, n.target);
            return m;
        }
    }

    public final Gson gson = new Gson();
    public final Map<String, Api> routes = new HashMap<>();
    public final Map<String, Page> pages = new HashMap<>();
    public final Map<String, Upload> media = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    /** follower -> followees */
    public final Map<Integer, List<Integer>> follows = new HashMap<>();
    public final List<Map<String, Object>> notifications = new ArrayList<>();
    public final List<Map<String, Object>> coinRecords = new ArrayList<>();
    /** The SMS gateway stand-in: the last code sent, by phone + ":" + type (1 register, 2 password, 3 bind). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Feedback rows: userId, content, imgList, createTime. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private int nextId = 1;
    private int nextFile = 1;
    private HttpServer http;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    public BackendServer() {
        AccountApi.install(this);
        DynamicApi.install(this);
        MarketApi.install(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + server.port());
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized int newId() {
        return nextId++;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", "0");
        return m;
    }

    /** A map from key, value pairs, in order. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Puts totalPage and the rows of page/size of the list under key. */
    public static <T> void page(Req r, List<T> all, String key, Map<String, Object> out) {
        int size = r.i("size") > 0 ? r.i("size") : 10;
        int page = Math.max(1, r.i("page"));
        out.put("totalPage", (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (page - 1) * size);
        out.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    public boolean isFollowing(User from, int to) {
        return from != null && follows.getOrDefault(from.userId, List.of()).contains(to);
    }

    /** The ids the user follows. */
    public List<Integer> followingOf(int userId) {
        return follows.getOrDefault(userId, List.of());
    }

    /** The ids that follow the user, in follow-list order. */
    public List<Integer> followersOf(int userId) {
        List<Integer> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) out.add(e.getKey());
        }
        return out;
    }

    /** Great-circle distance in km. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A plain HTML page. */
    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1\"><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}"
                + ".row{display:block;padding:8px 0;border-bottom:1px solid #ddd;color:#333;text-decoration:none}"
                + ".row img{width:80px;height:80px;float:left;margin-right:8px}.row:after{content:'';display:block;clear:both}"
                + ".note{color:#e4393c}.go{display:block;text-align:center;padding:10px;background:#ff8c00;color:#fff;"
                + "text-decoration:none}</style></head><body>" + body + "</body></html>";
    }

    /** Text made safe for HTML. */
    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The Person shape of a user as the viewer sees it. */
    public Map<String, Object> person(User u, User viewer) {
        boolean mutual = viewer != null && isFollowing(u, viewer.userId) && isFollowing(viewer, u.userId);
        return obj("userId", u.userId, "userName", u.userName, "face", u.face, "sex", u.sex, "city", u.city,
                "renZheng", u.renZheng, "accid", u.accid, "isFriend", isFollowing(viewer, u.userId) ? 1 : 0,
                "isCommon", mutual ? "1" : "0");
    }

    /** Tells the recipient about an action of the actor (type 1..5 as the app's notification list reads it). */
    public synchronized void notify(int recipient, User actor, int type, int iId, int cId) {
        if (recipient == actor.userId) return;
        notifications.add(0, obj("id", newId(), "recipient", recipient, "type", type, "iId", iId, "cId", cId,
                "userId", actor.userId, "userName", actor.userName, "isRead", 0, "createTime", now()));
    }

    /** Makes a small solid-colour PNG, stores it in media under path and gives the path back. */
    public String seedImage(String path, int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        media.put(path, new Upload(path.substring(path.lastIndexOf('/') + 1), out.toByteArray()));
        return path;
    }

    /** Adds (sign 1) or takes (sign 0) coins (isGold 1) or money from the user, with a wallet record. */
    public synchronized void coins(User u, Number score, String title, int isGold, int sign) {
        if (isGold == 1) u.goldbean += sign == 1 ? score.intValue() : -score.intValue();
        else u.rmb += sign == 1 ? score.doubleValue() : -score.doubleValue();
        coinRecords.add(0, obj("userId", u.userId, "createTime", now(), "score", score,
                "goldbean", obj("title", title, "isGold", isGold, "sign", sign)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            int at = path.indexOf("/ChongWu/");
            String route = at < 0 ? path.substring(1) : path.substring(at + "/ChongWu/".length());
            Req r = new Req();
            String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
                    + (ex.getRequestURI().getPort() > 0 ? ":" + ex.getRequestURI().getPort() : "")
                    : ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + host + "/ChongWu/";
            form(r, ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (body.length > 0) {
                form(r, new String(body, StandardCharsets.UTF_8));
            }
            Upload file = media.get(URLDecoder.decode(route, StandardCharsets.UTF_8));
            Api api = routes.get(route);
            Page page = pages.get(route);
            if (file != null) {
                send(ex, 200, file.name.endsWith(".mp4") ? "video/mp4" : "image/png", file.data);
            } else if (api != null) {
                Map<String, Object> out;
                try {
                    synchronized (this) {
                        out = api.call(r);
                    }
                } catch (Fail f) {
                    out = obj("msg", f.getMessage());
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (page != null) {
                String html;
                try {
                    synchronized (this) {
                        html = page.html(r);
                    }
                } catch (Fail f) {
                    html = "<html><body><p>" + esc(f.getMessage()) + "</p></body></html>";
                }
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + route).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            r.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) r.files.put(name, new Upload(filename, data));
            else if (name != null) r.params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 2;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
