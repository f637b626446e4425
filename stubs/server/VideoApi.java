/*
 * Part of the stand-in for the app's backend (see AppServer): a catalogue's article list, a page
 * at a time. The catalogues' videos are seeded from video.json; each article carries its cover
 * (served from video/) and its video address.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

public final class VideoApi {

    static void register(AppServer server) {
        JsonObject catalogs = AppServer.seed("video").getAsJsonObject("catalogs");
        // {"data":{"meta":[the 1-based page's articles],"more":whether a page follows}}
        server.route("api/article/list", request -> {
            String catid = request.param("catid");
            if (!catalogs.has(catid)) {
                return AppServer.error("栏目不存在");
            }
            JsonArray all = catalogs.getAsJsonObject(catid).getAsJsonArray("articles");
            int size = Math.max(1, request.intParam("pagesize", 10));
            int from = (Math.max(1, request.intParam("page", 1)) - 1) * size;
            JsonArray meta = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                JsonObject video = all.get(i).getAsJsonObject();
                JsonObject article = new JsonObject();
                article.add("id", video.get("id"));
                article.add("title", video.get("title"));
                article.addProperty("logo", server.url() + "video/" + video.get("cover").getAsString());
                article.addProperty("url", server.url() + "video/" + video.get("video").getAsString());
                meta.add(article);
            }
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            data.addProperty("more", from + size < all.size());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        for (File file : new File("stubs/server/video").listFiles()) {
            server.route("video/" + file.getName(), request -> Files.readAllBytes(file.toPath()));
        }
    }
}
