/*
 * Tests the offline lock manager singleton under Robolectric, driving it from its setup through to
 * the lock's answers. Before each test, setUp grants the Bluetooth and location permissions and
 * registers a state listener that records registration, sync and key-file states by name in a
 * shared list. It then initializes the manager with a fixed config and idles the main looper so
 * work posted during init runs. The first test checks what init left behind: a backend
 * registration, a completed sync, one deployed NEON file and an active BLE central interface. The
 * other tests feed reader events straight into InternalLegicSDKManager and check what the
 * registered listeners receive.
 */
package com.dallanex.dormakabaSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import com.dallanex.dormakabaSDK.api.model.KSOfflineInitializationConfig;
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaStateListener;
import com.dallanex.dormakabaSDK.callbacks.KSOfflineReaderListener;
import com.dallanex.dormakabaSDK.dataModels.KSOfflineBLEReader;
import com.dallanex.dormakabaSDK.dataModels.KSOfflineReaderError;
import com.dallanex.dormakabaSDK.managers.InternalLegicSDKManager;
import com.dallanex.dormakabaSDK.utility.KSOfflineAppPreference;
import com.dallanex.dormakabaSDK.utility.OFSKeyFileState;
import com.dallanex.dormakabaSDK.utility.OFSRegistrationState;
import com.dallanex.dormakabaSDK.utility.OFSSyncState;
import com.dallanex.kastlesdk.dormakaba.KSBLEDormakabaScanner;
import com.legic.mobile.sdk.api.types.LcMessageMode;
import com.legic.mobile.sdk.api.types.NeonFileState;
import com.legic.mobile.sdk.api.types.RfInterface;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dormakaba offline locks: registration and key sync at init, and the lock's answers. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLockManagerTest {
  /**
   * A copy-on-write list, so that listener callbacks on other threads can add to it while
   * assertions iterate it without a ConcurrentModificationException.
   */
  private final List<String> states = new CopyOnWriteArrayList<>();
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    // The listener is registered before init so that the states init reports while it runs are
    // recorded too.
    OfflineLockManager.INSTANCE.fetchOFSInteractor().registerStateListener(new KSOfflineDormakabaStateListener() {
      @Override public void onStateUpdate(OFSRegistrationState state, String message) { states.add(state.name()); }
      @Override public void onSyncStateUpdate(OFSSyncState state, String message) { states.add(state.name()); }
      // Key-file states get a "KEY_" prefix to keep them apart from registration and sync names in
      // the one list.
      @Override public void onKeyStateUpdate(OFSKeyFileState state, String message) { states.add("KEY_" + state.name()); }
    });
    OfflineLockManager.INSTANCE.init(app, new KSOfflineInitializationConfig(
        "5A5A01", "dormakaba-token", "security-token", 1, "KEY-1", "4711", "tech-user", "tech-pass"));
    // Runs the tasks that init posted to the main looper; without this the callbacks and the sync
    // might not have happened before the assertions.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void initRegistersAndSyncsTheUsersKey() {
    assertTrue(OfflineLockManager.INSTANCE.fetchOFSInteractor().isRegisteredWithBackend());
    // Passing the recorded states as the message shows the whole sequence when SYNC_COMPLETED is
    // missing.
    assertTrue(states.toString(), states.contains("SYNC_COMPLETED"));
    // Exactly one NEON file must be DEPLOYED after the sync started by init.
    assertEquals(1, InternalLegicSDKManager.INSTANCE.getLegicSDKMangerInstance()
        .getAllNeonFilesWithState(NeonFileState.DEPLOYED).size());
    assertTrue(InternalLegicSDKManager.INSTANCE.getLegicSDKMangerInstance().isRfInterfaceActive(RfInterface.BLE_CENTRAL));
  }

  @Test
  public void lockRejectingTheKeyDropsItAndReportsTheError() {
    List<String> reader = new CopyOnWriteArrayList<>();
    OfflineLockManager.INSTANCE.fetchOFSInteractor().registerReaderListener(new KSOfflineReaderListener() {
      @Override public void onError(KSOfflineReaderError error) { reader.add(error.getErrorCode() + " " + error.getErrorMessage()); }
      // Connect and disconnect are left unrecorded, so the list holds only errors, found readers
      // and unlocks.
      @Override public void onReaderConnect(KSOfflineBLEReader r) { }
      @Override public void onReaderDisConnect(KSOfflineBLEReader r) { }
      @Override public void onReaderFound(KSOfflineBLEReader r) { reader.add("found"); }
      @Override public void onReaderUnlocked(KSOfflineBLEReader r) { reader.add("unlocked"); }
    });
    // A lock that grants access without a reader report of its own only logs it.
    InternalLegicSDKManager.INSTANCE.readerLcMessageEvent(new byte[] {2, 0, 'D', '1'}, LcMessageMode.ENCRYPTED_MACED_FILE_KEYS, RfInterface.BLE_CENTRAL);
    assertEquals(List.of(), reader);

    InternalLegicSDKManager.INSTANCE.readerLcMessageEvent(new byte[] {2, (byte) 0x85, 'D', '1'}, LcMessageMode.ENCRYPTED_MACED_FILE_KEYS, RfInterface.BLE_CENTRAL);
    // The error reaches the reader listener only after the main looper runs its posted work.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("133 The key is not valid for this lock; a new key is requested."), reader);
    // The stored key id is cleared once the lock rejects the key.
    assertEquals("", KSOfflineAppPreference.INSTANCE.getKeyId());
    // The count drops from the one DEPLOYED file that setUp left to none.
    assertEquals(0, InternalLegicSDKManager.INSTANCE.getLegicSDKMangerInstance()
        .getAllNeonFilesWithState(NeonFileState.DEPLOYED).size());
  }

  @Test
  public void anUnregisteredScannerHearsNoMoreLocks() {
    List<String> heard = new CopyOnWriteArrayList<>();
    // An anonymous scanner that overrides only the disconnect callback, recording each one it
    // hears.
    KSBLEDormakabaScanner scanner = new KSBLEDormakabaScanner() {
      @Override public void onReaderDisConnect(KSOfflineBLEReader r) { heard.add("disconnect"); }
    };
    // Unregistering before the event is the point under test: a scanner still registered would
    // hear the disconnect below.
    scanner.unRegisterListener();
    // A random device id, so no earlier connection matches it; only listener registration decides
    // whether the scanner hears the event.
    InternalLegicSDKManager.INSTANCE.readerDisconnectEvent(UUID.randomUUID(), RfInterface.BLE_CENTRAL);
    assertEquals(List.of(), heard);
  }
}
