// Replacement server, app service base (stand-in for the app's own remote service): the account
// calls of AccountProxy (login, logout, sign-up after member validation, password recovery,
// account, preference, e-mail, expiry and M2 user id), each computed from AppService's accounts.
// GET parameters come from the query string, PUT/POST bodies are the JSON that SMARTBaseService
// writes with Jackson.
package stubserver.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.UUID;

import stubserver.Json;
import stubserver.Reply;
import stubserver.Router;
import stubserver.StubServer;

import static stubserver.app.AppService.API;
import static stubserver.app.AppService.any;
import static stubserver.app.AppService.fail;
import static stubserver.app.AppService.ok;
import static stubserver.app.AppService.user;
import static stubserver.app.AppService.view;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(Router router, final AppService app) {
        router.post(API + "/postLogin", user((r, a) -> {
            String bearer = r.header("Authorization").substring(7).trim();
            ObjectNode body = ownView(app, a).put("accessToken", bearer);
            body.set("preference", preference(app, a));
            a.put("lastLogin", String.valueOf(System.currentTimeMillis()));
            return ok(body);
        }));
        router.post(API + "/postLogout", user((r, a) -> {
            app.revoke(a.path("userProfId").asText());
            return ok(Json.object());
        }));
        router.get(API + "/getAccount/{userProfId}", user((r, a) -> own(r.pathParams.get("userProfId"), a)
                ? ok(ownView(app, a)) : fail(403, 1, "access denied")));
        router.put(API + "/updateAccount/{userProfId}", user((r, a) -> {
            if (!own(r.pathParams.get("userProfId"), a)) {
                return fail(403, 1, "access denied");
            }
            JsonNode body = r.json();
            for (String field : new String[]{"fullNm", "gender", "dob", "country", "countryCode", "phoneList"}) {
                if (body.hasNonNull(field)) {
                    a.set(field, body.get(field));
                }
            }
            a.put("lastModifiedAt", System.currentTimeMillis());
            return ok(Json.object().put("lastModifiedAt", a.path("lastModifiedAt").asLong()));
        }));
        router.post(API + "/uploadProfileImage", user((r, a) -> {
            String id = a.path("userProfId").asText();
            app.images.put(id, Base64.getMimeDecoder().decode(String.valueOf(Json.text(r.json(), "imageString"))));
            long now = System.currentTimeMillis();
            String url = StubServer.baseUrl() + "/app/images/" + id + "/" + now;
            a.putObject("image").put("thumbnail", url).put("midSize", url).put("fullSize", url);
            a.put("lastModifiedAt", now);
            ObjectNode body = Json.object().put("lastModifiedAt", now);
            body.set("image", a.get("image"));
            return ok(body);
        }));
        router.get("/app/images/{userProfId}/{version}", r -> {
            byte[] image;
            synchronized (app) {
                image = app.images.get(r.pathParams.get("userProfId"));
            }
            return image == null ? new Reply(404, Json.object().put("error", "No image")) : new Reply(200, image);
        });
        router.put(API + "/changePassword", user((r, a) -> {
            JsonNode body = r.json();
            if (!a.path("password").asText().equals(Json.text(body, "oldPassword"))) {
                return fail(400, 1050, "The current password is incorrect.");
            }
            a.put("password", Json.text(body, "password"));
            return ok(Json.object());
        }));
        router.put(API + "/updateEmail", user((r, a) -> {
            JsonNode body = r.json();
            String email = Json.text(body, "email");
            if (!a.path("password").asText().equals(Json.text(body, "password"))
                    || !a.path("email").asText().equalsIgnoreCase(String.valueOf(Json.text(body, "oldEmail")))) {
                return fail(400, 1277, "The e-mail or password is incorrect.");
            }
            if (email == null || (app.account(email) != null && app.account(email) != a)) {
                return fail(409, 1238, "This e-mail is already registered.");
            }
            a.put("email", email).put("username", email);
            return ok(Json.object());
        }));
        router.post(API + "/resendVerificationEmail", user((r, a) -> ok(Json.object())));
        router.post(API + "/resendActivationEmail", any((r, a) -> {
            ObjectNode account = app.account(String.valueOf(Json.text(r.json(), "email")));
            return account != null && !account.path("isValidate").asBoolean(true)
                    ? ok(Json.object()) : fail(400, 1, "No account is waiting for activation with this e-mail.");
        }));
        router.get(API + "/getUserPreference", user((r, a) -> {
            ObjectNode body = Json.object();
            body.set("preference", preference(app, a));
            return ok(body);
        }));
        router.put(API + "/updateUserPreference", user((r, a) -> {
            JsonNode preference = r.json().path("preference");
            if (!preference.isObject()) {
                return fail(400, 1, "No preference given.");
            }
            a.set("preference", preference);
            return ok(Json.object());
        }));
        router.put(API + "/updateExpiryStatus", user((r, a) -> {
            a.put("expiryStatusId", r.json().path("expiryStatusId").asInt());
            return ok(Json.object());
        }));
        router.put(API + "/updateExpiryExtended", user((r, a) -> {
            JsonNode body = r.json();
            a.put("isExpiryExtended", body.path(body.has("expiryExtended") ? "expiryExtended" : "isExpiryExtended").asBoolean());
            return ok(Json.object());
        }));
        router.put(API + "/updateM2User", user((r, a) -> {
            a.put("m2UserId", Json.text(r.json(), "m2UserId")).put("m2AppId", Json.text(r.json(), "m2AppId"));
            return ok(Json.object());
        }));

        // client-credentials calls: member validation, sign-up, password recovery
        router.post(API + "/postValidate", any((r, a) -> {
            JsonNode body = r.json();
            for (JsonNode member : app.members) {
                if (member.path("memberId").asText().equalsIgnoreCase(String.valueOf(Json.text(body, "memberId")))
                        && member.path("dob").asText().equals(Json.text(body, "dob"))) {
                    if (registered(app, member.path("memberId").asText())) {
                        return fail(409, 1264, "This membership is already registered.");
                    }
                    String validateId = UUID.randomUUID().toString();
                    app.validations.put(validateId, member);
                    return ok(Json.object().put("validateId", validateId));
                }
            }
            return fail(400, 1141, "The membership details do not match our records.");
        }));
        router.post(API + "/postSignup", any((r, a) -> {
            JsonNode body = r.json();
            JsonNode member = app.validations.get(String.valueOf(Json.text(body, "validateId")));
            String email = Json.text(body, "email");
            if (member == null || registered(app, member.path("memberId").asText())) {
                return fail(400, 1, "Please validate your membership first.");
            }
            if (email == null || app.account(email) != null) {
                return fail(409, 1238, "This e-mail is already registered.");
            }
            long now = System.currentTimeMillis();
            ObjectNode account = Json.object().put("userProfId", "u-" + (1000 + app.accounts.size() + 1))
                    .put("memberId", member.path("memberId").asText()).put("email", email).put("username", email)
                    .put("password", Json.text(body, "password")).put("fullNm", member.path("fullNm").asText())
                    .put("displayNm", member.path("fullNm").asText()).put("gender", member.path("gender").asText())
                    .put("dob", LocalDate.parse(member.path("dob").asText()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
                    .put("country", member.path("country").asText()).put("countryCode", member.path("countryCode").asText())
                    .put("joinAt", now).put("expireAt", member.path("expireAt").asLong()).put("lastModifiedAt", now)
                    .put("isEnable", true).put("isValidate", false).put("expiryStatusId", 0).put("isExpiryExtended", false);
            account.set("phoneList", body.path("phoneList").isArray() ? body.get("phoneList") : Json.array());
            account.set("preference", app.defaultPreference.deepCopy());
            account.putObject("image").put("thumbnail", "").put("midSize", "").put("fullSize", "");
            app.validations.remove(Json.text(body, "validateId"));
            app.accounts.put(account.path("userProfId").asText(), account);
            return ok(Json.object());
        }));
        router.post(API + "/postForgotPassword", any((r, a) -> {
            String email = String.valueOf(Json.text(r.json(), "email"));
            if (app.account(email) == null) {
                return fail(400, 1141, "This e-mail is not registered.");
            }
            app.pins.put(email.toLowerCase(), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(Json.object());
        }));
        router.post(API + "/postValidatePin", any((r, a) -> {
            JsonNode body = r.json();
            String pin = app.pin(String.valueOf(Json.text(body, "email")));
            return ok(Json.object().put("match", pin != null && pin.equals(Json.text(body, "pin"))));
        }));
        router.post(API + "/postResetPassword", any((r, a) -> {
            JsonNode body = r.json();
            String email = String.valueOf(Json.text(body, "email"));
            String pin = app.pin(email);
            if (pin == null || !pin.equals(Json.text(body, "pin")) || Json.text(body, "password") == null) {
                return fail(400, 1, "The code is incorrect or has been used.");
            }
            app.account(email).put("password", Json.text(body, "password"));
            app.pins.remove(email.toLowerCase());
            return ok(Json.object());
        }));
    }

    /** The member's own preference: the one that getUserPreference answers and updateUserPreference sets. */
    private static JsonNode preference(AppService app, ObjectNode account) {
        return account.has("preference") ? account.get("preference") : app.defaultPreference.deepCopy();
    }

    /** The account as its owner reads it: its user group's home card is the member's own preference. */
    private static ObjectNode ownView(AppService app, ObjectNode account) {
        ObjectNode body = view(account);
        body.putObject("userGroup").set("homeCard", preference(app, account));
        return body;
    }

    private static boolean own(String userProfId, ObjectNode account) {
        return account.path("userProfId").asText().equals(userProfId);
    }

    private static boolean registered(AppService app, String memberId) {
        for (ObjectNode a : app.accounts.values()) {
            if (a.path("memberId").asText().equalsIgnoreCase(memberId)) {
                return true;
            }
        }
        return false;
    }
}
