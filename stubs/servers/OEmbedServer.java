// Stands in for YouTube's oEmbed endpoint: the title and channel of each video, by id.
package servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OEmbedServer {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtube\\.com/watch\\?v=|youtu\\.be/)([\\w-]+)");

    // arguments: port, data file
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject());
    }

    public static HttpServer start(int port, JsonObject videos) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oembed", exchange -> {
            Matcher id = VIDEO_ID.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            JsonElement video = id.find() ? videos.get(id.group(1)) : null;
            JellyfinServer.send(exchange, 200, video);
        });
        server.start();
        return server;
    }
}
