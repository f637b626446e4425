/*
 * The live page's calls of the server replacement (stubs/server/live.json is its seed): the live
 * detail with its camera sources, booking, the look-back address, following the author, red
 * packets, comments, the host's feed, recommendations and the host console's changes; and the
 * live chat web socket, which pushes what changes to the pages watching a live.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

final class LiveApi {

    private final JsonObject seed = AppServer.seed("live");
    /**
     * Seeded lives give their start and end as seconds counted from this moment, not as fixed
     * dates, so each run of the server sees every live at the same point of its schedule. time()
     * turns such an offset into the date string the page reads.
     */
    private final long started = System.currentTimeMillis() / 1000;
    private final Set<String> bookings = new HashSet<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> muted = new HashSet<>();
    private final Map<String, JsonObject> packets = new HashMap<>();
    private final Map<String, Double> grabs = new HashMap<>();
    private final Socket socket = new Socket();
    private int nextId = 1000;

    static void register(AppServer server) {
        LiveApi api = new LiveApi();
        api.socket.begin();
        server.onStop(api.socket::end);
        server.route("api/live/detail", api::detail);
        server.route("api/live/appointment/status", r -> data("booked", api.bookings.contains(user(r) + ":" + r.param("article_id"))));
        server.route("api/live/appointment", r -> {
            api.bookings.add(user(r) + ":" + r.param("article_id"));
            return data("booked", true);
        });
        server.route("api/live/appointment/cancel", r -> {
            api.bookings.remove(user(r) + ":" + r.param("article_id"));
            return data("booked", false);
        });
        server.route("api/live/attention/status", r -> data("attention", api.follows.contains(r.param("uid") + ":" + r.param("author_id"))));
        server.route("api/live/attention", r -> {
            String key = user(r) + ":" + r.param("author_id");
            return data("attention", api.follows.remove(key) ? false : api.follows.add(key));
        });
        server.route("api/live/lookback", api::lookBack);
        server.route("api/live/recommend", api::recommend);
        server.route("api/live/comments", api::comments);
        server.route("api/live/comment", api::comment);
        server.route("api/live/feed", r -> data(api.feed(r.param("aid"), r.param("order", "desc"))));
        server.route("api/live/publish", api::publish);
        server.route("api/live/manage", api::manage);
        server.route("api/live/mute", api::mute);
        server.route("api/live/redpacket/send", api::sendPacket);
        server.route("api/live/redpacket/grab", api::grab);
    }

    // ---- answers

    private static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject data(String key, Object value) {
        JsonObject data = new JsonObject();
        if (value instanceof Boolean) {
            data.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            data.addProperty(key, (Number) value);
        } else {
            data.addProperty(key, String.valueOf(value));
        }
        return data(data);
    }

    /** The caller's user id; the call fails when nobody is logged in. */
    private static String user(AppServer.Request r) {
        String uid = r.param("uid");
        if (uid.isEmpty()) {
            throw new IllegalArgumentException("请先登录");
        }
        return uid;
    }

    private JsonObject live(String id) {
        for (JsonElement live : seed.getAsJsonArray("lives")) {
            if (live.getAsJsonObject().get("articleId").getAsString().equals(id)) {
                return live.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no such live: " + id);
    }

    private String time(long offsetSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date((started + offsetSeconds) * 1000));
    }

    /** The live as the page reads it: its fields, the start and end as times, without the page's extras. */
    private JsonObject listData(JsonObject live) {
        JsonObject data = live.deepCopy();
        for (String extra : new String[]{"sources", "microType", "imagePath", "downCountFlag", "cdnEncrypt", "start", "end"}) {
            data.remove(extra);
        }
        if (!data.has("startTime")) {
            data.addProperty("startTime", time(live.get("start").getAsLong()));
            data.addProperty("endTime", time(live.get("end").getAsLong()));
        }
        return data;
    }

    private Object detail(AppServer.Request r) {
        JsonObject live = live(r.param("article_id"));
        JsonObject answer = data(listData(live));
        answer.add("list", live.get("sources"));
        for (String extra : new String[]{"microType", "imagePath", "downCountFlag", "cdnEncrypt"}) {
            answer.add(extra, live.get(extra));
        }
        answer.addProperty("socket", "ws://127.0.0.1:" + socket.getPort() + "/live/ws");
        return answer;
    }

    private Object lookBack(AppServer.Request r) {
        String path = r.param("live_path");
        long time = Long.parseLong(r.param("time"));
        if (path.isEmpty() || time <= 0) {
            throw new IllegalArgumentException("no look-back for this stream");
        }
        return data("url", path + (path.contains("?") ? "&" : "?") + "starttime=" + time / 1000);
    }

    private Object recommend(AppServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement live : seed.getAsJsonArray("lives")) {
            JsonObject item = live.getAsJsonObject();
            if (!item.get("articleId").getAsString().equals(r.param("article_id"))
                    && item.get("catalogId").getAsString().equals(r.param("catalog_id"))) {
                list.add(listData(item));
            }
        }
        return data(list);
    }

    private Object comments(AppServer.Request r) {
        JsonArray list = new JsonArray();
        JsonArray all = seed.getAsJsonArray("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("articleId").getAsString().equals(r.param("article_id"))) {
                list.add(all.get(i));
            }
        }
        return data(list);
    }

    private Object comment(AppServer.Request r) {
        String uid = user(r);
        String articleId = r.param("article_id");
        JsonObject live = live(articleId);
        if (r.param("content").trim().isEmpty()) {
            throw new IllegalArgumentException("评论内容不能为空");
        }
        if (live.get("commentFlag").getAsInt() != 1) {
            throw new IllegalArgumentException("评论已关闭");
        }
        if (muted.contains(uid + ":" + articleId)) {
            throw new IllegalArgumentException("您已被禁言");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.addProperty("articleId", Long.parseLong(articleId));
        comment.addProperty("uid", uid);
        comment.addProperty("nickname", r.param("nickname"));
        comment.addProperty("avatar", r.param("avatar"));
        comment.addProperty("content", r.param("content").trim());
        comment.addProperty("time", time(System.currentTimeMillis() / 1000 - started));
        seed.getAsJsonArray("comments").add(comment);
        socket.push(articleId, uid, false, 5, comment);
        return data(comment);
    }

    private JsonObject feed(String aid, String order) {
        JsonArray list = new JsonArray();
        JsonArray all = seed.getAsJsonArray("feed");
        for (int i = 0; i < all.size(); i++) {
            int at = "asc".equals(order) ? i : all.size() - 1 - i;
            if (all.get(at).getAsJsonObject().get("aid").getAsString().equals(aid)) {
                list.add(all.get(at));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.add("list", list);
        return page;
    }

    private Object publish(AppServer.Request r) {
        String uid = user(r);
        String articleId = r.param("article_id");
        live(articleId);
        if (r.param("content").trim().isEmpty()) {
            throw new IllegalArgumentException("发布内容不能为空");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId++);
        post.addProperty("aid", Long.parseLong(articleId));
        post.addProperty("uid", uid);
        post.addProperty("userNick", r.param("nickname"));
        post.addProperty("content", r.param("content").trim());
        post.addProperty("addTime", time(System.currentTimeMillis() / 1000 - started));
        seed.getAsJsonArray("feed").add(post);
        socket.push(articleId, null, false, 6, feed(articleId, "desc"));
        return data(post);
    }

    /** The host console changes a live: comments (type 1), bullet comments (2), times or intro (7). */
    private Object manage(AppServer.Request r) {
        String articleId = r.param("article_id");
        JsonObject live = live(articleId);
        for (String key : new String[]{"commentFlag", "bulletScreenFlag"}) {
            if (r.params.containsKey(key)) {
                live.addProperty(key, r.intParam(key, 0));
                JsonObject message = new JsonObject();
                message.addProperty(key.equals("commentFlag") ? "commentFlag" : "bulletscreenFlag", r.intParam(key, 0));
                socket.push(articleId, null, false, key.equals("commentFlag") ? 1 : 2, message);
            }
        }
        boolean changed = false;
        for (String key : new String[]{"startTime", "endTime", "textIntro"}) {
            if (r.params.containsKey(key)) {
                if (!key.equals("textIntro") && !live.has("startTime")) {
                    live.addProperty("startTime", time(live.get("start").getAsLong()));
                    live.addProperty("endTime", time(live.get("end").getAsLong()));
                }
                live.addProperty(key, r.param(key));
                changed = true;
            }
        }
        if (changed) {
            socket.push(articleId, null, false, 7, data(listData(live)));
        }
        return data(listData(live));
    }

    private Object mute(AppServer.Request r) {
        String key = r.param("uid") + ":" + r.param("article_id");
        int forbidden = r.intParam("forbidden", 1);
        if (forbidden == 1) {
            muted.add(key);
        } else {
            muted.remove(key);
        }
        JsonObject message = new JsonObject();
        message.addProperty("forbidden", forbidden);
        socket.push(r.param("article_id"), r.param("uid"), true, 3, message);
        return data(message);
    }

    /** The host sends (status 2) or closes (3) a red packet of money shared among count grabs. */
    private Object sendPacket(AppServer.Request r) {
        String articleId = r.param("article_id");
        live(articleId);
        JsonObject packet = new JsonObject();
        packet.addProperty("articleId", articleId);
        packet.addProperty("scene_code", r.param("scene_code"));
        packet.addProperty("status", r.intParam("status", 2));
        packet.addProperty("redpack_type", r.intParam("redpack_type", 2));
        long now = System.currentTimeMillis() / 1000;
        packet.addProperty("start_time", Long.parseLong(r.param("start_time", String.valueOf(now))));
        packet.addProperty("end_time", Long.parseLong(r.param("end_time", String.valueOf(now + 600))));
        packet.addProperty("advance_time", Long.parseLong(r.param("advance_time", "0")));
        JsonObject rule = new JsonObject();
        rule.addProperty("condition", r.intParam("condition", 0));
        packet.add("rule", rule);
        packet.addProperty("money", Double.parseDouble(r.param("money", "0")));
        packet.addProperty("count", r.intParam("count", 1));
        packets.put(packet.get("scene_code").getAsString(), packet);
        socket.pushPacket(packet);
        return data(packet);
    }

    private Object grab(AppServer.Request r) {
        String uid = user(r);
        JsonObject packet = packets.get(r.param("scene_code"));
        long now = System.currentTimeMillis() / 1000;
        if (packet == null || packet.get("status").getAsInt() != 2 || now > packet.get("end_time").getAsLong()) {
            throw new IllegalArgumentException("红包已结束");
        }
        String key = uid + ":" + r.param("scene_code");
        if (!grabs.containsKey(key)) {
            int left = packet.get("count").getAsInt();
            double money = left > 0 ? Math.round(packet.get("money").getAsDouble() / left * 100) / 100.0 : 0;
            packet.addProperty("money", packet.get("money").getAsDouble() - money);
            packet.addProperty("count", left - 1);
            grabs.put(key, money);
        }
        return data("money", grabs.get(key));
    }

    /** The packet as one user sees it: whether they grabbed it and what they got. */
    private JsonObject packetFor(JsonObject packet, String uid) {
        JsonObject message = packet.deepCopy();
        Double money = grabs.get(uid + ":" + packet.get("scene_code").getAsString());
        message.addProperty("isRob", money == null ? 0 : 1);
        JsonObject moneyInfo = new JsonObject();
        moneyInfo.addProperty("receive_money", money == null ? 0 : money);
        message.add("moneyInfo", moneyInfo);
        return message;
    }

    // ---- the chat socket: ws://127.0.0.1:PORT/live/ws?article_id=ID&uid=UID

    private final class Socket extends WebSocketServer {
        private final CountDownLatch ready = new CountDownLatch(1);

        Socket() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        void begin() {
            start();
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        void end() {
            try {
                stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onStart() {
            ready.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> query = new HashMap<>();
            String raw = URI.create(handshake.getResourceDescriptor()).getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            conn.setAttachment(query);
            String articleId = query.getOrDefault("article_id", "");
            String uid = query.getOrDefault("uid", "");
            JsonObject clock = new JsonObject();
            clock.addProperty("type", 0);
            clock.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            conn.send(clock.toString());
            synchronized (LiveApi.this) {
                JsonObject live;
                try {
                    live = live(articleId);
                } catch (IllegalArgumentException e) {
                    return;
                }
                JsonObject comments = new JsonObject();
                comments.add("commentFlag", live.get("commentFlag"));
                conn.send(frame(1, comments));
                JsonObject bullets = new JsonObject();
                bullets.add("bulletscreenFlag", live.get("bulletScreenFlag"));
                conn.send(frame(2, bullets));
                JsonObject user = new JsonObject();
                user.addProperty("forbidden", muted.contains(uid + ":" + articleId) ? 1 : 0);
                conn.send(frame(3, user));
                for (JsonObject packet : packets.values()) {
                    if (packet.get("articleId").getAsString().equals(articleId)) {
                        conn.send(frame(4, packetFor(packet, uid)));
                    }
                }
            }
        }

        private String frame(int type, JsonElement data) {
            JsonObject frame = new JsonObject();
            frame.addProperty("type", type);
            frame.add("data", data);
            return frame.toString();
        }

        /** Sends to the pages of the live: only to uid (only) or to all but uid (!only). */
        void push(String articleId, String uid, boolean only, int type, JsonElement data) {
            for (WebSocket conn : getConnections()) {
                Map<?, ?> query = conn.getAttachment();
                boolean same = uid != null && uid.equals(query.get("uid"));
                if (articleId.equals(query.get("article_id")) && (uid == null || same == only)) {
                    conn.send(frame(type, data));
                }
            }
        }

        void pushPacket(JsonObject packet) {
            for (WebSocket conn : getConnections()) {
                Map<?, ?> query = conn.getAttachment();
                if (packet.get("articleId").getAsString().equals(query.get("article_id"))) {
                    conn.send(frame(4, packetFor(packet, String.valueOf(query.get("uid")))));
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
