// Replacement server, privilege group (stand-in for the app's own remote service): the calls of
// the privilege screens through PrivilegeProxy — categories and each user's chosen categories, the
// privilege list (filtered by categories, card types, search text and expiry, sorted, paged), the
// nearby list (by distance of each privilege's nearest outlet from the request's position), a
// privilege with its outlets and images, each user's favourites (add, remove, paged list) and
// recent searches. State lives in memory, seeded from stubs/server/data/app/privileges.json; the
// images are drawn on request. The concierge contacts are HomeRoutes' getConciergeContactDetails.
package stubserver.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.HandlerGroup;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.StubServer;

import static stubserver.app.AppService.API;
import static stubserver.app.AppService.fail;
import static stubserver.app.AppService.ok;
import static stubserver.app.AppService.user;

public class PrivilegeRoutes implements HandlerGroup {

    /** The status the screens read as "no such record" (a favourite already gone counts as removed). */
    static final int NOT_FOUND = 2000;
    private static final String[] IMAGE_SIZES = {"thumbnail", "midSize", "fullSize"};

    private final JsonNode data;
    private final Map<String, ObjectNode> privileges = new LinkedHashMap<String, ObjectNode>();
    private final Map<String, ObjectNode> users = new HashMap<String, ObjectNode>();

    public PrivilegeRoutes() {
        data = Json.data("app/privileges.json");
        for (JsonNode p : data.path("privileges")) {
            privileges.put(p.path("privilegeId").asText(), (ObjectNode) p);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("users").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            users.put(e.getKey(), (ObjectNode) e.getValue());
        }
    }

    @Override
    public void register(Router router) {
        router.get(API + "/getPrivilegeCategoryList", user(this::categories));
        router.get(API + "/getCategorySelection", user((r, a) -> {
            ObjectNode body = Json.object();
            body.set("categoryIdList", state(a, "categoryIdList").deepCopy());
            return ok(body);
        }));
        router.put(API + "/updateCategorySelection", user(this::updateSelection));
        router.get(API + "/getPrivilegeList", user(this::list));
        router.get(API + "/getNearByPrivilegeList", user(this::nearby));
        router.get(API + "/getFavouritePrivilegeList", user(this::favourites));
        router.post(API + "/insertFavouritePrivilege/{privilegeId}", user(this::addFavourite));
        router.delete(API + "/deleteFavouritePrivilege/{privilegeId}", user(this::removeFavourite));
        router.get(API + "/getPrivilege/{privilegeId}", user(this::privilege));
        router.get(API + "/getPrivilegeLocationList/{privilegeId}", user((r, a) -> outlets(r, a, true)));
        router.get(API + "/getPrivilegeImage/{privilegeId}", user((r, a) -> outlets(r, a, false)));
        router.get(API + "/getRecentSearches", user(this::recentSearches));
        router.post(API + "/insertRecentSearches", user(this::addRecentSearch));
        router.get("/app/privilegeImages/{privilegeId}/{number}/{size}", this::image);
    }

    // ---------------------------------------------------------------- state, for tests

    /** A user's favourite privilege ids, newest first. */
    public synchronized List<String> favourites(String userProfId) {
        List<String> ids = new ArrayList<String>();
        for (JsonNode id : state(userProfId, "favourites")) {
            ids.add(id.asText());
        }
        return ids;
    }

    /** A user's chosen category ids (empty: all). */
    public synchronized List<String> categorySelection(String userProfId) {
        List<String> ids = new ArrayList<String>();
        for (JsonNode id : state(userProfId, "categoryIdList")) {
            ids.add(id.asText());
        }
        return ids;
    }

    private ArrayNode state(ObjectNode account, String name) {
        return state(account.path("userProfId").asText(), name);
    }

    private ArrayNode state(String userProfId, String name) {
        ObjectNode state = users.get(userProfId);
        if (state == null) {
            users.put(userProfId, state = Json.object());
        }
        return state.has(name) ? (ArrayNode) state.get(name) : state.putArray(name);
    }

    // ---------------------------------------------------------------- categories

