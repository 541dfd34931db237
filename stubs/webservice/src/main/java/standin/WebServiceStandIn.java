/*
 * Stand-in for the company web service that the app calls (R.string.hostWSName). The real one
 * cannot be had here: this small server answers the same paths on this machine, computing each
 * reply from the records in stubs/webservice/data/*.json and from the request's parameters.
 * Every reply is one line, since the app's services read only the first line.
 * Each area of the app registers its paths from its own class (see ROUTES).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WebServiceStandIn {
    /** The port named by R.string.hostWSName. */
    public static final int PORT = 18993;
    public static final String HOST = "http://localhost:" + PORT;
    static final String DATA_DIR = "stubs/webservice/data/";

    /** A request as the handlers see it: the path and its query and form parameters. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        String reply(Request request) throws Exception;
    }

    /** One visit logged through /ws/api/IPS/AppLog/. */
    public static class Visit {
        public final String appName, pageName, empId, account;

        Visit(String appName, String pageName, String empId, String account) {
            this.appName = appName;
            this.pageName = pageName;
            this.empId = empId;
            this.account = account;
        }
    }

    private static WebServiceStandIn running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();
    public final List<Visit> visits = new ArrayList<Visit>();
    public final List<Request> requests = new ArrayList<Request>();

    private WebServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        LoginRoutes.register(this);
        EmergencyRoutes.register(this);
        CctvStatRoutes.register(this);
        LandMarineRoutes.register(this);
        FleetRoutes.register(this);
        LogisticRoutes.register(this);
        MarineRoutes.register(this);
        PlantRoutes.register(this);
        server.start();
    }

    /** Starts the stand-in once for this JVM, or hands back the running one with its records reloaded. */
    public static synchronized WebServiceStandIn start() throws IOException {
        if (running == null) {
            running = new WebServiceStandIn();
        }
        running.reset();
        return running;
    }

    /** Reloads every record from the data files and forgets the visits and requests seen. */
    public synchronized void reset() {
        data.clear();
        visits.clear();
        requests.clear();
    }

    /** The records of one data file, stubs/webservice/data/NAME.json, loaded on first use. */
    public synchronized JSONObject data(String name) {
        JSONObject records = data.get(name);
        if (records == null) {
            try {
                records = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_DIR + name + ".json")), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in data " + name, e);
            }
            data.put(name, records);
        }
        return records;
    }

    public void route(String path, Handler handler) {
        routes.put(trim(path), handler);
    }

    /** Requests seen for one path, oldest first. */
    public synchronized List<Request> requests(String path) {
        List<Request> seen = new ArrayList<Request>();
        for (Request r : requests) {
            if (r.path.equals(trim(path))) {
                seen.add(r);
            }
        }
        return seen;
    }

    synchronized void visit(String appName, String pageName, String empId, String account) {
        visits.add(new Visit(appName, pageName, empId, account));
    }

    /** Pages logged so far, for a test: the PageName of each visit in order. */
    public synchronized List<String> pagesVisited() {
        List<String> pages = new ArrayList<String>();
        for (Visit v : visits) {
            pages.add(v.pageName);
        }
        return pages;
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), trim(exchange.getRequestURI().getRawPath()));
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String form = new String(readAll(in), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(form, request.params);
            }
            synchronized (this) {
                requests.add(request);
            }
            Handler handler = routes.get(request.path);
            if (request.path.startsWith("/images/")) {
                body = image(request.path);
                type = "image/png";
            } else if (handler == null) {
                status = 404;
                body = "{\"Result\":\"ERR:Not found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                String reply;
                synchronized (this) {
                    reply = handler.reply(request);
                }
                body = reply.replace("\n", " ").getBytes(StandardCharsets.UTF_8);
                if (reply.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"Result\":\"ERR:" + e + "\"}").replace("\n", " ").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A placeholder picture for an image URL: one solid colour, taken from its name. */
    static byte[] image(String path) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                picture.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /** Lower-case hex MD5 of the text, as the app hashes passwords. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
