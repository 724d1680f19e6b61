/*
 * Stand-in for the app's backend server (stubs/server): request/answer types, path routes and
 * the multipart/form-data reader used by the upload endpoints.
 */
package com.drabelix.app.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

    private Http() {
    }

    /** One incoming call, with its path values, query, headers, body and the token's user. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers;
        final byte[] body;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        Map<String, Object> user;
        private Map<String, Part> parts;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        String param(String name) {
            return pathParams.get(name);
        }

        long longParam(String name) {
            double d = doubleParam(name);
            return (long) d;
        }

        int intParam(String name) {
            return (int) doubleParam(name);
        }

        double doubleParam(String name) {
            String v = pathParams.get(name);
            if (v == null || v.trim().isEmpty()) {
                return 0;
            }
            try {
                double d = Double.parseDouble(v.trim());
                return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
            } catch (NumberFormatException e) {
                throw new Json.BadRequest("参数格式错误: " + name);
            }
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, Object> jsonBody() {
            Map<String, Object> map = Json.map(Json.parse(bodyText()));
            if (map == null) {
                throw new Json.BadRequest("请求数据不能为空");
            }
            return map;
        }

        Map<String, Part> parts() {
            if (parts == null) {
                parts = parseMultipart(header("Content-Type"), body);
            }
            return parts;
        }

        /** Text of a form part; Retrofit sends boxed numbers through the JSON converter. */
        String partText(String name) {
            Part p = parts().get(name);
            if (p == null) {
                return null;
            }
            String s = new String(p.data, StandardCharsets.UTF_8).trim();
            if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                s = s.substring(1, s.length() - 1);
            }
            return s;
        }
    }

    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** An answer: status, content type and bytes, plus extra headers. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(Object tree) {
            return json(200, tree);
        }

        static Response json(int status, Object tree) {
            return new Response(status, "application/json; charset=utf-8",
                    Json.write(tree).getBytes(StandardCharsets.UTF_8));
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** A method plus a path template such as /epboc/sms/verify/{epboc_id}/{v_code}. */
    static final class Route {
        final String method;
        final String[] segments;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String template, boolean needsToken, Handler handler) {
            this.method = method;
            this.segments = split(template);
            this.needsToken = needsToken;
            this.handler = handler;
        }

        boolean matches(String method, String[] pathSegments, Map<String, String> out) {
            if (!this.method.equals(method) || pathSegments.length != segments.length) {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String t = segments[i];
                if (t.startsWith("{") && t.endsWith("}")) {
                    found.put(t.substring(1, t.length() - 1), decode(pathSegments[i]));
                } else if (!t.equals(pathSegments[i])) {
                    return false;
                }
            }
            out.putAll(found);
            return true;
        }
    }

    /**
     * Splits a raw path into its segments, keeping empty ones (an empty path value leaves "//"
     * in the middle) but dropping the empty piece before the first and after the last slash.
     */
    static String[] split(String rawPath) {
        String p = rawPath;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.isEmpty()) {
            return new String[0];
        }
        return p.split("/", -1);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(k, v);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads a multipart/form-data body into its named parts. */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.toLowerCase(Locale.US).startsWith("multipart/")) {
            throw new Json.BadRequest("需要 multipart/form-data 请求");
        }
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.US).startsWith("boundary=")) {
                boundary = t.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() >= 2) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            throw new Json.BadRequest("multipart 请求缺少 boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        int from = 0;
        while (true) {
            int at = indexOf(body, delimiter, from);
            if (at < 0) {
                break;
            }
            marks.add(at);
            from = at + delimiter.length;
        }
        for (int i = 0; i + 1 < marks.size(); i++) {
            int start = marks.get(i) + delimiter.length;
            int end = marks.get(i + 1);
            // Skip the CRLF after the delimiter and drop the CRLF before the next one.
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headerEnd = indexOf(body, crlf2, start);
            if (headerEnd < 0 || headerEnd > end) {
                continue;
            }
            String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headerText.split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            int dataStart = headerEnd + crlf2.length;
            byte[] data = new byte[Math.max(0, end - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (name != null) {
                parts.put(name, new Part(name, fileName, type, data));
            }
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
