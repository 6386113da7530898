// Small working replacement for the app's backend server, which can't be had here. It serves the data file
// stubs/backend/data/catalog.json and the files beside it on 127.0.0.1, with real filtering and paging:
//   GET /v1/products?country&offset&limit[&spaceId&categoryId]   products, optionally of one category
//   GET /v1/brands/{brandId}/products?country&offset&limit        one brand's products (404 for an unknown brand)
//   GET /v1/system                                                 {"space":[...]} with each space's categories
//   GET /files/{name}                                              a file of stubs/backend/data/files
// Paths "/files/..." in the data are answered as URLs of this server. Each request is printed and kept in requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final File DATA = new File("stubs/backend/data");
    private static final Pattern BRAND_PRODUCTS = Pattern.compile("/v1/brands/([^/]+)/products");

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final JsonObject catalog;

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        try (Reader reader = Files.newBufferedReader(new File(DATA, "catalog.json").toPath(), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Listens on 127.0.0.1 at port; 0 takes a free port.
     */
    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server);
        server.createContext("/", backend);
        server.start();
        return backend;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().entrySet();
        requests.add(request);
        System.out.println("backend: " + request);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Matcher brand = BRAND_PRODUCTS.matcher(path);
        try {
            if (path.equals("/v1/products")) {
                sendJson(exchange, page(products(query, null), query));
            } else if (brand.matches()) {
                JsonArray products = products(query, brand.group(1));
                if (products == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(exchange, page(products, query));
                }
            } else if (path.equals("/v1/system")) {
                JsonObject system = new JsonObject();
                system.add("space", catalog.get("space"));
                sendJson(exchange, system);
            } else if (path.startsWith("/files/") && !path.contains("..") && new File(DATA, path).isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(DATA, path).toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", new byte[0]);
        }
    }

    /**
     * The products of the country, space and category that the query names (each only where it is given), and of
     * brandId where it isn't null; null where no product has that brand at all.
     */
    private JsonArray products(Map<String, String> query, String brandId) {
        JsonArray result = new JsonArray();
        boolean brandKnown = brandId == null;
        for (JsonElement element : catalog.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (brandId != null && !brandId.equals(product.get("brandId").getAsString())) {
                continue;
            }
            brandKnown = true;
            if (matches(product, query, "country") && matches(product, query, "spaceId") && matches(product, query, "categoryId")) {
                result.add(product);
            }
        }
        return brandKnown ? result : null;
    }

    private static boolean matches(JsonObject product, Map<String, String> query, String key) {
        return query.get(key) == null || query.get(key).equals(product.get(key).getAsString());
    }

    private static JsonArray page(JsonArray products, Map<String, String> query) {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : products.size();
        if (offset < 0 || limit < 0) {
            throw new NumberFormatException("negative offset or limit");
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < products.size() && i < offset + limit; i++) {
            page.add(products.get(i));
        }
        return page;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        String body = json.toString().replace("\"/files/", "\"" + getUrl() + "/files/");
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
