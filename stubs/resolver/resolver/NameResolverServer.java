package resolver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import uk.ac.cam.ch.wwmm.opsin.NameToStructure;

/**
 * Stand-in for the chemical name resolver whose URL MainActivity builds (see README), as these
 * machines cannot reach it. It answers GET /chemical/structure/NAME/file?format=pdb&get3d=true:
 * OPSIN turns the name into SMILES, Open Babel (obabel -:SMILES --gen3d -opdb) gives its 3D
 * coordinates as PDB text, answered with 200; a name OPSIN cannot parse gets 404.
 * It serves the request's path whatever host the request names, so the app reaches it as its
 * HTTP proxy.
 */
public class NameResolverServer {

    private static final String PREFIX = "/chemical/structure/";
    private static final String SUFFIX = "/file";

    /**
     * Starts the server on a free loopback port and points Java's standard HTTP proxy settings
     * (http.proxyHost, http.proxyPort) at it.
     */
    public static HttpServer serveAsProxy() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", NameResolverServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String smiles = null;
        if (path.startsWith(PREFIX) && path.endsWith(SUFFIX)) {
            String name = path.substring(PREFIX.length(), path.length() - SUFFIX.length());
            smiles = NameToStructure.getInstance().parseToSmiles(name);
        }
        byte[] body = smiles == null ? "Page not found (404)\n".getBytes() : toPdb(smiles);
        exchange.sendResponseHeaders(smiles == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] toPdb(String smiles) throws IOException {
        Process obabel = new ProcessBuilder("obabel", "-:" + smiles, "--gen3d", "-opdb")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (InputStream in = obabel.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
