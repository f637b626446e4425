/*
 * Part of the stand-in for the app's backend (see AppServer): the start-ad call. The splash ads are
 * kept in memory, seeded from splash.json; api/start/ad answers the first ad in effect today, with
 * its image, audio and ad page served from splash/, or a null data when no ad is in effect.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

public final class SplashApi {

    /** The splash ads: type, image, audio, jump (paths on this server or whole links), begin and end (yyyy-MM-dd). */
    public static JsonArray ads;

    static void register(AppServer server) {
        ads = AppServer.seed("splash").getAsJsonArray("ads");
        server.route("api/start/ad", request -> {
            String today = LocalDate.now().toString();
            JsonObject answer = new JsonObject();
            answer.add("data", JsonNull.INSTANCE);
            for (JsonElement element : ads) {
                JsonObject ad = element.getAsJsonObject();
                if (ad.get("begin").getAsString().compareTo(today) <= 0 && today.compareTo(ad.get("end").getAsString()) <= 0) {
                    JsonObject data = new JsonObject();
                    data.addProperty("type", ad.get("type").getAsInt());
                    data.addProperty("url", link(server, ad, "image"));
                    data.addProperty("audioUrl", link(server, ad, "audio"));
                    data.addProperty("jumpUrl", link(server, ad, "jump"));
                    answer.add("data", data);
                    break;
                }
            }
            return answer;
        });
        for (File file : new File("stubs/server/splash").listFiles()) {
            server.route("splash/" + file.getName(), request -> Files.readAllBytes(file.toPath()));
        }
    }

    private static String link(AppServer server, JsonObject ad, String key) {
        if (!ad.has(key)) {
            return null;
        }
        String value = ad.get(key).getAsString();
        return value.contains("://") ? value : server.url() + value;
    }
}
