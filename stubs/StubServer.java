/*
 * Stand-in for the app's news server, which can't be had here: a small working replacement that
 * serves the four addresses the app calls from the records in stubs/records.tsv (cid, id, title,
 * HTML content, one record a line, tab-separated). Lists are filtered by cid and by a title that
 * contains the decoded key. Start it alone with: java stubs/StubServer.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

public class StubServer {
    private final List<String[]> records = new ArrayList<>();
    /** The paths and queries it was asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/records.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) records.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        String[] parts = path.split("/");
        List<String[]> job = parts.length == 5 && path.startsWith("/api/job/") ? find(parts[3], parts[4], "") : Collections.emptyList();
        if (path.equals("/api/article/get_article_list") || path.equals("/api/job/getList")) {
            boolean article = path.startsWith("/api/article");
            StringBuilder json = new StringBuilder(article ? "{\"Data\":[" : "{\"data\":[");
            for (String[] r : find(param(query, "cid"), null, param(query, "key"))) {
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append(article ? "{\"GID\":" + quote(r[1]) + ",\"Title\":" + quote(r[2]) + ",\"Content\":" + quote(r[3]) + "}"
                        : "{\"id\":" + quote(r[1]) + ",\"title\":" + quote(r[2]) + "}");
            }
            send(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 6 && path.startsWith("/api/article/get_article_icon/") && !find(null, parts[4], "").isEmpty()) {
            BufferedImage image = new BufferedImage(38, 17, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 38; x++) {
                for (int y = 0; y < 17; y++) image.setRGB(x, y, parts[4].hashCode() * 0x9E3779B9);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        } else if (!job.isEmpty()) {
            String[] r = job.get(0);
            send(exchange, "application/json", ("{\"id\":" + quote(r[1]) + ",\"title\":" + quote(r[2])
                    + ",\"content\":" + quote(r[3]) + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** Records of that cid and id (null for any) whose title contains the key. */
    private List<String[]> find(String cid, String id, String key) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records) {
            if ((cid == null || r[0].equals(cid)) && (id == null || r[1].equals(id)) && r[2].contains(key)) found.add(r);
        }
        return found;
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return "";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Stub server at " + stub.address());
    }
}
