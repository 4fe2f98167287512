package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad server (not to be had here), on 127.0.0.1:8080, serving a data folder:
 * GET /ads-server/felad?pname=P answers the text file felad/P; GET /ads-server/submitEmail appends
 * the sign-up as a line to signups.txt and answers {} (400 without an email); GET /ads-server/M
 * answers M.json; GET /files/N serves files/N. Anything absent is a 404.
 */
public class AdServer implements HttpHandler {

    public static final int PORT = 8080;

    private static HttpServer _server;
    private static volatile File _data;

    /**
     * Serves the folder, starting the server when it is not running.
     */
    public static synchronized void start(File dataDir) throws IOException {
        _data = dataDir;
        if (_server == null) {
            _server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            _server.createContext("/", new AdServer());
            _server.start();
        }
    }

    public static synchronized void stop() {
        if (_server != null) {
            _server.stop(0);
            _server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String method = path.startsWith("/ads-server/") ? path.substring("/ads-server/".length()) : null;
        File file;
        if ("felad".equals(method)) {
            file = new File(_data, "felad/" + query.get("pname"));
        } else if ("submitEmail".equals(method)) {
            String email = query.get("email");
            if (email == null || email.length() == 0) {
                answer(exchange, 400, "{\"error\":\"email missing\"}".getBytes("UTF-8"));
                return;
            }
            synchronized (AdServer.class) {
                FileWriter out = new FileWriter(new File(_data, "signups.txt"), true);
                out.write(email + ";" + query.get("firstName") + ";" + query.get("lastName") + ";"
                        + query.get("appName") + ";" + query.get("countryCode") + "\n");
                out.close();
            }
            answer(exchange, 200, "{}".getBytes("UTF-8"));
            return;
        } else if (method != null) {
            file = new File(_data, method + ".json");
        } else if (path.startsWith("/files/")) {
            file = new File(_data, path.substring(1));
        } else {
            file = null;
        }
        if (file == null || !file.isFile()) {
            answer(exchange, 404, "not found".getBytes("UTF-8"));
        } else {
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
