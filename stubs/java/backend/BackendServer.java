// Stands in for the app's REST server, which can't be had: rows in memory, written from what
// the app sends and reads (shared/backend.md). Reached through -Dhttp.proxyHost/-Dhttp.proxyPort.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    // Fields of each table after Id, from the app's data classes; "#" marks a number.
    private static final Map<String, String[]> SCHEMA = new HashMap<String, String[]>();

    static {
        schema("zl_login", "LoginTelephone LoginPasswd LoginJusttalk LoginRole LoginStatus");
        schema("zl_user_info", "UserName #UserAge UserEmail UserAddress UserTelephone");
        schema("zl_user_file", "UserHeadIcon UserIdcardZ UserIdcardB");
        schema("zl_user_money", "#UserMoney");
        schema("zl_lawyer_info", "LawyerAddress #LawyerAge LawyerEmail LawyerIntroduce LawyerName #LawyerPrice"
                + " LawyerStatus LawyerTelephone LawyerBankcard LawyerWechat");
        schema("zl_lawyer_file", "LawyerHeadIcon LawyerIdcardB LawyerIdcardZ LawyerPaperB LawyerPaperZ");
        schema("zl_lawyer_money", "#LawyerMoney");
        schema("zl_business", "BusinessName");
        schema("zl_business_record", "#BusinessId #LoginId RecordCreateTime RecordExplain #RecordMoney RecordName");
        schema("zl_appeal", "#LoginId AppealContent AppealCreateTime AppealStatus");
        schema("zl_wechat_pay", "#LoginId PayCreateTime #PayMoney PayStatus");
    }

    private static void schema(String table, String fields) {
        SCHEMA.put(table, fields.split(" "));
    }

    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<String, Map<Integer, JsonObject>>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private File uploadDir;

    public static BackendServer start(int port) throws IOException {
        final BackendServer b = new BackendServer();
        b.uploadDir = Files.createTempDirectory("backend-upload").toFile();
        b.uploadDir.deleteOnExit();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                b.handle(ex);
            }
        });
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on port " + b.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/upload/")) {
            File f = new File(uploadDir, path.substring("/upload/".length()));
            if (!f.isFile() || path.indexOf('/', "/upload/".length()) >= 0) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            send(ex, "image/png", Files.readAllBytes(f.toPath()));
            return;
        }
        String[] parts = path.split("/");
        String table = parts.length > 2 && "v1".equals(parts[1]) ? parts[2] : "";
        String key = parts.length > 3 ? parts[3] : "";
        String method = SCHEMA.containsKey(table) ? ex.getRequestMethod() : "";
        JsonElement answer = error("return_error", "no such call");
        try {
            if ("GET".equals(method)) {
                answer = key.isEmpty() ? list(table, ex.getRequestURI().getRawQuery()) : get(table, key);
            } else if ("POST".equals(method) && key.isEmpty()) {
                answer = post(table, readBody(ex));
            } else if ("PUT".equals(method) && !key.isEmpty()) {
                answer = put(table, key, readBody(ex));
            }
        } catch (Exception e) {
            answer = error("return_error", String.valueOf(e));
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF8));
    }

    private JsonElement get(String table, String key) {
        if ("zl_login".equals(table)) {
            JsonObject r = byPhone(key);
            return r != null ? r : error("return_error", "no account with this telephone");
        }
        if ("zl_business_record".equals(table)) {
            JsonArray a = new JsonArray();
            for (JsonObject r : rows(table).values()) {
                if (key.equals(r.get("LoginId").getAsString())) {
                    a.add(r);
                }
            }
            return a;
        }
        JsonObject r = row(table, key);
        return r != null ? r : error("result_error", "<QuerySeter> no row found");
    }

    private JsonElement list(String table, String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String p : rawQuery.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        String query = q.get("query");
        int colon = query == null ? -1 : query.indexOf(':');
        for (JsonObject r : rows(table).values()) {
            if (query == null || (colon > 0 && r.has(query.substring(0, colon))
                    && query.substring(colon + 1).equals(r.get(query.substring(0, colon)).getAsString()))) {
                found.add(r);
            }
        }
        final String sortBy = q.get("sortby");
        if (sortBy != null) {
            final int sign = "desc".equals(q.get("order")) ? -1 : 1;
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    JsonPrimitive x = a.getAsJsonPrimitive(sortBy);
                    JsonPrimitive y = b.getAsJsonPrimitive(sortBy);
                    if (x == null || y == null) {
                        return 0;
                    }
                    if (x.isNumber() && y.isNumber()) {
                        return sign * Double.compare(x.getAsDouble(), y.getAsDouble());
                    }
                    return sign * x.getAsString().compareTo(y.getAsString());
                }
            });
        }
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : found.size();
        JsonArray a = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            a.add(found.get(i));
        }
        return a;
    }

    private JsonElement post(String table, JsonObject in) throws Exception {
        if ("zl_login".equals(table) && byPhone(text(in, "LoginTelephone")) != null) {
            return error("return_error", "telephone already registered");
        }
        int id = 1;
        for (Integer k : rows(table).keySet()) {
            id = Math.max(id, k + 1);
        }
        JsonObject row = newRow(table, id, in);
        if ("zl_login".equals(table)) {
            boolean lawyer = "lawyer".equals(text(in, "LoginRole"));
            String role = lawyer ? "zl_lawyer_" : "zl_user_";
            newRow(role + "info", id, null).addProperty(lawyer ? "LawyerTelephone" : "UserTelephone", text(in, "LoginTelephone"));
            newRow(role + "file", id, null);
            newRow(role + "money", id, null);
        } else if ("zl_business_record".equals(table)) {
            row.addProperty("RecordCreateTime", now());
            Integer loginId = row.get("LoginId").getAsInt();
            JsonObject money = rows("zl_user_money").get(loginId);
            String field = "UserMoney";
            if (money == null) {
                money = rows("zl_lawyer_money").get(loginId);
                field = "LawyerMoney";
            }
            if (money != null) {
                money.addProperty(field, money.get(field).getAsInt() + row.get("RecordMoney").getAsInt());
            }
        } else if ("zl_appeal".equals(table)) {
            row.addProperty("AppealCreateTime", now());
        } else if ("zl_wechat_pay".equals(table)) {
            return payData(id);
        }
        return row;
    }

    private JsonElement put(String table, String key, JsonObject in) throws IOException {
        JsonObject row = row(table, key);
        if (row == null) {
            return error("return_error", "no row found");
        }
        boolean files = table.endsWith("_file");
        for (String f : SCHEMA.get(table)) {
            String name = f.replace("#", "");
            JsonElement v = in.get(name);
            if (v == null || !v.isJsonPrimitive() || v.getAsString().isEmpty()
                    || (v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0)) {
                continue;
            }
            if (files) {
                String fileName = key + "-" + name + ".png";
                File file = new File(uploadDir, fileName);
                Files.write(file.toPath(), Base64.getMimeDecoder().decode(v.getAsString()));
                file.deleteOnExit();
                v = new JsonPrimitive("/upload/" + fileName);
            }
            row.add(name, v);
        }
        return row;
    }

    private JsonObject payData(int orderId) throws Exception {
        TreeMap<String, String> p = new TreeMap<String, String>();
        p.put("appid", "YOUR_WECHAT_APP_ID");
        p.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
        p.put("prepayid", "standin" + orderId);
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder s = new StringBuilder();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            o.addProperty(e.getKey(), e.getValue());
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(UTF8))) {
            sign.append(String.format("%02X", b));
        }
        o.addProperty("sign", sign.toString());
        return o;
    }

    private JsonObject newRow(String table, int id, JsonObject in) {
        JsonObject row = new JsonObject();
        row.addProperty("Id", id);
        for (String f : SCHEMA.get(table)) {
            String name = f.replace("#", "");
            JsonElement v = in == null ? null : in.get(name);
            if (v != null && v.isJsonPrimitive()) {
                row.add(name, v);
            } else if (f.startsWith("#")) {
                row.addProperty(name, 0);
            } else {
                row.addProperty(name, "");
            }
        }
        rows(table).put(id, row);
        return row;
    }

    private Map<Integer, JsonObject> rows(String table) {
        Map<Integer, JsonObject> m = tables.get(table);
        if (m == null) {
            m = new LinkedHashMap<Integer, JsonObject>();
            tables.put(table, m);
        }
        return m;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject r : rows("zl_login").values()) {
            if (phone.equals(r.get("LoginTelephone").getAsString())) {
                return r;
            }
        }
        return null;
    }

    private JsonObject row(String table, String key) {
        try {
            return rows(table).get(Integer.valueOf(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject error(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, message);
        return o;
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new JsonParser().parse(new String(out.toByteArray(), UTF8)).getAsJsonObject();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