    private Reply categories(Request r, ObjectNode a) {
        int[] page = page(r);
        if (page == null) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode c : data.path("categories")) {
            ObjectNode category = Json.object().put("categoryId", c.path("categoryId").asText()).put("categoryNm", c.path("categoryNm").asText());
            category.putObject("translation").put("categoryNm", categoryName(c.path("categoryId").asText(), r));
            all.add(category);
        }
        return ok(paged(all, page, "categoryList"));
    }

    /** The category's name in the request's languageCode, else its own name; null when unknown. */
    private String categoryName(String categoryId, Request r) {
        for (JsonNode c : data.path("categories")) {
            if (c.path("categoryId").asText().equals(categoryId)) {
                String language = r.header("languageCode");
                String name = language == null ? null : Json.text(c.path("translations"), language);
                return name != null ? name : c.path("categoryNm").asText();
            }
        }
        return null;
    }

    /** Replaces the user's chosen categories with the body's categoryIdList; every id must be a category. */
    private synchronized Reply updateSelection(Request r, ObjectNode a) {
        JsonNode ids = r.json().path("categoryIdList");
        if (!ids.isArray()) {
            return fail(400, 1, "categoryIdList is missing.");
        }
        for (JsonNode id : ids) {
            if (categoryName(id.asText(), r) == null) {
                return fail(400, NOT_FOUND, "No such category.");
            }
        }
        ArrayNode selection = state(a, "categoryIdList");
        selection.removeAll();
        for (JsonNode id : ids) {
            selection.add(id.asText());
        }
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- lists

    /**
     * The privileges matching the request, sorted and paged: searchTerm (any case) in the
     * searchField fields (title and merchant when none), categoryIdList and cardTypeIdList (all
     * when empty), excludeExpired; categorySortOrder groups by the category list's order, then
     * sortBy 1 sorts by title, 2 by end date, sortAsc giving the direction.
     */
    private synchronized Reply list(Request r, ObjectNode a) {
        int[] page = page(r);
        if (page == null) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        String term = r.query.containsKey("searchTerm") ? r.query.get("searchTerm").trim().toLowerCase() : "";
        List<String> fields = values(r, "searchField");
        if (fields.isEmpty()) {
            fields = java.util.Arrays.asList("title", "merchant");
        }
        List<String> categories = values(r, "categoryIdList");
        List<String> cardTypes = values(r, "cardTypeIdList");
        boolean excludeExpired = Boolean.parseBoolean(r.query.get("excludeExpired"));
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode p : privileges.values()) {
            boolean match = term.isEmpty();
            for (String field : fields) {
                match |= p.path(field).asText().toLowerCase().contains(term);
            }
            if (match && (categories.isEmpty() || categories.contains(p.path("categoryId").asText()))
                    && (cardTypes.isEmpty() || cardTypes.contains(p.path("cardTypeId").asText()))
                    && !(excludeExpired && expired(p))) {
                found.add(p);
            }
        }
        Comparator<ObjectNode> order = (x, y) -> 0;
        if ("1".equals(r.query.get("sortBy"))) {
            order = Comparator.comparing(p -> p.path("title").asText().toLowerCase());
        } else if ("2".equals(r.query.get("sortBy"))) {
            order = Comparator.comparingLong(p -> p.path("endAt").asLong());
        }
        if ("false".equals(r.query.get("sortAsc"))) {
            order = order.reversed();
        }
        if ("true".equals(r.query.get("categorySortOrder"))) {
            order = Comparator.<ObjectNode>comparingInt(p -> categoryIndex(p.path("categoryId").asText())).thenComparing(order);
        }
        Collections.sort(found, order);
        List<JsonNode> items = new ArrayList<JsonNode>();
        for (ObjectNode p : found) {
            items.add(item(p, a, r, 0));
        }
        return ok(paged(items, page, "privilegeList"));
    }

    /** The user's favourites, newest first and paged, expired ones included. */
    private synchronized Reply favourites(Request r, ObjectNode a) {
        int[] page = page(r);
        if (page == null) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<JsonNode> items = new ArrayList<JsonNode>();
        for (JsonNode id : state(a, "favourites")) {
            items.add(item(privileges.get(id.asText()), a, r, 0));
        }
        return ok(paged(items, page, "privilegeList"));
    }

    /**
     * The unexpired privileges of the chosen categories (all when none) whose nearest outlet lies
     * between minDistance and maxDistance metres of latitude/longitude, nearest first, each with
     * that outlet as loc and its distance.
     */
    private synchronized Reply nearby(Request r, ObjectNode a) {
        double lat, lng, min, max;
        try {
            lat = Double.parseDouble(r.query.get("latitude"));
            lng = Double.parseDouble(r.query.get("longitude"));
            min = Double.parseDouble(r.query.get("minDistance"));
            max = Double.parseDouble(r.query.get("maxDistance"));
        } catch (NullPointerException | NumberFormatException e) {
            return fail(400, 1, "Invalid position or distance.");
        }
        List<String> categories = values(r, "categoryIdList");
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode p : privileges.values()) {
            if (expired(p) || !(categories.isEmpty() || categories.contains(p.path("categoryId").asText()))) {
                continue;
            }
            JsonNode nearest = null;
            double distance = 0;
            for (JsonNode loc : p.path("locations")) {
                double d = metres(lat, lng, loc.path("latitude").asDouble(), loc.path("longitude").asDouble());
                if (nearest == null || d < distance) {
                    nearest = loc;
                    distance = d;
                }
            }
            if (nearest != null && distance >= min && distance <= max) {
                ObjectNode item = item(p, a, r, Math.round(distance));
                item.set("loc", nearest.deepCopy());
                found.add(item);
            }
        }
        found.sort(Comparator.comparingDouble(item -> item.path("distance").asDouble()));
        ObjectNode body = Json.object().put("count", found.size());
        body.putArray("privilegeList").addAll(new ArrayList<JsonNode>(found));
        return ok(body);
    }

    // ---------------------------------------------------------------- one privilege

    private synchronized Reply privilege(Request r, ObjectNode a) {
        ObjectNode p = privileges.get(r.pathParams.get("privilegeId"));
        if (p == null) {
            return fail(400, NOT_FOUND, "Record not found.");
        }
        ObjectNode body = Json.object();
        for (String field : new String[]{"title", "merchant", "desc", "term", "howToRedeem", "website"}) {
            body.put(field, p.path(field).asText());
        }
        body.put("categoryNm", categoryName(p.path("categoryId").asText(), r));
        body.put("startAt", p.path("startAt").asLong()).put("endAt", p.path("endAt").asLong());
        body.put("like", liked(a, p));
        return ok(body);
    }

    /** A page of the privilege's outlets (locList) or of its images (imageList). */
    private synchronized Reply outlets(Request r, ObjectNode a, boolean locations) {
        ObjectNode p = privileges.get(r.pathParams.get("privilegeId"));
        int[] page = page(r);
        if (p == null) {
            return fail(400, NOT_FOUND, "Record not found.");
        } else if (page == null) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<JsonNode> items = new ArrayList<JsonNode>();
        if (locations) {
            for (JsonNode loc : p.path("locations")) {
                items.add(loc);
            }
        } else {
            for (int n = 1; n <= p.path("imageCount").asInt(); n++) {
                items.add(image(p, n));
            }
        }
        return ok(paged(items, page, locations ? "locList" : "imageList"));
    }

    // ---------------------------------------------------------------- favourites, recent searches

    private synchronized Reply addFavourite(Request r, ObjectNode a) {
        String id = r.pathParams.get("privilegeId");
        if (!privileges.containsKey(id)) {
            return fail(400, NOT_FOUND, "Record not found.");
        } else if (favourites(a.path("userProfId").asText()).contains(id)) {
            return fail(409, 1, "This privilege is already a favourite.");
        }
        state(a, "favourites").insert(0, id);
        return ok(Json.object());
    }

    private synchronized Reply removeFavourite(Request r, ObjectNode a) {
        ArrayNode favourites = state(a, "favourites");
        for (int i = 0; i < favourites.size(); i++) {
            if (favourites.get(i).asText().equals(r.pathParams.get("privilegeId"))) {
                favourites.remove(i);
                return ok(Json.object());
            }
        }
        return fail(400, NOT_FOUND, "Record not found.");
    }

    /** The user's recent searches, in the order first opened, paged. */
    private synchronized Reply recentSearches(Request r, ObjectNode a) {
        int[] page = page(r);
        if (page == null) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<JsonNode> items = new ArrayList<JsonNode>();
        for (JsonNode s : state(a, "recentSearches")) {
            items.add(s);
        }
        return ok(paged(items, page, "searchList"));
    }

    /**
     * Adds the opened privilege after the user's recent searches unless it is among them already,
     * so a list read on from the count the screen holds gets just the new entry.
     */
    private synchronized Reply addRecentSearch(Request r, ObjectNode a) {
        String id = Json.text(r.json(), "privilegeId");
        if (id == null || !privileges.containsKey(id)) {
            return fail(400, NOT_FOUND, "Record not found.");
        }
        ArrayNode recent = state(a, "recentSearches");
        for (JsonNode s : recent) {
            if (s.path("privilegeId").asText().equals(id)) {
                return ok(Json.object());
            }
        }
        recent.addObject().put("privilegeId", id).put("title", privileges.get(id).path("title").asText());
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- helpers

    /** A privilege as the lists give it (SMPrivilege): its first outlet as loc unless the caller sets one. */
    private ObjectNode item(ObjectNode p, ObjectNode a, Request r, long distance) {
        ObjectNode item = Json.object().put("privilegeId", p.path("privilegeId").asText());
        for (String field : new String[]{"title", "merchant", "categoryId", "cardTypeId", "term"}) {
            item.put(field, p.path(field).asText());
        }
        item.put("categoryNm", categoryName(p.path("categoryId").asText(), r));
        item.put("cardTypeNm", data.path("cardTypes").path(p.path("cardTypeId").asText()).asText());
        item.put("startAt", p.path("startAt").asLong()).put("endAt", p.path("endAt").asLong());
        item.set("loc", p.path("locations").path(0).deepCopy());
        item.put("distance", distance);
        item.set("image", image(p, 1));
        item.put("like", liked(a, p));
        int likes = 0;
        for (String user : users.keySet()) {
            likes += favourites(user).contains(p.path("privilegeId").asText()) ? 1 : 0;
        }
        return item.put("likeCount", likes);
    }

    private boolean liked(ObjectNode a, ObjectNode p) {
        return favourites(a.path("userProfId").asText()).contains(p.path("privilegeId").asText());
    }

    private static boolean expired(JsonNode p) {
        return p.path("endAt").asLong() < System.currentTimeMillis();
    }

    private int categoryIndex(String categoryId) {
        int i = 0;
        for (JsonNode c : data.path("categories")) {
            if (c.path("categoryId").asText().equals(categoryId)) {
                return i;
            }
            i++;
        }
        return i;
    }

    /** The image of the privilege's number n, in each size (SMImage). */
    private static ObjectNode image(JsonNode p, int n) {
        ObjectNode image = Json.object();
        for (String size : IMAGE_SIZES) {
            image.put(size, StubServer.baseUrl() + "/app/privilegeImages/" + p.path("privilegeId").asText() + "/" + n + "/" + size);
        }
        return image;
    }

    /** A PNG of the image's size, coloured from the privilege and image number. */
    private Reply image(Request r) throws Exception {
        int size = java.util.Arrays.asList(IMAGE_SIZES).indexOf(r.pathParams.get("size"));
        if (!privileges.containsKey(r.pathParams.get("privilegeId")) || size < 0) {
            return new Reply(404, Json.object().put("error", "No image"));
        }
        BufferedImage picture = new BufferedImage(120 << size, 120 << size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new Color((r.pathParams.get("privilegeId") + r.pathParams.get("number")).hashCode() & 0xffffff));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return new Reply(200, png.toByteArray());
    }

    /** The query's values of a list field, without empty ones. */
    private static List<String> values(Request r, String name) {
        List<String> values = new ArrayList<String>();
        for (String v : r.queryValues.getOrDefault(name, Collections.<String>emptyList())) {
            if (!v.isEmpty()) {
                values.add(v);
            }
        }
        return values;
    }

    /** {limit, offset} of the query (limit 10, offset 0 when absent), null when not valid. */
    private static int[] page(Request r) {
        try {
            int limit = Integer.parseInt(r.query.containsKey("limit") ? r.query.get("limit") : "10");
            int offset = Integer.parseInt(r.query.containsKey("offset") ? r.query.get("offset") : "0");
            return limit < 1 || offset < 0 ? null : new int[]{limit, offset};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {field: the page [offset, offset + limit) of all, lastRecord}. */
    private static ObjectNode paged(List<JsonNode> all, int[] page, String field) {
        ObjectNode body = Json.object().put("lastRecord", page[1] + page[0] >= all.size());
        ArrayNode list = body.putArray(field);
        for (int i = page[1]; i < all.size() && i < page[1] + page[0]; i++) {
            list.add(all.get(i).deepCopy());
        }
        return body;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
