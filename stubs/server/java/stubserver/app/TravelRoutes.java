// Replacement server, travel group (stand-in for the app's own remote service): the calls of the
// travel planner, offers and itinerary screens through TravelProxy and LookupProxy — a member's
// plans (list, detail, new plan), the offers arranged per day (itinerary), the member's choice of
// them (draft 500, reserved 600) and the confirmed schedule, recent locations, and the lookups of
// the new-plan form and the offer details (airports, cabins, flight requests, preferences, room
// types, hotels and attractions with their images). The plans are HomeRoutes' per-user "plans"
// (so home counts them); what a plan holds besides its list fields, the offers, the recent
// locations and the lookups are seeded from stubs/server/data/app/travel.json.
package stubserver.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.HandlerGroup;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.StubServer;

import static stubserver.app.AppService.API;
import static stubserver.app.AppService.any;
import static stubserver.app.AppService.fail;
import static stubserver.app.AppService.ok;
import static stubserver.app.AppService.user;

public class TravelRoutes implements HandlerGroup {

    /** Plan statuses: offers arranged, the member's saved choice, reserved, confirmed, closed. */
    static final int ARRANGED = 400, USER_DRAFT = 500, RESERVED = 600, CONFIRMED = 700, CLOSED = 10000;
    /** The four parts of a day, as SMItinerary names them (isXNeeded, isXArrangementRequested, xList). */
    private static final String[] PARTS = {"Flight", "Hotel", "Poi", "Limo"};
    /** The fields of SMPlan that the request lists show. */
    private static final String[] LIST_FIELDS = {"planId", "caseId", "placeList", "departAt", "returnAt", "statusId"};
    /** The account fields of SMGetPlanUser. */
    private static final String[] USER_FIELDS = {"userProfId", "memberId", "salutation", "fullNm", "dob", "email", "phoneList", "image"};
    private static final int MAX_RECENT = 10;

    private final JsonNode data;
    private final Map<String, ArrayNode> recent = new HashMap<String, ArrayNode>();
    private int created;

