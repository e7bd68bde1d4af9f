/*
 * Tests the Dallanex React module end to end through a ReactHost calling its methods by name,
 * against a local server that each test starts on a free port. setUp also clears the SDK logger's
 * static log file so each test opens its own, then runs initSdk. The call helper pauses 500 ms
 * before each method because the SDK saves server data on its own threads. untilResolved repeats a
 * call until it resolves, and eventsWithin keeps services and host time running while collecting
 * events. The tests cover registration and logout, settings online and offline, Dormakaba key
 * sync, unlocking a reader over BLE, PKOC and IPK keys, alarms, notifications, the log export,
 * GATT release and the BLE service's force stop, several of them reading or resetting SDK
 * singletons directly.
 */
package com.elvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.dormakabaSDK.OfflineLockManager;
import com.dallanex.dormakabaSDK.managers.InternalLegicSDKManager;
import com.dallanex.kastlesdk.alarm.KSMorningAlarmManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEService;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.dallanex.gatt.KSBluetoothGattManager;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSFetchReadersAPI;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.reader.DallanexReaderStandIn;
import com.dallanex.server.DallanexServer;
import com.facebook.react.bridge.ReadableMap;
import com.galletro.security.ReactHost;
import com.galletro.security.ReactHost.Result;
import com.galletro.security.ShadowWorkJobScheduler;
import com.legic.mobile.sdk.api.types.NeonFileState;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkJobScheduler.class)
public class DallanexModuleTest {
  /**
   * A new host for each test, so method results and events from one test don't carry into the
   * next.
   */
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
    // Each test has a data directory of its own (a phone, one a process), while the SDK's logger
    // keeps the log file that it opened first: as in a new process, it has none yet (under its
    // writers' lock, so that an earlier test's late write can't open the old one again).
    synchronized (Class.forName("com.dallanex.kastlesdk.logging.KSLogger$LogsWriter")) {
      for (String name : new String[] {"logFile", "FilePath"}) {
        // Both static fields are private, so they are cleared by reflection.
        Field field = KSLogger.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
      }
    }
    host = new ReactHost();
    call("initSdk");
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** Each call after the user's pause: the SDK saves what the server sent on its own threads. */
  private Result call(String method, Object... args) throws Exception {
    // The pause gives the SDK time to save what the previous call returned before the next one
    // starts.
    Thread.sleep(500);
    return host.call("Dallanex", method, Arrays.asList(args), 10000);
  }

  /** The registered user's first call, again until it resolves: the SDK saves the user's data on its own threads. */
  private ReadableMap untilResolved(String method) throws Exception {
    Result result = call(method);
    // Up to 20 retries after the first call, each with its 500 ms pause, so about 10.5 s before
    // the assertion fails.
    for (int i = 0; i < 20 && result.resolved == null; i++) result = call(method);
    // The lines are the failure message, so a failed call's output shows.
    assertNotNull(result.lines.toString(), result.resolved);
    return (ReadableMap) result.resolved;
  }

  @Test
  public void userRegistersWithTheMailedPinIsAuthorizedAndUnregisters() throws Exception {
    // A malformed address is refused with code 9004 before any lookup.
    assertEquals("9004", call("validateUser", "alex.moreno@").rejectCode);
    assertEquals("No user is registered with nobody@example.com.",
        call("validateUser", "nobody@example.com").rejectMessage);
    Result known = call("validateUser", "alex.moreno@example.com");
    assertEquals("A temporary PIN has been sent to alex.moreno@example.com.",
        ((ReadableMap) known.resolved).getString("successMessage"));

    // A wrong PIN is tried first, so the correct one below proves that a failed attempt leaves
    // registration possible.
    Result wrongPin = call("registerUserWithPin", "000000");
    assertEquals("9002", wrongPin.rejectCode);
    assertEquals("The PIN is not valid.", wrongPin.rejectMessage);
    Result registered = call("registerUserWithPin", "482913");
    assertTrue(registered.lines.toString(), registered.lines.contains("event UserAuthenticated: null"));
    // One answer to the registration, once its keys are synced, and none before.
    String answers = registered.lines + eventsWithin(1500);
    // Splitting on the event name gives one more piece than there are occurrences: "a X b" splits
    // on X into 2 pieces, hence the minus one.
    assertEquals(answers, 1, answers.split("event UserAuthenticated").length - 1);

    assertEquals("User is authorized.", untilResolved("validateAuthorizedUser").getString("successMessage"));
    Result unregistered = call("unregisterUser");
    assertEquals(true, ((ReadableMap) unregistered.resolved).getBoolean("isSuccess"));
    assertTrue(unregistered.lines.contains("event UserLoggedOut: null"));
  }

