// Stand-in for the app's own API server, which cannot be had. It serves the six endpoints that the
// app calls, from the data file stubs/api-data.json, working out each answer from the request:
// paging, brand, section and text matching, and prices converted to the requested currency.
// Image fields are URLs on this same server, which answers any /images/ path with
// stubs/placeholder.png. Tests and StartApp run it in-process on a free port.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request is logged in requests first and then goes through handle: /images/ paths get the
 * placeholder bytes, and the six endpoint paths are answered from data. An unknown path or an
 * unknown specs id gets a 404 JSON error naming the path and query, and any exception while
 * answering becomes a 500 carrying the exception's text.
 */
public class ApiServer {

    private final HttpServer server;
    private final JSONObject data;
    private final String baseUrl;
    /** The path and query of each request, in order of arrival. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's ApiClient.baseUrl. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(path + " " + query);
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/placeholder.png")));
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/settings.php": answer = settings(); break;
                case "/currencies.php": answer = currencies(); break;
                case "/home.php": answer = home(query.get("currency")); break;
                case "/mobile-by-brand.php": answer = byBrand(query); break;
                case "/mobile-specs.php": answer = specs(query.get("id"), query.get("currency")); break;
                case "/search.php": answer = search(query.get("keyword")); break;
                default: answer = null;
            }
            if (answer == null) {
                sendJson(exchange, 404, new JSONObject().put("error", "Not found: " + path + " " + query));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject settings() throws JSONException {
        JSONObject settings = new JSONObject(data.getJSONObject("settings").toString());
        JSONArray menu = settings.getJSONArray("menu");
        for (int i = 0; i < menu.length(); i++) {
            JSONObject row = menu.getJSONObject(i);
            row.put("icon", baseUrl + row.getString("icon"));
        }
        return settings;
    }

    private JSONObject currencies() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray currencies = data.getJSONArray("currencies");
        for (int i = 0; i < currencies.length(); i++) {
            JSONObject currency = currencies.getJSONObject(i);
            list.put(new JSONObject().put("name", currency.getString("name")).put("code", currency.getString("code")));
        }
        return new JSONObject().put("currencies", list);
    }

    private JSONObject home(String currency) throws JSONException {
        JSONArray sections = data.getJSONArray("sections");
        JSONArray list = new JSONArray();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            JSONArray mobiles = listed(matching(section.getString("key")), 0, data.getInt("home_size"), currency);
            list.put(new JSONObject().put("title", section.getString("title")).put("key", section.getString("key")).put("mobiles", mobiles));
        }
        return new JSONObject().put("sections", list);
    }

    private JSONObject byBrand(Map<String, String> query) throws JSONException {
        JSONArray mobiles = matching(query.getOrDefault("brand", ""));
        int pageSize = data.getInt("page_size");
        int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * pageSize;
        return new JSONObject()
                .put("has_more", from + pageSize < mobiles.length())
                .put("mobiles", listed(mobiles, from, pageSize, query.get("currency")));
    }

    /** The phones of a section whose key is brand, else those of the company named brand. */
    private JSONArray matching(String brand) throws JSONException {
        JSONArray all = data.getJSONArray("mobiles");
        JSONArray sections = data.getJSONArray("sections");
        JSONArray found = new JSONArray();
        for (int i = 0; i < sections.length(); i++) {
            if (sections.getJSONObject(i).getString("key").equals(brand)) {
                JSONArray ids = sections.getJSONObject(i).getJSONArray("ids");
                for (int j = 0; j < ids.length(); j++) {
                    found.put(mobile(ids.getString(j)));
                }
                return found;
            }
        }
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("company").equalsIgnoreCase(brand)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONArray listed(JSONArray mobiles, int from, int count, String currency) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + count, mobiles.length()); i++) {
            JSONObject mobile = mobiles.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String key : new String[]{"id", "company", "model", "slug", "network3g", "network4g", "summary"}) {
                item.put(key, mobile.getString(key));
            }
            item.put("image", image(mobile.getString("slug")));
            item.put("price", price(mobile.getString("price"), currency));
            list.put(item);
        }
        return list;
    }

    private JSONObject specs(String id, String currency) throws JSONException {
        JSONObject mobile = mobile(id);
        if (mobile == null) {
            return null;
        }
        JSONObject specs = new JSONObject();
        for (String key : new String[]{"id", "label", "company", "model", "slug", "release_date", "dimension", "os", "storage", "cardSlot", "display_size", "primaryCam", "battery"}) {
            specs.put(key, mobile.getString(key));
        }
        specs.put("price", price(mobile.getString("price"), currency));
        specs.put("image_thumbnail", image(mobile.getString("slug")));
        JSONArray images = new JSONArray();
        for (int i = 1; i <= mobile.getInt("images"); i++) {
            images.put(new JSONObject().put("image", image(mobile.getString("slug") + "-" + i)));
        }
        specs.put("images", images);
        // In the data file each category is [name, [row name, row value], ...].
        JSONArray categories = new JSONArray();
        JSONArray given = mobile.getJSONArray("specs");
        for (int i = 0; i < given.length(); i++) {
            JSONArray category = given.getJSONArray(i);
            JSONArray rows = new JSONArray();
            for (int j = 1; j < category.length(); j++) {
                rows.put(new JSONObject().put("name", category.getJSONArray(j).getString(0)).put("value", category.getJSONArray(j).getString(1)));
            }
            categories.put(new JSONObject().put("cat_name", category.getString(0)).put("data", rows));
        }
        specs.put("specs_categories", categories);
        return specs;
    }

    private JSONObject search(String keyword) throws JSONException {
        JSONArray all = data.getJSONArray("mobiles");
        JSONArray list = new JSONArray();
        String wanted = keyword == null ? "" : keyword.toLowerCase();
        for (int i = 0; i < all.length(); i++) {
            JSONObject mobile = all.getJSONObject(i);
            String name = mobile.getString("company") + " " + mobile.getString("model");
            if (name.toLowerCase().contains(wanted)) {
                list.put(new JSONObject().put("id", mobile.getString("id")).put("name", name).put("image", image(mobile.getString("slug"))));
            }
        }
        return new JSONObject().put("mobiles", list);
    }

    private JSONObject mobile(String id) throws JSONException {
        JSONArray all = data.getJSONArray("mobiles");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private String image(String name) {
        return baseUrl + "images/" + name + ".png";
    }

    /**
     * Converts a price in the data's base currency to at most two decimals; "Coming Soon" and
     * "N/A" pass through.
     */
    private String price(String price, String currency) throws JSONException {
        if (!price.matches("\\d+")) {
            return price;
        }
        JSONArray currencies = data.getJSONArray("currencies");
        for (int i = 0; i < currencies.length(); i++) {
            if (currencies.getJSONObject(i).getString("code").equals(currency)) {
                BigDecimal converted = new BigDecimal(price).multiply(BigDecimal.valueOf(currencies.getJSONObject(i).getDouble("rate")));
                return converted.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            }
        }
        return price;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
