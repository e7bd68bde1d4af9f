package com.galletro.RNSafetrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableArray;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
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
    host = new ReactHost();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private Result call(String method, Object... args) throws Exception {
    return host.call("RNSafetrust", method, Arrays.asList(args), 15000);
  }

  private Result init() throws Exception {
    return call("initSafetrust", "127.0.0.1:" + server.getAddress().getPort(), "APP-UUID", "SDK-UUID");
  }

  /** Signs Dana in on this device with the activation code of the data file. */
  private String onboard() throws Exception {
    init();
    Result auth = call("authWithEmail", DANA, "");
    assertFalse(auth.lines.toString(), auth.rejected());
    Result activated = call("activateDevice", "482913");
    assertFalse(activated.lines.toString(), activated.rejected());
    assertTrue(activated.lines.toString(), activated.lines.stream().anyMatch(l -> l.startsWith("event deviceActivated")));
    return (String) activated.resolved;
  }

  @Test
  public void initializesAgainstTheServerAndReportsItsVersion() throws Exception {
    assertEquals(false, call("isInitialized").resolved);
    Result init = init();
    assertEquals(init.lines.toString(), true, init.resolved);
    assertTrue(init.lines.stream().anyMatch(l -> l.startsWith("event sdkInitialized")));
    assertEquals(true, call("isInitialized").resolved);
    assertNotNull(call("getSdkVersion").resolved);
  }

  @Test
  public void accountStatusKnowsOnlyTheServersAccounts() throws Exception {
    init();
    Result known = call("getAccountStatus", DANA);
    assertFalse(known.lines.toString(), known.rejected());
    assertTrue(call("getAccountStatus", "nobody@example.com").rejected());
    assertTrue(call("activateDevice", "000000").rejected());
  }

  @Test
  public void organizationsAreListedAcceptedAndSelected() throws Exception {
    String accountId = onboard();
    Result orgs = call("getOrganizations", accountId);
    assertEquals(orgs.lines.toString(), 2, ((ReadableArray) orgs.resolved).size());
    assertFalse(call("acceptInvitation", "2002", accountId).rejected());
    Result set = call("setOrganization", "2001", accountId);
    assertFalse(set.lines.toString(), set.rejected());
    assertTrue(set.lines.stream().anyMatch(l -> l.startsWith("event organizationSet")));
  }

  @Test
  public void sessionLoadsTheAccountsCredentialsAndLogsOut() throws Exception {
    String accountId = onboard();
    call("setOrganization", "2001", accountId);
    Result session = call("startSession");
    assertEquals(session.lines.toString(), true, session.resolved);
    assertEquals(true, call("isSessionValid").resolved);
    Result credentials = call("loadCredentials");
    assertEquals(credentials.lines.toString(), 2, ((ReadableArray) credentials.resolved).size());
    assertFalse(call("setLeashing", true).rejected());
    assertFalse(call("setCredentialFeedback", 1, true).rejected());
    assertFalse(call("getSWDKSettings").rejected());
    Result logout = call("logout");
    assertTrue(logout.lines.stream().anyMatch(l -> l.startsWith("event userLoggedOut")));
    assertTrue(call("isSessionValid").rejected());
  }

  @Test
  public void scanningFollowsItsSwitch() throws Exception {
    String accountId = onboard();
    call("setOrganization", "2001", accountId);
    call("startSession");
    call("registerLeashingAndScanningEvents");
    call("registerRangingEvent");
    Result on = call("enableScanning", true);
    assertFalse(on.lines.toString(), on.rejected());
    assertEquals(true, call("isScanning").resolved);
    call("enableScanning", false);
    assertEquals(false, call("isScanning").resolved);
    call("unregisterRangingEvent");
  }
}
