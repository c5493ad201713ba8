// Stand-in for the channel's backend (its real host is unknown): the app's API under /api/, the
// Vimeo player config under /video/{id}/config, media under /media/ and images under /images/,
// served on 127.0.0.1 only. Every answer comes from stubs/backend/data.json (another file through
// the system property backend.data) or from what the app has posted: push registrations, ratings,
// comments and contact messages.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    /** API routes, "METHOD name", the name being the path after "api/". */
    private static final List<String> ROUTES = Arrays.asList(
            "GET adds", "GET highlights", "GET highlights/{id}", "GET live-schedules", "POST fcm-register",
            "GET archives", "POST rating", "POST rating/set", "POST comments", "POST comments/post",
            "POST search", "GET about", "GET general-settings", "POST contact", "GET magazines",
            "GET app-version");
    private static final Pattern VIDEO_CONFIG = Pattern.compile("/video/([^/]+)/config");
    private static final Pattern MEDIA = Pattern.compile("/media/([^/]+)/([^/]+)\\.mp4");
    private static final Pattern IMAGE = Pattern.compile("/images/[^/]+\\.png");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    /** device_id -> the last registration posted for it. */
    private final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    /** archive_id -> device_token -> rating. */
    private final Map<String, Map<String, Double>> ratings = new LinkedHashMap<>();
    /** archive_id -> comments, oldest first. */
    private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
    private final List<Map<String, String>> contactMessages = new ArrayList<>();
    private byte[] placeholderPng;

    private BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        if (data.has("ratings")) {
            for (Map.Entry<String, JsonElement> archive : data.getAsJsonObject("ratings").entrySet()) {
                Map<String, Double> byDevice = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> device : archive.getValue().getAsJsonObject().entrySet())
                    byDevice.put(device.getKey(), device.getValue().getAsDouble());
                ratings.put(archive.getKey(), byDevice);
            }
        }
        if (data.has("comments")) {
            for (Map.Entry<String, JsonElement> archive : data.getAsJsonObject("comments").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement comment : archive.getValue().getAsJsonArray())
                    list.add(comment.getAsJsonObject().deepCopy());
                comments.put(archive.getKey(), list);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Loads the data file and starts serving on 127.0.0.1:port. */
    public static BackendServer start(int port) {
        try {
            String path = System.getProperty("backend.data", "stubs/backend/data.json");
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            BackendServer backend = new BackendServer(port, JsonParser.parseString(text).getAsJsonObject());
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /** The live data: a change shows in the next answer. */
    public JsonObject data() {
        return data;
    }

    /** One entry per device (the last posted): device_id, device_type, fcm_id. */
    public synchronized List<Map<String, String>> registrations() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> registration : registrations.values())
            copy.add(new LinkedHashMap<>(registration));
        return copy;
    }

    /** archive_id -> device_token -> rating. */
    public synchronized Map<String, Map<String, Double>> ratings() {
        Map<String, Map<String, Double>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Double>> entry : ratings.entrySet())
            copy.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        return copy;
    }

    /** archive_id -> comments ({arev_name, arev_email, arev_review, device_token, created_at}). */
    public synchronized Map<String, List<JsonObject>> comments() {
        Map<String, List<JsonObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> entry : comments.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject comment : entry.getValue())
                list.add(comment.deepCopy());
            copy.put(entry.getKey(), list);
        }
        return copy;
    }

    /** The accepted contact messages: name, email, mobile, message. */
    public synchronized List<Map<String, String>> contactMessages() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> message : contactMessages)
            copy.add(new LinkedHashMap<>(message));
        return copy;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher m;
            if (path.startsWith("/api/")) {
                api(exchange, method, path.substring("/api/".length()));
            } else if ((m = VIDEO_CONFIG.matcher(path)).matches()) {
                videoConfig(exchange, m.group(1));
            } else if ((m = MEDIA.matcher(path)).matches() && hasQuality(m.group(1), m.group(2))) {
                send(exchange, 200, "video/mp4", mediaBytes());
            } else if (IMAGE.matcher(path).matches()) {
                send(exchange, 200, "image/png", placeholderPng());
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String method, String name) throws IOException {
        String route = name.matches("highlights/\\d+") ? "highlights/{id}" : name;
        if (!ROUTES.contains(method + " " + route)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = "POST".equals(method) ? readForm(exchange) : new HashMap<String, String>();
        JsonObject httpErrors = data.getAsJsonObject("http_errors");
        if (httpErrors != null && httpErrors.has(route)) {
            int code = httpErrors.get(route).getAsInt();
            sendJson(exchange, code, failure("HTTP " + code));
            return;
        }
        JsonObject failures = data.getAsJsonObject("failures");
        if (failures != null && failures.has(route)) {
            sendJson(exchange, 200, failure(failures.get(route).getAsString()));
            return;
        }
        JsonObject answer;
        switch (route) {
            case "adds":
                answer = ok();
                answer.add("records", data.get("ads"));
                break;
            case "highlights":
                JsonArray highlights = new JsonArray();
                for (JsonElement h : data.getAsJsonArray("highlights")) {
                    JsonObject highlight = h.getAsJsonObject().deepCopy();
                    highlight.remove("details");
                    highlights.add(highlight);
                }
                answer = records(highlights);
                break;
            case "highlights/{id}":
                answer = highlightDetails(Integer.parseInt(name.substring("highlights/".length())));
                break;
            case "live-schedules":
                answer = records(data.getAsJsonArray("live_schedule"));
                break;
            case "fcm-register":
                registrations.put(form.get("device_id"), form);
                answer = okMessage("registered");
                break;
            case "archives":
                answer = records(data.getAsJsonArray("archive_categories"));
                if (!answer.get("hasrecords").getAsBoolean())
                    answer.addProperty("message", message("no_archives"));
                break;
            case "rating":
                answer = rating(form.get("archive_id"), form.get("device_token"));
                break;
            case "rating/set":
                answer = setRating(form);
                break;
            case "comments":
                answer = comments(form.get("archive_id"));
                break;
            case "comments/post":
                answer = postReview(form);
                break;
            case "search":
                answer = records(search(form.containsKey("search") ? form.get("search") : ""));
                break;
            case "about":
                answer = ok();
                answer.add("data", data.get("about"));
                break;
            case "general-settings":
                answer = ok();
                answer.add("data", data.get("general_settings"));
                break;
            case "contact":
                answer = contact(form);
                break;
            case "magazines":
                answer = records(data.getAsJsonArray("magazine"));
                break;
            default: // app-version
                answer = ok();
                answer.add("data", data.get("app_version"));
                break;
        }
        sendJson(exchange, 200, answer);
    }

    private JsonObject highlightDetails(int id) {
        for (JsonElement h : data.getAsJsonArray("highlights")) {
            JsonObject highlight = h.getAsJsonObject();
            if (highlight.get("highlight_id").getAsInt() != id)
                continue;
            JsonObject records = new JsonObject();
            records.add("highlight_id", highlight.get("highlight_id"));
            records.add("highlight_title", highlight.get("highlight_title"));
            records.add("video_server_id", highlight.get("video_server_id"));
            for (Map.Entry<String, JsonElement> entry : highlight.getAsJsonObject("details").entrySet())
                records.add(entry.getKey(), entry.getValue());
            JsonObject answer = ok();
            answer.add("records", records);
            return answer;
        }
        return failure(message("highlight_not_found"));
    }

    private JsonObject rating(String archiveId, String deviceToken) {
        Map<String, Double> byDevice = ratings.containsKey(archiveId) ? ratings.get(archiveId) : new HashMap<String, Double>();
        double sum = 0;
        for (double r : byDevice.values())
            sum += r;
        JsonObject records = new JsonObject();
        records.addProperty("my_rating", byDevice.containsKey(deviceToken) ? byDevice.get(deviceToken) : 0);
        // one decimal, as the app shows it
        records.addProperty("ratings", byDevice.isEmpty() ? 0 : Math.round(sum / byDevice.size() * 10) / 10.0);
        JsonObject answer = ok();
        answer.addProperty("hasrecords", true);
        answer.add("records", records);
        return answer;
    }

    private JsonObject setRating(Map<String, String> form) {
        String missing = missing(form, "rating", "archive_id", "device_token");
        if (missing != null)
            return failure(missing + " " + message("required"));
        double rating;
        try {
            rating = Double.parseDouble(form.get("rating"));
        } catch (NumberFormatException e) {
            return failure(message("invalid_rating"));
        }
        if (!ratings.containsKey(form.get("archive_id")))
            ratings.put(form.get("archive_id"), new LinkedHashMap<String, Double>());
        ratings.get(form.get("archive_id")).put(form.get("device_token"), rating);
        return okMessage("rating_saved");
    }

    private JsonObject comments(String archiveId) {
        JsonArray list = new JsonArray();
        if (comments.containsKey(archiveId)) {
            for (JsonObject comment : comments.get(archiveId)) {
                JsonObject shown = new JsonObject();
                shown.add("arev_name", comment.get("arev_name"));
                shown.add("arev_review", comment.get("arev_review"));
                shown.add("created_at", comment.get("created_at"));
                list.add(shown);
            }
        }
        JsonObject records = new JsonObject();
        records.add("data", list);
        JsonObject answer = ok();
        answer.addProperty("hasrecords", list.size() > 0);
        answer.add("records", records);
        return answer;
    }

    private JsonObject postReview(Map<String, String> form) {
        String missing = missing(form, "device_token", "archive_id", "name", "email", "comment");
        if (missing != null)
            return failure(missing + " " + message("required"));
        JsonObject comment = new JsonObject();
        comment.addProperty("arev_name", form.get("name"));
        comment.addProperty("arev_email", form.get("email"));
        comment.addProperty("arev_review", form.get("comment"));
        comment.addProperty("device_token", form.get("device_token"));
        comment.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        if (!comments.containsKey(form.get("archive_id")))
            comments.put(form.get("archive_id"), new ArrayList<JsonObject>());
        comments.get(form.get("archive_id")).add(comment);
        return okMessage("review_posted");
    }

    private JsonObject contact(Map<String, String> form) {
        String missing = missing(form, "name", "email", "mobile", "message");
        if (missing != null)
            return failure(missing + " " + message("required"));
        contactMessages.add(form);
        return okMessage("contact_sent");
    }

    /**
     * Archive videos whose title holds the key (search_type 1; category id and vid are the
     * category's ac_slug and the video's archive_slug, which ArchiveView looks the video up by),
     * then magazine articles whose title or description holds it (search_type 2; category id and
     * vid are the parts of the article's address that SearchActivity builds).
     */
    private JsonArray search(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("archive_categories")) {
            JsonObject category = c.getAsJsonObject();
            for (JsonElement v : category.getAsJsonArray("archives")) {
                JsonObject video = v.getAsJsonObject();
                if (!video.get("video_title").getAsString().toLowerCase(Locale.ROOT).contains(k))
                    continue;
                JsonObject result = new JsonObject();
                result.add("search_id", video.get("archive_id"));
                result.add("search_title", video.get("video_title"));
                result.add("search_description", video.get("archive_title"));
                result.add("search_category", category.get("ac_title"));
                result.add("search_category_id", category.get("ac_slug"));
                result.add("search_image", video.get("video_thumbnail"));
                result.addProperty("search_type", 1);
                result.add("search_vid", video.get("archive_slug"));
                results.add(result);
            }
        }
        for (JsonElement a : data.getAsJsonArray("magazine")) {
            JsonObject article = a.getAsJsonObject();
            if (!article.get("title").getAsString().toLowerCase(Locale.ROOT).contains(k)
                    && !article.get("description").getAsString().toLowerCase(Locale.ROOT).contains(k))
                continue;
            JsonObject result = new JsonObject();
            result.add("search_id", article.get("id"));
            result.add("search_title", article.get("title"));
            result.add("search_description", article.get("description"));
            result.add("search_category", article.get("category_id"));
            result.add("search_category_id", article.get("category_id"));
            result.add("search_image", article.get("image"));
            result.addProperty("search_type", 2);
            result.add("search_vid", article.get("slug"));
            results.add(result);
        }
        return results;
    }

    /** Vimeo-style player config: the video and its progressive streams, one per quality. */
    private void videoConfig(HttpExchange exchange, String id) throws IOException {
        JsonObject video = data.getAsJsonObject("videos").getAsJsonObject(id);
        if (video == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray progressive = new JsonArray();
        for (JsonElement q : video.getAsJsonArray("qualities")) {
            String quality = q.getAsString();
            int height = Integer.parseInt(quality.replace("p", ""));
            JsonObject stream = new JsonObject();
            stream.addProperty("quality", quality);
            stream.addProperty("url", base + "/media/" + id + "/" + quality + ".mp4");
            stream.addProperty("width", height * 16 / 9);
            stream.addProperty("height", height);
            progressive.add(stream);
        }
        JsonObject info = new JsonObject();
        info.add("id", id.matches("\\d+") ? new JsonPrimitive(Long.valueOf(id)) : new JsonPrimitive(id));
        info.add("title", video.get("title"));
        info.add("duration", video.get("duration"));
        JsonObject files = new JsonObject();
        files.add("progressive", progressive);
        JsonObject request = new JsonObject();
        request.add("files", files);
        JsonObject config = new JsonObject();
        config.add("video", info);
        config.add("request", request);
        sendJson(exchange, 200, config);
    }

    private boolean hasQuality(String id, String quality) {
        JsonObject video = data.getAsJsonObject("videos").getAsJsonObject(id);
        if (video == null)
            return false;
        for (JsonElement q : video.getAsJsonArray("qualities"))
            if (q.getAsString().equals(quality))
                return true;
        return false;
    }

    /** The start of an MP4 file: its ftyp box. */
    private static byte[] mediaBytes() {
        // Every media URL whose quality is listed gets these same 24 bytes, whatever the id or
        // quality: only an MP4 ftyp header with no movie data after it.
        ByteBuffer box = ByteBuffer.allocate(24);
        box.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        return box.array();
    }

    private byte[] placeholderPng() throws IOException {
        // Every matching image path gets this same 16×16 grey PNG, whatever the file name; it is
        // built on the first request and reused afterwards.
        if (placeholderPng == null) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 16, 16);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    /** The first of the fields that is absent or empty, or null. */
    private static String missing(Map<String, String> form, String... fields) {
        for (String field : fields)
            if (!form.containsKey(field) || form.get(field).trim().isEmpty())
                return field;
        return null;
    }

    private String message(String key) {
        return data.getAsJsonObject("messages").get(key).getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        return answer;
    }

    private JsonObject okMessage(String key) {
        JsonObject answer = ok();
        answer.addProperty("message", message(key));
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject records(JsonArray records) {
        JsonObject answer = ok();
        answer.addProperty("hasrecords", records.size() > 0);
        answer.add("records", records);
        return answer;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            body.write(buffer, 0, n);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8.name()).split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8.name());
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
            form.put(key, value);
        }
        return form;
    }

    private void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
