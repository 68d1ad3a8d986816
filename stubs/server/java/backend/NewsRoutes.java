// Stand-in for the app's backend, for runs and tests: the routes of news: channels, lists, articles, likes, browse counts, comments.
package backend;

import java.io.IOException;

final class NewsRoutes implements BackendServer.Routes {
    private final BackendServer server;

    NewsRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Reply route(BackendServer.Req r) throws IOException {
        return null;
    }
}
