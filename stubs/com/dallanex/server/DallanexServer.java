// Stand-in for the Dallanex SDK's backend (the REST service behind KSNetworkConfig.BASE_URL),
// which can't be had here. A small HTTP server on this machine that answers the calls of the
// account, preference and reader-data jobs from a data file of users, PINs, readers and
// preferences (dallanex-server.json beside this file, or -Ddallanex.server.data) and from the
// requests. Start it with -Dlauncher.servers=com.dallanex.server.DallanexServer=8097 and point
// the SDK at it with -Ddallanex.baseUrl=http://127.0.0.1:8097/Sdk/api/.
package com.dallanex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DallanexServer {

    /** Error codes of the answers that fail. */
    static final int UNKNOWN_USER = 60601, WRONG_PIN = 60602, INVALID_TOKEN = 60603;

    private final JsonArray users;
    /** The PIN each user (by card holder id) must register with; a new one replaces the data file's. */
    private final Map<String, String> pins = new HashMap<>();
    private final Set<String> registered = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public DallanexServer(JsonObject data) {
        users = data.getAsJsonArray("Users");
        for (JsonElement user : users) {
            pins.put(id(user.getAsJsonObject()), user.getAsJsonObject().get("Pin").getAsString());
        }
    }

    /** Starts a server on the port with the data file, and returns it. */
    public static DallanexServer start(int port) throws IOException {
        String file = System.getProperty("dallanex.server.data", "stubs/com/dallanex/server/dallanex-server.json");
        DallanexServer server = new DallanexServer(JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        System.out.println("Dallanex server stand-in on port " + port);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.indexOf("/api/") + 5);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        // APIMonitoring of the Dormakaba module sends a list of events
        JsonObject request = parsed.isJsonArray() ? with("Events", parsed) : parsed.getAsJsonObject();
        JsonObject answer = answer(call, exchange.getRequestMethod(),
                exchange.getRequestHeaders().getFirst("SecurityToken"), request);
        // An unknown call gets 404 with a text body (Volley reads the body of an error too).
        byte[] bytes = (answer == null ? "No such call: " + call : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one call; null for a call this stand-in does not know. */
    synchronized JsonObject answer(String call, String method, String token, JsonObject request) {
        JsonObject user = call.equals("ValidateUser") ? byEmail(request) : byToken(token);
        if (user == null) {
            return call.equals("ValidateUser")
                    ? failure("No user is registered with " + text(request, "EmailId") + ".", UNKNOWN_USER)
                    : failure("Invalid security token.", INVALID_TOKEN);
        }
        switch (call) {
            case "ValidateUser":
                mail(user, "your temporary PIN is " + pins.get(id(user)));
                return success("A temporary PIN has been sent to " + text(user, "EmailId") + ".", userData(user));
            case "GenerateTempPin":
                pins.put(id(user), String.format("%06d", random.nextInt(1000000)));
                mail(user, "your new temporary PIN is " + pins.get(id(user)));
                return success("A new temporary PIN has been sent to " + text(user, "EmailId") + ".", userData(user));
            case "4.2/RegisterSdkMobileUserWithTempPin":
                if (!pins.get(id(user)).equals(text(request, "TemporaryPin"))) {
                    return failure("The PIN is not valid.", WRONG_PIN);
                }
                registered.add(id(user));
                return success("Registration successful.", registration(user));
            case "ValidateUserToken":
                return registered.contains(id(user)) ? success("User is authorized.", null)
                        : failure("User is not registered.", INVALID_TOKEN);
            case "Preferences":
            case "GetPreferencesUsersForIPK":
                if (method.equals("POST") && call.equals("Preferences")) {
                    savePreferences(user, request.getAsJsonArray("UserPreferences"));
                    return success("Preferences saved.", new Gson().toJsonTree("Preferences saved."));
                }
                return success(null, with("UserPreferences", user.get("Preferences")));
            case "UpdateIPK":
                return success(null, with("CardHoldersList", list(cardholder(user))));
            case "UpdateCardholderVirtualCredentials":
                return success(null, with("CardDetailsList", user.get("Cards")));
            case "SubscriptionsList":
                JsonObject subscriptions = with("EnterpriseSubscriptions", user.get("EnterpriseSubscriptions"));
                subscriptions.add("InstitutionSubscriptions", user.get("InstitutionSubscriptions"));
                subscriptions.add("ReaderInstSubscription", user.get("InstitutionSubscriptions"));
                return success(null, subscriptions);
            case "AuthorizedReadersList":
                return success(null, readers(user));
            case "NonBleReaders":
                JsonObject nonBle = with("ReaderDetailsList", new JsonArray());
                nonBle.add("BuildingLocationList", new JsonArray());
                return success(null, nonBle);
            case "BeaconDescription":
                return success(null, with("Beacons", new JsonArray()));
            case "Heartbeat":
                // The server's time, which the app compares with its own
                java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S", java.util.Locale.US);
                time.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                return success(null, new Gson().toJsonTree(time.format(new java.util.Date())));
            case "DeviceLog":
                return success(null, new Gson().toJsonTree("Device log received."));
            case "RemoteUnlock":
                // The backend's command to the door (the app sends it beside its BLE credential)
                System.out.println("Dallanex server stand-in: remote unlock of reader " + text(request, "ReaderId") + " for " + id(user));
                return success("Door unlock sent.", null);
            case "UpdatePKOC":
                return success("PKOC credential updated.", null);
            case "APIMonitoring":
                JsonArray events = request.has("Events") ? request.getAsJsonArray("Events") : list(request);
                for (JsonElement event : events) {
                    System.out.println("Dallanex server stand-in: monitor " + text(event.getAsJsonObject(), "Action") + " "
                            + text(event.getAsJsonObject(), "Status") + ": " + text(event.getAsJsonObject(), "Message"));
                }
                return success(null, new Gson().toJsonTree("Logged " + events.size() + " event(s)."));
            case "RegisterDormakabaUser":
                return success(null, dormakabaRegistration(user));
            case "CreateDigitalCard":
            case "4.2/CreateDigitalCard":
                return success("Digital card created.", digitalCards(user, request.getAsJsonArray("CardFormatId")));
            default:
                return null;
        }
    }

    /**
     * A registration token for the user's Dormakaba wallet, when the data file gives the user a
     * Dormakaba account; else the failure the SDK reads.
     */
    private JsonObject dormakabaRegistration(JsonObject user) {
        JsonObject account = user.getAsJsonObject("Dormakaba");
        JsonObject data = new JsonObject();
        data.addProperty("IsDormakabaTokenCreated", account != null);
        if (account == null) {
            data.addProperty("FailureMessage", "No Dormakaba account for this user.");
            return data;
        }
        for (String key : new String[]{"AppID", "ApplicationUserName", "ApplicationUserPassword", "KeyId"}) {
            data.add(key, account.get(key));
        }
        JsonObject status = new JsonObject();
        status.addProperty("Code", 0);
        status.addProperty("Description", "OK");
        JsonObject registration = with("status", status);
        registration.addProperty("token", hex(16));
        data.add("PrepareCustomRegistrationResponse", registration);
        return data;
    }

    /** A new card of each asked format, kept with the user's cards; answers with all the cards (and a Dormakaba key id). */
    private JsonObject digitalCards(JsonObject user, JsonArray formats) {
        JsonArray cards = user.getAsJsonArray("Cards");
        for (JsonElement format : formats == null ? new JsonArray() : formats) {
            JsonObject card = new JsonObject();
            card.addProperty("CardID", "C-" + id(user) + "-" + (cards.size() + 1));
            card.addProperty("CardFormatID", format.getAsInt());
            card.addProperty("CardHolderId", id(user));
            card.addProperty("HexCredential", hex(8));
            cards.add(card);
        }
        JsonObject data = with("CardholderDetails", cardholder(user));
        data.add("CardDetailsList", cards);
        // A Dormakaba user's key, which the offline locks open for
        if (user.has("Dormakaba")) data.add("KeyId", user.getAsJsonObject("Dormakaba").get("KeyId"));
        return data;
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02X", random.nextInt(256)));
        }
        return text.toString();
    }

    private JsonObject byEmail(JsonObject request) {
        for (JsonElement user : users) {
            if (text(user.getAsJsonObject(), "EmailId").equalsIgnoreCase(text(request, "EmailId"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byToken(String token) {
        for (JsonElement user : users) {
            if (text(user.getAsJsonObject(), "SecurityToken").equals(token)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Each preference sent replaces the stored one with its ID. */
    private void savePreferences(JsonObject user, JsonArray sent) {
        JsonArray stored = user.getAsJsonArray("Preferences");
        for (JsonElement preference : sent) {
            int id = preference.getAsJsonObject().get("ID").getAsInt();
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (stored.get(i).getAsJsonObject().get("ID").getAsInt() == id) {
                    stored.remove(i);
                }
            }
            JsonObject copy = preference.getAsJsonObject().deepCopy();
            copy.addProperty("CardHolderId", id(user));
            stored.add(copy);
        }
    }

    private void mail(JsonObject user, String text) {
        System.out.println("Dallanex server stand-in: mail to " + text(user, "EmailId") + ": " + text);
    }

    private JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"CardHolderId", "SecurityToken", "UserType", "UserFlag"}) {
            data.add(key, user.get(key));
        }
        data.addProperty("UserStatus", registered.contains(id(user)) ? 1 : 0);
        data.addProperty("IsDualPinSubscribed", false);
        data.addProperty("IsBleEnabledInst", true);
        data.addProperty("PinValidationTime", 10);
        return data;
    }

    private JsonObject cardholder(JsonObject user) {
        JsonObject details = new JsonObject();
        for (String key : new String[]{"CardHolderId", "SecurityToken", "EmailId", "MobileNumber", "CountryCode",
                "FirstName", "LastName", "BuildingNumber", "InstId", "EnterpriseFlag", "EnterpriseName", "UserType", "UserFlag",
                "ServiceUUID"}) {
            details.add(key, user.get(key));
        }
        details.add("CardholderInstId", user.get("InstId"));
        details.add("EnterpriseID", user.get("InstId"));
        details.addProperty("MobileVerificationFlag", 1);
        details.addProperty("IsIc", false);
        details.add("CardDetailsList", user.get("Cards"));
        details.addProperty("IsBleEnabledInst", true);
        return details;
    }

    private JsonObject registration(JsonObject user) {
        JsonObject data = with("CardholderDetails", cardholder(user));
        data.add("SecurityToken", user.get("SecurityToken"));
        JsonObject card = user.getAsJsonArray("Cards").get(0).getAsJsonObject();
        data.add("CardDetails", card);
        data.add("VirtualCard", card.get("VirtualCard"));
        data.add("CardDetailsList", user.get("Cards"));
        data.add("CardDetails", user.getAsJsonArray("Cards").get(0));
        data.add("EnterpriseSubscriptions", user.get("EnterpriseSubscriptions"));
        data.add("InstitutionSubscriptions", user.get("InstitutionSubscriptions"));
        data.add("EnterpriseFlag", user.get("EnterpriseFlag"));
        return data;
    }

    /**
     * The user's readers, each stamped with the card holder id, and for each PKOC reader the
     * site's GUID with its key (the obfuscated GUID) for the user.
     */
    private JsonObject readers(JsonObject user) {
        JsonArray readers = user.getAsJsonArray("Readers").deepCopy();
        JsonArray guids = new JsonArray();
        for (JsonElement reader : readers) {
            reader.getAsJsonObject().addProperty("CardHolderId", id(user));
            JsonElement pkoc = reader.getAsJsonObject().remove("Pkoc");
            if (pkoc != null) {
                JsonObject guid = new JsonObject();
                guid.add("SourceGuid", pkoc.getAsJsonObject().get("SourceGuid"));
                guid.add("ObfuscatedGuid", pkoc.getAsJsonObject().get("SiteKey"));
                guid.addProperty("cardHolderId", id(user));
                guids.add(guid);
            }
        }
        JsonObject data = with("AuthorizedReadersList", readers);
        data.add("EncryptionGuidList", guids);
        data.add("BuildingLocations", new JsonArray());
        data.add("EnterpriseConfiguration", new JsonArray());
        data.add("DeviceAttribute", new JsonArray());
        data.add("CardholderDetails", list(cardholder(user)));
        data.add("CardDetailsList", user.get("Cards"));
        data.add("EnterpriseSubscriptions", user.get("EnterpriseSubscriptions"));
        data.add("ReaderInstSubscription", user.get("InstitutionSubscriptions"));
        return data;
    }

    private static JsonObject success(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", true);
        answer.addProperty("TokenStatus", "VALID");
        answer.addProperty("Message", message);
        answer.add("Data", data);
        return answer;
    }

    private static JsonObject failure(String message, int errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", false);
        answer.addProperty("Message", message);
        answer.addProperty("ErrorCode", errorCode);
        return answer;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonArray list(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static String id(JsonObject user) {
        return text(user, "CardHolderId");
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
