/*
 * Stand-in for the ad-settings server the splash screen asks: answers any request with the JSON file
 * <package>.json from the given folder, <package> being the name that ends the requested URL (404
 * if there is no such file). Run: java stubs/AdSettingsServer.java <port> <folder>; the app reaches it
 * through the http.proxyHost / http.proxyPort system properties.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdSettingsServer {
    public static void main(String[] args) throws Exception {
        final File folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Matcher name = Pattern.compile("[\\w.]+$").matcher(exchange.getRequestURI().toString());
            File file = new File(folder, (name.find() ? name.group() : "") + ".json");
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Ad settings from " + folder.getAbsolutePath() + " on port " + args[0]);
    }
}
