// Stand-in for the vendor cloud, the cameras' own HTTP API and their HLS streams (playlists that name no segment): one
// small HTTP server on 127.0.0.1 that keeps its state in memory, loaded from stubs/data/standin.json. The app reaches it
// through config.ServerConfig.baseUrl.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cloud calls live under api/ (and firmware/); each camera's config API lives under cam/&lt;devcode&gt;/, the URL the
 * camera list hands out. Cloud calls other than login, refresh, registration and password reset need
 * "Authorization: Token &lt;token&gt;"; the token "YOUR_DEMO_AUTH_TOKEN" of the data file is the demo account.
 */
public final class StandInServer {
    public final JsonObject state;
    private final HttpServer server;
    /** Event and record days in the data file count back from the day the server was made. */
    private final LocalDate today = LocalDate.now();
    /** Every call received, as "METHOD /path?query", for a test to read. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private String base;

    /** A failed call: HTTP status and the text the app shows. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    public StandInServer(File data) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(reader, JsonObject.class);
        }
        for (JsonElement camera : state.getAsJsonArray("cameras")) {
            JsonObject config = state.getAsJsonObject("config_defaults").deepCopy();
            JsonObject own = camera.getAsJsonObject().getAsJsonObject("config");
            if (own != null) {
                own.entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
            }
            camera.getAsJsonObject().add("config", config);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on a free port and returns the base URL ("http://127.0.0.1:PORT/"). */
    public String start() {
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own purchase: the camera may now change to this paid tariff. */
    public synchronized void markPaid(String devcode, String tariffId) {
        state.getAsJsonArray("paid").add(devcode + "/" + tariffId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] p = path.substring(1).split("/");
        try {
            String reply;
            if (p[0].equals("cam") && p.length > 3 && (p[2].equals("hls") || p[2].equals("archive"))) {
                // the camera's HLS stream (live, or archive from the cloud): a playlist that names no segment yet, so a
                // player waits for video; the picture itself is the host's part
                camera(p[1]);
                reply = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3600\n#EXT-X-MEDIA-SEQUENCE:0\n";
            } else if (p[0].equals("cam") && p.length > 2) {
                reply = cameraApi(camera(p[1]), p[p.length - 1], query);
            } else if (p[0].equals("firmware")) {
                reply = firmware(p[1], body);
            } else if (p[0].equals("api") && p.length > 1) {
                reply = cloud(exchange.getRequestMethod(), path.substring(5), p, query, body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            } else {
                throw new Fail(404, "no such call: " + path);
            }
            reply(exchange, 200, reply);
        } catch (Fail f) {
            reply(exchange, f.code, f.getMessage());
        } catch (RuntimeException e) {
            reply(exchange, 400, "Неверный запрос: " + e);
        }
    }

    // ---- the cloud ------------------------------------------------------------------------------------------------

    private String cloud(String method, String call, String[] p, Map<String, String> q, String body, String auth) {
        JsonObject in = body.isEmpty() || !body.startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (method + " " + call) {
            case "POST auth/login": {
                String phone = digits(str(in, "phone"));
                for (JsonElement u : state.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (!phone.isEmpty() && phone.equals(digits(str(user, "phone"))) && user.has("password")
                            && str(user, "password").equals(str(in, "password"))) {
                        return tokens(user.get("user_id").getAsInt());
                    }
                }
                throw new Fail(401, "Неверный телефон или пароль");
            }
            case "POST auth/refresh": {
                JsonElement uid = state.getAsJsonObject("refresh_tokens").remove(str(in, "refresh_token"));
                if (uid == null) {
                    throw new Fail(401, "Сессия истекла, войдите снова");
                }
                return tokens(uid.getAsInt());
            }
            case "POST register/validate":
                return register(in);
            case "POST profile/reset_password":
                userByPhone(digits(str(in, "phone")));
                return message("Новый пароль отправлен по SMS");
            default:
                break;
        }
        JsonElement uidElement = auth == null || !auth.startsWith("Token ") ? null : state.getAsJsonObject("tokens").get(auth.substring(6));
        if (uidElement == null) {
            throw new Fail(401, "Требуется авторизация");
        }
        int uid = uidElement.getAsInt();
        JsonObject user = user(uid);
        // the second segment after api/ is an id under these calls: devices/{devcode}/name, groups/{id}/delete, ...
        String id = p.length > 2 && p[1].matches("devices|groups|stream|archive|alarms|alarms_time|cloud|cloud_server") ? p[2] : "";
        String route = id.isEmpty() ? call : p[1] + "/{}" + call.substring(p[1].length() + 1 + id.length());
        switch (method + " " + route) {
            case "POST push_token":
                pushTokens(user).addProperty(str(in, "device_id"), str(in, "token"));
                return message("OK");
            case "POST push_token/delete":
                pushTokens(user).remove(str(in, "device_id"));
                return message("OK");
            case "GET devices": {
                JsonObject reply = new JsonObject();
                JsonArray cameras = new JsonArray();
                for (JsonElement c : state.getAsJsonArray("cameras")) {
                    if (c.getAsJsonObject().get("user_id").getAsInt() == uid) {
                        cameras.add(cameraInfo(c.getAsJsonObject()));
                    }
                }
                reply.add("cameras", cameras);
                reply.add("groups", groups(uid));
                reply.add("tariffs", state.getAsJsonArray("tariffs"));
                return reply.toString();
            }
            case "GET public_cameras":
                return state.getAsJsonArray("public_cameras").toString();
            case "POST devices/{}/delete":
                state.getAsJsonArray("cameras").remove(own(uid, id, "dev_del"));
                return message("Камера удалена");
            case "POST devices/{}/name": {
                String name = str(in, "name").trim();
                if (name.isEmpty()) {
                    throw new Fail(400, "Пустое имя камеры");
                }
                own(uid, id, "dev_edit").addProperty("name", name);
                return message("Имя камеры изменено");
            }
            case "POST devices/{}/group": {
                String group = str(in, "group_id");
                JsonObject camera = own(uid, id, "dev_edit");
                if (!group.equals("0")) {
                    group(uid, group);
                }
                camera.addProperty("group_id", group);
                return message("Камера перемещена");
            }
            case "GET devices/{}/sync":
            case "POST devices/{}/sync": {
                JsonObject camera = own(uid, id, method.equals("GET") ? null : "dev_edit");
                if (method.equals("POST")) {
                    camera.addProperty("cloud_sync", str(in, "cloud_sync").equals("1") ? "1" : "0");
                }
                JsonObject success = new JsonObject();
                success.addProperty("cloud_sync", str(camera, "cloud_sync"));
                JsonObject reply = new JsonObject();
                reply.add("success", success);
                return reply.toString();
            }
            case "POST devices/{}/coordinates": {
                JsonObject camera = own(uid, id, "dev_edit");
                Double.parseDouble(str(in, "latitude"));
                Double.parseDouble(str(in, "longitude"));
                for (String key : new String[]{"latitude", "longitude", "address"}) {
                    camera.addProperty(key, str(in, key));
                }
                camera.addProperty("location_flag", str(in, "flag"));
                return "Координаты камеры сохранены";
            }
            case "POST devices/{}/tariff":
                return changeTariff(own(uid, id, "dev_edit"), str(in, "tariff_id"), Integer.parseInt(str(in, "extra_days")));
            case "POST devices/{}/scheduler":
                JsonParser.parseString(body).getAsJsonArray();
                own(uid, id, "dev_edit").addProperty("scheduler", body);
                return message("Расписание сохранено");
            case "POST devices/{}/ptz": {
                JsonObject camera = own(uid, id, "live_ptz");
                String cmd = str(in, "cmd");
                if (!str(camera, "ptz").equals("1") || !cmd.matches("up|down|left|right|zoomin|zoomout|stop")) {
                    throw new Fail(400, "Команда PTZ не поддерживается: " + cmd);
                }
                if (!camera.has("ptz_log")) {
                    camera.add("ptz_log", new JsonArray());
                }
                camera.getAsJsonArray("ptz_log").add(cmd);
                return message("OK");
            }
            case "POST groups": {
                String name = str(in, "group_name").trim();
                String parent = str(in, "group_parent_id").isEmpty() ? "0" : str(in, "group_parent_id");
                if (name.isEmpty()) {
                    throw new Fail(400, "Пустое имя группы");
                }
                if (!parent.equals("0")) {
                    group(uid, parent);
                }
                int next = 1;
                for (JsonElement g : state.getAsJsonArray("groups")) {
                    next = Math.max(next, g.getAsJsonObject().get("group_id").getAsInt() + 1);
                }
                JsonObject group = new JsonObject();
                group.addProperty("group_id", String.valueOf(next));
                group.addProperty("group_name", name);
                group.addProperty("group_parent_id", parent);
                group.addProperty("user_id", uid);
                state.getAsJsonArray("groups").add(group);
                return message("Группа создана");
            }
            case "POST groups/{}/delete": {
                JsonObject group = group(uid, id);
                for (JsonElement e : state.getAsJsonArray("cameras")) {
                    if (str(e.getAsJsonObject(), "group_id").equals(id)) {
                        throw new Fail(409, "В группе есть камеры");
                    }
                }
                for (JsonElement e : state.getAsJsonArray("groups")) {
                    if (str(e.getAsJsonObject(), "group_parent_id").equals(id)) {
                        throw new Fail(409, "В группе есть вложенные группы");
                    }
                }
                state.getAsJsonArray("groups").remove(group);
                return message("Группа удалена");
            }
            case "GET profile": {
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"user_id", "login", "name", "phone"}) {
                    profile.add(key, user.get(key));
                }
                return profile.toString();
            }
            case "POST profile/credentials": {
                String login = str(in, "login");
                for (JsonElement e : state.getAsJsonArray("users")) {
                    if (e != user && str(e.getAsJsonObject(), "login").equalsIgnoreCase(login)) {
                        throw new Fail(409, "Логин уже занят");
                    }
                }
                if (login.isEmpty() || str(in, "password").isEmpty()) {
                    throw new Fail(400, "Пустой логин или пароль");
                }
                user.addProperty("login", login);
                user.addProperty("password", str(in, "password"));
                return message("Данные для входа изменены");
            }
            case "POST profile/phone": {
                String phone = digits(str(in, "phone"));
                if (phone.length() < 5) {
                    throw new Fail(400, "Неверный номер телефона");
                }
                for (JsonElement e : state.getAsJsonArray("users")) {
                    if (e != user && digits(str(e.getAsJsonObject(), "phone")).equals(phone)) {
                        throw new Fail(409, "Номер уже используется");
                    }
                }
                user.addProperty("phone", phone);
                return message("Номер телефона изменён");
            }
            case "GET profile/check_delete": {
                int count = 0;
                for (JsonElement c : state.getAsJsonArray("cameras")) {
                    count += c.getAsJsonObject().get("user_id").getAsInt() == uid ? 1 : 0;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", count == 0 ? 0 : 1);
                reply.addProperty("message", count == 0 ? "Аккаунт можно удалить"
                        : "К аккаунту привязаны камеры (" + count + "): они будут отвязаны");
                return reply.toString();
            }
            case "GET stream/{}": {
                JsonObject camera = visible(uid, id);
                if (camera.has("user_id") && str(camera.getAsJsonObject("permissions"), "live_watch").equals("0")) {
                    throw new Fail(403, "Нет права на просмотр");
                }
                boolean hls = "hls".equals(q.get("protocol"));
                return url(hls ? base + "cam/" + id + "/hls" : base.replace("http:", "rtmp:") + "cam/" + id + "/live");
            }
            case "GET archive/{}": {
                JsonObject camera = own(uid, id, "arch_watch");
                long depth = Long.parseLong(str(camera, "dvr_limit")) * 60;
                long start = Long.parseLong(q.get("start"));
                if (depth == 0 || start < System.currentTimeMillis() / 1000 - depth) {
                    throw new Fail(403, "Архив недоступен на тарифе камеры");
                }
                return url(base + "cam/" + id + "/archive/" + start + "/" + q.get("duration") + "/index.m3u8");
            }
            case "GET alarms/{}": {
                JsonObject camera = own(uid, id, null);
                long from = Long.parseLong(q.get("start")) * 1000;
                long to = Long.parseLong(q.get("end")) * 1000;
                JsonArray alerts = new JsonArray();
                JsonArray events = camera.getAsJsonArray("events");
                for (int i = 0; events != null && i < events.size(); i++) {
                    JsonArray event = events.get(i).getAsJsonArray();
                    long start = today.minusDays(event.get(0).getAsInt()).atTime(LocalTime.parse(event.get(1).getAsString()))
                            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    if (start >= from && start <= to) {
                        JsonObject alert = new JsonObject();
                        alert.addProperty("uuid", id + "-" + i);
                        alert.addProperty("start_time", start);
                        alert.addProperty("end_time", start + event.get(2).getAsLong() * 1000);
                        alert.addProperty("detect_time", start);
                        alert.addProperty("devcode", id);
                        alert.add("camera_name", camera.get("name"));
                        alert.add("who", event.get(3));
                        alert.addProperty("read", false);
                        alerts.add(alert);
                    }
                }
                return alerts.toString();
            }
            case "GET alarms_time/{}": {
                JsonObject months = new JsonObject();
                JsonObject records = own(uid, id, null).getAsJsonObject("records");
                for (Map.Entry<String, JsonElement> day : records == null ? new JsonObject().entrySet() : records.entrySet()) {
                    LocalDate date = today.minusDays(Integer.parseInt(day.getKey()));
                    String month = date.toString().substring(0, 7);
                    if (!months.has(month)) {
                        months.add(month, new JsonObject());
                    }
                    months.getAsJsonObject(month).add(String.valueOf(date.getDayOfMonth()), day.getValue());
                }
                return months.toString();
            }
            case "GET cloud/{}": {
                JsonObject reply = new JsonObject();
                reply.add("cloud_id", own(uid, id, "live_radio").get("cloud_id"));
                return reply.toString();
            }
            case "GET cloud_server/{}": {
                for (JsonElement c : state.getAsJsonArray("cameras")) {
                    if (str(c.getAsJsonObject(), "cloud_id").equals(id)) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("ip", server.getAddress().getAddress().getHostAddress());
                        return reply.toString();
                    }
                }
                throw new Fail(404, "Сервер не найден");
            }
            default:
                throw new Fail(404, "no such call: " + method + " /api/" + call);
        }
    }

