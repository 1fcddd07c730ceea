/* Stand-in for xUtils (org.xutils), which no registry serves: a request's address and body, sent as a
   form, or as a multipart body once a file is added. */
package org.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final List<Map.Entry<String, Object>> body = new ArrayList<>();
    private boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** A null value is left out. */
    public void addBodyParameter(String name, String value) {
        if (value != null) body.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        body.add(new AbstractMap.SimpleEntry<>(name, file));
        multipart = true;
    }

    /** Posts the body and returns the answer; an HTTP error status throws. */
    public String post() throws IOException {
        // xUtils' own RequestParams has no post(): requests go through x.http(), which answers a
        // Callback. This stub sends the request on the calling thread and blocks there until the
        // whole answer has been read.
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setDoOutput(true);
        String boundary = "----xutils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> e : body) {
                Object value = e.getValue();
                if (!multipart) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode((String) value, "UTF-8"));
                    continue;
                }
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                if (value instanceof File) {
                    head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
                }
                out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(value instanceof File ? Files.readAllBytes(((File) value).toPath())
                        : ((String) value).getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes(StandardCharsets.UTF_8));
        }
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        String result = "";
        if (in != null) {
            result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            in.close();
        }
        if (status >= 400) throw new IOException("HTTP " + status + ": " + result);
        return result;
    }
}
