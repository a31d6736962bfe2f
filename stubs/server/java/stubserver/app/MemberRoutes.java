// Replacement server, member group (stand-in for the app's own remote service): gift requests
// (new shipment, shipment list of the card stack, shipment detail, shipment and remark images),
// health screening (treatment countries, new treatment, treatment list, treatment detail), the
// news articles and the currency and language lookups of the settings. Shipments and treatments
// are HomeRoutes' per-user collections (the ones home counts); countries, currencies, languages,
// articles and the seeded shipments' images come from stubs/server/data/app/member.json. Names
// come in the request's languageCode where a translation exists; images are drawn on request.
package stubserver.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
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
import static stubserver.app.AppService.any;
import static stubserver.app.AppService.fail;
import static stubserver.app.AppService.ok;
import static stubserver.app.AppService.user;

public class MemberRoutes implements HandlerGroup {

    /** The three sizes of an SMImage, each with its width in pixels (4:3). */
    private static final String[][] SIZES = {{"thumbnail", "96"}, {"midSize", "320"}, {"fullSize", "640"}};

    private final JsonNode data;
    private final Map<String, List<String>> shipmentImages = new HashMap<String, List<String>>();
    private final Map<String, List<String>> remarkImages = new HashMap<String, List<String>>();

    public MemberRoutes() {
        data = Json.data("app/member.json");
        for (Object[] seed : new Object[][]{{"shipmentImages", shipmentImages}, {"remarkImages", remarkImages}}) {
            for (Iterator<Map.Entry<String, JsonNode>> it = data.path((String) seed[0]).fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                List<String> names = new ArrayList<String>();
                for (JsonNode name : e.getValue()) {
                    names.add(name.asText());
                }
                @SuppressWarnings("unchecked")
                Map<String, List<String>> images = (Map<String, List<String>>) seed[1];
                images.put(e.getKey(), names);
            }
        }
    }

    @Override
    public void register(Router router) {
        router.post(API + "/insertShipment", user(this::insertShipment));
        router.get(API + "/getShipmentList", user((r, a) -> page(r, a, "shipments", "shipmentList")));
        router.get(API + "/getShipment", user((r, a) -> {
            ObjectNode shipment = find(a, "shipments", "shipmentId", r.query.get("shipmentId"));
            return shipment == null ? fail(400, 1, "No such gift request.") : ok(shipment.deepCopy());
        }));
        router.get(API + "/getShipmentImage", user((r, a) -> images(r, a, shipmentImages)));
        router.get(API + "/getRemarkImage", user((r, a) -> images(r, a, remarkImages)));
        router.get(API + "/getTreatmentCountryList", any(this::countries));
        router.post(API + "/insertTreatment", user(this::insertTreatment));
        router.get(API + "/getTreatmentList", user((r, a) -> page(r, a, "treatments", "treatmentList")));
        router.get(API + "/getTreatmentDetail", user((r, a) -> {
            ObjectNode treatment = find(a, "treatments", "treatmentId", r.query.get("treatmentId"));
            return treatment == null ? fail(400, 1, "No such health screening request.") : ok(treatment.deepCopy());
        }));
        router.get(API + "/getArticleList", any(this::articles));
        router.get(API + "/getCurrencyList", any((r, a) -> lookup(r, "currencies", "currencyList", "currencyId", "currencyNm")));
        router.get(API + "/getLanguageList", any((r, a) -> lookup(r, "languages", "languageList", "languageId", "languageNm")));
        router.get("/app/files/{name}/{size}", this::image);
    }

    // ---------------------------------------------------------------- gifts

    /** A new gift request of the user, requested (100): item, a quantity, a budget, a future date, and for a delivery the recipient and address. */
    private Reply insertShipment(Request r, ObjectNode a) {
        JsonNode body = r.json();
        boolean delivery = body.path("isDeliveryRequired").asBoolean();
        if (Json.text(body, "itemNm") == null || body.path("qty").asInt() < 1 || body.path("budget").asDouble() < 0) {
            return fail(400, 1, "Please give the item and a quantity.");
        }
        if (delivery && (Json.text(body, "recipient") == null || Json.text(body, "recipientAddr") == null)) {
            return fail(400, 1, "Please give the recipient and the address.");
        }
        if (body.path("expectedAt").asLong() <= System.currentTimeMillis()) {
            return fail(400, 1, "The date must be in the future.");
        }
        ArrayNode shipments = items(a, "shipments");
        String id = nextId(shipments, "shipmentId", "GS-");
        ObjectNode shipment = shipments.addObject().put("shipmentId", id).put("caseId", "C-3" + id.substring(4))
                .put("itemNm", Json.text(body, "itemNm")).put("qty", body.path("qty").asInt())
                .put("budget", body.path("budget").asDouble()).put("currencyCode", Json.text(body, "currencyCode"))
                .put("expectedAt", body.path("expectedAt").asLong()).put("remarks", Json.text(body, "remarks"))
                .put("isDeliveryRequired", delivery).put("statusId", 100).put("requestedAt", System.currentTimeMillis());
        if (delivery) {
            shipment.put("sentBy", Json.text(body, "sentBy")).put("recipient", Json.text(body, "recipient"))
                    .put("recipientAddr", Json.text(body, "recipientAddr")).put("message", Json.text(body, "message"));
        }
        return ok(Json.object());
    }

