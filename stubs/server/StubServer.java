// Stand-in for the servers the app reads (the post pages of the Instagram saver and the "more
// apps" feeds), built from files in a data folder. Run: java stubs/server/StubServer.java PORT DATA_DIR
// and point the app at it with -Dapi.redirect=http://127.0.0.1:PORT.
//   GET /p/<code>/?__a=1  the post JSON of DATA_DIR/posts/<code>/ (one .jpg: GraphImage, one .mp4:
//                         GraphVideo, several files: GraphSidecar with one edge per file); 404 if none
//   GET /apps, /apps/     {"data":[{"name","image","package_name"}]} from DATA_DIR/apps/list.txt,
//                         one app a line: name<TAB>package_name<TAB>icon file in DATA_DIR/apps/
//   GET /files/<path>     a file of DATA_DIR (media and icons)
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class StubServer {
    private final File data;

    StubServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stub server on http://127.0.0.1:" + args[0] + " serving " + args[1]);
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(data);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Media and icon URLs are built from the request's Host header, so they point back at this
        // server's /files/ route rather than at separate media hosts as the real services' URLs
        // do.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        if (path.matches("/p/[^/]+/?")) {
            File[] media = listFiles(new File(data, "posts/" + path.split("/")[2]));
            if (media.length == 0) {
                send(exchange, 404, "text/plain", "no such post".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String code = path.split("/")[2];
            StringBuilder json = new StringBuilder("{\"graphql\":{\"shortcode_media\":{\"shortcode\":\"" + code + "\",");
            if (media.length == 1) {
                json.append(node(media[0], base + "posts/" + code + "/"));
            } else {
                json.append("\"__typename\":\"GraphSidecar\",\"edge_sidecar_to_children\":{\"edges\":[");
                for (int i = 0; i < media.length; i++) {
                    json.append(i == 0 ? "" : ",").append("{\"node\":{").append(node(media[i], base + "posts/" + code + "/")).append("}}");
                }
                json.append("]}");
            }
            json.append("}}}");
            send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/apps/?")) {
            StringBuilder json = new StringBuilder("{\"data\":[");
            File list = new File(data, "apps/list.txt");
            List<String> lines = list.exists() ? Files.readAllLines(list.toPath()) : List.of();
            boolean first = true;
            for (String line : lines) {
                String[] app = line.split("\t");
                if (app.length < 3) {
                    continue;
                }
                json.append(first ? "" : ",").append("{\"name\":").append(quote(app[0]))
                        .append(",\"image\":").append(quote(base + "apps/" + app[2]))
                        .append(",\"package_name\":").append(quote(app[1])).append("}");
                first = false;
            }
            json.append("]}");
            send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && !path.contains("..")) {
            File file = new File(data, path.substring("/files/".length()));
            if (file.isFile()) {
                send(exchange, 200, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, "text/plain", "unknown".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String node(File media, String base) {
        boolean video = media.getName().endsWith(".mp4");
        String url = quote(base + media.getName());
        return "\"__typename\":\"" + (video ? "GraphVideo" : "GraphImage") + "\",\"is_video\":" + video
                + ",\"display_url\":" + url + (video ? ",\"video_url\":" + url : "");
    }

    private static File[] listFiles(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
