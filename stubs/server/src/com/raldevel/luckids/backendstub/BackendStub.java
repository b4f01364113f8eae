// Stand-in for the app's backend (service.app.example/api, not available here) and for the Qiniu form-upload
// host: a small working server on the JDK's HTTP server, serving its own state built from catalog.json.
package com.raldevel.luckids.backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * Serves every call of the app's ApiService, LoginService and QiniuService under /api/, the Qiniu
 * form upload at the root (POST /), and one stand-in-only call, GET /api/_stub/sms?mobile=.
 * Answers are BaseBean JSON: {status, message, data}, status 1000 on success.
 */
public final class BackendStub {

    private interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    /** One request: its query, its JSON body and its X-TOKEN. */
    private static final class Call {
        final Map<String, String> query;
        final String token;
        final byte[] rawBody;

        Call(Map<String, String> query, String token, byte[] rawBody) {
            this.query = query;
            this.token = token;
            this.rawBody = rawBody;
        }

        String q(String name) {
            return query.get(name);
        }

        long number(String name) {
            return Store.wholeNumber(Store.required(query.get(name), name), name);
        }

        JsonObject body() {
            String text = new String(rawBody, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                throw new Store.Fail(Store.BAD_INPUT, "缺少请求体");
            }
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) {
                    throw new JsonParseException("not an object");
                }
                return e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new Store.Fail(Store.BAD_INPUT, "请求体不是有效的JSON对象");
            }
        }
    }

    private static final String API = "/api/";
    private static final int FOUR_MB = 4 * 1024 * 1024;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();

    private BackendStub(int port) throws IOException {
        store = new Store(Catalog.load());
        defineRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    // ---------------------------------------------------------------- API for tests in the same JVM

    /** Starts a stand-in on 127.0.0.1; port 0 takes a free port. */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The Retrofit base URL, "http://127.0.0.1:PORT/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    /** The upload host for the Qiniu SDK's FixedZone, "127.0.0.1:PORT" (the SDK adds http://). */
    public String upHost() {
        return "127.0.0.1:" + port();
    }

    /** The last SMS code sent to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    /** The bytes stored by a form upload under this key, or null. */
    public byte[] uploaded(String key) {
        return store.upload(key);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStub stub = start(port);
        System.out.println("backend-stub listening on http://127.0.0.1:" + stub.port() + "/");
    }

    // ---------------------------------------------------------------- routes

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", h));
    }

    private void defineRoutes() {
        // LoginService
        post("luckids/login/third", c -> store.thirdLogin(c.body()));
        post("luckids/user/wxapp/bind_phone", c -> store.bindPhone(c.body(), c.token));
        post("luckids/login/mobile", c -> store.mobileLogin(c.body()));
        post("luckids/user/save", c -> store.savePrivacy(c.token, c.body()));
        post("luckids/sms/send_verify_code", c -> store.sendVerifyCode(c.body()));
        post("luckids/user/del_user", c -> store.deleteUser(c.token, c.q("code")));
        // QiniuService
        get("qiniu/token", c -> store.uploadToken(c.token));
        // ApiService: catalogue
        get("front/category/queryAll", c -> store.categories());
        get("front/marketing/banners", c -> store.banners());
        get("front/marketing/streamer", c -> store.streamer(c.q("code")));
        get("front/marketing/promotions", c -> store.promotions());
        get("front/marketing/hot_search", c -> store.hotWords(c.q("code")));
        get("front/item/pagination", c -> store.productPage(c.q("parentId"), c.q("title"),
                c.number("pageIndex"), c.number("pageSize")));
        get("front/item/findAllByTitle", c -> store.titles(c.q("title")));
        get("front/item/frontDetail", c -> store.productDetail(c.q("itemNo")));
        // ApiService: groups
        get("luckids/group/groupSelects", c -> store.groupSelects());
        get("luckids/group/home", c -> store.groupHome(c.query, c.number("pageIndex"), c.number("pageSize")));
        get("luckids/group/groupInfo", c -> store.groupInfo(c.token, c.q("groupId"), c.q("tradeNo")));
        post("luckids/group/changeGroupInfo", c -> store.changeGroupInfo(c.token, c.body()));
        get("luckids/group_schedule/all", c -> store.groupSchedules(c.token));
        get("luckids/certificate/page", c -> store.certificates(c.token, c.number("pageIndex"), c.number("pageSize")));
        // ApiService: kids and coupons
        post("luckids/kids/add", c -> store.addKid(c.token, c.body()));
        post("luckids/kids/del", c -> store.deleteKid(c.token, c.q("kidsNo")));
        get("luckids/kids/get_kids", c -> store.kids(c.token));
        get("luckids/user/coupons", c -> store.coupons(c.token, c.q("status"), c.number("pageIndex"), c.number("pageSize")));
        // ApiService: trades
        get("front/trade_linked/findBaseData", c -> store.confirmInfo(c.token, c.q("groupNo"), c.q("itemNo"), c.q("skuNo")));
        post("luckids/trade/get_key", c -> store.payKey(c.token));
        post("luckids/trade/create_trade", c -> store.createTrade(c.token, c.body()));
        post("luckids/trade/pay", c -> store.pay(c.token, c.q("tradeNo")));
        get("luckids/trade/pay_hm_notify", c -> store.payNotify(c.token, c.q("tradeNo")));
        get("luckids/trade/cancel", c -> store.cancel(c.token, c.q("tradeNo")));
        get("luckids/trade/refund", c -> store.refund(c.token, c.q("remarks"), c.q("tradeNo")));
        get("luckids/trade/count_state", c -> store.countState(c.token));
        get("luckids/trade/page", c -> store.tradePage(c.token, (int) c.number("status"),
                c.number("pageIndex"), c.number("pageSize")));
        get("luckids/trade/get_trade", c -> store.getTrade(c.token, c.q("tradeNo")));
        post("luckids/trade/verify_mobile", c -> store.verifyMobile(c.token, c.q("mobile"), c.q("code")));
        // Stand-in only: the SMS code a run or a test reads back.
        get("_stub/sms", c -> {
            String code = store.lastSmsCode(Store.required(c.q("mobile"), "mobile"));
            if (code == null) {
                throw new Store.Fail(Store.NOT_FOUND, "没有发给该手机号的验证码");
            }
            return code;
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.equals("/")) {
                formUpload(ex);
            } else if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else {
                send(ex, 404, gson.toJson(Store.obj("status", 404, "message", "no such path: " + path)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(Store.obj("status", 500, "message", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Route route = routes.get(path);
        if (route == null) {
            send(ex, 404, gson.toJson(Store.obj("status", 404, "message", "no such endpoint: " + path)));
            return;
        }
        if (!route.method.equals(ex.getRequestMethod())) {
            send(ex, 405, gson.toJson(Store.obj("status", 405, "message", path + " takes " + route.method)));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("X-TOKEN");
        Call call = new Call(query(ex.getRequestURI().getRawQuery()), token, readAll(ex.getRequestBody()));
        Map<String, Object> answer;
        try {
            answer = Store.obj("status", Store.OK, "message", "success", "data", route.handler.handle(call));
        } catch (Store.Fail f) {
            answer = Store.obj("status", f.status, "message", f.getMessage());
        }
        send(ex, 200, gson.toJson(answer));
    }

    /** Qiniu form upload: multipart fields token, key and file; answers {"key", "hash"}. */
    private void formUpload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, gson.toJson(Store.obj("error", "only POST is allowed")));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = boundary(type);
        if (boundary == null) {
            send(ex, 400, gson.toJson(Store.obj("error", "multipart/form-data expected")));
            return;
        }
        Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()), boundary);
        String token = text(parts.get("token"));
        String bad = store.checkUploadToken(token);
        if (bad != null) {
            send(ex, 401, gson.toJson(Store.obj("error", bad)));
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            send(ex, 400, gson.toJson(Store.obj("error", "file is empty")));
            return;
        }
        String crc = text(parts.get("crc32"));
        if (crc != null) {
            CRC32 c = new CRC32();
            c.update(file);
            if (!crc.trim().equals(String.valueOf(c.getValue()))) {
                send(ex, 406, gson.toJson(Store.obj("error", "crc32 not match")));
                return;
            }
        }
        String hash = etag(file);
        String key = text(parts.get("key"));
        // A form with no key field is stored under its content hash, the key Qiniu also gives such
        // an upload by default.
        if (key == null) {
            key = hash;
        }
        store.putUpload(key, file);
        send(ex, 200, gson.toJson(Store.obj("key", key, "hash", hash)));
    }

    private void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body into its fields, by the name in Content-Disposition. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    int i = line.indexOf("name=\"");
                    if (i >= 0) {
                        name = line.substring(i + 6, line.indexOf('"', i + 6));
                    }
                }
            }
            if (name != null && dataEnd >= headerEnd + 4) {
                byte[] data = new byte[dataEnd - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's content hash: SHA-1 of the data (or of the 4 MB blocks' SHA-1s), prefixed, URL-safe Base64. */
    private static String etag(byte[] data) {
        try {
            byte[] out;
            if (data.length <= FOUR_MB) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                out = new byte[sha.length + 1];
                out[0] = 0x16;
                System.arraycopy(sha, 0, out, 1, sha.length);
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += FOUR_MB) {
                    MessageDigest block = MessageDigest.getInstance("SHA-1");
                    block.update(data, off, Math.min(FOUR_MB, data.length - off));
                    all.update(block.digest());
                }
                byte[] sha = all.digest();
                out = new byte[sha.length + 1];
                out[0] = (byte) 0x96;
                System.arraycopy(sha, 0, out, 1, sha.length);
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
