// Stand-in for the servers the app talks to: the shop API (/api), the chat app server (/app), the IM admin API (/admin), the video upload server (/vod) and the app update (/update), one HTTP server on 127.0.0.1:18080.
package com.zendanor.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.brimetec.chat.kit.Config;

public class StandInServer {
    static final String HOST = "http://127.0.0.1:18080";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    // 状态（code:手机号、token:、sig:、im:用户ID）放在系统属性里：Robolectric 每个沙箱各载一份本类，服务只起一次
    @SuppressWarnings("unchecked")
    private static final Map<String, String> STATE = (Map<String, String>) System.getProperties()
            .computeIfAbsent("standin.state", k -> new ConcurrentHashMap<String, String>());
    private static Map<String, JsonObject> users;
    private static Path files;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + HOST);
        Thread.currentThread().join();
    }

    /** 启动一次（每个JVM） */
    public static synchronized void start() {
        if (System.getProperties().putIfAbsent("standin.started", "1") != null) return;
        try {
            users = new HashMap<>();
            for (JsonElement u : JsonParser.parseReader(new InputStreamReader(
                    StandInServer.class.getResourceAsStream("/standin/users.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
                users.put(u.getAsJsonObject().get("phone").getAsString(), u.getAsJsonObject());
                // 商户开店时商城后台为其注册的聊天账号：手机号<店铺手机号>_mch，用户ID即其聊天登录所得
                if (u.getAsJsonObject().getAsJsonArray("roles").contains(new JsonPrimitive("ROLE_MERCHANT"))
                        && u.getAsJsonObject().get("shopInfo").isJsonObject()) {
                    String mobile = str(u.getAsJsonObject().getAsJsonObject("shopInfo"), "phone");
                    STATE.putIfAbsent("im:" + idFor(mobile), r("userId", idFor(mobile), "name", mobile + "_mch", "mobile", mobile + "_mch").toString());
                }
            }
            files = Files.createTempDirectory("standin-files");
            for (String f : new String[]{"shop.png", "shop2.png"}) {
                Files.copy(StandInServer.class.getResourceAsStream("/standin/" + f), files.resolve(f));
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 最近一次"发送"给该手机的短信验证码，没有时为 null */
    public static String smsCode(String phone) {
        return STATE.get("code:" + phone);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/vod/files/")) { // 上传的文件
                Path f = files.resolve(path.substring(11));
                boolean ok = path.indexOf('/', 11) < 0 && Files.isRegularFile(f);
                send(ex, ok ? 200 : 404, URLConnection.guessContentTypeFromName(f.toString()), ok ? Files.readAllBytes(f) : "not found".getBytes());
                return;
            }
            if (path.matches("/update/[^/]+")) { // 版本更新信息和安装包
                InputStream res = StandInServer.class.getResourceAsStream("/standin" + path);
                send(ex, res != null ? 200 : 404, null, res != null ? res.readAllBytes() : "not found".getBytes());
                return;
            }
            JsonObject out = route(ex, path, in);
            send(ex, out == null ? 404 : 200, "application/json; charset=utf-8", out == null ? "not found".getBytes() : GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject route(HttpExchange ex, String path, byte[] in) throws Exception {
        Headers h = ex.getRequestHeaders();
        switch (path) {
            case "/api/sms/loginCode": {
                String phone = URLDecoder.decode(ex.getRequestURI().getRawQuery().replaceAll("(^|.*&)phone=([^&]*).*", "$2"), "UTF-8");
                STATE.put("code:" + phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return r("code", 0, "msg", "发送成功", "data", null);
            }
            case "/api/login": {
                JsonObject b = json(in);
                String phone = str(b, "phone");
                String code = smsCode(phone);
                if (code == null || !code.equals(str(b, "smsCode"))) return r("code", 1002, "msg", "验证码错误", "data", null);
                String token = newId(16);
                STATE.put("token:" + token, phone);
                ex.getResponseHeaders().set("Authorization", token);
                return r("code", 0, "msg", "登录成功", "data", null);
            }
            case "/api/user/info":
            case "/api/video/getSignature": {
                String phone = STATE.get("token:" + h.getFirst("Authorization"));
                if (phone == null) return r("code", 1005, "msg", "登录已失效", "data", null);
                if (path.endsWith("info")) {
                    JsonObject u = users.get(phone);
                    return r("code", 0, "msg", "ok", "data", u != null ? u : r("phone", phone, "roles", new String[]{"ROLE_USER"}, "shopInfo", null));
                }
                String sig = newId(24);
                STATE.put("sig:" + sig, phone);
                return r("code", 0, "msg", "ok", "data", sig);
            }
            case "/app/login": {
                JsonObject b = json(in);
                String mobile = str(b, "mobile");
                String code = str(b, "code");
                if (mobile == null || code == null || !(code.equals(Config.SERVER_KEY) || code.equals(smsCode(mobile)))) {
                    return r("code", 1002, "message", "验证码错误");
                }
                // Body fields other than mobile and code, such as a client ID, are ignored, and
                // the token is random bytes tied to no IM session; the wildfirechat app server
                // obtains its token from the IM server for that client.
                return r("code", 0, "message", "success", "result", r("userId", idFor(mobile), "token", newId(16)));
            }
            case "/admin/user/get_info":
            case "/admin/user/create":
                return admin(h, path, json(in));
            case "/vod/upload":
                return upload(h.getFirst("Content-Type"), in);
            default:
                return null;
        }
    }

    private static JsonObject admin(Headers h, String path, JsonObject b) throws Exception {
        String sign = sha1(h.getFirst("nonce") + "|" + Config.ADMIN_SECRET + "|" + h.getFirst("timestamp"));
        if (!sign.equals(h.getFirst("sign"))) return r("code", 11, "msg", "sign error");
        String userId = str(b, "userId");
        String mobile = str(b, "mobile");
        JsonObject user = userId != null && STATE.containsKey("im:" + userId) ? json(STATE.get("im:" + userId)) : null;
        for (Map.Entry<String, String> e : STATE.entrySet()) {
            if (user == null && userId == null && mobile != null && e.getKey().startsWith("im:")
                    && mobile.equals(str(json(e.getValue()), "mobile"))) user = json(e.getValue());
        }
        if (path.endsWith("get_info")) {
            return user == null ? r("code", 253, "msg", "not exist") : r("code", 0, "msg", "success", "result", user);
        }
        if (user == null) user = r("userId", userId != null ? userId : idFor(mobile));
        for (String k : new String[]{"name", "displayName", "portrait", "mobile"}) {
            if (b.has(k)) user.add(k, b.get(k));
        }
        if (!user.has("name")) user.add("name", user.get("userId"));
        STATE.put("im:" + user.get("userId").getAsString(), user.toString());
        return r("code", 0, "msg", "success", "result", r("userId", user.get("userId"), "name", user.get("name")));
    }

    /** multipart/form-data：signature、video（文件）、cover（文件，可无） */
    private static JsonObject upload(String contentType, byte[] in) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) return r("code", 1003, "msg", "签名错误", "data", null);
        byte[] body = new byte[in.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(in, 0, body, 2, in.length);
        byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
                if (file.find()) names.put(name.group(1), file.group(1));
            }
            pos = next;
        }
        byte[] sig = parts.get("signature");
        if (sig == null || !STATE.containsKey("sig:" + new String(sig, StandardCharsets.UTF_8))) {
            return r("code", 1003, "msg", "签名错误", "data", null);
        }
        return r("code", 0, "msg", "ok", "data", r("videoURL", store(parts, names, "video"),
                "coverURL", parts.containsKey("cover") ? store(parts, names, "cover") : null));
    }

    private static String store(Map<String, byte[]> parts, Map<String, String> names, String field) throws IOException {
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]+$").matcher(names.getOrDefault(field, ""));
        String name = newId(8) + (ext.find() ? ext.group() : "");
        Files.write(files.resolve(name), parts.get(field));
        return HOST + "/vod/files/" + name;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static JsonObject r(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject json(Object in) {
        return JsonParser.parseString(in instanceof byte[] ? new String((byte[]) in, StandardCharsets.UTF_8) : (String) in).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String newId(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** 同一手机号总得到同一个用户ID */
    private static String idFor(String mobile) throws Exception {
        return sha1(mobile).substring(0, 12);
    }

    private static String sha1(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static int indexOf(byte[] in, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (in[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
