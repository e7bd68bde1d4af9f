package swdkcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SWDK's cloud service (sign-in, devices, organizations, credentials, events),
 * which can't be had here. It runs on this machine and answers the REST calls that the SWDK's
 * server API client makes, in the client's envelope ({"DATA": ..., "COUNT": n, "TIME": ms},
 * upper-snake keys) and with its error shapes ({"APP_EVENT": {"TYPE_CODE": ...}}). Accounts,
 * organizations, credentials and card systems (with their identity systems and HCE DESFire data)
 * come from a data file (-Dswdkcloud.data, default
 * stubs/swdkcloud/swdk-cloud.json); devices, tokens, accepted invitations and reported events are
 * kept in memory. Start: start(port), or -Dlauncher.servers=swdkcloud.SwdkCloudServer=PORT.
 * It answers over HTTPS (the SWDK asks for its portal settings over https only) with the
 * self-signed certificate of stubs/swdkcloud/swdk-cloud.p12 (127.0.0.1), which this machine is
 * set to trust, as a device with that certificate installed would.
 */
public final class SwdkCloudServer {
  private static final String LOGIN_USER_NOT_FOUND = "1005";
  private static final String PIN_NOT_MATCH = "S0001409E";
  private static final String COMPANY_NOT_FOUND = "S0001478E";
  private static final String INVALID_TOKEN = "1152";
  private static final String BUILDING_ACCESS_NOT_FOUND = "S0001417E";
  private static final String GMAK_KEY_IS_MISSING = "S0003700E";

  private final JsonObject data;
  /** token -> username, token -> selected organization key, udid -> device */
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, Long> selected = new HashMap<>();
  private final Map<String, JsonObject> devices = new HashMap<>();
  private final JsonArray events = new JsonArray();
  private long nextKey = 9000;

  private SwdkCloudServer(JsonObject data) {
    this.data = data;
  }

