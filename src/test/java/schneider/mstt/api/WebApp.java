package schneider.mstt.api;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application from src/main/webapp in an embedded Jetty on a free loopback port, with its
 * own class loader over target/classes, as jetty:run loads it; folders named in front come first.
 */
final class WebApp {
    private final Server server = new Server();

    WebApp(String foldersInFront) throws Exception {
        // No port is set, so a free one is picked at start; proxy reads it back.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // Prepended as is, so a non-empty value must end with its own separator; "" adds nothing.
        context.setExtraClasspath(foldersInFront + "target/classes");
        server.setHandler(context);
        server.start();
    }

    <T> T proxy(Class<T> api, String path) throws MalformedURLException {
        // The local port is known only once the server has started.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        return api.cast(new HessianProxyFactory().create(api, "http://127.0.0.1:" + port + path));
    }

    void stop() throws Exception {
        server.stop();
    }
}
