// Replacement server, M2 part (stand-in for the remote M2 service that com.alteria.m2x calls):
// security token, app version state, app configuration, users, sessions and notifications under
// /m2/api. State lives in memory, seeded from stubs/server/data/m2 and, for the configurations,
// from the app's bundled src/main/assets/endpoint.json (its 127.0.0.1 URLs pointed at this
// server's port). Every answer carries meta {code, errorDetail, requestId}; code 200 is success.
package stubserver.m2;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.HandlerGroup;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.StubServer;

/**
 * Serves the M2 routes from in-memory state filled in the constructor, with each handler and
 * public state method synchronized on this instance so the routes and the test helpers can safely
 * share the maps and lists. A client id from clients.json gets a random bearer token that expires
 * TOKEN_SECONDS (one hour) after issue, and every route except the token route first checks that
 * token through authorized. Users are kept under random ids, and a pair of linked users is stored
 * once, whichever order the two ids come in. Sessions are never deleted: ending one, or
 * unregistering its user, only clears open, and openSession then treats it as unknown. Version
 * answers offer the newest active version of the same app, compared number by number by
 * compareVersions, and report a maintenance window only while the current time falls inside it.
 */
public class M2Service implements HandlerGroup {
    public static final String API = "/m2/api";
    static final long TOKEN_SECONDS = 3600;

    public static class AppVersion {
        public String appId;
        public String appVersionId;
        public String version;
        public String status;
        public String downloadUrl;
        public Message releaseNote;
    }

    public static class Message {
        public String title;
        public String content;
    }

    public static class Maintenance {
        public String appId;
        public String from;
        public String to;
        public String title;
        public String content;
    }

    public static class User {
        public String id;
        public String appId;
        public String loginId;
        public String email;
        public String provider;
    }

    public static class Session {
        public String id;
        public String userId;
        public String appId;
        public String appVersionId;
        public String udid;
        public String pushRegistrationId;
        public boolean enablePush;
        public String language;
        public boolean activated;
        public boolean open = true;
    }

    public static class Notification {
        public String id;
        public String appId;
        public String loginId;
        /** language ("en-US") -> title and content */
        public Map<String, Message> texts = new LinkedHashMap<String, Message>();
        /** additional params, e.g. dataTypeId and dataId */
        public Map<String, String> params = new LinkedHashMap<String, String>();
    }

    private final Set<String> clients = new HashSet<String>();
    private final Map<String, Long> tokens = new LinkedHashMap<String, Long>();
    private final List<AppVersion> versions = new ArrayList<AppVersion>();
    private final List<Maintenance> maintenance = new ArrayList<Maintenance>();
    private final List<ObjectNode> configurations = new ArrayList<ObjectNode>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Set<String> links = new HashSet<String>();
    private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    private final Map<String, Notification> notifications = new LinkedHashMap<String, Notification>();

    public M2Service() throws Exception {
        for (JsonNode client : Json.data("m2/clients.json").path("clients")) {
            clients.add(client.asText());
        }
        JsonNode apps = Json.data("m2/app_versions.json").path("apps");
        for (JsonNode app : apps) {
            for (JsonNode v : app.path("versions")) {
                AppVersion version = Json.MAPPER.treeToValue(v, AppVersion.class);
                version.appId = app.path("appId").asText();
                versions.add(version);
            }
            for (JsonNode m : app.path("maintenance")) {
                Maintenance window = Json.MAPPER.treeToValue(m, Maintenance.class);
                window.appId = app.path("appId").asText();
                maintenance.add(window);
            }
        }
        for (JsonNode n : Json.data("m2/notifications.json").path("notifications")) {
            notifications.put(n.path("id").asText(), Json.MAPPER.treeToValue(n, Notification.class));
        }
        File bundled = new File(System.getProperty("stubserver.endpointJson", "src/main/assets/endpoint.json"));
        String text = new String(Files.readAllBytes(bundled.toPath()), "UTF-8")
                .replaceAll("http://127\\.0\\.0\\.1:\\d+", StubServer.baseUrl());
        for (JsonNode c : Json.MAPPER.readTree(text).path("response").path("configurations")) {
            configurations.add((ObjectNode) c);
        }
    }

    @Override
    public void register(Router router) {
        router.post(API + "/security/token", this::token);
        router.post(API + "/apps/version", this::appVersion);
        router.post(API + "/apps/configuration", this::appConfiguration);
        router.post(API + "/users/register", this::registerUser);
        router.post(API + "/users/link", r -> link(r, true));
        router.post(API + "/users/unlink", r -> link(r, false));
        router.post(API + "/users/unregister", this::unregisterUser);
        router.post(API + "/sessions/initialize", this::initializeSession);
        router.post(API + "/sessions/update", this::updateSession);
        router.post(API + "/sessions/refresh", this::refreshSession);
        router.post(API + "/sessions/terminate", this::terminateSession);
        router.get(API + "/notifications/{id}", this::notification);
    }

