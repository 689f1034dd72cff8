/*
 * Stand-in for the news portal (portal.example:8280) and the download server (downloads.example),
 * reached through the JVM proxy settings so that the app's URLs stay as written. It serves the
 * paths of com.wz66.app.news.Service, computing each answer from stubs/news.json; the pictures
 * that file names are stubs/picture.png, and the version file is stubs/version_android.json.
 */
package portal;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {

    private static final Path DIR = Path.of("stubs");
    /**
     * Group 2 holds the channel number and is null for bignews; group 3 is non-null when the path
     * ends in /focus.
     */
    private static final Pattern LIST = Pattern.compile("/api/v1/news/(bignews|channels/(\\d+))(/focus)?");
    /**
     * The trailing slash is required, so a path such as /api/v1/news/5 without it is answered 404.
     */
    private static final Pattern DETAIL = Pattern.compile("/api/v1/news/(\\d+)/");

    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Read once in the constructor and never written, so every answer is filtered from the same
     * items.
     */
    private final List<Map<String, Object>> mItems;
    private final HttpServer mServer;

    /** The version file that is served; where it is missing, the answer is 404. */
    public Path versionFile = DIR.resolve("version_android.json");

    /** Starts the server on a free loopback port and sends the JVM's HTTP requests through it. */
    public static PortalServer start() throws IOException {
        PortalServer server = new PortalServer();
        // The host and port are set before start(), so any plain HTTP connection the JVM opens
        // afterwards reaches this server with the full original URL as its request URI.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.mServer.getAddress().getPort()));
        server.mServer.start();
        return server;
    }

    private PortalServer() throws IOException {
        mItems = mMapper.readValue(DIR.resolve("news.json").toFile(), new TypeReference<List<Map<String, Object>>>() { });
        // Port 0 lets the system pick a free port, which start() reads back for the proxy setting.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        // With no query this splits "" into one empty pair, which adds a harmless "" key.
        for (String pair : Objects.toString(exchange.getRequestURI().getQuery(), "").split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        Object answer = null;
        Matcher list = LIST.matcher(path);
        Matcher detail = DETAIL.matcher(path);
        // When the version file is missing, the path matches none of the later branches, so the
        // answer is 404.
        if (path.equals("/mobile/android/app/version_android.json") && Files.exists(versionFile)) {
            answer = Files.readAllBytes(versionFile);
        } else if (list.matches()) {
            boolean focus = list.group(3) != null;
            boolean excludeFocus = "true".equals(query.get("excludeFocus"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> item : mItems) {
                // A channel is compared as an Integer, because Jackson reads small JSON numbers
                // into the map as Integer.
                boolean inList = list.group(2) == null ? is(item, "bignews")
                        : Integer.valueOf(list.group(2)).equals(item.get("channel"));
                // A focus path returns only focus items; otherwise focus items are dropped only
                // when excludeFocus=true.
                if (inList && (focus ? is(item, "focus") : !(excludeFocus && is(item, "focus")))) {
                    found.add(item);
                }
            }
            int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(found.size())));
            // For example, with 5 items found, limit=2 and page=2: from=4 and the page holds item
            // 4 alone; with page=3, from is capped at 5 and the page is empty. With no limit
            // given, page 0 holds every item.
            int from = Math.min(Integer.parseInt(query.getOrDefault("page", "0")) * limit, found.size());
            List<Map<String, Object>> page = found.subList(from, Math.min(from + limit, found.size()));
            // A focus list is sent as a bare array, while other lists are wrapped in an object
            // under "content".
            answer = focus ? page : Collections.singletonMap("content", page);
        } else if (detail.matches()) {
            answer = find("id", Integer.valueOf(detail.group(1)));
        } else if (find("image", exchange.getRequestURI().toString()) != null) {
            answer = Files.readAllBytes(DIR.resolve("picture.png"));
        }
        // Bytes from files go out unchanged; maps and lists are written as JSON.
        byte[] body = answer == null || answer instanceof byte[] ? (byte[]) answer : mMapper.writeValueAsBytes(answer);
        // A length of -1 tells HttpServer that a 404 has no body.
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body == null ? new byte[0] : body);
        }
    }

    private Map<String, Object> find(String field, Object value) {
        for (Map<String, Object> item : mItems) {
            // The value comes first in equals, so items that lack the field simply do not match.
            if (value.equals(item.get(field))) {
                return item;
            }
        }
        return null;
    }

    private static boolean is(Map<String, Object> item, String flag) {
        // A missing or non-boolean flag counts as false.
        return Boolean.TRUE.equals(item.get(flag));
    }
}