  public static HttpServer start(int port) throws IOException {
    String file = System.getProperty("swdkcloud.data", "stubs/swdkcloud/swdk-cloud.json");
    JsonObject data = JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
    SwdkCloudServer cloud = new SwdkCloudServer(data);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    String keyStore = Paths.get(file).resolveSibling("swdk-cloud.p12").toString();
    char[] password = "swdkcloud".toCharArray();
    try (InputStream in = Files.newInputStream(Paths.get(keyStore))) {
      KeyStore keys = KeyStore.getInstance("PKCS12");
      keys.load(in, password);
      KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagers.init(keys, password);
      SSLContext tls = SSLContext.getInstance("TLS");
      tls.init(keyManagers.getKeyManagers(), null, null);
      server.setHttpsConfigurator(new HttpsConfigurator(tls));
    } catch (java.security.GeneralSecurityException e) {
      throw new IOException(e);
    }
    System.setProperty("javax.net.ssl.trustStore", keyStore);
    System.setProperty("javax.net.ssl.trustStorePassword", "swdkcloud");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    server.createContext("/", exchange -> {
      try {
        cloud.handle(exchange);
      } catch (RuntimeException e) {
        send(exchange, 500, "{\"ERROR\":\"" + e + "\"}");
      }
    });
    server.start();
    System.out.println("swdk cloud stand-in on https://127.0.0.1:" + server.getAddress().getPort() + "/apis");
    return server;
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    String method = ex.getRequestMethod();
    String path = ex.getRequestURI().getPath().replaceFirst("^/apis", "");
    Map<String, String> query = query(ex.getRequestURI().getRawQuery());
    JsonObject body = body(ex);
    String[] auth = appAuth(ex);
    String token = tokenOf(ex);
    // The user comes from the token map or straight from the App-Auth header. The header's
    // password part, auth[0], is never read, so any password passes for a username listed in the
    // data file, unlike a real sign-in service, which checks it.
    String user = token != null ? tokens.get(token) : auth != null && auth.length > 1 ? auth[1] : null;

    if (path.startsWith("/build/appSettings.js")) {
      String host = ex.getRequestHeaders().getFirst("Host");
      // The API base URL that the SWDK keeps as its ServerApiContext.apiUrl.
      send(ex, 200, "var settings = {\n server: \"https://" + host + "/apis\",\n beaconUUID: \""
          + data.get("beaconUUID").getAsString() + "\"\n};\n");
    } else if (path.startsWith("/version/")) {
      JsonObject version = data.getAsJsonObject("version").deepCopy();
      version.addProperty("VERSION", path.substring("/version/".length()));
      version.addProperty("TIME", System.currentTimeMillis());
      send(ex, 200, version.toString());
    } else if (path.equals("/v3/context/fetch")) {
      ok(ex, data.get("context"));
    } else if (path.equals("/v3/account/check")) {
      if (account(user) == null) error(ex, 404, LOGIN_USER_NOT_FOUND, "login user not found");
      else ok(ex, success());
    } else if (path.equals("/v3/account/authenticate") || path.equals("/v3/account/activate")) {
      JsonObject account = account(path.endsWith("activate") ? string(body, "USERNAME") : user);
      String udid = path.endsWith("activate") ? string(body, "U_D_I_D") : auth != null && auth.length > 5 ? auth[5] : null;
      if (account == null) error(ex, 404, LOGIN_USER_NOT_FOUND, "login user not found");
      else if (path.endsWith("activate") && !account.get("ACTIVATION_CODE").getAsString().equals(string(body, "P_I_N")))
        error(ex, 400, PIN_NOT_MATCH, "activation pin not match or expired");
      else ok(ex, signIn(account, udid));
    } else if (path.equals("/v3/device/register")) {
      JsonObject account = account(string(body, "USERNAME"));
      if (account == null) {
        error(ex, 404, LOGIN_USER_NOT_FOUND, "login user not found");
        return;
      }
      JsonObject device = new JsonObject();
      device.addProperty("USERNAME", account.get("USERNAME").getAsString());
      device.addProperty("REGISTRATION_KEY", nextKey++);
      device.addProperty("ACTIVATED", false);
      devices.put(string(body, "U_D_I_D"), device);
      JsonObject answer = device.deepCopy();
      answer.remove("ACTIVATED");
      answer.addProperty("ACCOUNT_KEY", account.get("ACCOUNT_KEY").getAsLong());
      answer.addProperty("U_D_I_D", string(body, "U_D_I_D"));
      ok(ex, answer);
    } else if (path.equals("/v3/device/activate")) {
      JsonObject device = devices.get(string(body, "U_D_I_D"));
      JsonObject account = device == null ? null : account(device.get("USERNAME").getAsString());
      if (account == null) error(ex, 404, LOGIN_USER_NOT_FOUND, "login user not found");
      else if (!account.get("ACTIVATION_CODE").getAsString().equals(string(body, "P_I_N")))
        error(ex, 400, PIN_NOT_MATCH, "activation pin not match or expired");
      else {
        device.addProperty("ACTIVATED", true);
        ok(ex, signIn(account, string(body, "U_D_I_D")));
      }
    } else if (account(user) == null) {
      // Every other call is made for a signed-in user.
      error(ex, 401, INVALID_TOKEN, "Invalid token");
    } else {
      signedIn(ex, method, path, query, body, token, account(user));
    }
  }

