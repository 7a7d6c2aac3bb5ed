// Stand-in for the outside servers the app talks to (not app code; it builds beside the tests):
// the ad-config get.php (Onliegetdata/Apiclient, Api), the more-apps console/api/api.php
// (Data/APIInterface) and the video JSON API that DmService reads, plus the video pages, media
// files and plain pages that runs and tests browse. Loopback only. Every answer is computed from
// the request and the data folder (default stubs/server/data):
//   response_key.txt        the password the app decrypts get.php's "response" with
//   config/<package>.json   the config get.php answers, encrypted, for that package
//   apps/<account>.json     the more-apps list api.php answers for that account
//   video/<id>.json         a video's title and stream_* URLs: page /video/<id> and its JSON API
//   media/<name>            files served at /media/<name>;  pages/<name>.html  at /pages/<name>
// "{base}" in a data file stands for this server's address, e.g. http://127.0.0.1:PORT.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final Gson GSON = new Gson();

    /** Starts on 127.0.0.1 at port (0 = a free one; getAddress().getPort() tells it). */
    public static HttpServer start(int port, String dataDir) throws IOException {
        Path data = Paths.get(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex, data);
            } catch (Exception e) {
                // A client that hung up mid-answer (a cancelled download) has its headers already.
                if (ex.getResponseCode() < 0) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", "500 " + e);
                }
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    /** Arguments: [port] [data folder]; prints the base address. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void handle(HttpExchange ex, Path data) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Path file;
        if (method.equals("POST") && path.endsWith("/get.php")) {
            // Body {"package_name":"<package>"}; answer {"response":"<encrypted config>"}.
            JsonObject body = GSON.fromJson(read(ex.getRequestBody()), JsonObject.class);
            file = file(data, "config", body.get("package_name").getAsString() + ".json");
            if (file == null) {
                send(ex, 404, "text/plain", "404 unknown package");
                return;
            }
            String password = new String(Files.readAllBytes(data.resolve("response_key.txt")), StandardCharsets.UTF_8).trim();
            JsonObject reply = new JsonObject();
            reply.addProperty("response", ResponseCipher.encrypt(text(ex, file), password));
            send(ex, 200, "application/json", reply.toString());
        } else if (method.equals("POST") && path.endsWith("/console/api/api.php")) {
            // Form field account_name; an unknown account gets the same shape with no apps.
            String account = form(read(ex.getRequestBody())).getOrDefault("account_name", "");
            file = file(data, "apps", account + ".json");
            send(ex, 200, "application/json", file == null ? "{\"data\":[]}" : text(ex, file));
        } else if (method.equals("GET") && path.contains("/json/")) {
            // DmService put "/json/" after the page URL's first 27 characters; taking it out again
            // gives the page path /video/<id> whatever the port's length. Where it met a slash,
            // the HTTP client sent the "//" as one slash (e.g. a 4-digit port: /video/json/<id>).
            String page = path.replaceFirst("/json/", "");
            page = page.startsWith("/video/") ? page : path.replaceFirst("/json", "");
            file = page.startsWith("/video/") ? file(data, "video", page.substring(7) + ".json") : null;
            if (file == null) {
                send(ex, 404, "text/plain", "404 unknown video");
                return;
            }
            JsonObject video = GSON.fromJson(text(ex, file), JsonObject.class);
            JsonObject reply = query.containsKey("fields") ? new JsonObject() : video;
            for (String field : query.getOrDefault("fields", "").split(",")) {
                if (!field.isEmpty()) {
                    reply.add(field, video.has(field) ? video.get(field) : JsonNull.INSTANCE);
                }
            }
            send(ex, 200, "application/json", reply.toString());
        } else if (method.equals("GET") && path.startsWith("/video/")
                && (file = file(data, "video", path.substring(7) + ".json")) != null) {
            // The page of a video: its title and a <video> of its first stream.
            JsonObject video = GSON.fromJson(text(ex, file), JsonObject.class);
            String src = "";
            for (Map.Entry<String, JsonElement> entry : video.entrySet()) {
                if (src.isEmpty() && entry.getKey().startsWith("stream_") && !entry.getValue().isJsonNull()) {
                    src = entry.getValue().getAsString();
                }
            }
            String title = video.get("title").getAsString();
            send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><video controls src=\"" + src + "\"></video></body></html>");
        } else if (method.equals("GET") && path.startsWith("/pages/")
                && ((file = file(data, "pages", path.substring(7))) != null
                || (file = file(data, "pages", path.substring(7) + ".html")) != null)) {
            send(ex, 200, "text/html", text(ex, file));
        } else if (method.equals("GET") && path.startsWith("/media/")
                && (file = file(data, "media", path.substring(7))) != null) {
            media(ex, file, Integer.parseInt(query.getOrDefault("delay", "0")));
        } else {
            send(ex, 404, "text/plain", "404 not found");
        }
    }

    /**
     * The file's bytes, or the part a "Range: bytes=from-[to]" header asks for (206). With delay,
     * it waits that many milliseconds before each 8 KiB, so a download stays running for a while.
     */
    static void media(HttpExchange ex, Path file, int delay) throws Exception {
        byte[] bytes = Files.readAllBytes(file);
        int from = 0, to = bytes.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (m.matches()) {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", "416 range not satisfiable");
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type(file));
        ex.sendResponseHeaders(code, to - from + 1);
        OutputStream out = ex.getResponseBody();
        for (int at = from; at <= to; at += 8192) {
            Thread.sleep(delay);
            out.write(bytes, at, Math.min(8192, to + 1 - at));
            out.flush();
        }
    }

    /** data/folder/name when name is a plain file name and the file exists, else null. */
    static Path file(Path data, String folder, String name) {
        if (!name.matches("[\\w-][\\w.-]*")) {
            return null;
        }
        Path file = data.resolve(folder).resolve(name);
        return Files.isRegularFile(file) ? file : null;
    }

    /** A data file's text with {base} replaced by the address the request came to. */
    static String text(HttpExchange ex, Path file) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
    }

    static String type(Path file) {
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        return type != null ? type : "application/octet-stream";
    }

    /** name=value pairs of a form body or query string. */
    static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
