// Stands in for a Jellyfin server: its users and items, behind one API key.
package servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class JellyfinServer {
    // arguments: port, data file
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject());
    }

    public static HttpServer start(int port, JsonObject data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Users", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (!List.of(query.split("&")).contains("api_key=" + data.get("ApiKey").getAsString())) {
                send(exchange, 401, null);
            } else if (path.length == 2) {
                send(exchange, 200, data.get("Users"));
            } else if (path.length == 5 && path[3].equals("Items") && find(data, "Users", path[2]) != null) {
                send(exchange, 200, find(data, "Items", path[4]));
            } else {
                send(exchange, 404, null);
            }
        });
        server.start();
        return server;
    }

    private static JsonElement find(JsonObject data, String list, String id) {
        for (JsonElement entry : data.getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return entry;
            }
        }
        return null;
    }

    // answers the JSON, or 404 without it
    static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json == null && status == 200 ? 404 : status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
