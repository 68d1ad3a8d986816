// Stand-in for the app's backend, for runs and tests: the routes of games.
package backend;

import java.io.IOException;

final class GameRoutes implements BackendServer.Routes {
    private final BackendServer server;

    GameRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        return null;
    }
}
