// Replacement for the app's backend, which can't be had here: one request as the app sends it
// (requestComData / requestPriData from the query, the urlencoded body or the multipart form, with
// the files of a multipart upload; the Authentication token)
// and the JSON replies in the backend's envelope {Result, Infomation, Data}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ApiCall {

    final HttpExchange exchange;
    final String path;
    final String token;
    final JsonObject comData;
    final JsonObject priData;
    /** The plain fields of the query and the form, as sent (the LeCi site's calls carry only these). */
    final Map<String, String> form;
    /** The files of a multipart upload, in the order sent. */
    final List<Part> files = new ArrayList<>();

    /** One uploaded file: its form field (e.g. "pic", "audio"), file name and content. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    ApiCall(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authentication");
        this.token = auth == null ? "" : auth.trim();
        // Query fields first, then the form body's (a POST carries its fields in the body).
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields);
            } else {
                parseForm(new String(body, "UTF-8"), fields);
            }
        }
        this.comData = object(fields.get("requestComData"));
        this.priData = object(fields.get("requestPriData"));
        this.form = fields;
    }

    /** A field of requestPriData as a string; "" when absent or null. */
    String field(String name) {
        JsonElement e = priData.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    int intField(String name, int fallback) {
        try {
            return Integer.parseInt(field(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    void ok(JsonElement data) throws IOException {
        reply(envelope(true, "成功", data));
    }

    void fail(String info) throws IOException {
        reply(envelope(false, info, null));
    }

    void reply(JsonObject body) throws IOException {
        send(200, "application/json;charset=UTF-8", body.toString().getBytes("UTF-8"));
    }

    void send(int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static JsonObject envelope(boolean result, String info, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", result);
        o.addProperty("Infomation", info);
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject object(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: plain fields into the map, files into {@link #files}. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) throws IOException {
        String text = new String(body, "ISO-8859-1"); // one char per byte, so offsets stay byte offsets
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int headersStart = at + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = param(headers, "name");
            String fileName = param(headers, "filename");
            if (fileName == null) {
                into.put(name, new String(content, "UTF-8"));
            } else {
                files.add(new Part(name, fileName, content));
            }
            at = next + 2;
        }
    }

    /** The value of name="..." in a part's Content-Disposition; null when absent. */
    private static String param(String headers, String name) {
        int i = headers.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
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
}
