package com.galletro.RNSafetrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.beldeto.reader.DoorReaderStandIn;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import swdkcloud.SwdkCloudServer;

/** RNSafetrust's reader jobs through the module: Dana, signed in, at the stand-in's front door (reader 10). */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
  private HttpServer server;
  private DoorReaderStandIn door;
  private ReactHost host;

  @Before
  public void signedInAtTheDoor() throws Exception {
    server = SwdkCloudServer.start(0);
    door = DoorReaderStandIn.start(10);
    ReactHost.enableBle();
    host = new ReactHost();
    // The user granted the permissions that the manifest asks for (location, Bluetooth).
    shadowOf(host.application).grantPermissions(host.application.getPackageManager()
        .getPackageInfo(host.application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    call("initSafetrust", "127.0.0.1:" + server.getAddress().getPort(), "APP-UUID", "SDK-UUID");
    call("authWithEmail", "dana.wells@example.com", "");
    call("registerDevice", "dana.wells@example.com", "");
    call("activateDevice", "482913");
    call("getOrganizations", "1001");
    call("setOrganization", "2001", "1001");
    Result session = call("startSession");
    assertEquals(session.lines.toString(), true, session.resolved);
  }

  @After
  public void stop() {
    door.stop();
    server.stop(0);
  }

  private Result call(String method, Object... args) throws Exception {
    return host.call("RNSafetrust", method, Arrays.asList(args), 15000);
  }

  /** Calls method until one of its lines starts with want (the SDK works on its own threads). */
  private List<String> until(String want, String method, Object... args) throws Exception {
    List<String> lines = new ArrayList<>();
    for (int i = 0; i < 20 && lines.stream().noneMatch(l -> l.startsWith(want)); i++) {
      Thread.sleep(500);
      lines.addAll(call(method, args).lines);
    }
    return lines;
  }

  /** One session (the SDK is process-wide): what manual authentication refuses, then the door opening. */
  @Test
  public void scanningRangesTheDoorAndManualAuthenticationOpensIt() throws Exception {
    assertEquals("22", call("authenticateManualScanning", "3001").rejectCode); // scanning is off
    assertEquals(true, call("setLeashing", true).resolved);
    call("registerLeashingAndScanningEvents");
    call("enableScanning", true);
    assertTrue(until("resolve: true", "isScanning").contains("resolve: true"));
    // The first ranging events may come before the SDK's proximity has settled on the door's signal.
    String near = "event credentialRangingEvent: {\"credentials\":[{\"credentialId\":\"3001\",\"credentialProximity\":\"1\"}]}";
    List<String> ranged = until(near, "registerRangingEvent");
    assertTrue(ranged.toString(), ranged.contains(near));
    assertEquals("32", call("authenticateManualScanning", "9999").rejectCode); // no such credential
    // The door is in range: manual authentication opens it. The SDK fills in the card systems of each
    // new sighting of a reader that it has not met on its own threads, so on a busy phone a tap may
    // find none and be told that the door is out of range, or end without a result: the user taps again.
    String open = "event deviceAuthenticationEvent: {\"result\":\"1\",\"credentialId\":\"3001\",\"deviceName\":\"Door 000A\"}";
    List<String> opened = new ArrayList<>();
    for (int tap = 0; tap < 3 && !opened.contains(open); tap++) {
      Result result = call("authenticateManualScanning", "3001");
      opened.addAll(result.lines);
      if (result.rejectCode == null) opened.addAll(until("event deviceAuthenticationEvent", "isScanning"));
    }
    assertTrue(opened.toString(), opened.contains(open));
  }
}
