// Replacement server, limo group (stand-in for the app's own remote service): the calls of the
// airport transfer screens through LimoProxy and LookupProxy — the limo airports (list, one
// airport) and terms, the user's bookings (list by service type, sorted and paged; detail;
// confirm, update and cancel while requested) and saved locations (recent, favourite ids, add,
// like). The bookings are HomeRoutes' per-user "limoBookings" items (which home counts); the
// seeded ones get their details from stubs/server/data/app/limo.json, which also seeds the
// airports, terms and locations. Also the map's route between two points (the endpoint
// "directions", in place of Google's Directions API): the great circle, at an assumed speed.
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
import stubserver.StubServer;

import static stubserver.app.AppService.API;
import static stubserver.app.AppService.any;
import static stubserver.app.AppService.fail;
import static stubserver.app.AppService.ok;
import static stubserver.app.AppService.user;

public class LimoRoutes implements HandlerGroup {

    private static final int REQUESTED = 100, CANCELLED = 20000;
    /** The fields of a booking that the list (SMLimoBooking) and the detail read. */
    private static final String[] LIST_FIELDS = {"bookingId", "startLoc", "endLoc", "modifiedAt", "requestedAt", "statusId",
            "serviceType", "ambassador", "airportDetail", "jobId"};
    private static final String[] DETAIL_FIELDS = {"startLoc", "meetUpLoc", "endLoc", "actualPrice", "requestedAt", "noOfPassenger",
            "noOfLuggage", "countryCode", "flightNo", "note", "duration", "statusId", "assignedTo", "route", "rate", "transferTo",
            "distance", "direction", "driver", "caseId", "priority", "jobId", "serviceType", "ambassador", "flightAt", "airportDetail"};

    private final JsonNode data;
    private final Map<String, ArrayNode> locations = new HashMap<String, ArrayNode>();
    private int nextBooking = 2001;

