/*
 * Calls a React Native module by name through ReactHost, against a local HTTP server that serves
 * invitation URLs. Each call returns a Result holding the resolved value, a reject code, or the
 * event lines emitted during the call. initSDK must come first, then registerURL with an
 * invitation URL and a second-factor mode; credential queries, session restore, delete and reader
 * start/stop follow after that. The reader tests start an NFC or BLE reader with a number and pick
 * the visualState values out of the event lines.
 */
package com.cysazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.hardware.fingerprint.FingerprintManager;
import com.facebook.react.bridge.ReadableArray;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import com.mellarel.cloud.MobileAccessCloudServer;
import com.mellarel.reader.BleReaderStandIn;
import com.mellarel.reader.NfcReaderStandIn;
import com.sun.net.httpserver.HttpServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The Gallagher module's jobs, through the SDK, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GallagherModuleTest {
  /**
   * The credential id exactly as the module reports it after the HQ invitation is registered.
   */
  private static final String CREDENTIAL_ID = "Y3BfEHUdpWgnhL4NRV8rJF==";

  private HttpServer cloud;
  private ReactHost host;
  private String invitations;

  @Before
  public void setUp() throws Exception {
    cloud = MobileAccessCloudServer.start(0);
    // Invitation codes are appended to this base URL.
    invitations = "http://localhost:" + cloud.getAddress().getPort() + "/api/invitations/";
    // A fingerprint is enrolled before the host is built; one test later sets the enrolled count
    // to zero.
    ReactHost.enrollFingerprint();
    host = new ReactHost();
  }

  @After
  public void tearDown() {
    cloud.stop(0);
  }

  private Result call(String method, Object... args) throws Exception {
    // Every call waits at most 10000 ms for the module to answer.
    return host.call("Gallagher", method, Arrays.asList(args), 10000);
  }

  @Test
  public void credentialIsRegisteredRestoredAndDeleted() throws Exception {
    assertEquals(true, call("initSDK").resolved);
    // An unknown code rejects with G12, and the right code with mode "face" rejects with G05.
    assertEquals("G12", call("registerURL", invitations + "NO-SUCH-CODE", "pin").rejectCode);
    assertEquals("G05", call("registerURL", invitations + "HQ-2FA-0001", "face").rejectCode);

    assertEquals(true, call("registerURL", invitations + "HQ-2FA-0001", "fingerprintOrFaceId").resolved);
    assertEquals(Collections.singletonList(CREDENTIAL_ID), ((ReadableArray) call("getMobileCredentials").resolved).toArrayList());
    assertEquals(CREDENTIAL_ID, call("getMobileCredentialId").resolved);
    // Registering the same invitation a second time rejects with G10.
    assertEquals("G10", call("registerURL", invitations + "HQ-2FA-0001", "pin").rejectCode);

    assertEquals(true, call("restoreSession", CREDENTIAL_ID).resolved);
    assertEquals(true, call("deleteCredential", CREDENTIAL_ID).resolved);
    // After deletion, the credential list is empty, and each call that needs the credential
    // rejects with its own code.
    assertEquals(Collections.emptyList(), ((ReadableArray) call("getMobileCredentials").resolved).toArrayList());
    assertEquals("G03", call("getMobileCredentialId").rejectCode);
    assertEquals("G08", call("restoreSession", CREDENTIAL_ID).rejectCode);
    assertEquals("G06", call("deleteCredential", CREDENTIAL_ID).rejectCode);
  }

  @Test
  public void invitationsThatAskForNoSecondFactorResolveOnceRegistered() throws Exception {
    call("initSDK");
    // With this invitation, mode "pin" resolves at once.
    assertEquals(true, call("registerURL", invitations + "WH-SILENT-0001", "pin").resolved);
    assertEquals(Collections.singletonList("Y3GaFGEreZwxaZ9RES0gRE=="), ((ReadableArray) call("getMobileCredentials").resolved).toArrayList());
    // Without a fingerprint enrolled, a two-factor invitation registers with the PIN at once.
    ((ShadowFingerprintManager) Shadow.extract(
        RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class))).setDefaultFingerprints(0);
    assertEquals(true, call("registerURL", invitations + "HQ-2FA-0001", "fingerprintOrFaceId").resolved);
    assertTrue(((ReadableArray) call("getMobileCredentials").resolved).toArrayList().contains(CREDENTIAL_ID));
  }

  @Test
  public void readerOfTheCredentialsSiteGrantsAndAnotherSiteDenies() throws Exception {
    ReactHost.enableNfc();
    call("initSDK");
    call("registerURL", invitations + "HQ-2FA-0001", "fingerprintOrFaceId");
    call("registerToReaderUpdates");
    NfcReaderStandIn.start(5001);
    // The reader's states arrive over this call and the next one, so their lines are joined before
    // the check.
    List<String> lines = new ArrayList<>(call("start").lines);
    lines.addAll(call("registerToReaderUpdates").lines);
    assertEquals(Arrays.asList("Connecting", "Granted", "Completed"), readerStates(lines));

    // A reader started with 5002 instead of 5001 denies the same credential.
    NfcReaderStandIn.start(5002);
    lines = new ArrayList<>(call("registerToReaderUpdates").lines);
    lines.addAll(call("registerToReaderUpdates").lines);
    assertEquals(Arrays.asList("Connecting", "Denied", "Completed"), readerStates(lines));
  }

  @Test
  public void bleReaderOfTheCredentialsSiteGrants() throws Exception {
    ReactHost.enableBle();
    call("initSDK");
    call("registerURL", invitations + "HQ-2FA-0001", "fingerprintOrFaceId");
    call("registerToReaderUpdates");
    BleReaderStandIn.start(5001);
    List<String> lines = new ArrayList<>(call("start").lines);
    // BLE results arrive later, so the lines the host gathers within one second are added in
    // between.
    lines.addAll(host.later(Duration.ofSeconds(1)).lines);
    lines.addAll(call("registerToReaderUpdates").lines);
    assertEquals(Arrays.asList("Connecting", "Granted", "Completed"), readerStates(lines));
    // The joined lines are the failure message, so a failure shows what arrived.
    assertTrue(lines.toString(), lines.toString().contains("\"readerName\":\"Reader 5001\""));
  }

  /**
   * Takes the text after "visualState":" (15 characters) up to the next quote, once per line,
   * skipping lines without that key. For example, {"visualState":"Granted"} gives Granted.
   */
  private static List<String> readerStates(List<String> lines) {
    List<String> states = new ArrayList<>();
    for (String line : lines) {
      int at = line.indexOf("\"visualState\":\"");
      if (at >= 0) states.add(line.substring(at + 15, line.indexOf('"', at + 15)));
    }
    return states;
  }

  @Test
  public void startStopAndReaderUpdatesReportTheScanningState() throws Exception {
    assertEquals(true, call("initSDK").resolved);
    // A second initSDK rejects with G01.
    assertEquals("G01", call("initSDK").rejectCode);
    assertEquals(
        Collections.singletonList("event gallagherBeginScanningReaders: {\"success\":true}"),
        call("start").lines);
    List<String> lines = call("registerToReaderUpdates").lines;
    // The first update line reports the SDK states, starting with "scanning".
    assertTrue(lines.toString(), lines.get(0).startsWith("event gallagherSDKStatesUpdated: {\"sdkStates\":[\"scanning\","));
    // stop emits exactly one line, the end-of-scanning event.
    assertEquals(
        Collections.singletonList("event gallagherEndScanningReaders: {\"success\":true}"),
        call("stop").lines);
  }
}
