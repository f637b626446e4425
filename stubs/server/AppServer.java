/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that keeps its data in memory, seeded from the JSON files beside this one, and answers
 * the calls the app's invokers make from that data and from what each request sends. Each part of
 * the app registers its own routes (see the register calls in start). Tests start it in-process
 * on a free port; `main` starts it on its own (README).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServer {

    /** Answers one call: returns the JSON body (a JsonElement, or any object Gson writes), or a file's byte[]. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One call: its method, path (without the leading slash), query and form parameters, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return param(name, "");
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        register(server);
        server.http.start();
        return server;
    }

    private static void register(AppServer server) {
        // each part of the app adds its routes here
        SplashApi.register(server);
        AccountApi.register(server);
        LiveApi.register(server);
        SubscribeApi.register(server);
        PayApi.register(server);
        VideoApi.register(server);
    }

    private final java.util.List<Runnable> onStop = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Runs when the server stops (a part's own listeners close with it). */
    public void onStop(Runnable closer) {
        onStop.add(closer);
    }

    public void stop() {
        http.stop(0);
        onStop.forEach(Runnable::run);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The seed data of one part: stubs/server/NAME.json. */
    public static JsonObject seed(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/" + name + ".json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no seed data for " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler handler = routes.get(path);
        int status = 200;
        String answer = null;
        byte[] file = null;
        if (handler == null) {
            status = 404;
            answer = error("no such call: " + path).toString();
        } else {
            try {
                Object result = handler.handle(new Request(exchange.getRequestMethod(), path, params, body));
                if (result instanceof byte[]) {
                    file = (byte[]) result;
                } else {
                    answer = result instanceof JsonElement ? result.toString() : gson.toJson(result);
                }
            } catch (Exception e) {
                status = 500;
                answer = error(String.valueOf(e.getMessage())).toString();
            }
        }
        // a byte[] answer is a file (an image, a sound, a page), served with the type its name tells
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? URLConnection.guessContentTypeFromName(path) : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The error body the app reads: {"error":{"description":message}}. */
    public static JsonObject error(String message) {
        JsonObject description = new JsonObject();
        description.addProperty("description", message);
        JsonObject error = new JsonObject();
        error.add("error", description);
        return error;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("serving at " + server.url());
    }
}