    public LimoRoutes() {
        data = Json.data("app/limo.json");
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("locations").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            locations.put(e.getKey(), (ArrayNode) e.getValue().deepCopy());
        }
    }

    @Override
    public void register(Router router) {
        router.get(API + "/getLimoAirportTermsList", any((r, a) -> ok(terms())));
        router.get(API + "/getLimoAirportList", any(this::airports));
        router.get(API + "/getLimoAirport", any(this::airport));
        router.get(API + "/getBookingList", user(this::bookingList));
        router.get(API + "/getBookingDetail", user(this::bookingDetail));
        router.post(API + "/confirmBooking", user(this::confirm));
        router.put(API + "/updateBooking", user(this::update));
        router.put(API + "/cancelBooking", user(this::cancel));
        router.get(API + "/getLocationList", user(this::locationList));
        router.get(API + "/getFavouriteLocationIdList", user(this::favouriteIds));
        router.post(API + "/postAddLocation", user(this::addLocation));
        router.put(API + "/putUpdateLocation/{locId}", user(this::updateLocation));
        router.get("/maps/api/directions/json", this::directions);
    }

    // ---------------------------------------------------------------- airports and terms

    private ObjectNode terms() {
        ObjectNode body = Json.object();
        body.set("termsList", data.path("terms").deepCopy());
        return body;
    }

    private ObjectNode findAirport(String airportId) {
        for (JsonNode airport : data.path("airports")) {
            if (airport.path("airportId").asText().equals(airportId)) {
                return (ObjectNode) airport;
            }
        }
        return null;
    }

    /** The airports that match isDefault (1: the default ones only), countryCode and searchTerm, one page. */
    private Reply airports(Request r, ObjectNode a) {
        int limit = number(r, "limit", 50), offset = number(r, "offset", 0);
        if (limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        String country = r.query.get("countryCode"), term = r.query.get("searchTerm");
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode airport : data.path("airports")) {
            String words = (airport.path("airportNm").asText() + " " + airport.path("loc").path("city").asText() + " "
                    + airport.path("country").asText()).toLowerCase();
            if ((number(r, "isDefault", 0) != 1 || airport.path("isDefault").asBoolean())
                    && (country == null || country.isEmpty() || country.equalsIgnoreCase(airport.path("countryCode").asText()))
                    && (term == null || words.contains(term.toLowerCase()))) {
                found.add(airport);
            }
        }
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= found.size());
        ArrayNode page = body.putArray("airportList");
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i).deepCopy());
        }
        return ok(body);
    }

    /** One airport as GetLimoAirportResponse reads it (its postcode flag is spelt isPostCodeNeeded). */
    private Reply airport(Request r, ObjectNode a) {
        ObjectNode airport = findAirport(r.query.get("airportId"));
        if (airport == null) {
            return fail(400, 1, "No such airport.");
        }
        ObjectNode body = airport.deepCopy();
        body.remove("airportId");
        body.set("isPostCodeNeeded", body.remove("isPostcodeNeeded"));
        return ok(body);
    }

    /** SMAirportDetail of a booking's airport. */
    private static ObjectNode airportDetail(JsonNode airport) {
        ObjectNode detail = Json.object();
        for (String field : new String[]{"airportNm", "isLuggPassNeeded", "isAmbassadorNeeded", "isDriverNeeded", "utcOffset", "isMeetUpLocNeeded"}) {
            detail.set(field, airport.get(field));
        }
        return detail;
    }

    // ---------------------------------------------------------------- bookings

    /**
     * The user's bookings: HomeRoutes' limoBookings, the seeded ones completed once from limo.json
     * (details, the airport's location as startLoc and its airportDetail).
     */
    private ArrayNode bookings(String userProfId) {
        ArrayNode items = StubServer.group(HomeRoutes.class).items(userProfId, "limoBookings");
        for (JsonNode item : items) {
            ObjectNode booking = (ObjectNode) item;
            if (booking.has("airportDetail")) {
                continue;
            }
            for (Iterator<Map.Entry<String, JsonNode>> it = data.path("bookings").path(booking.path("bookingId").asText()).fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (!booking.has(e.getKey())) {
                    booking.set(e.getKey(), e.getValue().deepCopy());
                }
            }
            ObjectNode airport = findAirport(booking.path("airportId").asText());
            if (airport != null) {
                booking.set("startLoc", airport.get("loc").deepCopy());
                booking.set("airportDetail", airportDetail(airport));
                if (booking.has("ambassador")) {
                    ((ObjectNode) booking.get("ambassador")).set("airport", airport.get("loc").deepCopy());
                }
            }
        }
        return items;
    }

    private ObjectNode booking(ObjectNode account, String bookingId) {
        for (JsonNode booking : bookings(account.path("userProfId").asText())) {
            if (booking.path("bookingId").asText().equals(bookingId)) {
                return (ObjectNode) booking;
            }
        }
        return null;
    }

    /** The sort value of sortBy: 0 created, 14 pick-up (requestedAt), 15 ambassador arrival, 16 departure; null if unknown. */
    private static String sortField(int sortBy) {
        switch (sortBy) {
            case 0: return "/createdAt";
            case 14: return "/requestedAt";
            case 15: return "/ambassador/arrRequestedAt";
            case 16: return "/ambassador/depRequestedAt";
            default: return null;
        }
    }

    /** One page of the user's bookings of the serviceType (0 limousine, 1 ambassador), sorted by sortBy and sortAsc. */
    private synchronized Reply bookingList(Request r, ObjectNode a) {
        int limit = number(r, "limit", 10), offset = number(r, "offset", 0), serviceType = number(r, "serviceType", 0);
        final String sortField = sortField(number(r, "sortBy", 0));
        if (limit < 1 || offset < 0 || sortField == null) {
            return fail(400, 1, "Invalid limit, offset or sort order.");
        }
        final int order = "true".equals(r.query.get("sortAsc")) ? 1 : -1;
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode booking : bookings(a.path("userProfId").asText())) {
            if (booking.path("serviceType").asInt() == serviceType) {
                found.add(booking);
            }
        }
        found.sort((x, y) -> order * Long.compare(x.at(sortField).asLong(), y.at(sortField).asLong()));
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= found.size());
        ArrayNode page = body.putArray("bookingList");
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(copy(found.get(i), LIST_FIELDS, Json.object()));
        }
        return ok(body);
    }

    private synchronized Reply bookingDetail(Request r, ObjectNode a) {
        ObjectNode booking = booking(a, r.query.get("bookingId"));
        if (booking == null) {
            return fail(400, 1, "No such booking.");
        }
        ObjectNode body = copy(booking, DETAIL_FIELDS, Json.object());
        body.put("lastModifiedAt", booking.path("modifiedAt").asLong());
        ObjectNode user = body.putObject("user");
        for (String field : new String[]{"userProfId", "memberId", "salutation", "fullNm", "dob", "email", "phoneList", "image"}) {
            if (a.has(field)) {
                user.set(field, a.get(field).deepCopy());
            }
        }
        return ok(body);
    }

    /**
     * A new booking, requested: the airport is startLoc's; a limousine (serviceType 0) goes to
     * endLoc with a flight and pick-up time, an ambassador (1, at an airport that offers it) meets
     * the arrival (ambServiceType 1), the departure (2) or both (3); times lie ahead; one
     * passenger at least. Its destination becomes a recent location.
     */
    private synchronized Reply confirm(Request r, ObjectNode a) {
        JsonNode body = r.json();
        int serviceType = body.path("serviceType").asInt(-1);
        ObjectNode airport = findAirport(body.path("startLoc").path("locId").asText());
        if (airport == null) {
            return fail(400, 1, "This airport is not served.");
        }
        if (body.path("noOfPassenger").asInt() < 1) {
            return fail(400, 1, "At least one passenger is needed.");
        }
        long now = System.currentTimeMillis();
        String error = null;
        if (serviceType == 0) {
            if (body.path("endLoc").path("latitude").asDouble() == 0 || body.path("endLoc").path("longitude").asDouble() == 0) {
                error = "The destination is missing.";
            } else if (Json.text(body, "flightNo") == null || body.path("requestedAt").asLong() <= now) {
                error = "A flight and a pick-up time ahead are needed.";
            }
        } else if (serviceType == 1) {
            JsonNode amb = body.path("ambassador");
            int ambType = amb.path("ambServiceType").asInt();
            if (airport.path("serviceType").asInt() != 3) {
                error = "The ambassador service is not offered at this airport.";
            } else if (ambType < 1 || ambType > 3) {
                error = "Choose the arrival, the departure or both.";
            } else if (ambType != 2 && (Json.text(amb, "arrFlightNo") == null || amb.path("arrRequestedAt").asLong() <= now)
                    || ambType != 1 && (Json.text(amb, "depFlightNo") == null || amb.path("depRequestedAt").asLong() <= now)) {
                error = "A flight and a time ahead are needed for each leg.";
            }
        } else {
            error = "Unknown service type.";
        }
        if (error != null) {
            return fail(400, 1, error);
        }
        ObjectNode booking = Json.object().put("bookingId", "LB-" + nextBooking).put("caseId", "C-" + nextBooking)
                .put("statusId", REQUESTED).put("serviceType", serviceType).put("airportId", airport.path("airportId").asText())
                .put("createdAt", now).put("modifiedAt", now);
        nextBooking++;
        for (String field : new String[]{"countryCode", "flightNo", "flightAt", "requestedAt", "noOfPassenger", "noOfLuggage",
                "meetUpLoc", "note", "distance", "duration", "route", "direction", "priority", "loungeReservationId"}) {
            if (body.hasNonNull(field)) {
                booking.set(field, body.get(field));
            }
        }
        booking.set("startLoc", airport.get("loc").deepCopy());
        booking.set("airportDetail", airportDetail(airport));
        if (serviceType == 0) {
            booking.set("endLoc", body.get("endLoc"));
            used(a, body.get("endLoc"), now);
        } else {
            ObjectNode amb = ((ObjectNode) body.get("ambassador")).deepCopy();
            amb.set("airport", airport.get("loc").deepCopy());
            booking.set("ambassador", amb);
        }
        bookings(a.path("userProfId").asText()).add(booking);
        return ok(Json.object());
    }

    /** A requested booking, unchanged since the app read it, or the refusal. */
    private Object changeable(ObjectNode a, JsonNode body, String what) {
        ObjectNode booking = booking(a, Json.text(body, "bookingId"));
        if (booking == null) {
            return fail(400, 1, "No such booking.");
        }
        if (booking.path("statusId").asInt() != REQUESTED) {
            return fail(409, 1, "Only a requested booking can be " + what + ".");
        }
        if (body.path("lastModifiedAt").asLong() != booking.path("modifiedAt").asLong()) {
            return fail(409, 1, "The booking has changed meanwhile. Please open it again.");
        }
        return booking;
    }

    /** Passengers, luggage, meet-up location, note and, for a limousine, the destination and its route. */
    private synchronized Reply update(Request r, ObjectNode a) {
        JsonNode body = r.json();
        Object found = changeable(a, body, "changed");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        if (body.path("noOfPassenger").asInt() < 1) {
            return fail(400, 1, "At least one passenger is needed.");
        }
        ObjectNode booking = (ObjectNode) found;
        long now = System.currentTimeMillis();
        List<String> fields = new ArrayList<String>(java.util.Arrays.asList("noOfPassenger", "noOfLuggage", "meetUpLoc", "note"));
        if (booking.path("serviceType").asInt() == 0 && body.path("endLoc").path("latitude").asDouble() != 0) {
            fields.addAll(java.util.Arrays.asList("endLoc", "distance", "duration"));
            used(a, body.get("endLoc"), now);
        }
        for (String field : fields) {
            booking.set(field, body.get(field));
        }
        booking.put("modifiedAt", now);
        return ok(Json.object());
    }

    private synchronized Reply cancel(Request r, ObjectNode a) {
        JsonNode body = r.json();
        if (body.path("statusId").asInt() != CANCELLED) {
            return fail(400, 1, "A booking can only be set to cancelled.");
        }
        Object found = changeable(a, body, "cancelled");
        if (found instanceof Reply) {
            return (Reply) found;
        }
        ((ObjectNode) found).put("statusId", CANCELLED).put("modifiedAt", System.currentTimeMillis());
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- saved locations

    private ArrayNode locations(String userProfId) {
        ArrayNode list = locations.get(userProfId);
        if (list == null) {
            locations.put(userProfId, list = Json.array());
        }
        return list;
    }

    /** A saved location of the user, or null. */
    public synchronized ObjectNode location(String userProfId, String locId) {
        for (JsonNode loc : locations(userProfId)) {
            if (loc.path("locId").asText().equals(locId)) {
                return (ObjectNode) loc;
            }
        }
        return null;
    }

    /** A booking's destination: saved (or refreshed) as the most recent location, keeping its like. */
    private void used(ObjectNode account, JsonNode loc, long at) {
        String locId = Json.text(loc, "locId");
        if (locId == null) {
            return;
        }
        ObjectNode saved = location(account.path("userProfId").asText(), locId);
        boolean like = saved != null && saved.path("like").asBoolean();
        if (saved == null) {
            locations(account.path("userProfId").asText()).add(saved = Json.object());
        }
        saved.setAll(((ObjectNode) loc).deepCopy());
        saved.put("like", like).put("usedAt", at);
    }

    /** type 0: the recently used locations, latest first; type 1: the favourites by name; one page. */
    private synchronized Reply locationList(Request r, ObjectNode a) {
        int type = number(r, "type", -1), limit = number(r, "limit", 10), offset = number(r, "offset", 0);
        if (type < 0 || type > 1 || limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid type, limit or offset.");
        }
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode loc : locations(a.path("userProfId").asText())) {
            if (type == 0 ? loc.path("usedAt").asLong() > 0 : loc.path("like").asBoolean()) {
                found.add(loc);
            }
        }
        found.sort(type == 0 ? (x, y) -> Long.compare(y.path("usedAt").asLong(), x.path("usedAt").asLong())
                : (x, y) -> x.path("locNm").asText().compareToIgnoreCase(y.path("locNm").asText()));
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= found.size());
        ArrayNode page = body.putArray("locList");
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(((ObjectNode) found.get(i).deepCopy()).without("usedAt"));
        }
        return ok(body);
    }

    private synchronized Reply favouriteIds(Request r, ObjectNode a) {
        ObjectNode body = Json.object();
        ArrayNode ids = body.putArray("locIdList");
        for (JsonNode loc : locations(a.path("userProfId").asText())) {
            if (loc.path("like").asBoolean()) {
                ids.add(loc.path("locId").asText());
            }
        }
        return ok(body);
    }

    /** Saves a new location {like, loc}. */
    private synchronized Reply addLocation(Request r, ObjectNode a) {
        JsonNode body = r.json();
        String locId = Json.text(body.path("loc"), "locId");
        if (locId == null) {
            return fail(400, 1, "The location has no id.");
        }
        if (location(a.path("userProfId").asText(), locId) != null) {
            return fail(409, 1, "This location is already saved.");
        }
        ObjectNode loc = ((ObjectNode) body.get("loc")).deepCopy();
        loc.put("like", body.path("like").asBoolean());
        locations(a.path("userProfId").asText()).add(loc);
        return ok(Json.object().put("locId", locId));
    }

    /** Likes or unlikes a saved location; 2000 (the app then adds it) when it isn't saved. */
    private synchronized Reply updateLocation(Request r, ObjectNode a) {
        JsonNode like = r.json().path("like");
        if (!like.isBoolean()) {
            return fail(400, 1, "like is missing.");
        }
        ObjectNode loc = location(a.path("userProfId").asText(), r.pathParams.get("locId"));
        if (loc == null) {
            return fail(400, 2000, "Record not found.");
        }
        loc.put("like", like.asBoolean());
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- directions

    /** The assumed average speed of a transfer, in metres per second (40 km/h). */
    private static final double SPEED = 40000 / 3600.0;

    /**
     * The route between origin and destination ("lat,lng") in the Directions API's JSON shape: one
     * route of one leg and one step, straight along the great circle, timed at SPEED.
     */
    private Reply directions(Request r) {
        // Google's Directions API also accepts addresses and place names for origin and
        // destination, geocodes them, and requires an API key. This stub reads only two "lat,lng"
        // query values. It ignores every other parameter (key, mode, waypoints and the rest) and
        // answers any other form with INVALID_REQUEST and an empty routes list.
        double[] from = point(r.query.get("origin")), to = point(r.query.get("destination"));
        if (from == null || to == null) {
            return Reply.ok(Json.object().put("status", "INVALID_REQUEST").set("routes", Json.array()));
        }
        double a = Math.pow(Math.sin(Math.toRadians(to[0] - from[0]) / 2), 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        // Google measures the distance along roads and times it from its road data. Here the
        // distance is the arc on a sphere of radius 6371000 m, and the time is that distance at 40
        // km/h. For example, 10000 m gives round(10000 / 11.111) = 900 s, shown as "15 mins".
        long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(a))), seconds = Math.round(metres / SPEED);
        // Google's polyline follows the road through many points and its leg has many steps. Here
        // the polyline holds only the two end points and the leg has a single step, so a map draws
        // one straight segment.
        String line = encode(from, to);
        ObjectNode step = Json.object();
        step.putObject("distance").put("value", metres).put("text", String.format(java.util.Locale.ROOT, "%.1f km", metres / 1000.0));
        step.putObject("duration").put("value", seconds).put("text", Math.max(1, Math.round(seconds / 60.0)) + " mins");
        step.putObject("start_location").put("lat", from[0]).put("lng", from[1]);
        step.putObject("end_location").put("lat", to[0]).put("lng", to[1]);
        ObjectNode leg = step.deepCopy();
        step.putObject("polyline").put("points", line);
        // Google fills start_address and end_address with geocoded addresses and the route summary
        // with the main road's name. Here the addresses are the raw query strings, and the summary
        // stays empty.
        leg.put("start_address", r.query.get("origin")).put("end_address", r.query.get("destination")).putArray("steps").add(step);
        ObjectNode route = Json.object().put("summary", "");
        route.putArray("legs").add(leg);
        route.putObject("overview_polyline").put("points", line);
        ObjectNode body = Json.object().put("status", "OK");
        body.putArray("routes").add(route);
        return Reply.ok(body);
    }

    /** "lat,lng" as {lat, lng}; null when it isn't two numbers. */
    private static double[] point(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The encoded polyline of the points: each coordinate in 1e-5 degrees, relative to the
     * previous point, as a zig-zag varint of 5-bit chunks offset by 63.
     */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (double[] point : points) {
            for (int c = 0; c < 2; c++) {
                long e5 = Math.round(point[c] * 1e5), delta = e5 - last[c];
                last[c] = e5;
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- helpers

    private static int number(Request r, String name, int otherwise) {
        try {
            return r.query.containsKey(name) ? Integer.parseInt(r.query.get(name)) : otherwise;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static ObjectNode copy(JsonNode from, String[] fields, ObjectNode to) {
        for (String field : fields) {
            if (from.has(field)) {
                to.set(field, from.get(field).deepCopy());
            }
        }
        return to;
    }
}
