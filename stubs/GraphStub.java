// A stand-in for the Graph API's user search and profile pictures, for running and testing the app
// on this machine; sign-in is not rebuilt, so the access token is not checked. The people come from
// stubs/people.txt. Run from the project's root: java stubs/GraphStub.java [port]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class GraphStub {

    // The Graph API served its JSON as text/javascript, which Jsoup's get() accepts
    static final String JSON = "text/javascript; charset=UTF-8";
    static final Map<String, String> PEOPLE = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "people.txt"))) {
            String[] idName = line.split("\t", 2);
            if (idName.length == 2 && !line.startsWith("#")) PEOPLE.put(idName[0], idName[1]);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GraphStub::handle);
        server.start();
        System.out.println("Graph API stand-in on http://localhost:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 2 && path[1].equals("search")) {
            search(exchange, param(exchange.getRequestURI().getRawQuery(), "q"));
        } else if (path.length == 3 && path[2].equals("picture") && PEOPLE.containsKey(path[1])) {
            send(exchange, 200, "image/png", picture(path[1]));
        } else {
            send(exchange, 404, JSON, error("Unknown path or id"));
        }
    }

    // {"data":[{"name":"…","id":"…"},…]} for each person whose name contains q, ignoring case
    static void search(HttpExchange exchange, String q) throws IOException {
        if (q == null || q.trim().isEmpty()) {
            send(exchange, 400, JSON, error("The parameter q is required"));
            return;
        }
        String wanted = q.toLowerCase(Locale.ROOT);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (Map.Entry<String, String> person : PEOPLE.entrySet()) {
            if (!person.getValue().toLowerCase(Locale.ROOT).contains(wanted)) continue;
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"name\":\"").append(quote(person.getValue()))
                    .append("\",\"id\":\"").append(quote(person.getKey())).append("\"}");
        }
        send(exchange, 200, JSON, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(name)) {
                return keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    static String quote(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Only a message is given, whereas the Graph API's error object also carries fields such as
     * type and code.
     */
    static byte[] error(String message) {
        return ("{\"error\":{\"message\":\"" + quote(message) + "\"}}").getBytes(StandardCharsets.UTF_8);
    }

    // A solid square whose colour comes from the id, so that rows can be told apart
    static byte[] picture(String id) throws IOException {
        // The image is drawn here and sent as the response body, whereas the Graph API's picture
        // endpoint by default answers with a redirect to the person's profile photo.
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(id.hashCode() * 0x9E3779B1 & 0xFFFFFF));
        graphics.fillRect(0, 0, 50, 50);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