    /** A page of one list of images of one of the user's shipments. */
    private Reply images(Request r, ObjectNode a, Map<String, List<String>> images) {
        String id = r.query.get("shipmentId");
        if (find(a, "shipments", "shipmentId", id) == null) {
            return fail(400, 1, "No such gift request.");
        }
        List<String> names = images.containsKey(id) ? images.get(id) : new ArrayList<String>();
        int limit = number(r, "limit", 20);
        int offset = number(r, "offset", 0);
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= names.size());
        ArrayNode list = body.putArray("imageList");
        for (int i = offset; i < names.size() && i < offset + limit; i++) {
            ObjectNode image = list.addObject();
            for (String[] size : SIZES) {
                image.put(size[0], StubServer.baseUrl() + "/app/files/" + names.get(i) + "/" + size[0] + ".png");
            }
        }
        return ok(body);
    }

    /** A PNG of the image's size, its colour taken from its name. */
    private Reply image(Request r) throws Exception {
        String size = r.pathParams.get("size").replace(".png", "");
        for (String[] s : SIZES) {
            if (s[0].equals(size)) {
                int width = Integer.parseInt(s[1]);
                BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(new Color(r.pathParams.get("name").hashCode() & 0xffffff));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new Reply(200, out.toByteArray());
            }
        }
        return new Reply(404, Json.object().put("error", "No image size " + size));
    }

    // ---------------------------------------------------------------- health screening

    /**
     * The treatment countries by isDefault: 1 the default ones, 0 the others, 2 those whose name
     * (or its translation) holds the search term; the others by name; a page of limit from offset.
     */
    private Reply countries(Request r, ObjectNode a) {
        int mode = number(r, "isDefault", 0);
        String term = r.query.containsKey("searchTerm") ? r.query.get("searchTerm").trim().toLowerCase() : "";
        String language = r.header("languageCode");
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (JsonNode c : data.path("treatmentCountries")) {
            String name = translated(c, "countryNm", language);
            boolean match = mode == 2 ? name.toLowerCase().contains(term) || c.path("countryNm").asText().toLowerCase().contains(term)
                    : c.path("isDefault").asBoolean() == (mode == 1);
            if (match) {
                ObjectNode country = Json.object().put("countryCode", c.path("countryCode").asText())
                        .put("countryNm", c.path("countryNm").asText());
                country.putObject("translation").put("countryNm", name);
                found.add(country);
            }
        }
        if (mode != 1) {
            found.sort(Comparator.comparing(c -> c.path("countryNm").asText()));
        }
        return ok(slice(r, found, "countryList"));
    }

    /**
     * A new treatment request of the user, requested (100), in one of the treatment countries (by
     * its code) at a future date; the country's name is kept as the request carries it.
     */
    private Reply insertTreatment(Request r, ObjectNode a) {
        JsonNode body = r.json();
        JsonNode country = null;
        for (JsonNode c : data.path("treatmentCountries")) {
            if (c.path("countryCode").asText().equals(Json.text(body, "countryCode"))) {
                country = c;
            }
        }
        if (country == null) {
            return fail(400, 1, "Please choose a country.");
        }
        if (body.path("requiredAt").asLong() <= System.currentTimeMillis() || body.path("budget").asDouble() < 0) {
            return fail(400, 1, "The date must be in the future.");
        }
        ArrayNode treatments = items(a, "treatments");
        String id = nextId(treatments, "treatmentId", "HS-");
        treatments.addObject().put("treatmentId", id).put("caseId", "C-5" + id.substring(4))
                .put("country", Json.text(body, "country")).put("countryCode", Json.text(body, "countryCode"))
                .put("city", Json.text(body, "city")).put("provider", Json.text(body, "provider"))
                .put("requiredAt", body.path("requiredAt").asLong()).put("budget", body.path("budget").asDouble())
                .put("currencyCode", Json.text(body, "currencyCode")).put("remark", Json.text(body, "remark"))
                .put("statusId", 100).put("requestedAt", System.currentTimeMillis());
        return ok(Json.object());
    }

    // ---------------------------------------------------------------- news and lookups

    /** The articles published by now, newest first, titles in the request's language where translated. */
    private Reply articles(Request r, ObjectNode a) {
        String language = r.header("languageCode");
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (JsonNode n : data.path("articles")) {
            if (n.path("publishedAt").asLong() > System.currentTimeMillis()) {
                continue;
            }
            ObjectNode article = Json.object().put("articleId", n.path("articleId").asText())
                    .put("title", n.path("title").asText()).put("content", n.path("content").asText())
                    .put("publishedAt", n.path("publishedAt").asLong());
            JsonNode translation = language == null ? null : n.path("translations").get(language);
            if (translation != null) {
                article.setAll((ObjectNode) translation);
            }
            ObjectNode image = article.putObject("image");
            for (String[] size : SIZES) {
                image.put(size[0], StubServer.baseUrl() + "/app/files/" + n.path("image").asText() + "/" + size[0] + ".png");
            }
            found.add(article);
        }
        found.sort((x, y) -> Long.compare(y.path("publishedAt").asLong(), x.path("publishedAt").asLong()));
        ObjectNode body = Json.object().put("lastRecord", true);
        body.putArray("articleList").addAll(found);
        return ok(body);
    }

    /** Currencies or languages: sortBy 1 by name, else by id; sortAsc; a page of limit from offset. */
    private Reply lookup(Request r, String source, String listName, String idField, String nameField) {
        String language = r.header("languageCode");
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (JsonNode n : data.path(source)) {
            ObjectNode item = Json.object().put(idField, n.path(idField).asText()).put(nameField, n.path(nameField).asText());
            item.putObject("translation").put(nameField, translated(n, nameField, language));
            found.add(item);
        }
        Comparator<ObjectNode> order = Comparator.comparing(n -> n.path(number(r, "sortBy", 0) == 1 ? nameField : idField).asText());
        found.sort("false".equals(r.query.get("sortAsc")) ? order.reversed() : order);
        return ok(slice(r, found, listName));
    }

    // ---------------------------------------------------------------- helpers

    private static ArrayNode items(ObjectNode account, String name) {
        return StubServer.group(HomeRoutes.class).items(account.path("userProfId").asText(), name);
    }

    /** The user's item of that collection with that id, or null. */
    private static ObjectNode find(ObjectNode account, String collection, String idField, String id) {
        for (JsonNode item : items(account, collection)) {
            if (item.path(idField).asText().equals(id)) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    /** A page (limit, offset) of the user's collection, newest first, as {listName, lastRecord}. */
    private static Reply page(Request r, ObjectNode a, String collection, String listName) {
        if (number(r, "limit", 20) < 1 || number(r, "offset", 0) < 0) {
            return fail(400, 1, "Invalid limit or offset.");
        }
        List<ObjectNode> all = new ArrayList<ObjectNode>();
        for (JsonNode item : items(a, collection)) {
            all.add(0, ((ObjectNode) item).deepCopy());
        }
        return ok(slice(r, all, listName));
    }

    private static ObjectNode slice(Request r, List<ObjectNode> all, String listName) {
        int limit = number(r, "limit", 20);
        int offset = number(r, "offset", 0);
        ObjectNode body = Json.object().put("lastRecord", offset + limit >= all.size());
        ArrayNode list = body.putArray(listName);
        for (int i = Math.max(offset, 0); i < all.size() && i < offset + limit; i++) {
            list.add(all.get(i));
        }
        return body;
    }

    /** PREFIX + one more than the highest number of the collection's ids (from 1001). */
    private static String nextId(ArrayNode items, String idField, String prefix) {
        int max = 1000;
        for (JsonNode item : items) {
            String id = item.path(idField).asText();
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix + (max + 1);
    }

    private static String translated(JsonNode node, String field, String language) {
        String name = language == null ? null : Json.text(node.path("translations"), language);
        return name != null ? name : node.path(field).asText();
    }

    private static int number(Request r, String name, int otherwise) {
        String value = r.query.get(name);
        return value == null || !value.matches("-?\\d+") ? otherwise : Integer.parseInt(value);
    }
}
