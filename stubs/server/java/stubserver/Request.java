// Replacement server (stand-in for the app's remote services): one HTTP request as handlers see
// it — method, path, path and query parameters, headers and the JSON body.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final Map<String, String> pathParams = new HashMap<String, String>();
    public final Map<String, String> query = new HashMap<String, String>();
    /** Every value of each query parameter in order (a GET request's list field repeats its name). */
    public final Map<String, List<String>> queryValues = new HashMap<String, List<String>>();
    public final Map<String, List<String>> headers;
    public final String bodyText;

    Request(String method, String path, String rawQuery, Map<String, List<String>> headers, String bodyText) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.bodyText = bodyText;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    queryValues.computeIfAbsent(decode(pair.substring(0, eq)), k -> new java.util.ArrayList<String>())
                            .add(decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    query.put(decode(pair), "");
                }
            }
        }
    }

    /** The first value of a header, or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The body as a JSON tree; a missing node when the body is empty or not JSON. */
    public JsonNode json() {
        try {
            return bodyText == null || bodyText.isEmpty() ? MissingNode.getInstance() : Json.MAPPER.readTree(bodyText);
        } catch (Exception e) {
            return MissingNode.getInstance();
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
