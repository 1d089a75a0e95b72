// Stand-in for the app's backend at RestClient.PROD_URL, which can't be reached from here: a small
// HTTP server on this machine's loopback, serving the apps and categories of a JSON data file
// (data.json beside this file) and counting the actions posted on its videos.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackendServer implements HttpHandler {

    public static final String DATA_FILE = "stubs/backend/data.json";

    private final JsonObject mData;

    private BackendServer(JsonObject data) {
        mData = data;
    }

    /**
     * Serves the given data file on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(String dataFile, int port) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new BackendServer(JsonParser.parseReader(reader).getAsJsonObject()));
            server.start();
            return server;
        }
    }

    public static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getQuery();
        JsonElement answer = null;

        if (path.length == 3 && exchange.getRequestMethod().equals("GET")) {
            if (path[1].equals("apps")) {
                answer = section("apps").get(path[2]);
            } else if (path[1].equals("categories") && section("categories").has(path[2])) {
                answer = sorted(section("categories").getAsJsonArray(path[2]),
                        query != null && query.startsWith("sortby=") ? query.substring(7) : null);
            }
        } else if (path.length == 4 && path[1].equals("items") && exchange.getRequestMethod().equals("POST")) {
            answer = count(path[2], path[3]);
        }

        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject section(String name) {
        return mData.has(name) ? mData.getAsJsonObject(name) : new JsonObject();
    }

    /**
     * Most first by the given counter; the data file's order stays among equals.
     */
    private static JsonArray sorted(JsonArray videos, final String counter) {
        List<JsonElement> list = new ArrayList<>(videos.asList());
        if (counter != null) {
            Collections.sort(list, new Comparator<JsonElement>() {
                @Override
                public int compare(JsonElement a, JsonElement b) {
                    return Long.compare(counter(b, counter), counter(a, counter));
                }
            });
        }
        JsonArray answer = new JsonArray();
        for (JsonElement video : list) {
            answer.add(video);
        }
        return answer;
    }

    private static long counter(JsonElement video, String counter) {
        JsonElement value = video.getAsJsonObject().get(counter);
        return value == null ? 0 : value.getAsLong();
    }

    /**
     * Adds one to the video's counter for the action; an unknown video or action gives null.
     */
    private JsonElement count(String videoId, String action) {
        for (JsonElement category : section("categories").asMap().values()) {
            for (JsonElement element : category.getAsJsonArray()) {
                JsonObject video = element.getAsJsonObject();
                if (video.has("id") && video.get("id").getAsString().equals(videoId) && video.has(action)) {
                    video.addProperty(action, video.get(action).getAsLong() + 1);
                    return video;
                }
            }
        }
        return null;
    }
}
