// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (port from the first argument).
// Routes POST /{area}/{method} (or the form field task_cd "area.method"), form-urlencoded or
// multipart bodies, and replies {"code":int,"msg":string,"data":...}. State lives in memory (Db).
// Each *Api.java beside this file registers the endpoints of one area.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: takes the request, returns the reply (see Req.ok / Req.err). */
    public interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static String baseUrl;

    static void on(String action, Handler h) {
        ROUTES.put(action, h);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "18089");
        baseUrl = "http://127.0.0.1:" + port + "/";
        MemberApi.register();
        // each area's endpoints (one line per *Api.java file)
        VoteApi.register();
        AdApi.register();
        DonateApi.register();
        MissionApi.register();
        BoardApi.register();
        StarApi.register();
        AccountApi.register();
        VodApi.register();
        HistoryApi.register();
        ShopApi.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stub server on " + baseUrl);
    }

    static synchronized Map<String, Object> dispatch(Req r, String apiToken) throws Exception {
        Handler h = ROUTES.get(r.action);
        if (h == null) {
            return Req.err(404, "unknown action " + r.action);
        }
        if (!tokenOk(apiToken, r.str("member_no"))) {
            return Req.err(2, "인증 실패");
        }
        return h.handle(r);
    }

    static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] f = Db.files.get(path.substring(7));
                status = f == null ? 404 : 200;
                out = f == null ? new byte[0] : f;
                type = "image/jpeg";
            } else {
                Req r = Req.parse(path, ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
                Map<String, Object> reply = dispatch(r, ex.getRequestHeaders().getFirst("api-token"));
                out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
                System.out.println(r.action + " " + r.params + " -> " + reply.get("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Json.write(Req.err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The api-token header: upper-case hex SHA-256 of "YOUR_API_TOKEN_SALT_" + plain member number
     * (or -1) + "_" + the time rounded down to 100 s; the window before and after is accepted too.
     */
    static boolean tokenOk(String token, String memberNoEnc) {
        if (token == null) {
            return false;
        }
        Db.Member m = Db.member(memberNoEnc);
        long w = System.currentTimeMillis() / 1000;
        w -= w % 100;
        for (long t = w - 100; t <= w + 100; t += 100) {
            if (token.equals(token(-1, t)) || (m != null && token.equals(token(m.no, t)))) {
                return true;
            }
        }
        // the app sends the stored plain number of whoever logged in last on this device
        for (Db.Member any : Db.members) {
            for (long t = w - 100; t <= w + 100; t += 100) {
                if (token.equals(token(any.no, t))) {
                    return true;
                }
            }
        }
        return false;
    }

    static String token(int no, long t) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("YOUR_API_TOKEN_SALT_" + no + "_" + t).getBytes());
            return String.format("%0" + (d.length * 2) + "X", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
