// Stand-in for the app's backend, for runs and tests: the routes of the movie tab, the friends circle and the user centre.
package backend;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class CircleRoutes implements BackendServer.Routes {
    /** Images of posted tidings, by the path their "imgs" field holds ("/<n>.jpg", served under tidings/image). */
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static int nextImage = 1;

    private final BackendServer server;

    CircleRoutes(BackendServer server) {
        this.server = server;
    }

    /** Keeps an uploaded picture of a post; returns the path to put in the post's "imgs" list. */
    static synchronized String putImage(byte[] data) {
        String path = "/upload-" + nextImage++ + ".jpg";
        IMAGES.put(path, data);
        return path;
    }

    private static synchronized byte[] image(String path) {
        return IMAGES.get(path);
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        if (r.path.startsWith("/v1/api/tidings/image/")) {
            String name = r.path.substring("/v1/api/tidings/image".length());
            byte[] data = image(name);
            if (data != null) return new BackendServer.Reply(200, "image/jpeg", data);
            return server.staticFile("/static/circle" + name);
        }
        return null;
    }
}
