package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Tuia network's H5 ad page (GET PATH?placement=...): a plain page naming the
 * placement it was opened for. The placement-config stand-in hands its address to an "h5"
 * placement as ad_source.
 */
public class TuiaPage implements HttpHandler {
    public static final String PATH = "/tuia/activity";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String placement = query.startsWith("placement=") ? query.substring("placement=".length()) : "";
        byte[] body = ("<html><head><title>Tuia " + placement + "</title></head><body><h1>Tuia</h1><p>"
                + placement + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
