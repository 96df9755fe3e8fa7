package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plain stand-in for the app's ad server: answers every GET with the banners JSON it is given.
 * The app reaches it through the JVM's proxy settings (http.proxyHost, http.proxyPort).
 * Run: java stubs/adserver/AdServer.java PORT stubs/adserver/banners.json
 */
public class AdServer {
    public static HttpServer serve(int port, byte[] banners) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, banners.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(banners);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        serve(Integer.parseInt(args[0]), Files.readAllBytes(Paths.get(args[1])));
        System.out.println("Ad server on 127.0.0.1:" + args[0]);
    }
}
