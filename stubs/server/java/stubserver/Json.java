// Replacement server (stand-in for the app's remote services): JSON helpers and the loading of
// the data files that seed each group's state (classpath folder server/, from stubs/server/data).
package stubserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;

public final class Json {
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Json() {
    }

    public static ObjectNode object() {
        return MAPPER.createObjectNode();
    }

    public static ArrayNode array() {
        return MAPPER.createArrayNode();
    }

    /** A text field of a node, or null when it is absent, null or empty. */
    public static String text(JsonNode node, String field) {
        JsonNode value = node.path(field);
        return value.isValueNode() && !value.isNull() && !value.asText().isEmpty() ? value.asText() : null;
    }

    /** Reads a data file, e.g. data("m2/app_versions.json"), with "{base}" replaced by the server's address. */
    public static JsonNode data(String name) {
        try {
            return MAPPER.readTree(StubServer.baseAddressed(resource(name)));
        } catch (IOException e) {
            throw new IllegalStateException("Bad data file server/" + name, e);
        }
    }

    static String resource(String name) throws IOException {
        InputStream in = Json.class.getClassLoader().getResourceAsStream("server/" + name);
        if (in == null) {
            throw new IOException("Missing data file server/" + name);
        }
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
