package com.galletro.RNSafetrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import com.beldeto.reader.NfcDoorReaderStandIn;
import com.facebook.react.bridge.ReadableArray;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import swdkcloud.SwdkCloudServer;

/** RNSafetrust's jobs through the module, against the SWDK cloud stand-in (stubs/swdkcloud). */
@RunWith(RobolectricTestRunner.class)
public class RNSafetrustModuleTest {
  private static final String DANA = "dana.wells@example.com";
  private HttpServer server;
  private ReactHost host;

  @Before
  public void start() throws Exception {
    server = SwdkCloudServer.start(0);
    // The phone has NFC, on (the SDK registers its UUID as the card emulation's AID).
    ReactHost.enableNfc();
    host = new ReactHost();
    // The user let the app use the location, which the SWDK asks for when the session starts.
    shadowOf(host.application).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private Result call(String method, Object... args) throws Exception {
    return host.call("RNSafetrust", method, Arrays.asList(args), 15000);
  }

  private Result init() throws Exception {
    return call("initSafetrust", "127.0.0.1:" + server.getAddress().getPort(), "APP-UUID", "5b0c1f3e-8a2d-4c7b-9e61-2f4d8a0b3c95");
  }

  /**
   * The SWDK is initialized once per process, as in the app: one run goes from the start through
   * sign-in, the organizations and the session to the logout.
   */
  @Test
  public void jobsRunFromInitializationToLogout() throws Exception {
    assertEquals(false, call("isInitialized").resolved);
    Result init = init();
    assertEquals(init.lines.toString(), true, init.resolved);
    assertTrue(init.lines.stream().anyMatch(l -> l.startsWith("event sdkInitialized")));
    assertEquals(true, call("isInitialized").resolved);
    assertNotNull(call("getSdkVersion").resolved);

    // Only the server's accounts exist and sign in.
    assertEquals("AccountExisted", call("getAccountStatus", DANA).resolved);
    assertEquals("AccountNotFound", call("getAccountStatus", "nobody@example.com").resolved);
    assertTrue(call("authWithEmail", "nobody@example.com", "").rejected());
    Result auth = call("authWithEmail", DANA, "");
    assertFalse(auth.lines.toString(), auth.rejected());
    assertFalse(call("registerDevice", DANA, "").rejected());
    // The device is activated with the account's code only.
    assertTrue(call("activateDevice", "000000").rejected());
    Result activated = call("activateDevice", "482913");
    assertTrue(activated.lines.toString(), activated.lines.stream().anyMatch(l -> l.startsWith("event deviceActivated")));
    String accountId = (String) activated.resolved;

    // Left out (null), the account id is the signed-in one.
    Result orgs = call("getOrganizations", (Object) null);
    assertEquals(orgs.lines.toString(), 2, ((ReadableArray) orgs.resolved).size());
    assertFalse(call("acceptInvitation", "2002", accountId).rejected());
    Result set = call("setOrganization", "2001", accountId);
    assertTrue(set.lines.toString(), set.lines.stream().anyMatch(l -> l.startsWith("event organizationSet")));

    // The session loads the credentials of the selected organization.
    Result session = call("startSession");
    assertEquals(session.lines.toString(), true, session.resolved);
    assertEquals(true, call("isSessionValid").resolved);
    Result credentials = call("loadCredentials");
    assertEquals(credentials.lines.toString(), 1, ((ReadableArray) credentials.resolved).size());
    // A reader of the credential's card system taps the phone: the HCE DESFire data that the
    // credentials' sync brought from the cloud opens its door.
    NfcDoorReaderStandIn door = NfcDoorReaderStandIn.start(10);
    for (int i = 0; i < 50 && door.opened() == null; i++) {
      Thread.sleep(200);
      call("isSessionValid");
    }
    assertEquals(true, door.opened());
    assertEquals(1, call("setCredentialFeedback", 1, false).resolved);
    assertFalse(call("getSWDKSettings").rejected());
    // With the debug log on, the SDK zips the log folder its file log wrote and shares it.
    assertEquals(true, call("setDebugLog", true).resolved);
    Result shared = call("shareLog");
    assertEquals(shared.lines.toString(), true, shared.resolved);
    Intent send = shared.startedActivities.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
    Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
    try (ZipFile log = new ZipFile(new File(host.application.getFilesDir(), zip.getPath().substring("/files/".length())))) {
      assertTrue(log.stream().anyMatch(entry -> entry.getName().startsWith("Log.")));
    }

    Result logout = call("logout");
    assertTrue(logout.lines.stream().anyMatch(l -> l.startsWith("event userLoggedOut")));
    assertTrue(call("isSessionValid").rejected());
  }
}
