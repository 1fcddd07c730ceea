/* Stand-in for the app's server, which is not here. It keeps the resources of the five types, seeded
   from resources.json beside it, and answers the app's requests on this machine:
     POST list    type              {"rows":[{"id":…,"name":…}, …]}
     POST detail  type, code        the resource's base fields, every one present
     POST update  type, code, …     keeps the base fields sent; {"state":"success"}
     POST upload  type, code, kind, name and files (multipart)
                                    stores each file under <uploads>/<type>/<code>/<kind>/; {"state":"success"}
   An unknown type or resource answers 404, an upload without files 400, each with {"state":"error"}.
   Run alone: java -cp <classes and android-all> server.CollectServer <port> <uploads folder> */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CollectServer {
    static final String[] FIELDS = {"baseResource_phone", "baseResource_address", "baseResource_longitude",
            "baseResource_latitude", "baseResource_weixin", "baseResource_sinaWeibo", "altitude"};

    private final JSONObject resources;
    private final File uploads;
    private final HttpServer http;

    public CollectServer(int port, File uploads) throws IOException, JSONException {
        try (InputStream in = CollectServer.class.getResourceAsStream("resources.json")) {
            resources = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        this.uploads = uploads;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/collect/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        new CollectServer(Integer.parseInt(args[0]), new File(args[1]));
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONArray ofType = resources.optJSONArray(String.valueOf(form.get("type")));
            JSONObject resource = find(ofType, form.get("code"));
            String path = exchange.getRequestURI().getPath().substring("/collect/".length());
            if (ofType == null || resource == null && !path.equals("list")) {
                status = 404;
                answer.put("state", "error");
            } else if (path.equals("list")) {
                JSONArray rows = new JSONArray();
                for (int i = 0; i < ofType.length(); i++) {
                    JSONObject row = ofType.getJSONObject(i);
                    rows.put(new JSONObject().put("id", row.getString("id")).put("name", row.getString("name")));
                }
                answer.put("rows", rows);
            } else if (path.equals("detail")) {
                answer.put("id", resource.getString("id")).put("name", resource.getString("name"));
                for (String field : FIELDS) answer.put(field, resource.optString(field, ""));
            } else if (path.equals("update")) {
                for (String field : FIELDS) {
                    if (form.containsKey(field)) resource.put(field, form.get(field));
                }
                answer.put("state", "success");
            } else if (path.equals("upload") && !files.isEmpty() && form.containsKey("kind")) {
                File folder = new File(uploads, form.get("type") + "/" + form.get("code") + "/" + new File(form.get("kind")).getName());
                folder.mkdirs();
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    Files.write(new File(folder, file.getKey()).toPath(), file.getValue());
                }
                answer.put("state", "success");
            } else {
                status = 400;
                answer.put("state", "error");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static JSONObject find(JSONArray ofType, String code) throws JSONException {
        for (int i = 0; ofType != null && i < ofType.length(); i++) {
            if (ofType.getJSONObject(i).getString("id").equals(code)) return ofType.getJSONObject(i);
        }
        return null;
    }

    /** Fields go to form, files to files by their names; the body is read byte for byte as ISO-8859-1. */
    private static void parseMultipart(String body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) continue;
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(new File(fileName).getName(), content);
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int start = head.indexOf("; " + key + "=\"");
        if (start < 0) return null;
        start += key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }
}
