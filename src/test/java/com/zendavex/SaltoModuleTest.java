package com.zendavex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric has no AndroidKeyStore, so the encrypted credential store cannot open here. */
@RunWith(RobolectricTestRunner.class)
public class SaltoModuleTest {
  private final ReactHost host = new ReactHost();

  @Test
  public void credentialCallsFailClosedWithoutTheKeystore() throws Exception {
    Result malformed =
        host.call("Salto", "storeCredential", Arrays.asList("{\"channelId\": \"c1\"}"), 5000);
    assertEquals(false, malformed.resolved);
    Result stored =
        host.call(
            "Salto",
            "storeCredential",
            Arrays.asList("{\"channelId\":\"c1\",\"expiryDate\":\"2027-01-01\",\"digitalKeyHexData\":\"a1b2\"}"),
            5000);
    assertEquals(false, stored.resolved);
    Result retrieved = host.call("Salto", "retrieveCredential", Collections.emptyList(), 5000);
    assertEquals(true, retrieved.settled);
    assertEquals(null, retrieved.resolved);
    assertEquals(false, host.call("Salto", "clearCredential", Collections.emptyList(), 5000).resolved);
  }

  @Test
  public void unlockingWithoutACredentialFailsThenCompletesLater() throws Exception {
    Result result = host.call("Salto", "startUnlocking", Collections.emptyList(), 0);
    assertEquals(
        Arrays.asList(
            "event saltoSVNStartUnlocking: null",
            "event saltoSVNUnlockingFailure: {\"unlockingFailureCode\":\"MissingCredentials\"}"),
        result.lines);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Result later = host.call("Salto", "retrieveCredential", Collections.emptyList(), 5000);
    assertEquals("event saltoSVNUnlockingComplete: null", later.lines.get(1));
  }
}
