/*
 * Stand-in for the maker's servers. A small JDK HTTP server that takes the app's real requests:
 * POST {gateway}AshxHandler/RouteHandler.ashx with the form fields Data (encrypted "CODE,arg,..."), bct and
 * encryptType, and the signed JSON API paths (headers timespan, nonce, sign). It decodes and checks them as the
 * app encodes them (see Wire), answers {"State":..,"Msg":..,"Body":..} from Backend's in-memory state and logs
 * each request on one line. Run alone with: java backend.StandInServer [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final Backend backend = new Backend();
    private HttpServer server;

    /** Writes one line to the server's log (standard output). */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public Backend backend() {
        return backend;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        int bound = server.getAddress().getPort();
        backend.setBaseUrl("http://127.0.0.1:" + bound + "/");
        ChatServer.serve(backend);
        return bound;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        StandInServer.log("stand-in backend on http://127.0.0.1:" + port + "/  (set -Dbackend.url=http://127.0.0.1:" + port + "/)");
    }

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/download/") || path.startsWith("/page/") || path.startsWith("/files/")) {
            serveFile(ex, path.startsWith("/download/") ? path.substring("/download/".length()) : path);
            return;
        }
        Backend.Reply reply;
        Backend.Req req = null;
        try {
            String body = read(ex.getRequestBody(), path.equals(Backend.UPLOAD_PATH) ? "ISO-8859-1" : "UTF-8");
            String token = ex.getRequestHeaders().getFirst("t");
            token = token == null ? "" : URLDecoder.decode(token, "UTF-8");
            if (path.equals(Backend.UPLOAD_PATH)) {
                req = decodeMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body, token);
            } else if (path.endsWith("AshxHandler/RouteHandler.ashx")) {
                req = decodeForm(body, token);
            } else {
                req = decodeJson(path, body, token, ex.getRequestHeaders().getFirst("timespan"),
                        ex.getRequestHeaders().getFirst("nonce"), ex.getRequestHeaders().getFirst("sign"));
            }
            req.version = ex.getRequestHeaders().getFirst("v");
            req.x = coordinate(ex.getRequestHeaders().getFirst("x"));
            req.y = coordinate(ex.getRequestHeaders().getFirst("y"));
            reply = req.error != null ? new Backend.Reply(0, req.error, null) : backend.dispatch(req);
        } catch (Exception e) {
            reply = new Backend.Reply(0, "bad request: " + e, null);
        }
        StandInServer.log(ex.getRequestMethod() + " " + path + " action=" + (req == null ? "?" : req.action)
                + " args=" + (req == null ? "" : req.json != null ? Wire.toJson(req.json) : req.args) + " -> State " + reply.state + " " + reply.msg);
        try {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            out.put("State", reply.state);
            out.put("Msg", reply.msg);
            out.put("Body", reply.body);
            byte[] bytes = Wire.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            StandInServer.log("reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    private Backend.Req decodeForm(String body, String token) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Backend.Req req = new Backend.Req();
        req.token = token;
        // The app's interceptor drops encryptType from the form, so the Data is tried with the app's key first and,
        // when it does not decrypt and a token came along, with that session's user key.
        String data = null;
        for (String key : new String[] {Wire.appCipherKey(), token.isEmpty() ? null : backend.keyOf(token)}) {
            if (key == null || data != null) continue;
            try {
                String text = Wire.decrypt(form.getOrDefault("Data", ""), key);
                if (text.matches("(?s)[\\w/-]+(,.*)?")) data = text;
            } catch (Exception e) {
                // not this key
            }
        }
        if (data == null) {
            req.action = "";
            if (!token.isEmpty() && backend.keyOf(token) == null) {
                req.expired = true;
            } else {
                req.error = "Data does not decrypt";
            }
            return req;
        }
        List<String> parts = new ArrayList<>(Arrays.asList(data.split(",", -1)));
        req.action = parts.remove(0);
        for (String p : parts) {
            req.args.add(URLDecoder.decode(p, "UTF-8"));
        }
        return req;
    }

    @SuppressWarnings("unchecked")
    private Backend.Req decodeJson(String path, String body, String token, String time, String nonce, String sign) throws Exception {
        Backend.Req req = new Backend.Req();
        req.token = token;
        req.action = Backend.actionOfPath(path);
        String content = nonce + time;
        String userKey = backend.keyOf(token);
        boolean ok = sign != null && (sign.equals(Wire.sign(body, content, Wire.appSignKey()))
                || (userKey != null && sign.equals(Wire.sign(body, content, userKey))));
        if (!ok) {
            req.error = "sign mismatch";
        } else if (req.action == null) {
            req.action = path;
            req.error = "unknown path " + path;
        } else {
            Object json = body.isEmpty() ? null : Wire.parse(body);
            req.json = json instanceof Map ? (Map<String, Object>) json : new HashMap<>();
        }
        return req;
    }

    private static String read(InputStream in, String charset) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(charset);
    }

    private static double coordinate(String header) {
        try {
            return Double.parseDouble(header);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** GET /download/NAME: the file the backend makes under that name; GET /page/TYPE?t=TOKEN[&order=ID] (name "/page/TYPE"):
     * the backend's plain web page of that type for the session's driver (/page/team: the team's action page); GET
     * /files/...: a file the app uploaded. */
    private void serveFile(HttpExchange ex, String name) {
        try {
            boolean page = name.startsWith("/page/");
            byte[] bytes = name.equals("/page/team") ? backend.teamPage(query(ex, "t"), query(ex, "action"), query(ex, "VSCode")).getBytes(StandardCharsets.UTF_8)
                    : page ? backend.page(name.substring("/page/".length()), query(ex, "t"), query(ex, "order")).getBytes(StandardCharsets.UTF_8)
                    : name.startsWith("/files/") ? backend.uploaded(name)
                    : backend.download(name);
            if (page) {
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            }
            StandInServer.log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + bytes.length + " bytes");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            StandInServer.log("download failed: " + e);
        } finally {
            ex.close();
        }
    }

    /** The query parameter of that name ("" if absent). */
    private static String query(HttpExchange ex, String name) {
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** A multipart form (body read byte for byte as ISO-8859-1): its "token" field and its "file" part's name and bytes. */
    private static Backend.Req decodeMultipart(String type, String body, String token) {
        Backend.Req req = new Backend.Req();
        req.token = token;
        req.action = "upload";
        req.json = new HashMap<>();
        String boundary = "--" + (type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
            if (!name.find()) continue;
            if (name.group(3) != null) {
                req.json.put("filename", name.group(3));
                req.json.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.json.put(name.group(1), value);
            }
        }
        return req;
    }
}
