// Stand-in for the app's backend, for runs and tests: the routes of music programs and songs.
package backend;

import java.io.IOException;

final class MusicRoutes implements BackendServer.Routes {
    private final BackendServer server;

    MusicRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        return null;
    }
}
