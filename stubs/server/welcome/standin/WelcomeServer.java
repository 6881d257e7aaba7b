/*
 * Stand-in for the app's REST server (not reachable here): answers the "welcome" call from the
 * request it gets, on this machine.
 */
package welcome.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WelcomeServer {

    private final HttpServer server;

    private WelcomeServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free port of this machine; url() says where.
     */
    public static WelcomeServer start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/welcome", exchange -> {
            JsonObject request = new Gson().fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject answer = new JsonObject();
            int status;
            if (request != null && request.has("name") && !request.get("name").getAsString().trim().isEmpty()) {
                status = 200;
                answer.addProperty("message", "Welcome, " + request.get("name").getAsString() + "!");
            } else {
                status = 422;
                answer.addProperty("error_message", "A name is needed to welcome someone");
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return new WelcomeServer(http);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
