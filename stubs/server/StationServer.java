// Stand-in for the maker's station server (not available here): serves the sample station files over HTTP on the loopback address.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * GET /files/Emisoras/destacadas.xml and /files/Emisoras/locales.xml answer with the files of the
 * same name in stubs/server (relative to the working directory, the project directory); anything
 * else is 404. Usage: StationServer [port], default 8731.
 */
public final class StationServer {

    public static final int DEFAULT_PORT = 8731;
    public static final Path DATA_DIR = Paths.get("stubs", "server");

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Station server on " + server.getAddress() + " serving " + DATA_DIR.toAbsolutePath());
    }

    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StationServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean served = exchange.getRequestMethod().equals("GET")
                && (path.equals("/files/Emisoras/destacadas.xml") || path.equals("/files/Emisoras/locales.xml"));
        byte[] body = served ? Files.readAllBytes(DATA_DIR.resolve(path.substring(path.lastIndexOf('/') + 1))) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