  @Test
  public void settingsAreSavedOnTheServerAndReadBack() throws Exception {
    call("validateUser", "alex.moreno@example.com");
    call("registerUserWithPin", "482913");
    // The server's default has sound enabled before the change below.
    assertEquals(true, untilResolved("getAppPreferences").getBoolean("soundEnabled"));
    // The key sent is soundEnable while the key read back is soundEnabled; the assertions depend
    // on these exact names.
    call("setUserSettings", "{\"soundEnable\":false}");
    assertEquals(false, ((ReadableMap) call("getAppPreferences").resolved).getBoolean("soundEnabled"));
    // A wrongly typed value is rejected, and nothing is saved.
    assertEquals("EUNSPECIFIED", call("setUserSettings", "{\"soundEnable\":\"loud\",\"unlockDoorDistance\":3}").rejectCode);
    // UnlockDoorDistance is still 2, so the 3 sent in the rejected request was not saved.
    assertEquals(2, ((ReadableMap) call("getAppPreferences").resolved).getInt("UnlockDoorDistance"));
  }

  @Test
  public void settingsChangedOfflineAreSavedOnceOrRefused() throws Exception {
    call("validateUser", "alex.moreno@example.com");
    call("registerUserWithPin", "482913");
    untilResolved("getAppPreferences");
    // With no active network info the SDK sees the phone as offline.
    shadowOf(host.application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    Result saved = call("setUserSettings", "{\"vibrateEnable\":true}");
    assertFalse(saved.lines.toString(), saved.rejected());
    assertEquals("Preference saved.", ((ReadableMap) saved.resolved).getString("successMessage"));
    // Low power (2) is not offered before the reader data is fetched, offline too.
    assertEquals(Arrays.asList("reject: code=9007 message=Mode of operation not supported for this enterprise."),
        call("setAdvancedSettings", "{\"modeOfOperation\":2}").lines);
  }

  /** The user's phone: Bluetooth on, the permissions granted, Android running what the SDK starts. */
  private void registeredUserOnAPhone() throws Exception {
    ReactHost.enableBle();
    // Grants every permission that the app's manifest requests.
    shadowOf(host.application).grantPermissions(host.application.getPackageManager()
        .getPackageInfo(host.application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    // The SDK sets exact alarms, which the test relies on in the office-alarm test.
    ShadowAlarmManager.setCanScheduleExactAlarms(true);
    host.runsServices = true;
    call("validateUser", "alex.moreno@example.com");
    // The user's pauses: the SDK saves the user's data and syncs the keys on its own threads.
    eventsWithin(1500);
    call("registerUserWithPin", "482913");
    eventsWithin(1500);
  }

  /** The events of the next seconds, the app running meanwhile. */
  private String eventsWithin(long ms) throws Exception {
    StringBuilder events = new StringBuilder();
    // Every 20 ms, runs pending services, advances host time by 20 ms and keeps that step's output
    // lines; the result concatenates them all.
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
      host.runServices();
      events.append(host.later(Duration.ofMillis(20)).lines);
    }
    return events.toString();
  }

  @Test
  public void initBleSyncsTheUsersDormakabaKey() throws Exception {
    registeredUserOnAPhone();
    Result init = call("initBLE");
    assertEquals(init.lines.toString(), "initBLE", init.resolved);
    // The key syncs on the SDK's threads: a slow machine takes longer than 3 s.
    for (int i = 0; i < 6 && deployedKeys() == 0; i++) eventsWithin(3000);
    assertTrue(OfflineLockManager.INSTANCE.fetchOFSInteractor().isRegisteredWithBackend());
    assertEquals(1, deployedKeys());
  }

  private int deployedKeys() {
    return InternalLegicSDKManager.INSTANCE.getLegicSDKMangerInstance()
        .getAllNeonFilesWithState(NeonFileState.DEPLOYED).size();
  }

  @Test
  public void unlockReaderOpensAScannedReaderAndNotAnUnknownOne() throws Exception {
    // The reader is started before registration and stopped in finally so that a failing assertion
    // doesn't leave it running.
    DallanexReaderStandIn reader = DallanexReaderStandIn.start(301);
    try {
      registeredUserOnAPhone();
      call("initBLE");
      // Without the callback registration, ReaderUnlocked would not appear in the event lines.
      call("registerReaderCallback");
      eventsWithin(1500);
      String opened = call("unlockReader", "{\"readerId\":301}").lines + eventsWithin(3000);
      // Up to 5 more 3 s rounds before the assertion gives up.
      for (int i = 0; i < 5 && !opened.contains("ReaderUnlocked"); i++) opened += eventsWithin(3000);
      assertTrue(opened, opened.contains("event ReaderUnlocked: {\"mIsDoorOpened\":true") && opened.contains("\"mReaderId\":301"));
      // Reader 999 was never scanned, so no unlock event may follow.
      String unknown = call("unlockReader", "{\"readerId\":999}").lines + eventsWithin(1500);
      assertFalse(unknown, unknown.contains("ReaderUnlocked"));
    } finally {
      reader.stop();
    }
  }

  @Test
  public void aPkocKeyNotMadeYetGivesNoSignatureAndNoPublicKey() {
    // Before the PKOC key exists, both the signature and the public key come back null instead of
    // throwing.
    assertNull(KSPKOCCredentialsManager.getInstance().getDigitalSignatureBytes("4242", new byte[] {1, 2, 3}));
    assertNull(KSPKOCCredentialsManager.getInstance().getPublicKeyBytes());
  }

  @Test
  public void fetchingReadersWithoutACardholderAnswersWithAnError() {
    List<Integer> codes = new ArrayList<>();
    // A null cardholder fails the request with error 9003. The check right after executeRequest
    // expects the callback to have run by then.
    new KSFetchReadersAPI(null, response -> codes.add(response.getError().getCode())).executeRequest();
    assertEquals(Arrays.asList(9003), codes);
  }

  /** What unregisterUser and the foreground mode do with the office alarms that the BLE service sets. */
  @Test
  public void theOfficeAlarmsOfTheBleServiceAreCancelled() throws Exception {
    registeredUserOnAPhone();
    call("initBLE");
    eventsWithin(1500);
    ShadowAlarmManager alarms = shadowOf(host.application.getSystemService(AlarmManager.class));
    // initBLE must have scheduled alarms, or the cancellation below would prove nothing.
    assertFalse(alarms.getScheduledAlarms().isEmpty());
    new KSMorningAlarmManager().cancelOfficeAlarm();
    assertEquals(0, alarms.getScheduledAlarms().size());
  }

  @Test
  public void eachAppTapNotificationOpensItsOwnReader() throws Exception {
    KSBLEUtil.sendAppTapNotificationOnDrawer(host.application, 301);
    KSBLEUtil.sendAppTapNotificationOnDrawer(host.application, 302);
    // Each reader's notification is looked up by the reader id given when it was sent.
    Notification notification = shadowOf(host.application.getSystemService(NotificationManager.class)).getNotification(302);
    // The first action's intent must carry 302, not the 301 of the earlier notification; -1 is
    // returned if the extra is absent.
    assertEquals(302, shadowOf(notification.actions[0].actionIntent).getSavedIntent().getIntExtra("readerId", -1));
  }

  @Test
  public void exportLogsHandsOutThePasswordProtectedReport() throws Exception {
    registeredUserOnAPhone();
    Result export = call("exportLogs");
    assertTrue(export.lines.toString(), export.resolved != null);
    String uri = ((ReadableMap) export.resolved).getString("path");
    assertEquals("content://com.galletro.security.fileprovider/files/Dallanex/KSDKLogs.pdf", uri);
    // The provider's "files" path is the app's files directory.
    byte[] pdf = Files.readAllBytes(new File(host.application.getFilesDir(), "Dallanex/KSDKLogs.pdf").toPath());
    assertTrue(new PdfReader(pdf, "PDF_PASSWORD_PLACEHOLDER".getBytes()).getNumberOfPages() > 0);
    // The report is encrypted with AES-128, not just protected by a password.
    assertEquals(PdfWriter.ENCRYPTION_AES_128, new PdfReader(pdf, "PDF_PASSWORD_PLACEHOLDER".getBytes()).getCryptoMode());
    // Opening without the password must fail.
    assertThrows(BadPasswordException.class, () -> new PdfReader(pdf));
  }

  /** A reader that drops the link after its services were found: its GATT client is closed, and the engine is free again. */
  @Test
  public void aReaderThatDropsTheLinkAfterDiscoveryIsReleased() throws Exception {
    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("DA:11:00:00:01:2E");
    KSBLEDallanexDevice reader = new KSBLEDallanexDevice();
    reader.setDevice(device);
    reader.setAuthorizeReader(new KSReaderNetworkData());
    // Connecting creates the GATT client that the shadow exposes below.
    new KSBluetoothGattManager().connectDevice(reader);
    BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
    // Keeps the SDK's callback, then gives the shadow an empty one so that only the calls below
    // reach the SDK.
    BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
    // The reader offers the PKOC service, then answers nothing more.
    shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
    shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
        UUID.fromString("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
    // Connect, discovery and a drop, in the order a real link would report them.
    app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    app.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
    app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    assertTrue(shadowOf(gatt).isClosed());
    // The engine must no longer count a connected device once the link drops.
    assertFalse(KSBLEServiceEngine.getInstance().isDeviceConnected());
  }

  /** After the user's force stop, background starts stay refused, and the next app launch starts the BLE service. */
  @Test
  public void aForceStoppedBleServiceStartsAgainAtTheAppLaunchOnly() throws Exception {
    registeredUserOnAPhone();
    call("initBLE");
    eventsWithin(1500);
    // With services no longer run, the start requests below stay queued where they can be
    // inspected.
    host.runsServices = false;
    // Drains the services already started so that the null check below sees only new starts.
    while (shadowOf(host.application).getNextStartedService() != null) {}
    DallanexManager.getInstance().forceStopBLEService();
    // With the screen off, the two starts below are background starts.
    KSBLEServiceDataModel.getInstance().setIsAppScreenOn(false);
    KSBLEManager.getInstance().startBLEService(2);
    KSBLEManager.getInstance().startBLEService(3);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(KSAppPreference.isBLEServiceForceStoped());
    // Neither background start reached Android while the force-stop flag was set.
    assertNull(shadowOf(host.application).getNextStartedService());

    KSBLEServiceDataModel.getInstance().setIsAppScreenOn(true);
    // A start with the screen on clears the flag and starts the service.
    KSBLEManager.getInstance().startBLEService(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(KSBLEService.class.getName(), shadowOf(host.application).getNextStartedService().getComponent().getClassName());
    assertFalse(KSAppPreference.isBLEServiceForceStoped());
  }

  @Test
  public void theIpkSignsBeforeAnyOtherCallLoadedTheKeyStore() throws Exception {
    // Creates the IPK first, so the key exists in the store before the singleton is reset.
    KSPKOCCredentialsManager.getInstance().generateUserIPK();
    // A new process: its manager has not loaded the key store yet.
    Field instance = KSPKOCCredentialsManager.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    // The new manager must still sign, and the signature must be 64 bytes long.
    assertEquals(64, KSPKOCCredentialsManager.getInstance().getDigitalSignatureBytesRsa(new byte[] {1, 2, 3}).length);
  }

  @Test
  public void aDeletedIpkGivesNoIpkSignature() throws Exception {
    // Deleting the IPK first means the signature call below must return null.
    KSPKOCCredentialsManager.getInstance().deleteUserIPK();
    assertNull(KSPKOCCredentialsManager.getInstance().getDigitalSignatureBytesRsa(new byte[] {1, 2, 3}));
  }
}
