// Stands in for a Jellyfin server and YouTube's oEmbed endpoint.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves canned JSON from one object on localhost as Jellyfin user and item lookups and YouTube
 * oEmbed replies, giving 404 with no body when nothing matches; unlike Jellyfin, which also reads
 * the token from request headers, it accepts the key only as an api_key query parameter.
 */
public class MediaServers {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtube\\.com/watch\\?v=|youtu\\.be/)([\\w-]+)");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject());
    }

    public static HttpServer start(int port, JsonObject data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Users", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            if (!List.of(query.split("&")).contains("api_key=" + data.get("ApiKey").getAsString())) {
                send(exchange, 401, null);
            } else if (path.length == 2) {
                send(exchange, 200, data.get("Users"));
            } else {
                boolean item = path.length == 5 && path[3].equals("Items") && find(data, "Users", path[2]) != null;
                send(exchange, 200, item ? find(data, "Items", path[4]) : null);
            }
        });
        server.createContext("/oembed", exchange -> {
            Matcher id = VIDEO_ID.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            send(exchange, 200, id.find() ? data.getAsJsonObject("Videos").get(id.group(1)) : null);
        });
        server.start();
        return server;
    }

    private static JsonElement find(JsonObject data, String list, String id) {
        return data.getAsJsonArray(list).asList().stream()
                .filter(entry -> entry.getAsJsonObject().get("Id").getAsString().equals(id)).findFirst().orElse(null);
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(json == null && status == 200 ? 404 : status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