    // ---------------------------------------------------------------- state, for tests and other groups

    public synchronized User user(String appId, String loginId) {
        for (User user : users.values()) {
            if (user.appId.equals(appId) && user.loginId.equals(loginId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Session session(String id) {
        return sessions.get(id);
    }

    public synchronized boolean linked(String userId1, String userId2) {
        return links.contains(linkKey(userId1, userId2));
    }

    /** Keeps a notification for the login of an app and returns its id. */
    public synchronized String addNotification(String appId, String loginId, String title, String content, Map<String, String> params) {
        Notification n = new Notification();
        n.id = "n-" + UUID.randomUUID();
        n.appId = appId;
        n.loginId = loginId;
        Message text = new Message();
        text.title = title;
        text.content = content;
        n.texts.put("en-US", text);
        n.params.putAll(params);
        notifications.put(n.id, n);
        return n.id;
    }

    /** Releases a version of an app, with the link that an update dialog opens. */
    public synchronized void addVersion(String appId, String appVersionId, String version, String status, String downloadUrl) {
        AppVersion v = new AppVersion();
        v.appId = appId;
        v.appVersionId = appVersionId;
        v.version = version;
        v.status = status;
        v.downloadUrl = downloadUrl;
        versions.add(v);
    }

    /** Sets the status of a known version, e.g. "inactive" when it is withdrawn. */
    public synchronized void setVersionStatus(String appVersionId, String status) {
        version(appVersionId).status = status;
    }

    /** Puts the app under maintenance for the given time window. */
    public synchronized void addMaintenance(String appId, Instant from, Instant to, String title, String content) {
        Maintenance window = new Maintenance();
        window.appId = appId;
        window.from = from.toString();
        window.to = to.toString();
        window.title = title;
        window.content = content;
        maintenance.add(window);
    }

    /** Sets one endpoint of an environment's configuration; the configuration gets a new signature. */
    public synchronized void putEndpoint(String environment, String code, String url) {
        ObjectNode configuration = configuration(environment);
        ArrayNode endpoints = configuration.withArray("endpoints");
        for (Iterator<JsonNode> it = endpoints.iterator(); it.hasNext(); ) {
            if (code.equals(it.next().path("code").asText())) {
                it.remove();
            }
        }
        endpoints.addObject().put("code", code).put("url", url);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-1").digest(
                    Json.MAPPER.writeValueAsBytes(Json.array().add(endpoints).add(configuration.path("settings"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StringBuilder signature = new StringBuilder();
        for (byte b : digest) {
            signature.append(String.format("%02x", b));
        }
        configuration.put("signature", signature.toString());
    }

    // ---------------------------------------------------------------- handlers

    synchronized Reply token(Request request) {
        JsonNode body = request.json();
        if (!"client_credentials".equals(Json.text(body, "grant_type"))) {
            return new Reply(400, Json.object().put("error", "unsupported_grant_type"));
        }
        if (!clients.contains(Json.text(body, "client_id"))) {
            return new Reply(401, Json.object().put("error", "invalid_client"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return Reply.ok(Json.object().put("access_token", token).put("token_type", "Bearer").put("expires_in", TOKEN_SECONDS));
    }

    synchronized Reply appVersion(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        String appVersionId = Json.text(body, "appVersionId");
        String environment = Json.text(body, "environment");
        if (appVersionId == null || environment == null) {
            return fail(400, "appVersionId and environment are required");
        }
        AppVersion version = version(appVersionId);
        if (version == null) {
            return fail(404, "Unknown app version " + appVersionId);
        }
        if (configuration(environment) == null) {
            return fail(404, "Unknown environment " + environment);
        }
        ObjectNode info = Json.object().put("status", version.status);
        // the newest active version of the app, when it is newer than this one (or this one is inactive)
        AppVersion newest = null;
        for (AppVersion v : versions) {
            if (v.appId.equals(version.appId) && "active".equals(v.status)
                    && (newest == null || compareVersions(v.version, newest.version) > 0)) {
                newest = v;
            }
        }
        if (newest != null && (compareVersions(newest.version, version.version) > 0 || !"active".equals(version.status))) {
            ObjectNode update = info.putObject("update").put("downloadUrl", newest.downloadUrl);
            if (newest.releaseNote != null) {
                update.set("message", Json.MAPPER.valueToTree(newest.releaseNote));
            }
        }
        Instant now = Instant.now();
        for (Maintenance window : maintenance) {
            if (window.appId.equals(version.appId) && !now.isBefore(Instant.parse(window.from)) && now.isBefore(Instant.parse(window.to))) {
                info.putObject("maintenance").putObject("message").put("title", window.title).put("content", window.content);
                break;
            }
        }
        ObjectNode response = Json.object();
        response.set("appVersion", info);
        return ok(response);
    }

    synchronized Reply appConfiguration(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        String appVersionId = Json.text(body, "appVersionId");
        String environment = Json.text(body, "env");
        if (appVersionId == null || environment == null) {
            return fail(400, "appVersionId and env are required");
        }
        if (version(appVersionId) == null) {
            return fail(404, "Unknown app version " + appVersionId);
        }
        if (configuration(environment) == null) {
            return fail(404, "Unknown environment " + environment);
        }
        ArrayNode list = Json.array();
        for (ObjectNode configuration : configurations) {
            list.add(configuration.deepCopy());
        }
        ObjectNode response = Json.object();
        response.set("configurations", list);
        return ok(response);
    }

    synchronized Reply registerUser(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        String appId = Json.text(body, "appId");
        String loginId = Json.text(body, "loginId");
        String email = Json.text(body, "email");
        String provider = Json.text(body, "provider");
        if (appId == null || loginId == null || email == null || provider == null) {
            return fail(400, "appId, loginId, email and provider are required");
        }
        if (!knownApp(appId)) {
            return fail(404, "Unknown app " + appId);
        }
        // a login registers once per app; registering it again returns the same user
        User user = user(appId, loginId);
        if (user == null) {
            user = new User();
            user.id = UUID.randomUUID().toString();
            user.appId = appId;
            user.loginId = loginId;
            users.put(user.id, user);
        }
        user.email = email;
        user.provider = provider;
        ObjectNode response = Json.object();
        response.putObject("user").put("id", user.id).put("trust", user.provider);
        return ok(response);
    }

    synchronized Reply link(Request request, boolean link) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        String userId1 = Json.text(body, "userId1");
        String userId2 = Json.text(body, "userId2");
        if (userId1 == null || userId2 == null) {
            return fail(400, "userId1 and userId2 are required");
        }
        if (userId1.equals(userId2)) {
            return fail(400, "A user cannot be linked with itself");
        }
        if (!users.containsKey(userId1) || !users.containsKey(userId2)) {
            return fail(404, "Unknown user " + (users.containsKey(userId1) ? userId2 : userId1));
        }
        String key = linkKey(userId1, userId2);
        if (link && !links.add(key)) {
            return fail(409, "The users are already linked");
        }
        if (!link && !links.remove(key)) {
            return fail(404, "The users are not linked");
        }
        return ok(null);
    }

    synchronized Reply unregisterUser(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        String userId = Json.text(request.json(), "userId");
        if (userId == null) {
            return fail(400, "userId is required");
        }
        User user = users.remove(userId);
        if (user == null) {
            return fail(404, "Unknown user " + userId);
        }
        for (Iterator<String> it = links.iterator(); it.hasNext(); ) {
            if (it.next().contains(userId)) {
                it.remove();
            }
        }
        for (Session session : sessions.values()) {
            if (session.userId.equals(userId)) {
                session.open = false;
            }
        }
        for (Iterator<Notification> it = notifications.values().iterator(); it.hasNext(); ) {
            Notification n = it.next();
            if (n.appId.equals(user.appId) && n.loginId.equals(user.loginId)) {
                it.remove();
            }
        }
        return ok(null);
    }

    synchronized Reply initializeSession(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        String userId = Json.text(body, "userId");
        String appId = Json.text(body, "appId");
        String appVersionId = Json.text(body, "appVersionId");
        if (userId == null || appId == null || appVersionId == null) {
            return fail(400, "userId, appId and appVersionId are required");
        }
        User user = users.get(userId);
        if (user == null || !user.appId.equals(appId)) {
            return fail(404, "Unknown user " + userId + " for app " + appId);
        }
        if (version(appVersionId) == null) {
            return fail(404, "Unknown app version " + appVersionId);
        }
        boolean enablePush = body.path("enablePush").asBoolean(false);
        String pushId = Json.text(body, "pushRegistrationId");
        if (enablePush && pushId == null) {
            return fail(400, "pushRegistrationId is required when push is enabled");
        }
        String udid = Json.text(body.path("device"), "udid");
        // one open session per user and device: a new one ends the previous
        for (Session old : sessions.values()) {
            if (old.open && old.userId.equals(userId) && udid != null && udid.equals(old.udid)) {
                old.open = false;
            }
        }
        Session session = new Session();
        session.id = UUID.randomUUID().toString();
        session.userId = userId;
        session.appId = appId;
        session.appVersionId = appVersionId;
        session.udid = udid;
        session.pushRegistrationId = pushId;
        session.enablePush = enablePush;
        session.language = Json.text(body, "language");
        session.activated = !body.path("requireActivation").asBoolean(false);
        sessions.put(session.id, session);
        return sessionReply(session);
    }

    synchronized Reply updateSession(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        Session session = openSession(Json.text(body, "id"));
        if (session == null) {
            return fail(404, "Unknown session");
        }
        if (body.has("enablePush")) {
            session.enablePush = body.path("enablePush").asBoolean();
        }
        if (Json.text(body, "language") != null) {
            session.language = Json.text(body, "language");
        }
        return sessionReply(session);
    }

    synchronized Reply refreshSession(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        JsonNode body = request.json();
        Session session = openSession(Json.text(body, "id"));
        String userId = Json.text(body, "userId");
        if (session == null || (userId != null && !userId.equals(session.userId))) {
            return fail(404, "Unknown session");
        }
        if (Json.text(body, "pushRegistrationId") != null) {
            session.pushRegistrationId = Json.text(body, "pushRegistrationId");
        }
        if (Json.text(body, "language") != null) {
            session.language = Json.text(body, "language");
        }
        if (Json.text(body, "appVersionId") != null) {
            session.appVersionId = Json.text(body, "appVersionId");
        }
        if (Json.text(body.path("device"), "udid") != null) {
            session.udid = Json.text(body.path("device"), "udid");
        }
        return sessionReply(session);
    }

    synchronized Reply terminateSession(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        Session session = openSession(Json.text(request.json(), "id"));
        if (session == null) {
            return fail(404, "Unknown session");
        }
        session.open = false;
        return sessionReply(session);
    }

    synchronized Reply notification(Request request) {
        if (!authorized(request)) {
            return fail(401, "Invalid or expired access token");
        }
        Notification n = notifications.get(request.pathParams.get("id"));
        if (n == null) {
            return fail(404, "Unknown notification " + request.pathParams.get("id"));
        }
        String language = request.query.containsKey("language") ? request.query.get("language").replace('_', '-') : "en-US";
        Message text = n.texts.get(language);
        for (Map.Entry<String, Message> e : n.texts.entrySet()) {
            if (text == null && e.getKey().split("-")[0].equals(language.split("-")[0])) {
                text = e.getValue();
            }
        }
        if (text == null && !n.texts.isEmpty()) {
            text = n.texts.values().iterator().next();
        }
        ObjectNode info = Json.object().put("id", n.id)
                .put("title", text == null ? null : text.title)
                .put("content", text == null ? null : text.content);
        ArrayNode params = info.putArray("params");
        for (Map.Entry<String, String> p : n.params.entrySet()) {
            params.addObject().put("key", p.getKey()).put("value", p.getValue());
        }
        ObjectNode response = Json.object();
        response.set("notification", info);
        return ok(response);
    }

    // ---------------------------------------------------------------- helpers

    private boolean authorized(Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        Long expiry = tokens.get(header.substring("Bearer ".length()));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private AppVersion version(String appVersionId) {
        for (AppVersion v : versions) {
            if (v.appVersionId.equals(appVersionId)) {
                return v;
            }
        }
        return null;
    }

    private boolean knownApp(String appId) {
        for (AppVersion v : versions) {
            if (v.appId.equals(appId)) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode configuration(String environment) {
        for (ObjectNode c : configurations) {
            if (environment.equals(c.path("environment").asText())) {
                return c;
            }
        }
        return null;
    }

    private Session openSession(String id) {
        Session session = id == null ? null : sessions.get(id);
        return session != null && session.open ? session : null;
    }

    private static String linkKey(String userId1, String userId2) {
        return userId1.compareTo(userId2) < 0 ? userId1 + "|" + userId2 : userId2 + "|" + userId1;
    }

    /** Compares dotted version numbers, e.g. 1.13.2 < 1.13.17. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static Reply sessionReply(Session session) {
        ObjectNode response = Json.object();
        response.putObject("session").put("id", session.id).put("activated", session.activated).put("enablePush", session.enablePush);
        return ok(response);
    }

    private static Reply ok(ObjectNode response) {
        ObjectNode body = Json.object();
        body.putObject("meta").put("code", 200).put("requestId", UUID.randomUUID().toString());
        if (response != null) {
            body.set("response", response);
        }
        return Reply.ok(body);
    }

    private static Reply fail(int code, String detail) {
        ObjectNode body = Json.object();
        body.putObject("meta").put("code", code).put("errorDetail", detail).put("requestId", UUID.randomUUID().toString());
        return new Reply(code, body);
    }
}
