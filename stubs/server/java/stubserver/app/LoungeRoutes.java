// Replacement server, airport lounge group (stand-in for the app's own remote service): the lounge
// lookups of LookupProxy (lounges with their opening hours, the forex counter's banking hours, the
// reservation requests, the forex currencies, the food menus of the day, the food categories and a
// category's foods) and the calls of AirportLoungeProxy (insert a reservation, a user's reservation
// list and one reservation's detail, the favourite foods and their toggle, and the Smart Lounge
// beacon's enter/exit report). Lounges, menus and foods come from stubs/server/data/app/lounge.json;
// reservations are the "reservations" collection that HomeRoutes keeps per user (it counts them),
// favourites and the beacon reports are kept here per user.
package stubserver.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public class LoungeRoutes implements HandlerGroup {

    /** The status codes that the lounge screens read: membership expired, duplicate lounge, not found. */
    static final int EXPIRED = 1257, DUPLICATE = 1288, NOT_FOUND = 2000;

    private final JsonNode data = Json.data("app/lounge.json");
    private final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
    private final Map<String, ArrayNode> visits = new HashMap<String, ArrayNode>();
    private int lastNumber = 2000;

    public LoungeRoutes() {
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("favourites").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            for (JsonNode foodId : e.getValue()) {
                favourites(e.getKey()).add(foodId.asText());
            }
        }
    }

    @Override
    public void register(Router router) {
        router.get(API + "/getLoungeList", any(this::lounges));
        router.get(API + "/getLoungeForexOperationHour", any((r, a) -> ok(Json.object()
                .put("operationStartTime", today(data.path("forexHours").path("opens").asText()))
                .put("operationEndTime", today(data.path("forexHours").path("closes").asText())))));
        router.get(API + "/getLoungeRequestList", any(this::requests));
        router.get(API + "/getLoungeForexCurrencyList", any(this::currencies));
        router.get(API + "/getFoodMenuSummary", any(this::menuSummary));
        router.get(API + "/getFoodMenuList", any(this::categories));
        router.get(API + "/getLoungeFoodList", user(this::foods));
        router.get(API + "/getFavouriteFoodList", user(this::favouriteFoods));
        router.post(API + "/updateFavouriteFood", user(this::updateFavourite));
        router.post(API + "/postInsertReservation", user(this::insertReservation));
        router.get(API + "/getReservationList", user(this::reservations));
        router.get(API + "/getReservationDetail/{reservationId}", user(this::reservationDetail));
        router.post(API + "/postInsertNearbyUser", user(this::nearbyUser));
    }

    // ---------------------------------------------------------------- state, for tests

    /** The user's favourite food ids. */
    public synchronized Set<String> favourites(String userProfId) {
        Set<String> set = favourites.get(userProfId);
        if (set == null) {
            favourites.put(userProfId, set = new LinkedHashSet<String>());
        }
        return set;
    }

    /** The beacon reports of the user, oldest first: {locTagId, loungeId, enter, at}. */
    public synchronized ArrayNode visits(String userProfId) {
        ArrayNode list = visits.get(userProfId);
        if (list == null) {
            visits.put(userProfId, list = Json.array());
        }
        return list;
    }

    // ---------------------------------------------------------------- lookups

    /** A page of the lounges, each with today's opening hours and its name in the request's language. */
    private Reply lounges(Request r, ObjectNode a) {
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode l : data.path("lounges")) {
            all.add(translated(l, "loungeNm", r).put("operationStartTime", today(l.path("opens").asText()))
                    .put("operationEndTime", today(l.path("closes").asText())).without(java.util.Arrays.asList("opens", "closes", "locTagId")));
        }
        return page(r, all, "loungeList");
    }

    private Reply requests(Request r, ObjectNode a) {
        ObjectNode body = Json.object();
        ArrayNode list = body.putArray("requestList");
        for (JsonNode q : data.path("requests")) {
            list.add(translated(q, "requestNm", r));
        }
        return ok(body);
    }

    private Reply currencies(Request r, ObjectNode a) {
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode c : data.path("currencies")) {
            all.add(translated(c, "currencyNm", r));
        }
        return page(r, all, "forexCurrencyList");
    }

    /** The menus of the lounges that serve one on the request's date (an ISO instant, taken in UTC). */
    private Reply menuSummary(Request r, ObjectNode a) {
        LocalDate date;
        try {
            date = Instant.parse(r.query.get("date")).atZone(ZoneOffset.UTC).toLocalDate();
        } catch (RuntimeException e) {
            return fail(400, 1, "Invalid date.");
        }
        ObjectNode body = Json.object();
        ArrayNode list = body.putArray("menuList");
        for (JsonNode m : data.path("menus")) {
            if (!date.isBefore(LocalDate.parse(m.path("validFrom").asText())) && !date.isAfter(LocalDate.parse(m.path("validTo").asText()))) {
                list.addObject().put("menuId", m.path("menuId").asText())
                        .put("loungeNm", lounge(m.path("loungeId").asText()).path("loungeNm").asText());
            }
        }
        return ok(body);
    }

    /** The food categories in their sort order, each with the number of its foods. */
    private Reply categories(Request r, ObjectNode a) {
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode c : data.path("categories")) {
            int count = 0;
            for (JsonNode f : data.path("foods")) {
                count += f.path("foodCategoryId").equals(c.path("foodCategoryId")) ? 1 : 0;
            }
            all.add(((ObjectNode) c.deepCopy()).put("foodCount", count));
        }
        all.sort((x, y) -> Integer.compare(x.path("sortOrder").asInt(), y.path("sortOrder").asInt()));
        ObjectNode body = Json.object();
        body.putArray("foodCategoryList").addAll(all);
        return ok(body);
    }

    /** The foods of one category, each marked with whether the user likes it. */
    private synchronized Reply foods(Request r, ObjectNode a) {
        String categoryId = r.query.get("foodCategoryId");
        boolean known = false;
        for (JsonNode c : data.path("categories")) {
            known |= c.path("foodCategoryId").asText().equals(categoryId);
        }
        if (!known) {
            return fail(400, 1, "No such food category.");
        }
        Set<String> liked = favourites(a.path("userProfId").asText());
        ObjectNode body = Json.object().put("lastRecord", true);
        ArrayNode list = body.putArray("foodList");
        for (JsonNode f : data.path("foods")) {
            if (f.path("foodCategoryId").asText().equals(categoryId)) {
                list.add(((ObjectNode) f.deepCopy()).put("isLike", liked.contains(f.path("foodId").asText())));
            }
        }
        return ok(body);
    }

    // ---------------------------------------------------------------- favourite foods

    /** A page of the user's favourite foods, only those on the menu asked for (all when none is). */
    private synchronized Reply favouriteFoods(Request r, ObjectNode a) {
        String menuId = r.query.get("menuId");
        JsonNode menu = null;
        if (menuId != null && !menuId.isEmpty() && !menuId.equals("null")) {
            for (JsonNode m : data.path("menus")) {
                menu = m.path("menuId").asText().equals(menuId) ? m : menu;
            }
            if (menu == null) {
                return fail(400, 1, "No such menu.");
            }
        }
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (String foodId : favourites(a.path("userProfId").asText())) {
            boolean onMenu = menu == null;
            for (JsonNode id : menu == null ? Json.array() : menu.path("foodIds")) {
                onMenu |= id.asText().equals(foodId);
            }
            JsonNode food = food(foodId);
            if (onMenu && food != null) {
                all.add(((ObjectNode) food.deepCopy()).put("foodCategoryNm", category(food.path("foodCategoryId").asText())));
            }
        }
        return page(r, all, "foodList");
    }

    /** Adds the food to the user's favourites or takes it out, by the body's {foodId, isLike}. */
    private synchronized Reply updateFavourite(Request r, ObjectNode a) {
        JsonNode body = r.json();
        String foodId = Json.text(body, "foodId");
        if (foodId == null || food(foodId) == null) {
            return fail(400, 1, "No such food.");
        }
        if (!body.path("isLike").isBoolean()) {
            return fail(400, 1, "isLike is missing.");
        }
        Set<String> liked = favourites(a.path("userProfId").asText());
        if (body.path("isLike").asBoolean()) {
            liked.add(foodId);
        } else {
            liked.remove(foodId);
        }
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- reservations

    /**
     * A new reservation of the user, status reserved (100): the lounge must exist, the departure lie
     * ahead, and the user may hold one open reservation (reserved or attended to) per lounge and day.
     */
    private synchronized Reply insertReservation(Request r, ObjectNode a) {
        if (expired(a)) {
            return fail(403, EXPIRED, "Your membership has expired.");
        }
        JsonNode body = r.json();
        String user = a.path("userProfId").asText();
        if (!user.equals(Json.text(body, "userProfId"))) {
            return fail(403, 1, "access denied");
        }
        JsonNode lounge = lounge(Json.text(body, "loungeId"));
        if (lounge == null) {
            return fail(400, 1, "No such lounge.");
        }
        long departAt = body.path("departAt").asLong();
        if (departAt <= System.currentTimeMillis()) {
            return fail(400, 1, "The departure time has passed.");
        }
        ArrayNode reservations = StubServer.group(HomeRoutes.class).items(user, "reservations");
        for (JsonNode x : reservations) {
            int status = x.path("statusId").asInt();
            if ((status == 100 || status == 200) && x.path("loungeId").equals(lounge.path("loungeId"))
                    && day(x.path("departAt").asLong()).equals(day(departAt))) {
                return fail(409, DUPLICATE, "You have already reserved this lounge for that day.");
            }
        }
        long now = System.currentTimeMillis();
        int number = ++lastNumber;
        ObjectNode item = reservations.addObject().put("reservationId", "LR-" + number).put("caseId", "C-" + (4000 + number))
                .put("loungeId", lounge.path("loungeId").asText()).put("loungeNm", lounge.path("loungeNm").asText())
                .put("flightNo", body.path("flightNo").asText("")).put("departAt", departAt)
                .put("guestCount", body.path("guestCount").asInt()).put("remark", body.path("remark").asText(""))
                .put("statusId", 100).put("reserveAt", now).put("lastModifiedAt", now);
        item.putObject("statusHistory").put("reservedAt", now);
        item.set("travelTo", body.path("travelTo").isObject() ? body.get("travelTo") : Json.object());
        item.set("requestList", body.path("requestList").isArray() ? body.get("requestList") : Json.array());
        ArrayNode forex = item.putArray("forex");
        for (JsonNode f : body.path("forex")) {
            forex.addObject().put("currencyId", f.path("currencyId").asText("")).put("currencyCode", f.path("currencyCode").asText(""))
                    .put("currencyNm", f.path("currencyNm").asText("")).put("amount", f.path("amount").asInt());
        }
        return ok(Json.object().put("reservationId", item.path("reservationId").asText()));
    }

    /** A page of the user's reservations, the latest departure first. */
    private synchronized Reply reservations(Request r, ObjectNode a) {
        List<JsonNode> all = new ArrayList<JsonNode>();
        for (JsonNode x : StubServer.group(HomeRoutes.class).items(a.path("userProfId").asText(), "reservations")) {
            all.add(withFlight(x));
        }
        all.sort((x, y) -> Long.compare(y.path("departAt").asLong(), x.path("departAt").asLong()));
        return page(r, all, "reservationList");
    }

    private synchronized Reply reservationDetail(Request r, ObjectNode a) {
        for (JsonNode x : StubServer.group(HomeRoutes.class).items(a.path("userProfId").asText(), "reservations")) {
            if (x.path("reservationId").asText().equals(r.pathParams.get("reservationId"))) {
                ObjectNode detail = withFlight(x);
                detail.put("lasModifiedAt", x.path(x.has("lastModifiedAt") ? "lastModifiedAt" : "reserveAt").asLong());
                return ok(detail);
            }
        }
        return fail(400, NOT_FOUND, "Reservation not found.");
    }

    /** The reservation with the flight information of its flight number, when the flight is known. */
    private ObjectNode withFlight(JsonNode reservation) {
        ObjectNode copy = reservation.deepCopy();
        JsonNode flight = data.path("flights").path(reservation.path("flightNo").asText().toUpperCase());
        if (flight.isObject()) {
            long departAt = reservation.path("departAt").asLong();
            copy.set("flightInfo", ((ObjectNode) flight.deepCopy()).put("scheduledFlightAt", departAt)
                    .put("flightStatus", departAt > System.currentTimeMillis() ? "Scheduled" : "Departed"));
        }
        return copy;
    }

    // ---------------------------------------------------------------- Smart Lounge

    /**
     * Records the user entering (enter 1) or leaving (enter 0) the lounge of a beacon location tag;
     * leaving needs an entry into that location that has not been closed yet.
     */
    private synchronized Reply nearbyUser(Request r, ObjectNode a) {
        if (expired(a)) {
            return fail(403, EXPIRED, "Your membership has expired.");
        }
        JsonNode body = r.json();
        String user = a.path("userProfId").asText();
        if (!user.equals(Json.text(body, "userProfId"))) {
            return fail(403, 1, "access denied");
        }
        String tag = String.valueOf(Json.text(body, "locTagId"));
        JsonNode lounge = null;
        for (JsonNode l : data.path("lounges")) {
            lounge = l.path("locTagId").asText().equalsIgnoreCase(tag) ? l : lounge;
        }
        int enter = body.path("enter").asInt(-1);
        if (lounge == null || enter < 0 || enter > 1) {
            return fail(400, 1, lounge == null ? "Unknown location." : "Invalid enter value.");
        }
        boolean inside = false;
        for (JsonNode v : visits(user)) {
            inside = v.path("locTagId").asText().equalsIgnoreCase(tag) ? v.path("enter").asInt() == 1 : inside;
        }
        if (enter == 0 && !inside) {
            return fail(409, 1, "The user has not entered this location.");
        }
        visits(user).addObject().put("locTagId", tag.toUpperCase()).put("loungeId", lounge.path("loungeId").asText())
                .put("enter", enter).put("at", System.currentTimeMillis());
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- helpers

    /** The page [offset, offset + limit) of the list under the response field name, with lastRecord. */
    private static Reply page(Request r, List<JsonNode> all, String field) {
        int limit, offset;
        try {
            limit = Integer.parseInt(r.query.containsKey("limit") ? r.query.get("limit") : "20");
            offset = Integer.parseInt(r.query.containsKey("offset") ? r.query.get("offset") : "0");
        } catch (NumberFormatException e) {
            limit = offset = -1;
        }
        if (limit < 1 || offset < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= all.size());
        ArrayNode page = body.putArray(field);
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        return ok(body);
    }

    /** A copy without the names by language, with a translation {field: name} in the request's languageCode when there is one. */
    private static ObjectNode translated(JsonNode item, String field, Request r) {
        ObjectNode copy = item.deepCopy();
        JsonNode names = copy.remove("translations");
        String language = r.header("languageCode");
        String name = names == null || language == null ? null : Json.text(names, language);
        if (name != null) {
            copy.putObject("translation").put(field, name);
        }
        return copy;
    }

    /** Today at this local time of day ("HH:mm"), in epoch milliseconds. */
    private static long today(String time) {
        return LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate day(long epochMillis) {
        return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static boolean expired(ObjectNode account) {
        return account.has("expireAt") && account.path("expireAt").asLong() < System.currentTimeMillis();
    }

    private JsonNode lounge(String loungeId) {
        for (JsonNode l : data.path("lounges")) {
            if (l.path("loungeId").asText().equals(loungeId)) {
                return l;
            }
        }
        return null;
    }

    private JsonNode food(String foodId) {
        for (JsonNode f : data.path("foods")) {
            if (f.path("foodId").asText().equals(foodId)) {
                return f;
            }
        }
        return null;
    }

    private String category(String foodCategoryId) {
        for (JsonNode c : data.path("categories")) {
            if (c.path("foodCategoryId").asText().equals(foodCategoryId)) {
                return c.path("foodCategoryNm").asText();
            }
        }
        return "";
    }
}