    private String tokens(int uid) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        state.getAsJsonObject("tokens").addProperty(access, uid);
        state.getAsJsonObject("refresh_tokens").addProperty(refresh, uid);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("expire", System.currentTimeMillis() / 1000 + 24 * 3600);
        reply.addProperty("user_id", uid);
        return reply.toString();
    }

    /**
     * Three steps: "phone" checks the number, keeps the form and "sends" an SMS code (kept with the form), "code"
     * checks that code, "phone_and_pass" makes the account.
     */
    private String register(JsonObject in) {
        if (str(in, "check").equals("phone")) {
            String phone = digits(str(in, "phone"));
            if (phone.length() < 5) {
                throw new Fail(400, "Неверный номер телефона");
            }
            for (JsonElement e : state.getAsJsonArray("users")) {
                if (digits(str(e.getAsJsonObject(), "phone")).equals(phone)) {
                    throw new Fail(409, "Номер уже зарегистрирован");
                }
            }
            in.addProperty("phone", phone);
            in.addProperty("code", String.format("%04d", new java.util.Random().nextInt(10000)));
            state.add("registration", in);
            return message("Код подтверждения отправлен");
        }
        JsonObject form = state.getAsJsonObject("registration");
        if (str(in, "check").equals("code")) {
            if (form == null || !str(form, "code").equals(str(in, "confirmationCode"))) {
                throw new Fail(400, "Неверный код подтверждения");
            }
            form.addProperty("confirmed", true);
            return message("Номер подтверждён");
        }
        if (form == null || !form.has("confirmed") || str(in, "password").isEmpty()) {
            throw new Fail(400, "Сначала подтвердите номер телефона");
        }
        int uid = 1;
        for (JsonElement e : state.getAsJsonArray("users")) {
            uid = Math.max(uid, e.getAsJsonObject().get("user_id").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", uid);
        user.addProperty("login", "user" + uid);
        user.addProperty("name", (str(form, "firstName") + " " + str(form, "lastName")).trim());
        user.add("phone", form.get("phone"));
        user.add("password", in.get("password"));
        state.getAsJsonArray("users").add(user);
        state.remove("registration");
        return message("Регистрация завершена");
    }

    /** A paid tariff needs a purchase marked by markPaid; the free one ("0" cost) is always allowed. */
    private String changeTariff(JsonObject camera, String tariffId, int extraDays) {
        for (JsonElement t : state.getAsJsonArray("tariffs")) {
            JsonObject tariff = t.getAsJsonObject();
            if (str(tariff, "tariff_id").equals(tariffId) && str(tariff, "activeu").equals("1")) {
                boolean free = Double.parseDouble(str(tariff, "tariff_cost")) == 0;
                if (!free && !state.getAsJsonArray("paid").contains(new JsonPrimitive(str(camera, "devcode") + "/" + tariffId))) {
                    throw new Fail(402, "Тариф «" + str(tariff, "tariff_name") + "» не оплачен");
                }
                int days = Integer.parseInt(str(tariff, "tariff_dvr_limit")) + (free ? 0 : extraDays);
                camera.addProperty("tariff_id", tariffId);
                camera.addProperty("dvr_limit", String.valueOf(days * 1440));
                return message("Тариф изменён");
            }
        }
        throw new Fail(404, "Тариф не найден");
    }

    private JsonObject cameraInfo(JsonObject camera) {
        JsonObject info = camera.deepCopy();
        for (String key : new String[]{"config", "wifi", "records", "events", "ptz_log"}) {
            info.remove(key);
        }
        info.addProperty("url", base + "cam/" + str(camera, "devcode") + "/");
        info.addProperty("url2", base + "cam/" + str(camera, "devcode") + "/sub/");
        info.addProperty("storage_domain", base.substring(7, base.length() - 1));
        return info;
    }

    private JsonArray groups(int uid) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : state.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("user_id").getAsInt() == uid) {
                groups.add(g);
            }
        }
        return groups;
    }

    private JsonObject group(int uid, String id) {
        for (JsonElement g : groups(uid)) {
            if (str(g.getAsJsonObject(), "group_id").equals(id)) {
                return g.getAsJsonObject();
            }
        }
        throw new Fail(404, "Группа не найдена");
    }

    /** The user's camera; right, when given, must not be "0" in its permissions. */
    private JsonObject own(int uid, String devcode, String right) {
        JsonObject camera = camera(devcode);
        if (camera.get("user_id").getAsInt() != uid) {
            throw new Fail(404, "Камера не найдена");
        }
        if (right != null && str(camera.getAsJsonObject("permissions"), right).equals("0")) {
            throw new Fail(403, "Недостаточно прав");
        }
        return camera;
    }

    /** The user's camera or a public one. */
    private JsonObject visible(int uid, String devcode) {
        for (JsonElement c : state.getAsJsonArray("public_cameras")) {
            if (str(c.getAsJsonObject(), "devcode").equals(devcode)) {
                return c.getAsJsonObject();
            }
        }
        return own(uid, devcode, null);
    }

    private JsonObject camera(String devcode) {
        for (JsonElement c : state.getAsJsonArray("cameras")) {
            if (str(c.getAsJsonObject(), "devcode").equals(devcode)) {
                return c.getAsJsonObject();
            }
        }
        throw new Fail(404, "Камера не найдена");
    }

    private JsonObject user(int uid) {
        for (JsonElement u : state.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsInt() == uid) {
                return u.getAsJsonObject();
            }
        }
        throw new Fail(401, "Пользователь не найден");
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement u : state.getAsJsonArray("users")) {
            if (!phone.isEmpty() && digits(str(u.getAsJsonObject(), "phone")).equals(phone)) {
                return u.getAsJsonObject();
            }
        }
        throw new Fail(404, "Пользователь с таким номером не найден");
    }

    private static JsonObject pushTokens(JsonObject user) {
        if (!user.has("push_tokens")) {
            user.add("push_tokens", new JsonObject());
        }
        return user.getAsJsonObject("push_tokens");
    }

    // ---- the firmware server --------------------------------------------------------------------------------------

    private String firmware(String call, String body) {
        if (call.equals("available")) {
            JsonObject reply = new JsonObject();
            reply.add("message", state.get("firmware"));
            return reply.toString();
        }
        if (!call.equals("flash")) {
            throw new Fail(404, "no such call: firmware/" + call);
        }
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        for (JsonElement c : state.getAsJsonArray("cameras")) {
            JsonObject camera = c.getAsJsonObject();
            if (str(camera, "serial").equals(str(in, "serial"))) {
                if (!str(camera, "login").equals(str(in, "login")) || !str(camera, "pass").equals(str(in, "password"))) {
                    throw new Fail(403, "Неверный логин или пароль камеры");
                }
                for (JsonElement f : state.getAsJsonObject("firmware").getAsJsonArray(str(camera, "radio").equals("0") ? "bullet" : "home")) {
                    String name = str(f.getAsJsonObject(), "name");
                    if (name.equals(str(in, "firmware"))) {
                        String date = str(f.getAsJsonObject(), "date");
                        JsonObject installed = new JsonObject();
                        installed.addProperty("version", name.substring(name.lastIndexOf('_') + 1));
                        installed.addProperty("build", "20" + date.substring(0, 2) + "-" + date.substring(2, 4) + "-" + date.substring(4, 6));
                        camera.add("firmware", installed);
                        return message("Прошивка установлена");
                    }
                }
                throw new Fail(404, "Прошивка не найдена");
            }
        }
        throw new Fail(404, "Камера не найдена");
    }

    // ---- a camera's own config API: "table.X=value" lines ---------------------------------------------------------

    private String cameraApi(JsonObject camera, String cgi, Map<String, String> q) {
        JsonObject config = camera.getAsJsonObject("config");
        String action = q.getOrDefault("action", "");
        StringBuilder out = new StringBuilder();
        switch (cgi + " " + action) {
            case "magicBox.cgi getSoftwareVersion": {
                JsonObject firmware = camera.getAsJsonObject("firmware");
                return "version=" + str(firmware, "version") + ",build:" + str(firmware, "build") + "\r\n";
            }
            case "magicBox.cgi getSerialNo":
                return "sn=" + str(camera, "serial") + "\r\n";
            case "magicBox.cgi getSystemInfo":
                return "deviceType=" + str(camera, "vendor") + "\r\nhardwareVersion=1.00\r\nserialNumber=" + str(camera, "serial") + "\r\n";
            case "configManager.cgi getConfig": {
                String name = q.getOrDefault("name", "");
                for (Map.Entry<String, JsonElement> e : config.entrySet()) {
                    if (!name.isEmpty() && (e.getKey().startsWith(name + ".") || e.getKey().startsWith(name + "["))) {
                        out.append("table.").append(e.getKey()).append('=').append(e.getValue().getAsString()).append("\r\n");
                    }
                }
                if (out.length() == 0) {
                    throw new Fail(400, "Error\r\nBad Request!\r\n");
                }
                return out.toString();
            }
            case "configManager.cgi setConfig":
                q.forEach((key, value) -> {
                    if (!key.equals("action")) {
                        config.addProperty(key, value);
                    }
                });
                return "OK\r\n";
            case "wlan.cgi scanWlanDevices": {
                JsonArray networks = camera.has("wifi") ? camera.getAsJsonArray("wifi") : new JsonArray();
                out.append("found=").append(networks.size()).append("\r\n");
                for (int i = 0; i < networks.size(); i++) {
                    JsonObject net = networks.get(i).getAsJsonObject();
                    boolean connected = str(config, "WLan.eth2.Enable").equals("true")
                            && str(config, "WLan.eth2.SSID").equals(str(net, "ssid")) && str(config, "WLan.eth2.Keys[0]").equals(str(net, "key"));
                    String prefix = "wlanDevice[" + i + "].";
                    out.append(prefix).append("ApConnected=").append(connected ? 1 : 0).append("\r\n")
                            .append(prefix).append("LinkQuality=").append(str(net, "quality")).append("\r\n")
                            .append(prefix).append("SSID=").append(str(net, "ssid")).append("\r\n");
                }
                return out.toString();
            }
            case "storageDevice.cgi format":
                if (!str(camera, "serial").equals(q.get("code"))) {
                    throw new Fail(400, "Error\r\nInvalid code\r\n");
                }
                camera.addProperty("sd_formatted", System.currentTimeMillis());
                return "OK\r\n";
            default:
                throw new Fail(404, "Error\r\nNo such call\r\n");
        }
    }

    // ---- helpers --------------------------------------------------------------------------------------------------

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    private static String message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply.toString();
    }

    private static String url(String url) {
        JsonObject reply = new JsonObject();
        reply.addProperty("url", url);
        return reply.toString();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
