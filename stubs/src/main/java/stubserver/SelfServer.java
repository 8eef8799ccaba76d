// Stand-in for the self-service back end, which can't be had: it serves the paths EpassSelfManager
// posts to, from state kept in memory and loaded from a seed file (stubs/seed.json). The SMS
// gateway's stand-in is its log, where a reset code is written instead of sent.
// Start: java stubserver.SelfServer [port] [encryption key] [seed file]
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class SelfServer {

    public static final String PREFIX = "/epass-api/api/v3/";
    private static final Logger LOG = Logger.getLogger(SelfServer.class.getName());
    private static final String OK = "1";
    private static final String FAIL = "-1";
    private static final String NO_LOGIN = "401";

    private final JSONObject account;
    private final JSONArray sessions;
    private final JSONArray devices;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String key;
    private HttpServer http;

    /**
     * key decrypts encrypted requests and encrypts their replies.
     */
    public SelfServer(String seedFile, String key) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        account = seed.getJSONObject("account");
        sessions = seed.getJSONArray("sessions");
        devices = seed.getJSONArray("devices");
        this.key = key;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        SelfServer server = new SelfServer(args.length > 2 ? args[2] : "stubs/seed.json", args.length > 1 ? args[1] : "");
        LOG.info("listening on 127.0.0.1:" + server.start(port));
    }

    /**
     * Listens on loopback; port 0 takes a free one. Returns the port.
     */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean encrypted = body != null && body.containsKey("encryptData");
            if (encrypted) {
                body = JSON.parseObject(EpassBaseSDK.decrypt(body.getString("encryptData"), key));
            }
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            reply = answer(path, session(exchange), body == null ? new JSONObject() : body).toJSONString();
            if (encrypted) {
                reply = new JSONObject().fluentPut("encryptData", EpassBaseSDK.Builder().encryt(reply, key)).toJSONString();
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            status = 400;
            reply = "bad request: " + e;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * The live session named by the eptoken of the request's JWT, or null.
     */
    private JSONObject session(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String[] parts = auth.substring("Bearer ".length()).split("\\.");
        if (parts.length < 2) {
            return null;
        }
        JSONObject payload = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        return find(sessions, "tokenKey", payload.getString("eptoken"));
    }

    private JSONObject answer(String path, JSONObject session, JSONObject body) {
        switch (path) {
            case "user/sendVerificationCode":
                return sendCode(body.getString("phone"));
            case "user/userPwdUpdateByVerificationCode":
                String phone = body.getString("phone");
                if (!phone.equals(account.getString("phone")) || !body.getString("code").equals(codes.get(phone))) {
                    return refuse("wrong verification code");
                }
                codes.remove(phone);
                account.put("password", body.getString("newPassword"));
                return done(new JSONObject());
            default:
                break;
        }
        if (session == null) {
            return reply(NO_LOGIN, "not logged in, or the session has ended", new JSONObject());
        }
        switch (path) {
            case "session/viewTokenDetail":
                return done(new JSONObject().fluentPut("sessionList", sessions));
            case "session/logOffSession":
                JSONObject ended = find(sessions, "tokenKey", body.getString("tokenKey"));
                if (ended == null || !account.getString("userId").equals(body.getString("loginName"))) {
                    return refuse("no such session");
                }
                sessions.remove(ended);
                return done(new JSONObject().fluentPut("tokenKey", ended.getString("tokenKey")));
            case "user/authinfo/viewStatus":
                return done(new JSONObject()
                        .fluentPut("voice", !account.getJSONArray("voices").isEmpty())
                        .fluentPut("face", !account.getJSONArray("faces").isEmpty())
                        .fluentPut("gesture", !account.getString("gesture").isEmpty())
                        .fluentPut("otp", account.getBooleanValue("otp"))
                        .fluentPut("qq", account.getBooleanValue("qq"))
                        .fluentPut("weChat", account.getBooleanValue("weChat")));
            case "outDevice/list":
                return listDevices(body);
            case "outDevice/update":
                JSONObject renamed = find(devices, "nickname", body.getString("deviceId"));
                if (renamed == null) {
                    return refuse("no device has that nickname");
                }
                renamed.put("nickname", body.getString("remark"));
                return done(renamed);
            case "outDevice/delete":
                JSONObject deleted = find(devices, "nickname", body.getString("id"));
                if (deleted == null || !deleted.getString("type").equals(body.getString("tokenId"))) {
                    return refuse("no device of that type has that nickname");
                }
                devices.remove(deleted);
                return done(deleted);
            case "user/userInfo":
                return done(new JSONObject().fluentPut("userId", account.getString("userId"))
                        .fluentPut("name", account.getString("name")).fluentPut("phone", account.getString("phone")));
            case "user/userPwdUpdate":
                if (!account.getString("password").equals(body.getString("oldPassword"))) {
                    return refuse("the old password is wrong");
                }
                account.put("password", body.getString("newPassword"));
                return done(new JSONObject());
            case "user/authinfo/saveGesturePassword":
                if (!account.getString("gesture").isEmpty()) {
                    return refuse("a gesture password is already set");
                }
                account.put("gesture", body.getString("gestureData"));
                return done(new JSONObject());
            case "user/authinfo/updateGesturePassword":
            case "user/authinfo/removeGesturePassword":
                String gesture = account.getString("gesture");
                if (gesture.isEmpty() || !gesture.equals(body.getString("gestureData"))) {
                    return refuse("the gesture password does not match");
                }
                account.put("gesture", path.endsWith("updateGesturePassword") ? body.getString("newGestureData") : "");
                return done(new JSONObject());
            case "userInfo/voiceInfoAdd":
                account.getJSONArray("voices").addAll(body.getJSONArray("datas"));
                return done(new JSONObject());
            case "userInfo/voiceInfoDelete":
                account.getJSONArray("voices").clear();
                return done(new JSONObject());
            case "userInfo/faceInfoAdd":
                account.getJSONArray("faces").addAll(body.getJSONArray("datas"));
                return done(new JSONObject());
            case "userInfo/faceInfoDelete":
                account.getJSONArray("faces").clear();
                return done(new JSONObject());
            case "getUserName":
                if (find(sessions, "tokenKey", body.getString("eptoken")) == null) {
                    return refuse("no such session");
                }
                return done(account.getString("name"));
            default:
                return reply("404", "no such path: " + path, new JSONObject());
        }
    }

    private JSONObject sendCode(String phone) {
        if (!account.getString("phone").equals(phone)) {
            return refuse("unknown phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        LOG.info("SMS to " + phone + ": your verification code is " + code);
        return done(new JSONObject());
    }

    private JSONObject listDevices(JSONObject body) {
        int page;
        int pageSize;
        try {
            page = Integer.parseInt(body.getString("page"));
            pageSize = Integer.parseInt(body.getString("pageSize"));
        } catch (NumberFormatException e) {
            return refuse("page and pageSize must be numbers");
        }
        if (page < 1 || pageSize < 1) {
            return refuse("page and pageSize must be above zero");
        }
        String deviceId = body.getString("deviceId");
        List<Object> matching = devices.stream()
                .filter(d -> deviceId == null || deviceId.isEmpty() || deviceId.equals(((JSONObject) d).getString("deviceId")))
                .collect(Collectors.toList());
        int from = (int) Math.min((long) (page - 1) * pageSize, matching.size());
        int to = (int) Math.min((long) from + pageSize, matching.size());
        return done(new JSONObject().fluentPut("data", matching.subList(from, to)));
    }

    private static JSONObject find(JSONArray items, String field, String value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString(field).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject done(Object data) {
        return reply(OK, "success", data);
    }

    private static JSONObject refuse(String msg) {
        return reply(FAIL, msg, new JSONObject());
    }

    private static JSONObject reply(String code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }
}
