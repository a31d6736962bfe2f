// Replacement server (stand-in for the app's remote services, the M2 service and the app's own
// service). Plain JDK HTTP server on 127.0.0.1; the port is ONE setting: "port" in
// stubs/server/data/server.properties, or the system property stubserver.port. Every answer is
// computed by a handler group from its in-memory state (seeded from stubs/server/data) and the
// request. Start it with StubServer.start(); calling it again returns the running server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import stubserver.m2.M2Service;

public final class StubServer {

    /**
     * THE PLACE WHERE HANDLER GROUPS REGISTER: one class per group (a public no-argument
     * constructor), each adding its routes in register(Router).
     */
    static final List<Class<? extends HandlerGroup>> HANDLER_GROUPS = Arrays.<Class<? extends HandlerGroup>>asList(
            M2Service.class, stubserver.app.AppService.class, stubserver.app.HomeRoutes.class,
            stubserver.app.LoungeRoutes.class,
            stubserver.app.LimoRoutes.class,
            stubserver.app.MemberRoutes.class,
            stubserver.app.PrivilegeRoutes.class,
            stubserver.app.TravelRoutes.class
    );

    private static StubServer running;

    private final HttpServer http;
    private volatile Router router;
    private volatile Map<Class<?>, HandlerGroup> groups;

    private StubServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per process (class loader) and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(port());
            } catch (IOException e) {
                throw new IllegalStateException("Replacement server could not listen on 127.0.0.1:" + port(), e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Drops all state and seeds it again from the data files. */
    public static synchronized void reset() {
        start().seed();
    }

    /** The running server's group of that class, for reading or changing its state. */
    public static <T extends HandlerGroup> T group(Class<T> groupClass) {
        return groupClass.cast(start().groups.get(groupClass));
    }

    /** The port setting: system property stubserver.port, else "port" in server/server.properties. */
    public static int port() {
        String value = System.getProperty("stubserver.port");
        if (value == null) {
            try {
                Properties properties = new Properties();
                properties.load(new java.io.StringReader(Json.resource("server.properties")));
                value = properties.getProperty("port");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return Integer.parseInt(value.trim());
    }

    /** "http://127.0.0.1:<port>", the address that endpoint.json and the served configuration name. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    static String baseAddressed(String text) {
        return text.replace("{base}", baseUrl());
    }

    private void seed() {
        Router newRouter = new Router();
        Map<Class<?>, HandlerGroup> newGroups = new LinkedHashMap<Class<?>, HandlerGroup>();
        for (Class<? extends HandlerGroup> groupClass : HANDLER_GROUPS) {
            try {
                HandlerGroup group = groupClass.newInstance();
                group.register(newRouter);
                newGroups.put(groupClass, group);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create handler group " + groupClass.getName(), e);
            }
        }
        groups = newGroups;
        router = newRouter;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(Json.readAll(exchange.getRequestBody()), "UTF-8");
            Request request = new Request(exchange.getRequestMethod().toUpperCase(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            Router.Handler handler = router.find(request);
            reply = handler == null
                    ? new Reply(404, Json.object().put("error", "No route for " + request.method + " " + request.path))
                    : handler.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, Json.object().put("error", e.toString()));
        }
        // a byte[] body goes out as it is: an HTML page when it starts with '<', else raw bytes
        byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body : Json.MAPPER.writeValueAsBytes(reply.body);
        exchange.getResponseHeaders().set("Content-Type", !(reply.body instanceof byte[]) ? "application/json; charset=utf-8"
                : bytes.length > 0 && bytes[0] == '<' ? "text/html; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
