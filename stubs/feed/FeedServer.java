// Stand-in for the plug-in's update feed: serves one RSS file at any path, on this machine.
package feed;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;

import com.sun.net.httpserver.HttpServer;

public class FeedServer {
    public static HttpServer start(int port, Path rss) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(rss);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }
}
