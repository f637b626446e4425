/*
 * Part of the stand-in for the app's backend (see AppServer): the subscription calls. Tags,
 * accounts and the accounts each user follows are kept in memory, seeded from subscribe.json.
 * api/subscribe/tags answers the tags (those of one navigation entry when navigate_id is sent);
 * api/subscribe/list answers the accounts under tag_id, or without one those the user follows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class SubscribeApi {

    /** The seed data: tags, accounts and follows (user id to account ids). */
    public static JsonObject data;

    static void register(AppServer server) {
        data = AppServer.seed("subscribe");
        server.route("api/subscribe/tags", r -> {
            String navigate = r.param("navigate_id");
            return meta("tags", tag -> navigate.isEmpty() || navigate.equals(tag.get("navigate").getAsString()));
        });
        server.route("api/subscribe/list", r -> {
            String tag = r.param("tag_id");
            JsonArray follows = data.getAsJsonObject("follows").getAsJsonArray(r.param("userid"));
            return meta("accounts", account -> tag.isEmpty()
                    ? follows != null && follows.contains(account.get("id"))
                    : tag.equals(account.get("authorTagId").getAsString()));
        });
    }

    /** {"data":{"meta":[...]}} with the items of the seed list that pass. */
    private static JsonObject meta(String list, java.util.function.Predicate<JsonObject> pass) {
        JsonArray meta = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (pass.test(item.getAsJsonObject())) {
                meta.add(item);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("meta", meta);
        JsonObject answer = new JsonObject();
        answer.add("data", inner);
        return answer;
    }
}
