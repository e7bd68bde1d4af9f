package com.elvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.server.DallanexServer;
import com.facebook.react.bridge.ReadableMap;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import java.net.ServerSocket;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallanexModuleTest {
  private ReactHost host;
  private DallanexServer server;

  @Before
  public void startServerAndSdk() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    server = DallanexServer.start(port);
    KSNetworkConfig.BASE_URL = "http://127.0.0.1:" + port + "/Sdk/api/";
    host = new ReactHost();
    call("initSdk");
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** Each call after the user's pause: the SDK saves what the server sent on its own threads. */
  private Result call(String method, Object... args) throws Exception {
    Thread.sleep(500);
    return host.call("Dallanex", method, Arrays.asList(args), 10000);
  }

  @Test
  public void userRegistersWithTheMailedPinIsAuthorizedAndUnregisters() throws Exception {
    assertEquals("9004", call("validateUser", "alex.moreno@").rejectCode);
    assertEquals("No user is registered with nobody@example.com.",
        call("validateUser", "nobody@example.com").rejectMessage);
    Result known = call("validateUser", "alex.moreno@example.com");
    assertEquals("A temporary PIN has been sent to alex.moreno@example.com.",
        ((ReadableMap) known.resolved).getString("successMessage"));

    Result wrongPin = call("registerUserWithPin", "000000");
    assertEquals("9002", wrongPin.rejectCode);
    assertEquals("The PIN is not valid.", wrongPin.rejectMessage);
    Result registered = call("registerUserWithPin", "482913");
    assertTrue(registered.lines.toString(), registered.lines.contains("event UserAuthenticated: null"));

    assertEquals("User is authorized.",
        ((ReadableMap) call("validateAuthorizedUser").resolved).getString("successMessage"));
    Result unregistered = call("unregisterUser");
    assertEquals(true, ((ReadableMap) unregistered.resolved).getBoolean("isSuccess"));
    assertTrue(unregistered.lines.contains("event UserLoggedOut: null"));
  }

  @Test
  public void settingsAreSavedOnTheServerAndReadBack() throws Exception {
    call("validateUser", "alex.moreno@example.com");
    call("registerUserWithPin", "482913");
    assertEquals(true, ((ReadableMap) call("getAppPreferences").resolved).getBoolean("soundEnabled"));
    call("setUserSettings", "{\"soundEnable\":false}");
    assertEquals(false, ((ReadableMap) call("getAppPreferences").resolved).getBoolean("soundEnabled"));
  }
}
