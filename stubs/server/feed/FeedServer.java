// Stand-in for the app's feed and image servers (feed.example, images.example): serves one folder on 127.0.0.1:80.
// POST /videos.php answers [["http://feed.example/<file>", ...]] for the folder's files, unless the folder holds a
// videos.php of its own; GET /<file> sends that file's bytes, 404 when there is none.
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FeedServer {

    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(folder, name);
            byte[] body = null;
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else if (name.equals("videos.php")) {
                String[] files = folder.list();
                Arrays.sort(files);
                StringBuilder list = new StringBuilder("[[");
                for (String f : files) {
                    list.append(list.length() > 2 ? "," : "").append("\"http://feed.example/").append(f).append('"');
                }
                body = list.append("]]").toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