    public TravelRoutes() {
        data = Json.data("app/travel.json");
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("recentLocations").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            recent.put(e.getKey(), (ArrayNode) e.getValue().deepCopy());
        }
    }

    @Override
    public void register(Router router) {
        router.get(API + "/getPlanList", user(this::planList));
        router.get(API + "/getPlan/{planId}", user((r, a) -> {
            ObjectNode plan = plan(a, r);
            return plan == null ? noPlan() : ok(planView(plan, a));
        }));
        router.post(API + "/createPlan", user(this::createPlan));
        router.get(API + "/getItinerary/{planId}", user((r, a) -> {
            ObjectNode plan = plan(a, r);
            return plan == null ? noPlan() : ok(itinerary(plan, false));
        }));
        router.get(API + "/getSchedule/{planId}", user((r, a) -> {
            ObjectNode plan = plan(a, r);
            return plan == null ? noPlan() : ok(itinerary(plan, true));
        }));
        router.put(API + "/updateItinerary/{planId}", user(this::updateItinerary));
        router.get(API + "/getRecentLocation", user((r, a) -> {
            ObjectNode body = Json.object().put("lastRecord", true);
            body.set("placeList", recent(a).deepCopy());
            return ok(body);
        }));
        router.post(API + "/insertRecentLocation", user(this::insertRecentLocation));

        router.get(API + "/getAirportList", any(this::airports));
        router.get(API + "/getFlightCabin", any((r, a) -> ok(list("cabinList", data.path("cabins"), r))));
        router.get(API + "/getFlightRequestList", any(this::flightRequests));
        router.get(API + "/getTravelPreferenceList", any((r, a) -> ok(list("prefList", data.path("preferences"), r))));
        router.get(API + "/getHotelRoomTypeList", any(this::roomTypes));
        router.get(API + "/getHotel", any((r, a) -> {
            JsonNode hotel = find(data.path("hotels"), "hotelId", r.query.get("hotelId"));
            return hotel == null ? fail(400, 1, "No such hotel.") : ok(((ObjectNode) hotel.deepCopy()).without(Arrays.asList("images")));
        }));
        router.get(API + "/getHotelImage", any((r, a) -> images(r, find(data.path("hotels"), "hotelId", r.query.get("hotelId")), "No such hotel.")));
        router.get(API + "/getAttraction", any((r, a) -> {
            JsonNode attraction = find(data.path("attractions"), "attId", r.query.get("attId"));
            if (attraction == null) {
                return fail(400, 1, "No such attraction.");
            }
            ObjectNode body = Json.object();
            body.set("attraction", ((ObjectNode) attraction.deepCopy()).without("images"));
            return ok(body);
        }));
        router.get(API + "/getAttractionImage", any((r, a) -> images(r, find(data.path("attractions"), "attId", r.query.get("attId")), "No such attraction.")));
        router.get("/app/travel/images/{name}", this::image);
    }

    // ---------------------------------------------------------------- plans

    /** A page of the member's plans, the latest departure first. */
    private Reply planList(Request r, ObjectNode a) {
        Integer limit = number(r, "limit", 20), offset = number(r, "offset", 0);
        if (limit == null || offset == null || limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode plan : plans(a)) {
            all.add(plan);
        }
        all.sort(Comparator.comparingLong((JsonNode p) -> p.path("departAt").asLong()).reversed());
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= all.size());
        ArrayNode page = body.putArray("planList");
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            ObjectNode item = page.addObject();
            for (String field : LIST_FIELDS) {
                if (all.get(i).has(field)) {
                    item.set(field, all.get(i).get(field));
                }
            }
        }
        return ok(body);
    }

    /**
     * The new plan of the form: places with their days, departure date and airport, the return
     * airport of a round trip, at least one adult, a known cabin when a flight is asked for. It
     * starts as requested (100), with no offers yet.
     */
    private Reply createPlan(Request r, ObjectNode a) {
        JsonNode body = r.json();
        String userProfId = a.path("userProfId").asText();
        if (body.hasNonNull("userProfId") && !userProfId.equals(body.get("userProfId").asText())) {
            return fail(403, 1, "access denied");
        }
        if (body.path("placeList").size() == 0) {
            return fail(400, 1, "Add a place to go.");
        }
        for (JsonNode place : body.path("placeList")) {
            if (Json.text(place, "locNm") == null || place.path("days").asInt() < 1) {
                return fail(400, 1, "Each place needs a name and at least one day.");
            }
        }
        if (!body.path("departAt").isNumber()) {
            return fail(400, 1, "Choose a departure date.");
        }
        if (find(data.path("airports"), "airportId", Json.text(body.path("departFrom"), "airportId")) == null) {
            return fail(400, 1, "Choose the airport to depart from.");
        }
        if (body.path("isRoundTrip").asBoolean()
                && find(data.path("airports"), "airportId", Json.text(body.path("returnTo"), "airportId")) == null) {
            return fail(400, 1, "Choose the airport to return to.");
        }
        if (body.path("traveller").path("adult").asInt() < 1) {
            return fail(400, 1, "A plan needs at least one adult.");
        }
        if (body.path("isFlightNeeded").asBoolean()
                && find(data.path("cabins"), "cabinId", Json.text(body.path("flight"), "cabinId")) == null) {
            return fail(400, 1, "Choose a cabin.");
        }
        created++;
        ObjectNode plan = ((ObjectNode) body.deepCopy()).without(Arrays.asList("userProfId", "assignedTo", "caseId"));
        plan.put("planId", "TP-" + (5000 + created)).put("caseId", "C-" + (5000 + created)).put("statusId", 100)
                .put("lastModifiedAt", System.currentTimeMillis());
        if (!plan.path("returnTo").isObject()) {
            plan.putObject("returnTo");
        }
        plan.putArray("itineraryList");
        HomeRoutes home = StubServer.group(HomeRoutes.class);
        synchronized (home) {
            home.items(userProfId, "plans").add(plan);
        }
        return ok(Json.object().put("planId", plan.path("planId").asText()));
    }

    /** The plan as GetPlanResponse reads it, with the member it belongs to. */
    private static ObjectNode planView(ObjectNode plan, ObjectNode account) {
        ObjectNode view = plan.deepCopy().without(Arrays.asList("planId", "itineraryList", "totalPrice"));
        ObjectNode user = view.putObject("user");
        for (String field : USER_FIELDS) {
            if (account.has(field)) {
                user.set(field, account.get(field));
            }
        }
        return view;
    }

    /**
     * The member's plans (HomeRoutes' collection); a seeded plan gets what it holds besides its
     * list fields from travel.json the first time it is read.
     */
    private ArrayNode plans(ObjectNode account) {
        HomeRoutes home = StubServer.group(HomeRoutes.class);
        synchronized (home) {
            ArrayNode plans = home.items(account.path("userProfId").asText(), "plans");
            for (JsonNode plan : plans) {
                JsonNode details = data.path("planDetails").path(plan.path("planId").asText());
                if (!plan.has("itineraryList") && details.isObject()) {
                    ((ObjectNode) plan).setAll((ObjectNode) details.deepCopy());
                    for (JsonNode day : plan.path("itineraryList")) {
                        completeDay((ObjectNode) day);
                    }
                }
            }
            return plans;
        }
    }

    /** The plan of the path's planId among the member's, or null. */
    private ObjectNode plan(ObjectNode account, Request r) {
        return (ObjectNode) find(plans(account), "planId", r.pathParams.get("planId"));
    }

    private static Reply noPlan() {
        return fail(400, 1, "No such travel plan.");
    }

    // ---------------------------------------------------------------- offers

    /** A seeded day as SMItinerary reads it: every flag and list present, offers named from the catalogue. */
    private void completeDay(ObjectNode day) {
        for (String part : PARTS) {
            String listName = part.toLowerCase(Locale.ROOT) + "List";
            ArrayNode offers = day.has(listName) ? (ArrayNode) day.get(listName) : day.putArray(listName);
            if (!day.has("is" + part + "Needed")) {
                day.put("is" + part + "Needed", offers.size() > 0);
            }
            if (!day.has("is" + part + "ArrangementRequested")) {
                day.put("is" + part + "ArrangementRequested", true);
            }
            for (JsonNode offer : offers) {
                ObjectNode o = (ObjectNode) offer;
                if (!o.has("isSelected")) {
                    o.put("isSelected", false);
                }
                JsonNode hotel = find(data.path("hotels"), "hotelId", Json.text(o, "hotelId"));
                if (hotel != null) {
                    o.put("hotelNm", hotel.path("hotelNm").asText()).put("hotelDesc", hotel.path("hotelDesc").asText())
                            .put("star", hotel.path("star").asDouble());
                    if (hotel.path("images").size() > 0) {
                        o.set("image", image(hotel.path("images").get(0).asText()));
                    }
                }
                JsonNode attraction = find(data.path("attractions"), "attId", Json.text(o, "attId"));
                if (attraction != null) {
                    o.put("attNm", attraction.path("attNm").asText());
                }
            }
        }
    }

    /**
     * The plan's days with their offers (GetItineraryResponse), or for the schedule
     * (GetScheduleResponse) only the chosen offers, and no days until the plan is reserved.
     */
    private static ObjectNode itinerary(ObjectNode plan, boolean schedule) {
        int status = plan.path("statusId").asInt();
        boolean booked = status == RESERVED || status == CONFIRMED || status == CLOSED;
        ObjectNode body = Json.object().put("statusId", status).put("currencyCode", plan.path("currencyCode").asText());
        ArrayNode days = body.putArray("itineraryList");
        for (JsonNode stored : plan.path("itineraryList")) {
            if (schedule && !booked) {
                break;
            }
            ObjectNode day = stored.deepCopy();
            if (!day.has("traveller")) {
                day.set("traveller", plan.path("traveller"));
            }
            for (String part : PARTS) {
                ArrayNode offers = (ArrayNode) day.get(part.toLowerCase(Locale.ROOT) + "List");
                for (Iterator<JsonNode> it = offers.iterator(); schedule && it.hasNext(); ) {
                    if (!it.next().path("isSelected").asBoolean()) {
                        it.remove();
                    }
                }
            }
            days.add(day);
        }
        body.put("totalPrice", total(days));
        for (String field : new String[]{"limo", "departFrom", "returnTo"}) {
            if (plan.has(field)) {
                body.set(field, plan.get(field));
            }
        }
        return body;
    }

    /** The sum of the chosen offers' prices. */
    private static double total(JsonNode days) {
        double total = 0;
        for (JsonNode day : days) {
            for (String part : PARTS) {
                for (JsonNode offer : day.path(part.toLowerCase(Locale.ROOT) + "List")) {
                    total += offer.path("isSelected").asBoolean() ? offer.path("price").asDouble() : 0;
                }
            }
        }
        return total;
    }

    /**
     * The member's choice among the offers: per day and offer isSelected, and per part whether it
     * is still to be arranged, saved as a draft (500) or reserved (600). Only while the offers are
     * open (400, 500); the days and offers must be the plan's; one flight and one hotel a day.
     */
    private Reply updateItinerary(Request r, ObjectNode a) {
        ObjectNode plan = plan(a, r);
        if (plan == null) {
            return noPlan();
        }
        int status = plan.path("statusId").asInt();
        if (status != ARRANGED && status != USER_DRAFT) {
            return fail(409, 1, "This itinerary can no longer be changed.");
        }
        JsonNode body = r.json();
        int next = body.path("statusId").asInt();
        if (next != USER_DRAFT && next != RESERVED) {
            return fail(400, 1, "Invalid status.");
        }
        List<JsonNode[]> pairs = new ArrayList<JsonNode[]>();
        for (JsonNode day : plan.path("itineraryList")) {
            JsonNode sent = find(body.path("itineraryList"), "itineraryId", day.path("itineraryId").asText());
            for (String part : PARTS) {
                String listName = part.toLowerCase(Locale.ROOT) + "List";
                if (sent == null || sent.path(listName).size() != day.path(listName).size()) {
                    return fail(400, 1, "The itinerary does not match the plan.");
                }
                int chosen = 0;
                for (JsonNode offer : sent.path(listName)) {
                    chosen += offer.path("isSelected").asBoolean() ? 1 : 0;
                }
                if (chosen > 1 && (part.equals("Flight") || part.equals("Hotel"))) {
                    return fail(400, 1, "Choose one flight and one hotel a day.");
                }
            }
            pairs.add(new JsonNode[]{day, sent});
        }
        for (JsonNode[] pair : pairs) {
            ObjectNode day = (ObjectNode) pair[0];
            for (String part : PARTS) {
                String listName = part.toLowerCase(Locale.ROOT) + "List";
                day.put("is" + part + "ArrangementRequested", pair[1].path("is" + part + "ArrangementRequested").asBoolean());
                for (int i = 0; i < day.path(listName).size(); i++) {
                    ((ObjectNode) day.path(listName).get(i)).put("isSelected", pair[1].path(listName).get(i).path("isSelected").asBoolean());
                }
            }
        }
        plan.put("statusId", next).put("totalPrice", total(plan.path("itineraryList"))).put("lastModifiedAt", System.currentTimeMillis());
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- recent locations

    /** A member's recent locations, the latest first. */
    public ArrayNode recentLocations(String userProfId) {
        synchronized (StubServer.group(AppService.class)) {
            return recent(Json.object().put("userProfId", userProfId));
        }
    }

    private ArrayNode recent(ObjectNode account) {
        String userProfId = account.path("userProfId").asText();
        if (!recent.containsKey(userProfId)) {
            recent.put(userProfId, Json.array());
        }
        return recent.get(userProfId);
    }

    /** The place goes first among the member's recent locations (once), which keep the last ten. */
    private Reply insertRecentLocation(Request r, ObjectNode a) {
        JsonNode place = r.json().path("place");
        if (Json.text(place, "locId") == null || Json.text(place, "locNm") == null) {
            return fail(400, 1, "No place given.");
        }
        ArrayNode places = recent(a);
        for (Iterator<JsonNode> it = places.iterator(); it.hasNext(); ) {
            if (it.next().path("locId").asText().equals(place.path("locId").asText())) {
                it.remove();
            }
        }
        created++;
        ObjectNode entry = ((ObjectNode) place.deepCopy()).put("recentLocationId", "RL-" + (5000 + created));
        places.insert(0, entry);
        while (places.size() > MAX_RECENT) {
            places.remove(places.size() - 1);
        }
        return ok(Json.object().put("recentLocationId", entry.path("recentLocationId").asText()));
    }

    // ---------------------------------------------------------------- lookups

    /**
     * isDefault 1: the member's home airports; 0: the others; 2: every airport whose code, name,
     * city or country (or their translation) holds the search term. hasLimoService 0/1 filters,
     * 2 takes all. Sorted by country, then name (grouped as the list's country headers need).
     */
    private Reply airports(Request r, ObjectNode a) {
        Integer mode = number(r, "isDefault", 0), limo = number(r, "hasLimoService", 2);
        Integer limit = number(r, "limit", 50), offset = number(r, "offset", 0);
        if (mode == null || limo == null || limit == null || offset == null || limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid airport search.");
        }
        String term = r.query.get("searchTerm");
        term = term == null || term.equals("null") ? "" : term.trim().toLowerCase(Locale.ROOT);
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode airport : data.path("airports")) {
            boolean isDefault = airport.path("isDefault").asBoolean(), hasLimo = airport.path("hasLimoService").asBoolean();
            if ((mode == 1 && !isDefault) || (mode == 0 && isDefault) || (limo == 1 && !hasLimo) || (limo == 0 && hasLimo)
                    || (mode == 2 && !names(airport).contains(term))) {
                continue;
            }
            found.add(airport);
        }
        Comparator<JsonNode> order = Comparator.comparing((JsonNode x) -> x.path("loc").path("country").asText())
                .thenComparing(x -> x.path("loc").path("locNm").asText());
        found.sort("false".equals(r.query.get("sortAsc")) ? order.reversed() : order);
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= found.size());
        ArrayNode page = body.putArray("airportList");
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(localized(found.get(i), r));
        }
        return ok(body);
    }

    /** An airport's code, name, city and country, and their translations, in lower case. */
    private static String names(JsonNode airport) {
        StringBuilder names = new StringBuilder(airport.path("airportId").asText());
        List<JsonNode> locs = new ArrayList<JsonNode>(Arrays.asList(airport.path("loc")));
        for (JsonNode translation : airport.path("translations")) {
            locs.add(translation.path("loc"));
        }
        for (JsonNode loc : locs) {
            names.append('|').append(loc.path("locNm").asText()).append('|').append(loc.path("city").asText())
                    .append('|').append(loc.path("country").asText());
        }
        return names.toString().toLowerCase(Locale.ROOT);
    }

    /** The special requests that can be made in the cabin asked for. */
    private Reply flightRequests(Request r, ObjectNode a) {
        String cabinId = r.query.get("cabinId");
        if (find(data.path("cabins"), "cabinId", cabinId) == null) {
            return fail(400, 1, "No such cabin.");
        }
        ObjectNode body = Json.object();
        ArrayNode list = body.putArray("requestList");
        for (JsonNode request : data.path("flightRequests")) {
            for (JsonNode cabin : request.path("cabins")) {
                if (cabin.asText().equals(cabinId)) {
                    list.addObject().put("requestNm", request.path("requestNm").asText());
                }
            }
        }
        return ok(body);
    }

    private Reply roomTypes(Request r, ObjectNode a) {
        Integer limit = number(r, "limit", 100), offset = number(r, "offset", 0);
        if (limit == null || offset == null || limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        JsonNode all = data.path("roomTypes");
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= all.size());
        ArrayNode page = body.putArray("roomTypeList");
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(localized(all.get(i), r));
        }
        return ok(body);
    }

    /** A page of a hotel's or attraction's images. */
    private static Reply images(Request r, JsonNode owner, String unknown) {
        Integer limit = number(r, "limit", 20), offset = number(r, "offset", 0);
        if (owner == null) {
            return fail(400, 1, unknown);
        }
        if (limit == null || offset == null || limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        ObjectNode body = Json.object();
        ArrayNode list = body.putArray("imageList");
        JsonNode names = owner.path("images");
        for (int i = offset; i < names.size() && i < offset + limit; i++) {
            list.add(image(names.get(i).asText()));
        }
        return ok(body);
    }

    /** An SMImage of the named picture, all three sizes at the image route. */
    private static ObjectNode image(String name) {
        String url = StubServer.baseUrl() + "/app/travel/images/" + name;
        return Json.object().put("thumbnail", url).put("midSize", url).put("fullSize", url);
    }

    /** The picture: a small PNG in a colour of its name. */
    private Reply image(Request r) throws Exception {
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new Color(r.pathParams.get("name").hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return new Reply(200, png.toByteArray());
    }

    // ---------------------------------------------------------------- helpers

    /** Every item of a lookup list, each in the request's language. */
    private static ObjectNode list(String name, JsonNode items, Request r) {
        ObjectNode body = Json.object();
        ArrayNode list = body.putArray(name);
        for (JsonNode item : items) {
            list.add(localized(item, r));
        }
        return body;
    }

    /** The item with its "translation" for the languageCode header, when it has one. */
    private static ObjectNode localized(JsonNode item, Request r) {
        ObjectNode copy = item.deepCopy();
        JsonNode translations = copy.remove("translations");
        String language = r.header("languageCode");
        if (translations != null && language != null && translations.has(language)) {
            copy.set("translation", translations.get(language));
        }
        return copy;
    }

    /** The element whose field has this value, or null. */
    private static JsonNode find(JsonNode items, String field, String value) {
        for (JsonNode item : items) {
            if (value != null && value.equals(item.path(field).asText(null))) {
                return item;
            }
        }
        return null;
    }

    /** A whole-number query parameter, its default when absent, null when it is not a number. */
    private static Integer number(Request r, String name, int absent) {
        String value = r.query.get(name);
        try {
            return value == null ? absent : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
