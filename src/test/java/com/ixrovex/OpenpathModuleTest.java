/*
 * Robolectric tests that drive the Openpath module through ReactHost by method name. They check
 * what each call resolves or rejects with and the event lines it emits. JUnit makes a new instance
 * per test, so each test gets a fresh host from the field. The call helper wraps the arguments in
 * a list with a 5000 limit. The provision helper runs initOpenpath and then provision, and returns
 * the user's opal, which later calls use to name that user.
 */
package com.ixrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import com.facebook.react.bridge.ReadableMap;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenpathModuleTest {
  private final ReactHost host = new ReactHost();

  private Result call(String method, Object... args) throws Exception {
    return host.call("Openpath", method, Arrays.asList(args), 5000);
  }

  private String provision(String token) throws Exception {
    call("initOpenpath");
    Result result = call("provision", token);
    // The authenticated event must be the second line of the provision call's output, not the
    // first; the whole line list is the failure message.
    assertTrue(result.lines.toString(), result.lines.get(1).startsWith("event openpathUserAuthenticated"));
    return ((ReadableMap) result.resolved).getString("userOpal");
  }

  @Test
  public void provisionedUserSyncsItemsAndUnlocksOnlyTheirOwn() throws Exception {
    Result init = call("initOpenpath");
    assertEquals(true, init.resolved);
    assertTrue(init.lines.contains("event openpathSDKInitialized: null"));
    // provision calls initOpenpath itself, so the module is initialized twice in this test.
    String opal = provision("token-a");

    Result sync = call("syncUser");
    assertEquals(opal, ((ReadableMap) sync.resolved).getString("userOpal"));
    // The synced user is expected to have exactly three items.
    assertEquals(3, ((ReadableMap) sync.resolved).getArray("items").size());
    assertTrue(sync.lines.contains("event openpathItemsSet: null"));

    // -75 is the only argument, and two readers are expected in range for it.
    Result readers = call("getReadersInRange", -75);
    assertEquals(2, ((ReadableMap) readers.resolved).getArray("readersInRange").size());

    // Reader 101 must emit unlocking, then a result carrying status 200, then unlocked, in that
    // order. Reader 999 gets status 404 and the failure event as its third line.
    List<String> unlocked = call("unlock", "entry", 101, 1, 5000).lines;
    assertTrue(unlocked.get(0).startsWith("event openpathReaderUnlocking"));
    assertTrue(unlocked.get(1).contains("\"statusCode\":200"));
    assertEquals("event openpathReaderUnlocked: null", unlocked.get(2));
    List<String> failed = call("unlock", "entry", 999, 2, 5000).lines;
    assertTrue(failed.get(1).contains("\"statusCode\":404"));
    assertEquals("event openpathReaderFailedToUnlock: null", failed.get(2));
  }

  @Test
  public void emptyTokenIsRejectedAndUnknownUsersAreRefused() throws Exception {
    call("initOpenpath");
    Result empty = call("provision", "");
    assertEquals("badSetupMobileToken", empty.rejectCode);

    Result switched = call("switchUser", "uo-nobody");
    assertEquals("userNotFound", switched.rejectCode);
    // Apart from the first line, switching to an unknown opal must emit nothing.
    assertEquals(Collections.emptyList(), switched.lines.subList(1, switched.lines.size()));
    // Unprovisioning an unknown opal resolves the string "null", not Java null, while
    // getUserApiToken resolves Java null.
    assertEquals("null", call("unprovision", "uo-nobody").resolved);
    assertEquals(null, call("getUserApiToken", "uo-nobody").resolved);
  }

  @Test
  public void usersSwitchAndUnprovisionByOpal() throws Exception {
    // No explicit init here; both users come from the provision helper, which initializes first.
    String first = provision("token-b");
    String second = provision("token-c");
    assertNotNull(call("getUserApiToken", first).resolved);

    Result switched = call("switchUser", first);
    assertEquals(first, ((ReadableMap) switched.resolved).getString("userOpal"));
    assertTrue(switched.lines.contains("event openpathSessionStarted: null"));

    // unprovision resolves the opal it removed and logs that user out; afterwards that user's
    // token lookup gives null.
    Result out = call("unprovision", second);
    assertEquals(second, out.resolved);
    assertTrue(out.lines.contains("event openpathUserLoggedOut: null"));
    assertEquals(null, call("getUserApiToken", second).resolved);
  }

  @Test
  public void missingPermissionsAreRequestedAndDenialsReachTheStatuses() throws Exception {
    call("initOpenpath");
    // Only fine location is expected to be missing. It is read from the permission names extra of
    // the first activity the call starts.
    Result asked = call("requestMissingPermissions");
    assertEquals(
        Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
        Arrays.asList(
            asked.startedActivities.get(0)
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));

    // The denial goes straight to the host's activity with request code 7001, which the module
    // must accept as its own request. The location entry then reports status 0.
    host.activity.onRequestPermissionsResult(
        7001,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        new int[] {PackageManager.PERMISSION_DENIED});
    Result statuses = call("getAuthorizationStatuses");
    ReadableMap location =
        ((ReadableMap) statuses.resolved).getArray("authorizationStatuses").getMap(0);
    assertEquals("location", location.getString("type"));
    assertEquals(0, location.getInt("status"));
  }
}
