// Stand-in for the game's web server (it can't be had here): answers the plug-in's requests from
// response files, on 127.0.0.1 only.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A request is answered from the file named after the last segment of its path ("index" for "/"),
 * followed by "-" and its action parameter where that file exists. A file whose first line is
 * "Location: url" redirects there; a missing file gives 404.
 */
public class GameServer {
    /**
     * Every request, as method, path and query, then the form body.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Path dir;
    private final List<HttpServer> servers = new ArrayList<>();

    public GameServer(Path dir) {
        this.dir = dir;
    }

    /**
     * Port 0 takes a free one; the port taken is returned.
     */
    public int start(int port) throws IOException {
        return serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    public int startHttps(int port, Path keystore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        return serve(server);
    }

    private int serve(HttpServer server) {
        server.createContext("/", this::answer);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public void stop() {
        servers.forEach(server -> server.stop(0));
    }

    private void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.size() > 0 ? " " + body : "");
        System.out.println("Game server: " + request);
        requests.add(request);

        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = dir.resolve(name.isEmpty() ? "index" : name);
        String query = exchange.getRequestURI().getQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            Path withAction = Paths.get(file + "-" + parameter.substring(parameter.indexOf('=') + 1));
            if (parameter.startsWith("action=") && Files.isRegularFile(withAction)) file = withAction;
        }

        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] data = Files.readAllBytes(file);
            String first = new String(data, StandardCharsets.UTF_8).split("\\R", 2)[0];
            if (first.startsWith("Location: ")) {
                exchange.getResponseHeaders().set("Location", first.substring("Location: ".length()).trim());
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }
        exchange.close();
    }

    /**
     * Arguments: dir port [httpsPort keystore password].
     */
    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(Paths.get(args[0]));
        System.out.println("Game server on http://127.0.0.1:" + server.start(Integer.parseInt(args[1])) + "/");
        if (args.length > 4)
            System.out.println("Game server on HTTPS port " + server.startHttps(Integer.parseInt(args[2]), Paths.get(args[3]), args[4].toCharArray()));
    }
}
