/*
 * Part of the stand-in for the app's backend (see AppServer): the gold and purchase calls. Each
 * user's gold balance, gold records and purchased content are kept in memory, seeded from
 * pay.json; every call answers for the user it names (userid), a page at a time (page, pagesize).
 * The purchased items' covers are served from pay/, their pages as pay/article_ID.html.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PayApi {

    /** By userid: gold (int), records and purchases (newest first). */
    public static JsonObject users;

    static void register(AppServer server) {
        users = AppServer.seed("pay").getAsJsonObject("users");
        server.route("api/pay/gold", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("gold", user(request).get("gold").getAsInt());
            return answer(data);
        });
        server.route("api/pay/cost_record", request -> answer(page(user(request).getAsJsonArray("records"), request)));
        server.route("api/pay/content", request -> {
            JsonObject data = page(user(request).getAsJsonArray("purchases"), request);
            JsonArray rows = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("meta")) {
                rows.add(purchase(server, element.getAsJsonObject()));
            }
            data.add("meta", rows);
            return answer(data);
        });
        for (File file : new File("stubs/server/pay").listFiles()) {
            server.route("pay/" + file.getName(), request -> Files.readAllBytes(file.toPath()));
        }
        // an item's page: its title and summary, for any user's purchase of it
        for (String userid : users.keySet()) {
            for (JsonElement element : users.getAsJsonObject(userid).getAsJsonArray("purchases")) {
                JsonObject item = element.getAsJsonObject();
                server.route("pay/article_" + item.get("id").getAsLong() + ".html", request -> ("<html><body><h1>"
                        + item.get("title").getAsString() + "</h1><p>" + item.get("summary").getAsString()
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The user the call names; one with no data has no gold, records or purchases. */
    private static JsonObject user(AppServer.Request request) {
        String userid = request.param("userid");
        if (userid.isEmpty()) {
            throw new IllegalArgumentException("请先登录");
        }
        if (users.has(userid)) {
            return users.getAsJsonObject(userid);
        }
        JsonObject none = new JsonObject();
        none.addProperty("gold", 0);
        none.add("records", new JsonArray());
        none.add("purchases", new JsonArray());
        return none;
    }

    /** {"meta": rows of the 1-based page}; a page past the end has no rows. */
    private static JsonObject page(JsonArray all, AppServer.Request request) {
        int size = Math.max(1, request.intParam("pagesize", 10));
        int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            rows.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("meta", rows);
        return data;
    }

    /** A purchase as the app reads it: payment time and price, the content bought in billSource.meta. */
    private static JsonObject purchase(AppServer server, JsonObject item) {
        JsonObject meta = new JsonObject();
        meta.addProperty("id", item.get("id").getAsLong());
        meta.addProperty("type", item.get("type").getAsInt());
        meta.addProperty("title", item.get("title").getAsString());
        meta.addProperty("summary", item.get("summary").getAsString());
        meta.addProperty("logo", item.has("logo") ? server.url() + item.get("logo").getAsString() : "");
        meta.addProperty("url", server.url() + "pay/article_" + item.get("id").getAsLong() + ".html");
        JsonObject billSource = new JsonObject();
        billSource.add("meta", meta);
        JsonObject row = new JsonObject();
        row.addProperty("payment_time_format", item.get("payment_time_format").getAsString());
        row.addProperty("trade_price", item.get("trade_price").getAsString());
        row.add("billSource", billSource);
        return row;
    }

    private static JsonObject answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
