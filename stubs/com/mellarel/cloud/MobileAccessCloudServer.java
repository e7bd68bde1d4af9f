// Stand-in for the mobile access cloud service that the Gallagher SDK (com.mellarel) talks to,
// which can't be had here. It serves the invitation, registration, session, authentication,
// update and delete calls of the SDK from cloud-data.json (its sites, and the invitation codes
// with the credential id each issues) and keeps the credentials it registers in memory. FIDO UAF responses are checked for real: the
// final challenge must be one it issued, and each assertion's signature must verify with the
// key registered for it. Start it with -Dlauncher.servers=com.mellarel.cloud.MobileAccessCloudServer=8097;
// an invitation URL such as http://localhost:8097/api/invitations/HQ-2FA-0001 points the SDK at it.
package com.mellarel.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobileAccessCloudServer {
  private static final String SILENT = "0041#A003";
  private static final int USER_VERIFY_NONE = 512;
  private static final int USER_VERIFY_FINGERPRINT = 2;
  private static final int TAG_REG_ASSERTION = 0x3E01;
  private static final int TAG_AUTH_ASSERTION = 0x3E02;
  private static final int TAG_KRD = 0x3E03;
  private static final int TAG_SIGNED_DATA = 0x3E04;
  private static final int TAG_ATTESTATION = 0x3E08;
  private static final int TAG_SIGNATURE = 0x2E06;
  private static final int TAG_KEYID = 0x2E09;
  private static final int TAG_FINAL_CHALLENGE_HASH = 0x2E0A;
  private static final int TAG_AAID = 0x2E0B;
  private static final int TAG_PUB_KEY = 0x2E0C;

  /** A registered key: its AAID, key id and public key. */
  private static class Key {
    final String aaid;
    final byte[] keyId;
    final PublicKey publicKey;

    Key(String aaid, byte[] keyId, PublicKey publicKey) {
      this.aaid = aaid;
      this.keyId = keyId;
      this.publicKey = publicKey;
    }
  }

  /** A credential an invitation issued: pending until registered. */
  private static class Credential {
    final String id;
    final JSONObject facility;
    final boolean secondFactor;
    final List<Key> keys = new ArrayList<>();
    boolean registered;

    Credential(String id, JSONObject facility, boolean secondFactor) {
      this.id = id;
      this.facility = facility;
      this.secondFactor = secondFactor;
    }
  }

  private final JSONObject data;
  private final String appId;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Credential> byInvitation = new HashMap<>();
  private final Map<String, Credential> byUrlId = new HashMap<>();
  private final Set<String> challenges = new HashSet<>();
  private final Map<String, Credential> tokens = new HashMap<>();

  private MobileAccessCloudServer(JSONObject data) throws Exception {
    this.data = data;
    this.appId = data.getString("appId");
  }

  /** Serves on this machine's port; the data file is -Dcloud.data or stubs/com/mellarel/cloud/cloud-data.json. */
  public static HttpServer start(int port) throws Exception {
    String file = System.getProperty("cloud.data", "stubs/com/mellarel/cloud/cloud-data.json");
    MobileAccessCloudServer cloud = new MobileAccessCloudServer(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/api/", cloud::handle);
    server.start();
    return server;
  }

  private void handle(HttpExchange exchange) throws IOException {
    Object[] answer;
    try {
      answer = route(exchange);
    } catch (Exception e) {
      answer = new Object[] {400, "{\"message\": " + JSONObject.quote(String.valueOf(e.getMessage())) + "}"};
    }
    byte[] body = answer[1] == null ? new byte[0] : answer[1].toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  private synchronized Object[] route(HttpExchange exchange) throws Exception {
    String method = exchange.getRequestMethod();
    String[] path = exchange.getRequestURI().getPath().split("/");
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
    if (path.length >= 4 && path[2].equals("invitations")) {
      if (path.length == 4 && method.equals("GET")) return invitation(path[3], base);
      if (path.length == 5 && path[4].equals("register") && method.equals("POST")) return register(path[3], read(exchange), base);
    }
    if (path.length >= 4 && path[2].equals("credentials")) {
      Credential credential = byUrlId.get(path[3]);
      if (credential == null) return status(404, "Unknown credential");
      String session = base + "/api/credentials/" + path[3];
      if (path.length == 5 && path[4].equals("authenticate") && method.equals("POST")) return authenticate(credential, read(exchange));
      boolean authorized = credential == tokens.get(bearer(exchange));
      if (path.length == 5 && path[4].equals("session") && method.equals("GET")) {
        if (authorized) {
          return ok(new JSONObject()
              .put("delete", new JSONObject().put("href", session))
              .put("updates", new JSONObject().put("href", session + "/updates")));
        }
        boolean secondFactor = String.valueOf(exchange.getRequestURI().getQuery()).contains("isSecondFactor=true");
        return new Object[] {401, challenge(credential, secondFactor, session)};
      }
      if (!authorized) return status(401, "Not authenticated");
      if (path.length == 5 && path[4].equals("updates") && method.equals("GET")) {
        return ok(new JSONObject()
            .put("next", new JSONObject().put("href", session + "/updates"))
            .put("syncCompleted", true)
            .put("sharedCredentials", new JSONArray())
            .put("notifications", new JSONArray()));
      }
      if (path.length == 4 && method.equals("DELETE")) {
        byUrlId.remove(path[3]);
        tokens.values().removeIf(c -> c == credential);
        return new Object[] {204, null};
      }
    }
    return status(404, "Not found");
  }

  /** A new credential for a known code; 404 for an unknown code, 410 once used or expired. */
  private Object[] invitation(String code, String base) throws Exception {
    JSONObject invitation = find(data.getJSONArray("invitations"), "code", code);
    if (invitation == null) return status(404, "Invitation not found");
    Credential used = byInvitation.get(code);
    if (invitation.optBoolean("expired") || (used != null && used.registered)) return status(410, "Invitation gone");
    JSONObject facility = find(data.getJSONArray("facilities"), "id", String.valueOf(invitation.getInt("facilityId")));
    Credential credential = new Credential(invitation.getString("credentialId"), facility, invitation.optBoolean("secondFactor"));
    byInvitation.put(code, credential);
    JSONArray requests = new JSONArray().put(registrationRequest(USER_VERIFY_NONE));
    if (credential.secondFactor) requests.put(registrationRequest(USER_VERIFY_FINGERPRINT));
    return ok(new JSONObject()
        .put("id", credential.id)
        .put("facility", facility)
        .put("secondFactor", credential.secondFactor)
        .put("register", new JSONObject().put("href", base + "/api/invitations/" + code + "/register"))
        .put("registrationRequests", requests));
  }

  private JSONObject registrationRequest(int userVerification) throws Exception {
    return new JSONObject()
        .put("header", header("Reg"))
        .put("challenge", newChallenge())
        .put("username", "mobile-credential")
        .put("policy", new JSONObject().put("accepted", new JSONArray().put(new JSONArray()
            .put(new JSONObject().put("userVerification", userVerification)))));
  }

  /** Checks each registration response and keeps its key; the credential then has a session. */
  private Object[] register(String code, JSONObject body, String base) throws Exception {
    Credential credential = byInvitation.get(code);
    if (credential == null || credential.registered) return status(404, "No pending registration");
    JSONArray responses = body.getJSONArray("credentials");
    List<Key> keys = new ArrayList<>();
    for (int i = 0; i < responses.length(); i++) {
      JSONObject response = responses.getJSONObject(i);
      Map<Integer, byte[]> assertion = tlv(assertion(response), TAG_REG_ASSERTION);
      byte[] krdBytes = assertion.get(-TAG_KRD);
      Map<Integer, byte[]> krd = tlv(krdBytes, TAG_KRD);
      checkFinalChallenge(response, krd);
      PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(krd.get(TAG_PUB_KEY)));
      byte[] signature = tlv(assertion.get(-TAG_ATTESTATION), TAG_ATTESTATION).get(TAG_SIGNATURE);
      verify(key, krdBytes, signature);
      keys.add(new Key(new String(krd.get(TAG_AAID), StandardCharsets.US_ASCII), krd.get(TAG_KEYID), key));
    }
    credential.keys.addAll(keys);
    credential.registered = true;
    String urlId = Base64.getUrlEncoder().withoutPadding().encodeToString(Base64.getDecoder().decode(credential.id));
    byUrlId.put(urlId, credential);
    return ok(new JSONObject().put("session", new JSONObject().put("href", base + "/api/credentials/" + urlId + "/session")));
  }

  /** The 401 that asks for a FIDO authentication with the credential's silent or second-factor key. */
  private JSONObject challenge(Credential credential, boolean secondFactor, String session) throws Exception {
    String aaid = SILENT;
    for (Key key : credential.keys) {
      if (secondFactor != key.aaid.equals(SILENT)) aaid = key.aaid;
    }
    JSONObject request = new JSONObject()
        .put("header", header("Auth"))
        .put("challenge", newChallenge())
        .put("policy", new JSONObject().put("accepted", new JSONArray().put(new JSONArray()
            .put(new JSONObject().put("aaid", new JSONArray().put(aaid))))));
    return new JSONObject()
        .put("authenticate", new JSONObject().put("href", session + "/authenticate"))
        .put("authenticateRequests", new JSONArray().put(request));
  }

  /** Checks the FIDO authentication response and gives a token for the credential. */
  private Object[] authenticate(Credential credential, JSONObject body) throws Exception {
    JSONObject response = body.getJSONArray("authenticationResponse").getJSONObject(0);
    Map<Integer, byte[]> assertion = tlv(assertion(response), TAG_AUTH_ASSERTION);
    byte[] signedBytes = assertion.get(-TAG_SIGNED_DATA);
    Map<Integer, byte[]> signed = tlv(signedBytes, TAG_SIGNED_DATA);
    checkFinalChallenge(response, signed);
    for (Key key : credential.keys) {
      if (Arrays.equals(key.keyId, signed.get(TAG_KEYID))) {
        verify(key.publicKey, signedBytes, assertion.get(TAG_SIGNATURE));
        byte[] token = new byte[24];
        random.nextBytes(token);
        String text = Base64.getUrlEncoder().withoutPadding().encodeToString(token);
        tokens.put(text, credential);
        return ok(new JSONObject().put("token", text));
      }
    }
    return status(401, "Unknown key");
  }

  private JSONObject header(String op) throws Exception {
    return new JSONObject().put("upv", new JSONObject().put("major", 1).put("minor", 0)).put("op", op).put("appID", appId);
  }

  private String newChallenge() throws Exception {
    byte[] bytes = new byte[32];
    random.nextBytes(bytes);
    String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    challenges.add(challenge);
    return challenge;
  }

  /** The final challenge must be one issued here (each is used once) and its hash signed. */
  private void checkFinalChallenge(JSONObject response, Map<Integer, byte[]> signed) throws Exception {
    String fcParams = response.getString("fcParams");
    JSONObject params = new JSONObject(new String(Base64.getUrlDecoder().decode(fcParams), StandardCharsets.UTF_8));
    if (!challenges.remove(params.getString("challenge")) || !appId.equals(params.getString("appID"))) {
      throw new IllegalArgumentException("Unknown challenge");
    }
    byte[] hash = MessageDigest.getInstance("SHA-256").digest(fcParams.getBytes(StandardCharsets.UTF_8));
    if (!Arrays.equals(hash, signed.get(TAG_FINAL_CHALLENGE_HASH))) throw new IllegalArgumentException("Final challenge hash mismatch");
  }

  private static byte[] assertion(JSONObject response) throws Exception {
    return Base64.getUrlDecoder().decode(response.getJSONArray("assertions").getJSONObject(0).getString("assertion"));
  }

  private static void verify(PublicKey key, byte[] data, byte[] signature) throws Exception {
    Signature verifier = Signature.getInstance("SHA256withECDSA");
    verifier.initVerify(key);
    verifier.update(data);
    if (signature == null || !verifier.verify(signature)) throw new IllegalArgumentException("Bad signature");
  }

  /**
   * The items inside one TLV item of the given tag (16-bit tag and length, little endian): each
   * child's value by tag, and each child's whole encoding under its negated tag.
   */
  private static Map<Integer, byte[]> tlv(byte[] item, int tag) throws Exception {
    ByteBuffer buffer = ByteBuffer.wrap(item).order(ByteOrder.LITTLE_ENDIAN);
    if ((buffer.getShort() & 0xFFFF) != tag) throw new IllegalArgumentException("Expected tag " + Integer.toHexString(tag));
    int end = 4 + (buffer.getShort() & 0xFFFF);
    Map<Integer, byte[]> children = new HashMap<>();
    while (buffer.position() < end) {
      int start = buffer.position();
      int childTag = buffer.getShort() & 0xFFFF;
      byte[] value = new byte[buffer.getShort() & 0xFFFF];
      buffer.get(value);
      children.put(childTag, value);
      children.put(-childTag, Arrays.copyOfRange(item, start, buffer.position()));
    }
    return children;
  }

  private static String bearer(HttpExchange exchange) throws Exception {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
  }

  private static JSONObject read(HttpExchange exchange) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = exchange.getRequestBody()) {
      in.transferTo(out);
    }
    String text = out.toString(StandardCharsets.UTF_8);
    return text.isEmpty() ? new JSONObject() : new JSONObject(text);
  }

  /** The object of the array whose key has this value (as text), or null. */
  private static JSONObject find(JSONArray array, String key, String value) throws Exception {
    for (int i = 0; i < array.length(); i++) {
      if (array.getJSONObject(i).optString(key).equals(value)) return array.getJSONObject(i);
    }
    return null;
  }

  private static Object[] ok(JSONObject body) throws Exception {
    return new Object[] {200, body};
  }

  private static Object[] status(int code, String message) throws Exception {
    return new Object[] {code, new JSONObject().put("message", message)};
  }
}
