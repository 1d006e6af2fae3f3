/*
 * Resolves a media URI to a title, author and year, keeping one MediaInfo for each URI. The first
 * request for a URI returns defaults at once and starts a background fetch; when the fetch
 * finishes, a new object replaces the cached one. The fetch tries four sources in turn: the item
 * API of the server matched by JELLYFIN_PATTERN (with a user id cached per server), YouTube
 * oEmbed, the Content-Disposition header from a HEAD request, and finally the filename in the URL
 * path. The last two share parseFilename, which splits a release-style name into a title and a
 * year. Because entries are replaced rather than updated, callers must call getMetadata again to
 * see fetched values.
 */
package com.milera.create_waterframes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaMetadataCache {

    /**
     * These defaults are what callers see while a fetch is running, and any field a fetch does not
     * set keeps its default.
     */
    public static class MediaInfo {
        public String title = "Loading...";
        public String author = "Loading...";
        public String year = "N/A";
    }

    /**
     * Entries are added but never removed, so each URI is fetched at most once for as long as the
     * process runs, and a failed result stays cached.
     */
    private static final Map<URI, MediaInfo> CACHE = new ConcurrentHashMap<>();
    /**
     * Maps a server base URL to a user id. Only successful lookups are stored, so a failed lookup
     * is tried again on the next fetch for that server.
     */
    private static final Map<String, String> JELLYFIN_ADMIN_CACHE = new ConcurrentHashMap<>();

    // Standard Movie/TV show naming formats (e.g., Movie.Name.2021.1080p -> Name: Movie Name, Year: 2021)
    private static final Pattern MEDIA_NAMING_PATTERN = Pattern.compile("^(.*?)[\\.\\s\\(\\[]((?:19|20)\\d{2})[\\.\\s\\)\\]]*(.*)$");

    // Regex to isolate Jellyfin Base URL, Item ID, and API Key from direct stream links
    private static final Pattern JELLYFIN_PATTERN = Pattern.compile("^(https?://[^/]+)/Items/([a-zA-Z0-9]+)/.*[\\?&]api_key=([^&]+)");

    public static MediaInfo getMetadata(URI uri) {
        // A null URI returns null and not a MediaInfo, so callers must check the URI before they
        // read any fields.
        if (uri == null) return null;

        if (CACHE.containsKey(uri)) {
            return CACHE.get(uri);
        }

        // Instantly return an empty template so the client doesn't lag
        MediaInfo placeholder = new MediaInfo();
        // The placeholder goes into the cache before the fetch starts, so later calls for the same
        // URI find it and do not start another request.
        CACHE.put(uri, placeholder);

        // Fire the network request on a background thread to prevent Tick Death
        CompletableFuture.runAsync(() -> {
            // runAsync uses the common ForkJoinPool. A new MediaInfo replaces the placeholder, so
            // anyone still holding the placeholder keeps its default values.
            CACHE.put(uri, fetchFromWeb(uri));
        });

        return placeholder;
    }

    private static MediaInfo fetchFromWeb(URI uri) {
        MediaInfo data = new MediaInfo();
        String urlString = uri.toString();

        try {
            // ==========================================
            // CHECK 1: JELLYFIN API INTERCEPTOR
            // ==========================================
            Matcher jellyfinMatcher = JELLYFIN_PATTERN.matcher(urlString);

            // Group 1 is the scheme and host, group 2 is the alphanumeric item id after "/Items/",
            // and group 3 is the api_key query value, which must come after the item path.
            if (jellyfinMatcher.find()) {
                String baseUrl = jellyfinMatcher.group(1);
                String itemId = jellyfinMatcher.group(2);
                String apiKey = jellyfinMatcher.group(3);

                // Fetch the internal Server Admin's UserID
                String adminUserId = getJellyfinAdminId(baseUrl, apiKey);
                // If no user id can be found, nothing is returned here, and the URL goes on to the
                // oEmbed, header and filename checks.
                if (adminUserId != null) {
                    // Query the item through the user-scoped /Items route
                    URL requestUrl = new URL(baseUrl + "/Users/" + adminUserId + "/Items/" + itemId + "?api_key=" + apiKey);

                    HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("Accept", "application/json");

                    // getInputStream throws on an HTTP error status; the outer catch turns that
                    // into "Unknown Title" and "Unknown Author".
                    try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                        if (json.has("Name")) {
                            data.title = json.get("Name").getAsString();
                        }

                        // ProductionYear is used first. Otherwise the first four characters of
                        // PremiereDate are used, since an ISO date starts with the year.
                        if (json.has("ProductionYear")) {
                            data.year = json.get("ProductionYear").getAsString();
                        } else if (json.has("PremiereDate")) {
                            data.year = json.get("PremiereDate").getAsString().substring(0, 4);
                        }

                        // Grab the Studio as the Author
                        if (json.has("Studios")) {
                            // The studio names are joined with a comma and a space, so two studios
                            // A and B give "A, B". A missing or empty list gives "Jellyfin
                            // Server".
                            JsonArray studios = json.getAsJsonArray("Studios");
                            if (!studios.isEmpty()) {
                                StringJoiner studioNames = new StringJoiner(", ");
                                for (JsonElement element : studios) {
                                    studioNames.add(element.getAsJsonObject().get("Name").getAsString());
                                }
                                data.author = studioNames.toString();
                            } else {
                                data.author = "Jellyfin Server";
                            }
                        } else {
                            data.author = "Jellyfin Server";
                        }
                        return data;
                    }
                }
            }
            // ==========================================

            // CHECK 2: YouTube oEmbed
            if (urlString.contains("youtube.com") || urlString.contains("youtu.be")) {
                URL requestUrl = new URL(Config.OEMBED_ENDPOINT.get() + "?url=" + URLEncoder.encode(urlString, StandardCharsets.UTF_8) + "&format=json");
                HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("title")) data.title = json.get("title").getAsString();
                    if (json.has("author_name")) data.author = json.get("author_name").getAsString();
                }
                return data;
            }

            // CHECK 3: Download Filename Header
            if (urlString.startsWith("http")) {
                URL requestUrl = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                conn.connect();

                String disposition = conn.getHeaderField("Content-Disposition");
                if (disposition != null && disposition.contains("filename=")) {
                    // The 9 is the length of "filename=". For example, `attachment;
                    // filename="Show.2019.mp4"; size=1` becomes `Show.2019.mp4` once the quotes
                    // are removed and the text is cut at the first ";".
                    int index = disposition.indexOf("filename=") + 9;
                    String filename = disposition.substring(index).replace("\"", "").split(";")[0];
                    parseFilename(filename, data);
                    data.author = "Media Server";
                    // A response without a filename header does not return here; an http URL then
                    // falls through to the path check below.
                    return data;
                }
            }

            // CHECK 4: Local/Standard URL Filename
            String path = uri.getPath();
            // For an http URL with the path "/a/Film.2020.mp4", the filename is "Film.2020.mp4".
            // Opaque URIs have a null path and end up as "Unknown Media".
            if (path != null && path.contains("/")) {
                String filename = path.substring(path.lastIndexOf('/') + 1);
                // Percent escapes are decoded, and URLDecoder also turns "+" into a space.
                filename = URLDecoder.decode(filename, StandardCharsets.UTF_8);
                parseFilename(filename, data);
                data.author = "Direct Link";
            } else {
                data.title = "Unknown Media";
            }

        } catch (Exception e) {
            // Fails gracefully to prevent network drops from crashing the game
            data.title = "Unknown Title";
            data.author = "Unknown Author";
        }

        return data;
    }

    /**
     * Retrieves and caches the ID of the first administrator on the target Jellyfin server,
     * falling back to the first listed user if there is no administrator.
     */
    private static String getJellyfinAdminId(String baseUrl, String apiKey) {
        // A cache hit skips the users request completely.
        if (JELLYFIN_ADMIN_CACHE.containsKey(baseUrl)) {
            return JELLYFIN_ADMIN_CACHE.get(baseUrl);
        }

        try {
            URL usersUrl = new URL(baseUrl + "/Users?api_key=" + apiKey);
            HttpURLConnection conn = (HttpURLConnection) usersUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Accept", "application/json");

            try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                JsonArray users = JsonParser.parseReader(reader).getAsJsonArray();

                String fallbackId = null;
                for (JsonElement element : users) {
                    JsonObject user = element.getAsJsonObject();
                    String userId = user.get("Id").getAsString();

                    // The first user in the list is remembered as a fallback, in case no
                    // administrator appears later.
                    if (fallbackId == null) fallbackId = userId;

                    if (user.has("Policy")) {
                        JsonObject policy = user.getAsJsonObject("Policy");
                        // The first user whose policy marks them as an administrator is chosen and
                        // cached, and the search stops there.
                        if (policy.has("IsAdministrator") && policy.get("IsAdministrator").getAsBoolean()) {
                            JELLYFIN_ADMIN_CACHE.put(baseUrl, userId);
                            return userId;
                        }
                    }
                }

                // If there are users but none is an administrator, the first user is used. An
                // empty list leaves this null and caches nothing.
                if (fallbackId != null) {
                    JELLYFIN_ADMIN_CACHE.put(baseUrl, fallbackId);
                    return fallbackId;
                }
            }
        } catch (Exception e) {
            // Safely ignore if API key is invalid or offline; the message may contain the request URL with the key
            System.err.println("Failed to fetch Jellyfin Users: " + e.getClass().getSimpleName());
        }
        return null;
    }

    private static void parseFilename(String filename, MediaInfo data) {
        if (filename == null || filename.isEmpty()) return;

        int lastDot = filename.lastIndexOf('.');
        // An extension is removed only if the dot is not the first character and at most four
        // characters follow it. So "Film.2021.mkv" loses ".mkv", but "Film.2021.1080p" keeps
        // ".1080p" because the segment is six characters long.
        if (lastDot > 0 && (filename.length() - lastDot) <= 5) {
            filename = filename.substring(0, lastDot);
        }

        Matcher matcher = MEDIA_NAMING_PATTERN.matcher(filename);

        // The year (1900–2099) must come after a dot, space, "(" or "[". For
        // "Movie.Name.2021.1080p", the lazy group 1 is "Movie.Name", the year is "2021" and the
        // rest is ignored, which gives the title "Movie Name". A name that starts with the year
        // does not match.
        if (matcher.matches()) {
            String rawTitle = matcher.group(1);
            data.year = matcher.group(2);
            data.title = rawTitle.replaceAll("[\\._]", " ").trim();
        } else {
            // If no year is found, the year keeps its current value and the whole name becomes the
            // title, with dots and underscores changed to spaces.
            data.title = filename.replaceAll("[\\._]", " ").trim();
        }
    }
}
