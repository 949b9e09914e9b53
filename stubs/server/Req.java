// Stand-in backend: one parsed request (form fields, multipart text parts and files).
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    final String action;
    final Map<String, String> params;
    final Map<String, byte[]> files;

    Req(String action, Map<String, String> params, Map<String, byte[]> files) {
        this.action = action;
        this.params = params;
        this.files = files;
    }

    static Req parse(String path, String contentType, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, byte[]> f = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            multipart(contentType.substring(contentType.indexOf("boundary=") + 9), body, p, f);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String a = path.replaceAll("^/+", "");
        int s = a.indexOf('/');
        String action = s < 0 ? a : a.substring(0, s) + "." + a.substring(s + 1);
        String task = p.get("task_cd");
        if (task != null && !task.isEmpty()) {
            action = task;
        }
        return new Req(action, p, f);
    }

    private static void multipart(String boundary, byte[] body, Map<String, String> p, Map<String, byte[]> f) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=\"")) {
                f.put(name, content);
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return "";
        i += a.length();
        return s.substring(i, s.indexOf(b, i));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v;
    }

    int num(String k, int dflt) {
        try {
            return Integer.parseInt(str(k).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    double dbl(String k, double dflt) {
        try {
            return Double.parseDouble(str(k).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The member named by the member_no field, or null. */
    Db.Member member() {
        return Db.member(str("member_no"));
    }

    static Map<String, Object> ok(Object data) {
        return reply(0, "", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return reply(0, msg, data);
    }

    /** Every non-zero code carries a message: the app treats an empty one as success. */
    static Map<String, Object> err(int code, String msg) {
        return reply(code, msg, null);
    }

    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** A page of rows by offset cursor: last_no is the offset of the next page ("" or <= 0 = first). */
    static Map<String, Object> page(List<? extends Object> rows, String lastNo, int limit, String key) {
        int off = 0;
        try { off = Math.max(0, Integer.parseInt(lastNo.trim())); } catch (NumberFormatException e) { off = 0; }
        if (limit <= 0) limit = 30;
        List<Object> part = new ArrayList<>();
        for (int i = off; i < rows.size() && part.size() < limit; i++) part.add(rows.get(i));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(key, part);
        d.put("last_no", off + part.size());
        return d;
    }
}
