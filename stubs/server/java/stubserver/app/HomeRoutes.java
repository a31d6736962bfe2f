// Replacement server, home group (stand-in for the app's own remote service): the calls of the
// home screen besides the account ones — the five module counts (limo bookings, travel plans,
// gift shipments, health treatments, lounge reservations), the notification inbox (a page of the
// list, mark read), the concierge contacts and the highlighted shop products. Per-user state
// (userProfId -> collections) lives in memory, seeded from stubs/server/data/app/requests.json and
// notifications.json; contacts and products come from data/app/home.json.
package stubserver.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.HandlerGroup;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;

import static stubserver.app.AppService.API;
import static stubserver.app.AppService.any;
import static stubserver.app.AppService.fail;
import static stubserver.app.AppService.ok;
import static stubserver.app.AppService.user;

public class HomeRoutes implements HandlerGroup {

    /**
     * The count calls: endpoint key, the user's collection it counts, the response's status object
     * and, in pairs, each statusId with the count field of the app's SM*Status model.
     */
    private static final String[][] COUNTS = {
            {"getBookingCount", "limoBookings", "bookingStatus", "100 requestedCount 200 attendedToCount 300 assignedCount"
                    + " 400 approachingCount 500 arrivedCount 600 pickedUpCount 10000 closedCount 20000 cancelledCount"},
            {"getPlanCount", "plans", "planStatus", "100 requestedCount 200 attendedToCount 300 operatorDraftCount 400 arrangedCount"
                    + " 500 userDraftCount 600 reservedCount 700 confirmedCount 10000 closedCount 20000 cancelledCount"},
            {"getShipmentCount", "shipments", "shipmentStatus", "100 requestedCount 200 attendedToCount 300 respondedCount"
                    + " 400 inProgressCount 10000 closedCount 20000 cancelledCount"},
            {"getTreatmentCount", "treatments", "treatmentStatus", "100 requestedCount 200 attendedToCount 300 confirmedCount"
                    + " 10000 closedCount 20000 cancelledCount"},
            {"getReservationCount", "reservations", "reservationStatus", "100 reservedCount 200 attendedToCount 300 visitedCount"
                    + " 10000 closedCount 20000 cancelledCount"}};

    private final Map<String, ObjectNode> users = new HashMap<String, ObjectNode>();
    private final JsonNode home;

    public HomeRoutes() {
        for (String file : new String[]{"app/requests.json", "app/notifications.json"}) {
            for (Iterator<Map.Entry<String, JsonNode>> it = Json.data(file).path("users").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                state(e.getKey()).setAll((ObjectNode) e.getValue());
            }
        }
        home = Json.data("app/home.json");
    }

    @Override
    public void register(Router router) {
        for (final String[] count : COUNTS) {
            router.get(API + "/" + count[0], user((r, a) -> ok(count(a, count))));
        }
        router.get(API + "/getNotificationList", user(this::notifications));
        router.put(API + "/updateNotification/{notificationId}", user(this::updateNotification));
        router.get(API + "/getConciergeContactDetails", any(this::contacts));
        router.get(API + "/getHighlightedProducts", any(this::products));
    }

    /**
     * One collection of a user (limoBookings, plans, shipments, treatments, reservations,
     * notifications), empty when none was seeded; other groups may add to it.
     */
    public synchronized ArrayNode items(String userProfId, String name) {
        ObjectNode state = state(userProfId);
        return state.has(name) ? (ArrayNode) state.get(name) : state.putArray(name);
    }

    private ObjectNode state(String userProfId) {
        ObjectNode state = users.get(userProfId);
        if (state == null) {
            users.put(userProfId, state = Json.object());
        }
        return state;
    }

    /** {statusObject: {countField: number of the user's items with that statusId, ...}}. */
    private synchronized ObjectNode count(ObjectNode account, String[] count) {
        String[] pairs = count[3].split(" ");
        ObjectNode status = Json.object();
        for (int i = 1; i < pairs.length; i += 2) {
            status.put(pairs[i], 0);
        }
        for (JsonNode item : items(account.path("userProfId").asText(), count[1])) {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i].equals(item.path("statusId").asText())) {
                    status.put(pairs[i + 1], status.path(pairs[i + 1]).asInt() + 1);
                }
            }
        }
        ObjectNode body = Json.object();
        body.set(count[2], status);
        return body;
    }

    /** The page [offset, offset + limit) of the user's notifications, newest first. */
    private synchronized Reply notifications(Request r, ObjectNode a) {
        int limit = Integer.parseInt(r.query.containsKey("limit") ? r.query.get("limit") : "10");
        int offset = Integer.parseInt(r.query.containsKey("offset") ? r.query.get("offset") : "0");
        if (limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode n : items(a.path("userProfId").asText(), "notifications")) {
            all.add(n);
        }
        all.sort((x, y) -> Long.compare(y.path("date").asLong(), x.path("date").asLong()));
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= all.size());
        ArrayNode page = body.putArray("notificationList");
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        return ok(body);
    }

    /** Sets isRead of one of the user's notifications from the body {"isRead": ...}. */
    private synchronized Reply updateNotification(Request r, ObjectNode a) {
        JsonNode isRead = r.json().path("isRead");
        if (!isRead.isBoolean()) {
            return fail(400, 1, "isRead is missing.");
        }
        for (JsonNode n : items(a.path("userProfId").asText(), "notifications")) {
            if (n.path("notificationId").asText().equals(r.pathParams.get("notificationId"))) {
                ((ObjectNode) n).put("isRead", isRead.asBoolean());
                return ok(Json.object());
            }
        }
        return fail(400, 1, "No such notification.");
    }

    /** The contacts; a phone entry's translation names its country in the request's languageCode. */
    private Reply contacts(Request r, ObjectNode a) {
        String language = r.header("languageCode");
        ObjectNode body = Json.object();
        ArrayNode list = body.putArray("contactList");
        for (JsonNode c : home.path("conciergeContacts")) {
            ObjectNode contact = c.deepCopy();
            JsonNode names = contact.remove("translations");
            if (contact.has("country")) {
                String name = names == null || language == null ? null : Json.text(names, language);
                contact.putObject("translation").put("country", name != null ? name : contact.path("country").asText());
            }
            list.add(contact);
        }
        return ok(body);
    }

    /** The products highlighted for the type asked for (all when none is given). */
    private Reply products(Request r, ObjectNode a) {
        String type = r.query.get("type");
        ObjectNode body = Json.object();
        ArrayNode data = body.putArray("data");
        for (JsonNode p : home.path("highlightedProducts")) {
            boolean match = type == null;
            for (JsonNode t : p.path("types")) {
                match |= t.asText().equals(type);
            }
            if (match) {
                data.add(((ObjectNode) p.deepCopy()).without("types"));
            }
        }
        return ok(body);
    }
}