  private void signedIn(HttpExchange ex, String method, String path, Map<String, String> query,
      JsonObject body, String token, JsonObject account) throws IOException {
    String username = account.get("USERNAME").getAsString();
    JsonArray memberships = account.getAsJsonArray("ORGANIZATIONS");
    if (path.equals("/v3/privacy")) {
      ok(ex, data.get("privacy"));
    } else if (path.equals("/v3/privacy/accepted")) {
      account.addProperty("ACCEPTED_PRIVACY_POLICY", "T");
      ok(ex, success());
    } else if (path.equals("/v3/organization/fetch")) {
      JsonArray list = new JsonArray();
      for (JsonElement m : memberships) {
        JsonObject org = organization(m.getAsJsonObject().get("COMPANY_KEY").getAsLong()).deepCopy();
        org.addProperty("USER_STATUS", m.getAsJsonObject().get("USER_STATUS").getAsString());
        list.add(org);
      }
      list(ex, list, list.size());
    } else if (path.startsWith("/v3/organization/authenticate/")) {
      long key = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
      JsonObject m = membership(memberships, key);
      if (m == null || !"ACCEPTED".equals(m.get("USER_STATUS").getAsString())) {
        error(ex, 404, COMPANY_NOT_FOUND, "company not found");
        return;
      }
      // The organization's user, with a token for the calls made within it.
      String orgToken = signIn(account, null).get("TOKEN").getAsString();
      selected.put(orgToken, key);
      JsonObject user = user(account, m);
      user.addProperty("TOKEN", orgToken);
      ok(ex, user);
    } else if (path.equals("/v3/user/acceptance")) {
      JsonObject m = membership(memberships, body.has("COMPANY_KEY") ? body.get("COMPANY_KEY").getAsLong() : -1);
      if (m == null) {
        error(ex, 404, COMPANY_NOT_FOUND, "company not found");
        return;
      }
      m.addProperty("USER_STATUS", string(body, "USER_STATUS") == null ? "ACCEPTED" : string(body, "USER_STATUS"));
      ok(ex, success());
    } else if (path.equals("/v3/organization/sync")) {
      Long org = selected.get(token);
      JsonObject sync = new JsonObject();
      if (org != null) {
        sync.add("COMPANY", company(org));
        JsonObject user = user(account, membership(memberships, org));
        user.add("BUILDING_ACCESSES", credentials(username, org));
        sync.add("USER", user);
      }
      ok(ex, sync);
    } else if (path.matches("/v3/system/\\d+/desfire-data")) {
      desfireData(ex, Long.parseLong(path.split("/")[3]), username);
    } else if (path.equals("/v3/access/fetch")) {
      JsonArray all = credentials(username, selected.get(token));
      int start = Integer.parseInt(query.getOrDefault("start", "0"));
      int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(all.size())));
      JsonArray page = new JsonArray();
      for (int i = start; i < Math.min(all.size(), start + limit); i++) page.add(all.get(i));
      list(ex, page, all.size());
    } else if (path.equals("/v3/app/universal/credential")) {
      JsonArray universal = credentials(username, null);
      ok(ex, universal.size() == 0 ? new JsonObject() : universal.get(0));
    } else if (path.equals("/v3/event/create") || path.equals("/v3/wallet/event")) {
      JsonObject event = body.deepCopy();
      event.addProperty("EVENT_KEY", nextKey++);
      event.addProperty("USERNAME", username);
      events.add(event);
      ok(ex, event);
    } else if (path.equals("/v3/device/login-status")) {
      ok(ex, success());
    } else if (path.equals("/v3/device/logout")) {
      tokens.remove(token);
      selected.remove(token);
      ok(ex, success());
    } else {
      error(ex, 404, "1001", "not found");
    }
  }

  private JsonObject signIn(JsonObject account, String udid) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, account.get("USERNAME").getAsString());
    JsonObject device = udid == null ? null : devices.get(udid);
    JsonObject answer = new JsonObject();
    for (String key : new String[] {"ACCOUNT_KEY", "LOGIN_KEY", "USERNAME", "ACCEPTED_PRIVACY_POLICY"}) {
      answer.add(key, account.get(key));
    }
    answer.add("PRIVACY_VERSION", data.getAsJsonObject("privacy").get("PRIVACY_VERSION"));
    answer.addProperty("TOKEN", token);
    answer.addProperty("U_D_I_D", udid);
    if (device != null && device.get("ACTIVATED").getAsBoolean()) {
      answer.add("DEVICE_KEY", device.get("REGISTRATION_KEY"));
    }
    return answer;
  }

  /** The organization with its identity systems (those of its card systems). */
  private JsonObject company(long key) {
    JsonObject company = organization(key).deepCopy();
    JsonArray systems = new JsonArray();
    for (JsonElement s : data.getAsJsonArray("cardSystems")) {
      JsonObject system = new JsonObject();
      system.add("BUILDING_SYSTEM_KEY", s.getAsJsonObject().get("BUILDING_SYSTEM_KEY"));
      system.addProperty("COMPANY_KEY", key);
      if (s.getAsJsonObject().get("COMPANY_KEY").getAsLong() == key && !systems.contains(system)) systems.add(system);
    }
    company.add("BUILDING_SYSTEMS", systems);
    return company;
  }

  /**
   * The HCE DESFire data of an identity system: each of its card systems with DESFire data (its
   * application and GMAK key), with the user's credentials in it, each holding its card data in
   * the application's file (base64).
   */
  private void desfireData(HttpExchange ex, long identitySystem, String username) throws IOException {
    JsonArray systems = new JsonArray();
    boolean keyed = false;
    for (JsonElement s : data.getAsJsonArray("cardSystems")) {
      JsonObject cardSystem = s.getAsJsonObject();
      if (cardSystem.get("BUILDING_SYSTEM_KEY").getAsLong() != identitySystem || !cardSystem.has("DESFIRE")) continue;
      keyed = true;
      JsonObject desfire = cardSystem.getAsJsonObject("DESFIRE");
      JsonArray held = new JsonArray();
      for (JsonElement c : credentials(username, cardSystem.get("COMPANY_KEY").getAsLong())) {
        JsonObject credential = c.getAsJsonObject();
        if (!credential.get("CARD_SYSTEM_KEY").equals(cardSystem.get("CARD_SYSTEM_KEY"))) continue;
        JsonObject application = new JsonObject();
        application.add("APPLICATION_ID", desfire.get("APPLICATION_ID"));
        application.add("FILE_ID", desfire.get("FILE_ID"));
        if (credential.has("CARD_INFO")) {
          application.addProperty("FILE_DATA", Base64.getEncoder().encodeToString(HexFormat.of().parseHex(credential.get("CARD_INFO").getAsString())));
        }
        JsonObject keySet = new JsonObject();
        keySet.addProperty("ID", 1);
        keySet.add("APPLICATIONS", new JsonArray());
        keySet.getAsJsonArray("APPLICATIONS").add(application);
        JsonObject desfireCredential = new JsonObject();
        desfireCredential.add("ID", credential.get("BUILDING_ACCESS_KEY"));
        desfireCredential.addProperty("CREDENTIAL_NUMBER", credential.get("CARD_NUMBER").getAsString());
        desfireCredential.add("KEYSETS", new JsonArray());
        desfireCredential.getAsJsonArray("KEYSETS").add(keySet);
        held.add(desfireCredential);
      }
      if (held.size() == 0) continue;
      JsonObject system = new JsonObject();
      system.add("ID", cardSystem.get("CARD_SYSTEM_KEY"));
      system.add("GMAK_KEY", desfire.get("GMAK_KEY"));
      system.add("CREDENTIALS", held);
      systems.add(system);
    }
    if (!keyed) {
      error(ex, 400, GMAK_KEY_IS_MISSING, "GMAK key is missing.");
    } else if (systems.size() == 0) {
      error(ex, 404, BUILDING_ACCESS_NOT_FOUND, "building access not found");
    } else {
      JsonObject answer = new JsonObject();
      answer.addProperty("ID", identitySystem);
      answer.add("CREDENTIAL_SYSTEMS", systems);
      ok(ex, answer);
    }
  }

  private static JsonObject user(JsonObject account, JsonObject membership) {
    JsonObject user = new JsonObject();
    user.add("USERNAME", account.get("USERNAME"));
    user.add("EMAIL", account.get("USERNAME"));
    user.add("ACCOUNT_KEY", account.get("ACCOUNT_KEY"));
    user.add("COMPANY_KEY", membership.get("COMPANY_KEY"));
    user.add("USER_STATUS", membership.get("USER_STATUS"));
    return user;
  }

  private JsonObject account(String username) {
    if (username == null) return null;
    for (JsonElement a : data.getAsJsonArray("accounts")) {
      if (a.getAsJsonObject().get("USERNAME").getAsString().equalsIgnoreCase(username)) return a.getAsJsonObject();
    }
    return null;
  }

  private JsonObject organization(long key) {
    for (JsonElement o : data.getAsJsonArray("organizations")) {
      if (o.getAsJsonObject().get("COMPANY_KEY").getAsLong() == key) return o.getAsJsonObject();
    }
    return null;
  }

  private static JsonObject membership(JsonArray memberships, long key) {
    for (JsonElement m : memberships) {
      if (m.getAsJsonObject().get("COMPANY_KEY").getAsLong() == key) return m.getAsJsonObject();
    }
    return null;
  }

  /** The user's credentials in one organization, or the universal ones (no COMPANY_KEY) for null. */
  private JsonArray credentials(String username, Long org) {
    JsonArray list = new JsonArray();
    for (JsonElement c : data.getAsJsonArray("credentials")) {
      JsonObject credential = c.getAsJsonObject();
      boolean universal = !credential.has("COMPANY_KEY");
      if (credential.get("USERNAME").getAsString().equalsIgnoreCase(username)
          && (org == null ? universal : !universal && credential.get("COMPANY_KEY").getAsLong() == org)) {
        // Each credential comes with its card system (its readers' key and transport channel).
        JsonObject served = credential.deepCopy();
        for (JsonElement system : data.getAsJsonArray("cardSystems")) {
          if (system.getAsJsonObject().get("CARD_SYSTEM_KEY").equals(credential.get("CARD_SYSTEM_KEY"))) served.add("CARD_SYSTEM", system);
        }
        list.add(served);
      }
    }
    return list;
  }

  private static JsonObject success() {
    JsonObject success = new JsonObject();
    success.addProperty("SUCCESS", "T");
    return success;
  }

  /** The username and the rest of an App-Auth header: base64("pwd/username/platform/.../udid/...")==. */
  private static String[] appAuth(HttpExchange ex) {
    String header = ex.getRequestHeaders().getFirst("App-Auth");
    if (header == null) return null;
    String text = header.replaceAll("=+$", "");
    String decoded = new String(Base64.getDecoder().decode(text + "===".substring(0, (4 - text.length() % 4) % 4)),
        StandardCharsets.UTF_8);
    return decoded.split("/");
  }

  /** The token of an App-Auth-Token header, base64("token/udid/version"). */
  private static String tokenOf(HttpExchange ex) {
    String header = ex.getRequestHeaders().getFirst("App-Auth-Token");
    if (header == null) return null;
    String text = header.replaceAll("=+$", "");
    String decoded = new String(Base64.getDecoder().decode(text + "===".substring(0, (4 - text.length() % 4) % 4)),
        StandardCharsets.UTF_8);
    return decoded.split("/")[0];
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> query = new HashMap<>();
    if (raw == null) return query;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
          kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return query;
  }

  private static JsonObject body(HttpExchange ex) throws IOException {
    try (InputStream in = ex.getRequestBody()) {
      String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
      return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
  }

  private static String string(JsonObject body, String key) {
    return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
  }

  private static void ok(HttpExchange ex, JsonElement value) throws IOException {
    JsonObject envelope = new JsonObject();
    envelope.add("DATA", value);
    envelope.addProperty("TIME", System.currentTimeMillis());
    send(ex, 200, envelope.toString());
  }

  private static void list(HttpExchange ex, JsonArray page, int count) throws IOException {
    JsonObject envelope = new JsonObject();
    envelope.addProperty("COUNT", count);
    envelope.add("DATA", page);
    envelope.addProperty("TIME", System.currentTimeMillis());
    send(ex, 200, envelope.toString());
  }

  private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
    JsonObject event = new JsonObject();
    event.addProperty("TYPE", "ERROR");
    event.addProperty("TYPE_CODE", code);
    event.addProperty("TYPE_MESSAGE", message);
    JsonObject envelope = new JsonObject();
    envelope.add("APP_EVENT", event);
    envelope.addProperty("TIME", System.currentTimeMillis());
    send(ex, status, envelope.toString());
  }

  private static void send(HttpExchange ex, int status, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "application/javascript");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }
}
