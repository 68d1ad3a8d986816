// Stand-in for the app's backend, for runs and tests: the routes of the movie tab, the friends circle and the user centre.
package backend;

import java.io.IOException;

final class CircleRoutes implements BackendServer.Routes {
    private final BackendServer server;

    CircleRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        return null;
    }
}
