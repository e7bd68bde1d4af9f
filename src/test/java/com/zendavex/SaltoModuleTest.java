/*
 * Robolectric tests of the Salto module through ReactHost. They store, retrieve and clear a
 * credential, and try unlocking, whose result depends on whether a credential is stored and
 * Bluetooth is on. Each unlock gives a start event and a result event at once. The complete event
 * comes only when host.later moves 3 seconds on, so each attempt is drained before the next.
 */
package com.zendavex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import com.facebook.react.bridge.ReadableMap;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaltoModuleTest {
  /**
   * A full credential; storing one with only a channelId resolves false.
   */
  private static final String CREDENTIAL =
      "{\"channelId\":\"c1\",\"expiryDate\":\"2027-01-01\",\"digitalKeyHexData\":\"a1b2\"}";
  private final ReactHost host = new ReactHost();

  private Result call(String method, Object... args) throws Exception {
    return host.call("Salto", method, Arrays.asList(args), 5000);
  }

  @Test
  public void credentialIsStoredRetrievedWithoutItsKeyAndCleared() throws Exception {
    assertEquals(false, call("storeCredential", "{\"channelId\": \"c1\"}").resolved);
    assertEquals(true, call("storeCredential", CREDENTIAL).resolved);
    ReadableMap stored = (ReadableMap) call("retrieveCredential").resolved;
    assertEquals("c1", stored.getString("channelId"));
    assertEquals("2027-01-01", stored.getString("expiryDate"));
    // The key's hex data comes back as an empty string, while the other fields come back as
    // stored.
    assertEquals("", stored.getString("digitalKeyHexData"));
    assertEquals(true, call("clearCredential").resolved);
    Result cleared = call("retrieveCredential");
    // After clear, retrieving must settle with null rather than reject or stay pending.
    assertEquals(true, cleared.settled);
    assertEquals(null, cleared.resolved);
  }

  @Test
  public void unlockingReportsMissingCredentialsBluetoothOffOrSuccessThenCompletes() throws Exception {
    assertEquals(
        Arrays.asList(
            "event saltoSVNStartUnlocking: null",
            "event saltoSVNUnlockingFailure: {\"unlockingFailureCode\":\"MissingCredentials\"}"),
        call("startUnlocking").lines);
    assertEquals(
        Collections.singletonList("event saltoSVNUnlockingComplete: null"),
        host.later(Duration.ofSeconds(3)).lines);

    call("storeCredential", CREDENTIAL);
    assertEquals(
        "event saltoSVNUnlockingFailure: {\"unlockingFailureCode\":\"BluetoothError\"}",
        call("startUnlocking").lines.get(1));
    // Consumes this attempt's complete event before Bluetooth is switched on for the next attempt.
    host.later(Duration.ofSeconds(3));

    // Enabling the shadow adapter turns the BluetoothError failure into success, with the same
    // stored credential.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    assertEquals("event saltoSVNUnlockingSuccess: null", call("startUnlocking").lines.get(1));
    assertEquals(
        Collections.singletonList("event saltoSVNUnlockingComplete: null"),
        host.later(Duration.ofSeconds(3)).lines);
  }
}
