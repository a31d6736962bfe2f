// Replacement server (stand-in for the app's remote services): the route registry, method + path
// pattern -> handler. A pattern segment written {name} matches any one segment and is handed to
// the handler as a path parameter.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Router {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<Route>();

    public synchronized void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), pattern, handler));
    }

    public void get(String pattern, Handler handler) {
        add("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        add("POST", pattern, handler);
    }

    public void put(String pattern, Handler handler) {
        add("PUT", pattern, handler);
    }

    public void delete(String pattern, Handler handler) {
        add("DELETE", pattern, handler);
    }

    /** Finds the handler for the request and fills its path parameters; null when none matches. */
    synchronized Handler find(Request request) {
        String[] parts = request.path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(request.method) || route.segments.length != parts.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), Request.decode(parts[i]));
                } else {
                    match = segment.equals(parts[i]);
                }
            }
            if (match) {
                request.pathParams.putAll(params);
                return route.handler;
            }
        }
        return null;
    }
}
