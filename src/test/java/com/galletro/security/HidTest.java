/*
 * Drives the Hid module through ReactHost, and each call waits up to 2000 ms when the method takes
 * a promise or callback. Every test builds its own host. Scanning starts only after
 * getOpeningTypes has run once on that host, so the later tests make that call first.
 */
package com.galletro.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableArray;
import com.galletro.security.ReactHost.Result;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HidTest {
  private static Result call(ReactHost host, String method, Object... args) throws Exception {
    return host.call("Hid", method, Arrays.asList(args), 2000);
  }

  private static List<Object> openingTypes(ReactHost host) throws Exception {
    // A call that rejects or never resolves leaves resolved null, and the cast and conversion then
    // throw.
    return ((ReadableArray) call(host, "getOpeningTypes").resolved).toArrayList();
  }

  @Test
  public void openingTypesFollowWhatIsAddedAndRemoved() throws Exception {
    ReactHost host = new ReactHost();
    call(host, "addOpeningType", "Application");
    call(host, "addOpeningType", "Application");
    // Adding the same type twice must leave a single entry.
    assertEquals(1, Collections.frequency(openingTypes(host), "Application"));
    // Tap is removed first, so the later contains check doesn't depend on the defaults.
    call(host, "removeOpeningType", "Tap");
    assertFalse(openingTypes(host).contains("Tap"));
    call(host, "addOpeningType", "Tap");
    assertTrue(openingTypes(host).contains("Tap"));
  }

  @Test
  public void scanningStartsInTheForegroundAndStops() throws Exception {
    ReactHost host = new ReactHost();
    // Nothing scans before the SDK is set up (here by the controller's lookup: start can't finish).
    assertEquals(false, call(host, "startScanning").resolved);
    call(host, "getOpeningTypes");
    Result started = call(host, "startScanning");
    assertEquals(true, started.resolved);
    assertTrue(started.lines.contains("event origoScanStart: {\"success\":true,\"openingTypes\":[0,1,2,3,4]}"));
    assertEquals(true, call(host, "isScanning").resolved);
    call(host, "stopScanning");
    assertEquals(false, call(host, "isScanning").resolved);
  }

  @Test
  public void accessModeRestartsScanningAndRefusesUnknownModes() throws Exception {
    ReactHost host = new ReactHost();
    call(host, "getOpeningTypes");
    call(host, "stopScanning");
    Result set = call(host, "setAccessMode", "Foreground");
    // ReactHost appends the drained events after the call's own lines, so the last line is the
    // newest event unless an activity was started.
    assertTrue(set.lines.get(set.lines.size() - 1).startsWith("event origoAccessModeSet:"));
    assertEquals(true, call(host, "isScanning").resolved);
    Result refused = call(host, "setAccessMode", "Nowhere");
    // ReactHost records the exception as a "threw:" line straight after invoking, before it
    // appends any events.
    assertTrue(refused.lines.get(0).startsWith("threw: java.lang.IllegalArgumentException"));
  }

  @Test
  public void feedbackModeIsSetAndNfcIsSeen() throws Exception {
    ReactHost.enableNfc();
    ReactHost host = new ReactHost();
    Result feedback = call(host, "setFeedbackMode", "Ring", true);
    assertTrue(feedback.lines.contains(
        "event origoFeedbackModeSet: {\"code\":0,\"success\":true,\"feedbackMode\":\"Ring\",\"message\":\"success\"}"));
    // The answer comes through a callback in the method's first parameter, labelled by that index,
    // with its arguments formatted as a list.
    assertTrue(call(host, "isNFCAvailable").lines.contains("callback 0: [true]"));
  }
}
