// Stand-in for the app's backend, for runs and tests: the routes of magazine, novel, group buying, lottery, shopping and trip screens.
package backend;

import java.io.IOException;

final class PortalRoutes implements BackendServer.Routes {
    private final BackendServer server;

    PortalRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        return null;
    }
}
