// Stand-in for the app's backend, for runs and tests: the routes of the video portal.
package backend;

import java.io.IOException;

final class VideoRoutes implements BackendServer.Routes {
    private final BackendServer server;

    VideoRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        return null;
    }
}
