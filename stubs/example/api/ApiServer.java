/*
 * Stand-in for the diagnostics API behind https://api.example (an outside server that can't be reached
 * here): a small HTTP server on 127.0.0.1 and a free port, for the diagnostics example and tests, that
 * answers from what it is asked and what it holds:
 *   GET  /v2/query/info?appid=   {"data": {"memberinfo": {...}, "appinfo": {...}}}, {"data": {}} if unknown
 *   GET  /v2/query/pinfo?posid=  {"data": {"posid_info": {...}}}, {"data": {}} if unknown
 *   GET  /v2/query/config        {"data": {"config": ...}} from config.json beside this class
 *   POST /v2/uploadfile/         multipart "params" and "file": stores the file under uploads and answers
 *                                {"ret": 0, "log_id": the stored name}; without a file a non-zero ret
 */
package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    public final File uploads;
    private final HttpServer server;
    private final Map<String, JSONObject> apps = new HashMap<>();
    private final Map<String, JSONObject> positions = new HashMap<>();
    private int uploadCount;

    public ApiServer() throws IOException {
        uploads = Files.createTempDirectory("api-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/query/info", exchange -> answer(exchange, () -> info(query(exchange).get("appid"))));
        server.createContext("/v2/query/pinfo", exchange -> answer(exchange, () -> position(query(exchange).get("posid"))));
        server.createContext("/v2/query/config", exchange -> answer(exchange, this::config));
        server.createContext("/v2/uploadfile/", exchange -> answer(exchange, () -> upload(exchange)));
        server.start();
    }

    /** The base address that replaces https://api.example. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an app id with its member (team leader) and media information. */
    public void addApp(String appId, Map<String, String> memberInfo, Map<String, String> appInfo) {
        JSONObject data = new JSONObject();
        try {
            data.put("memberinfo", new JSONObject(memberInfo));
            data.put("appinfo", new JSONObject(appInfo));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        apps.put(appId, data);
    }

    /** Registers an ad position id with the rows that a query for it lists. */
    public void addPosition(String posId, Map<String, String> info) {
        JSONObject data = new JSONObject();
        try {
            data.put("posid_info", new JSONObject(info));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        positions.put(posId, data);
    }

    private JSONObject info(String appId) throws JSONException {
        JSONObject data = apps.get(appId);
        return data == null ? failure(1, "unknown appid").put("data", new JSONObject())
                : new JSONObject().put("ret", 0).put("data", data);
    }

    private JSONObject position(String posId) throws JSONException {
        JSONObject data = positions.get(posId);
        return data == null ? failure(1, "unknown posid").put("data", new JSONObject())
                : new JSONObject().put("ret", 0).put("data", data);
    }

    private JSONObject config() throws IOException, JSONException {
        try (InputStream in = ApiServer.class.getResourceAsStream("config.json")) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new JSONObject().put("ret", 0).put("data", new JSONObject().put("config", config));
        }
    }

    private synchronized JSONObject upload(HttpExchange exchange) throws IOException, JSONException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
            return failure(2, "multipart upload expected");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.UTF_8);
        String fileName = null;
        String fileContent = null;
        String params = null;
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if ("file".equals(name)) {
                fileName = attribute(headers, "filename");
                fileContent = content;
            } else if ("params".equals(name)) {
                params = content;
            }
        }
        if (fileName == null) {
            return failure(3, "no file");
        }
        String logId = ++uploadCount + "_" + new File(fileName).getName();
        Files.write(new File(uploads, logId).toPath(), fileContent.getBytes(StandardCharsets.UTF_8));
        if (params != null) {
            Files.write(new File(uploads, logId + ".params").toPath(), params.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject().put("ret", 0).put("log_id", logId);
    }

    private static JSONObject failure(int ret, String message) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", message);
    }

    private static String attribute(String headers, String name) {
        Matcher matcher = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private interface Answer {
        JSONObject get() throws IOException, JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes;
        try {
            bytes = answer.get().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
