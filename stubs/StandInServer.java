/*
 * A STAND-IN for the game's server, not the server itself: just enough of it to run the app
 * against, on the JDK's own HTTP server.
 *
 * Start:  java stubs/StandInServer.java PORT BOOT_STATUS FOLDER
 * e.g.    java stubs/StandInServer.java 8642 0 /tmp/scenarios
 *         (or javac -d OUT stubs/StandInServer.java; java -cp OUT stubs.StandInServer PORT BOOT_STATUS FOLDER)
 * In a test (stubs/ is a test source root):
 *         HttpServer s = stubs.StandInServer.start(port, bootStatus, folder); ... s.stop(0);
 * The app posts to its string resource server_url (res/values/server.xml), by default
 * http://127.0.0.1:8642/.
 *
 * Protocol: every request is a POST of a form (application/x-www-form-urlencoded, UTF-8) to any
 * path, with the fields
 *   mode   what is asked: 0 boot, 2 download, any other number is an event
 *   index  a number that goes with the mode (the event's code, -1 when none)
 *   path   the file to download, or the event's id (empty when none)
 *   uuid   the device's id
 * Answers:
 *   mode 0  200 with JSON {"status":BOOT_STATUS} (0 title, 101 version up, 102 version up confirm)
 *   mode 2  200 with a zip (fixed Content-Length) holding FOLDER/path under the entry name path,
 *           or 404 when that file is not there
 *   other   200 "ok"; the event is printed as: event mode=M index=I path=P uuid=U, and kept in events
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    /** Every event received, as "mode index path", in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("stand-in server on 127.0.0.1:" + args[0]);
    }

    /** Starts the server on loopback; stop it with stop(0). */
    public static HttpServer start(int port, int bootStatus, String folder) throws IOException {
        Path root = Paths.get(folder).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String mode = form.getOrDefault("mode", "");
            String path = form.getOrDefault("path", "");
            if (mode.equals("0")) {
                System.out.println("boot uuid=" + form.get("uuid"));
                answer(exchange, 200, ("{\"status\":" + bootStatus + "}").getBytes(StandardCharsets.UTF_8));
            } else if (mode.equals("2")) {
                Path file = root.resolve(path).normalize();
                System.out.println("download path=" + path + " uuid=" + form.get("uuid"));
                if (path.isEmpty() || !file.startsWith(root) || !Files.isRegularFile(file)) {
                    answer(exchange, 404, new byte[0]);
                    return;
                }
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry(path));
                    out.write(Files.readAllBytes(file));
                    out.closeEntry();
                }
                answer(exchange, 200, zip.toByteArray());
            } else {
                System.out.println("event mode=" + mode + " index=" + form.get("index") + " path=" + path + " uuid=" + form.get("uuid"));
                events.add(mode + " " + form.get("index") + " " + path);
                answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
