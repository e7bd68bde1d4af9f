/*
 * Bridges a mobile-access-key SDK to React Native. JavaScript calls the @ReactMethod entry points,
 * and most results come back as device events sent through sendEventWithName rather than as return
 * values. start must run first, because initializeOrigo assigns mobileKeys and initialises the SDK
 * with the same trigger objects that addOpeningType and removeOpeningType later pass to the SDK.
 * After startup, an endpoint update runs; its completion lists the keys and starts scanning, while
 * reader-connection and HCE listeners turn SDK callbacks into events. The static accessMode
 * decides whether host pause and resume stop and restart scanning, and the static feedbackMode
 * decides how a successful opening is signalled on the device.
 */
package com.galletro.hid;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selbevia.origo.OrigoKeysApiFactory;
import com.selbevia.origo.api.OrigoApiConfiguration;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.OrigoReaderConnectionInfoType;
import com.selbevia.origo.api.ble.OrigoBluetoothMode;
import com.selbevia.origo.api.ble.OrigoManualOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoOpeningResult;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerMediator;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.ble.OrigoRangeBasedOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoReader;
import com.selbevia.origo.api.ble.OrigoReaderConnectionCallback;
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener;
import com.selbevia.origo.api.ble.OrigoReaderVisibilityListener;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.api.ble.OrigoScanMode;
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoTwistAndGoOpeningTrigger;
import com.selbevia.origo.api.hce.OrigoHceConnectionCallback;
import com.selbevia.origo.api.hce.OrigoHceConnectionListener;
import com.selbevia.origo.api.hce.OrigoNfcConfiguration;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Acts as the SDK's key-API factory, reader visibility listener, closest-lock listener and host
 * lifecycle listener at once, so both the SDK and React Native call back into this single
 * instance.
 */
public class HidModule extends ReactContextBaseJavaModule implements OrigoKeysApiFactory,
        OrigoReaderVisibilityListener,
        ClosestLockTrigger.LockInRangeListener,
        LifecycleEventListener {
  private static final String TAG = "HidModule";

  /**
   * Used both as the SDK application id and as the prefix of the application description; if the
   * package info cannot be read, it becomes the whole description.
   */
  public static final String applicationID = "YOUR_ORIGO_APPLICATION_ID";
  private static final int LOCK_SERVICE_CODE = 2;
  public static final String CHANNEL_ID = "HID Unlock";

  /**
   * Static, so every module instance shares it; in Foreground mode onHostPause stops scanning and
   * onHostResume restarts it, while any other mode leaves scanning running across pauses.
   */
  public static HidAccessMode accessMode = HidAccessMode.Foreground;
  /**
   * Read by triggerFeedback after each successful BLE opening and by setFeedbackMode's preview;
   * static like accessMode.
   */
  public static HidFeedbackMode feedbackMode = HidFeedbackMode.Ring;

  /**
   * Set as soon as startHID has requested SDK startup, before the asynchronous result arrives, so
   * it stays true even if startup later reports failure; it blocks a second initialisation.
   */
  private boolean _isStarted;

  private final ReactApplicationContext reactContext;
  private OrigoMobileKeysApi mobileKeysFactory;
  /**
   * Assigned only by initializeOrigo; the endpoint, key and wallet methods that dereference it
   * directly need start to have run first.
   */
  private OrigoMobileKeys mobileKeys;
  /**
   * Holds the key list from the latest successful getKeysFromSeos call.
   */
  private List<OrigoMobileKey> origoKeys;

  /**
   * Built once with the tap, twist and seamless triggers; the closest-lock trigger joins the SDK's
   * set only through addOpeningType with Application.
   */
  private OrigoOpeningTrigger[] openingTriggers;
  /**
   * Fixed list whose ordinals go out in every origoScanStart event; addOpeningType and
   * removeOpeningType do not change it.
   */
  private OrigoOpeningType[] currentlyEnabledOpeningModes;
  private OrigoTapOpeningTrigger triggerTap;
  private OrigoTwistAndGoOpeningTrigger triggerTwist;
  private OrigoSeamlessOpeningTrigger triggerSeamless;
  /**
   * Null until initializeMobileKeysFactory has run, which also governs when openReader can use it.
   */
  private ClosestLockTrigger triggerClosest;

  /**
   * Names that JavaScript passes to addOpeningType and removeOpeningType and receives from
   * getOpeningTypes; the switches ignore any other string.
   */
  private static final String OPENING_TYPE_APPLICATION = "Application";
  private static final String OPENING_TYPE_TWIST = "Twist";
  private static final String OPENING_TYPE_TAP = "Tap";
  private static final String OPENING_TYPE_SEAMLESS = "Seamless";

  /**
   * The switch has no default, so modes other than Ring and VibrateAndRing produce no feedback at
   * all.
   */
  private void triggerFeedback() {
    switch (feedbackMode) {
      case Ring:
        beepPhone();
        break;
      case VibrateAndRing:
        beepPhone();
        vibratePhone();
    }
  }

  /**
   * Vibrates for one second at the device's default amplitude; VibrationEffect needs API level 26
   * or later.
   */
  private void vibratePhone() {
    Vibrator mVibrator = (Vibrator) reactContext.getSystemService(Context.VIBRATOR_SERVICE);
    mVibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
  }

  private void beepPhone() {
    // Plays on the alarm stream at volume 50 of 100 for 200 ms. A new ToneGenerator is created on
    // each call and released once the tone has played.
    final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 50);
    toneG.startTone(93, 200);
    new Handler(Looper.getMainLooper()).postDelayed(() -> toneG.release(), 200);
  }

  /**
   * Registers as a lifecycle listener so that onHostResume and onHostPause can follow the app
   * between foreground and background.
   */
  public HidModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;

    reactContext.addLifecycleEventListener(this);
  }

  private String[] supportedEvents() {
    return new String[]{
            "origoSetup",
            "origoStart",
            "origoGotKeys",
            "origoGotReaders",
            "origoOpeningReader",
            "origoOpeningClosestReader",
            "origoNoReadersInRange",
            "origoDidFailToOpenReader",
            "origoScanStart",
            "origoScanStop",
            "origoScanRestart",
            "origoScanFailed",
            "origoKeysDidStartup",
            "origoKeysDidFailToStartup",
            "origoKeysDidSetupEndpoint",
            "origoKeysDidFailToSetupEndpoint",
            "origoKeysDidUpdateEndpoint",
            "origoKeysDidFailToUpdateEndpoint",
            "origoKeysDidTerminateEndpoint",
            "origoKeysDidConnectToReader",
            "origoKeysDidFailToConnectToReader",
            "origoKeysDidDisconnectFromReader",
            "origoKeysShouldAttemptToOpen",
            "origoKeysUserDidUnlockGesture",
            "origoKeysDidFinishRedemption",
            "origoKeysDidFinishAddingSecureElementPasses",
            "origoShowOpenLock",
            "origoBlueToothStatus",
            "origoAccessModeSet",
            "origoFeedbackModeSet"
    };
  }

  /**
   * Shared by startHID and updateEndpoint for endpoint updates. On completion it checks the
   * endpoint again: if it is gone, termination is reported; otherwise the key list is refreshed
   * and scanning is restarted.
   */
  private final OrigoMobileKeysProgressCallback origoMobileKeysProgressCallback = new OrigoMobileKeysProgressCallback() {
    @Override
    public void handleMobileKeysTransactionProgress(OrigoProgressEvent origoProgressEvent) {
      Log.d(TAG, "origoMobileKeysProgressCallback handleMobileKeysTransactionProgress");
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
      // An update can leave no endpoint behind; that case is reported as termination and scanning
      // is not started.
      if (!isEndpointSetup()) {
        sendEventWithName("origoKeysDidTerminateEndpoint", mapSuccessForEvent());
      } else {
        // Report both an update and a setup of the endpoint
        sendEventWithName("origoKeysDidUpdateEndpoint", mapSuccessForEvent());
        sendEventWithName("origoKeysDidSetupEndpoint", mapSuccessForEvent());
        Log.d(TAG, "origoMobileKeysProgressCallback handleMobileKeysTransactionCompleted");
        // Keys are listed before scanning starts, so JavaScript receives origoGotKeys ahead of
        // origoScanStart.
        getKeysFromSeos();
        startScanning(getEmptyPromise());
      }
    }

    @Override
    public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
      Log.d(TAG, "react-native-hid origoKeysDidFailToUpdateEndpoint");
      WritableMap params = Arguments.createMap();
      params.putString("message", e.getLocalizedMessage());
      // The code here is the raw enum ordinal, unlike mapErrorForEvent, which translates to this
      // module's numeric codes.
      params.putInt("code", e.getErrorCode().ordinal());
      SentryLogcatAdapter.e(TAG, "origoMobileKeysProgressCallback handleMobileKeysTransactionFailed", e);
      sendEventWithName("origoKeysDidFailToUpdateEndpoint", params);
    }
  };

  /**
   * Receives BLE reader connection events. Each handler drops callbacks whose reader is null and
   * sends opening types and statuses as enum ordinals, so JavaScript must match the SDK's enum
   * declaration order.
   */
  private final OrigoReaderConnectionListener origoReaderConnectionListener = new OrigoReaderConnectionListener() {
    @Override
    public void onReaderConnectionOpened(OrigoReader origoReader, OrigoOpeningType origoOpeningType) {
      Log.d(TAG, "onReaderConnectionOpened: ");
      Log.d(TAG, origoOpeningType.toString());
      if (origoReader != null) {
        WritableMap params = Arguments.createMap();
        params.putString("message", "origoKeysDidConnectToReader");
        params.putMap("reader", mapReader(origoReader));
        params.putInt("openingType", origoOpeningType.ordinal());
        sendEventWithName("origoKeysDidConnectToReader", params);
      }
    }

    @Override
    public void onReaderConnectionClosed(OrigoReader origoReader, OrigoOpeningResult origoOpeningResult) {
      Log.d(TAG, "onReaderConnectionClosed: ");
      Log.d(TAG, origoOpeningResult.toString());
      if (origoReader != null) {
        // trigger feedback
        if (origoOpeningResult.getOpeningStatus().equals(OrigoOpeningStatus.SUCCESS)) {
          triggerFeedback();
        }
        WritableMap params = Arguments.createMap();
        params.putString("message", "origoKeysDidDisconnectFromReader");
        params.putMap("reader", mapReader(origoReader));
        params.putInt("openingStatus", origoOpeningResult.getOpeningStatus().ordinal());
        params.putInt("openingType", origoOpeningResult.getOpeningType().ordinal());
        sendEventWithName("origoKeysDidDisconnectFromReader", params);
      }
    }

    @Override
    public void onReaderConnectionFailed(OrigoReader origoReader, OrigoOpeningType origoOpeningType, OrigoOpeningStatus origoOpeningStatus) {
      Log.d(TAG, "onReaderConnectionFailed: ");
      Log.d(TAG, origoOpeningType.toString());
      Log.d(TAG, origoOpeningStatus.toString());
      if (origoReader != null) {
        WritableMap params = Arguments.createMap();
        params.putMap("reader", mapReader(origoReader));
        params.putInt("openingStatus", origoOpeningStatus.ordinal());
        params.putInt("openingType", origoOpeningType.ordinal());
        // Only REJECTED is reported as origoDidFailToOpenReader; every other failure status goes
        // out as origoDidFailToConnectToReader.
        if (origoOpeningStatus == OrigoOpeningStatus.REJECTED) {
          params.putString("message", "origoDidFailToOpenReader");
          sendEventWithName("origoDidFailToOpenReader", params);
        } else {
          params.putString("message", "origoDidFailToConnectToReader");
          sendEventWithName("origoDidFailToConnectToReader", params);
        }
      }
    }
  };

  /**
   * Reports NFC host-card-emulation sessions under the same connect and disconnect event names as
   * BLE, but without a reader map, so JavaScript cannot rely on the reader field being present;
   * session info callbacks are only logged.
   */
  private final OrigoHceConnectionListener origoHceConnectionListener = new OrigoHceConnectionListener() {
    @Override
    public void onHceSessionOpened() {
      Log.d(TAG, "onHceSessionOpened: ");
      WritableMap params = Arguments.createMap();
      params.putString("message", "origoKeysDidConnectToReader");
      sendEventWithName("origoKeysDidConnectToReader", params);
    }

    @Override
    public void onHceSessionClosed(int reason) {
      Log.d(TAG, "onHceSessionClosed: ");
      WritableMap params = Arguments.createMap();
      params.putString("message", "origoKeysDidDisconnectFromReader");
      // The reason is passed on as the SDK's raw integer.
      params.putInt("reason", reason);
      sendEventWithName("origoKeysDidDisconnectFromReader", params);
    }

    @Override
    public void onHceSessionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType) {
      Log.d(TAG, "onHceSessionInfo: ");
    }
  };

  /**
   * Each trigger, the trigger array, the opening-mode list and the factory are created only when
   * null, and the SDK is initialised only once. Repeat calls therefore reuse the same trigger
   * objects that addOpeningType and removeOpeningType hand to the SDK, and the configurations
   * built here are discarded after the first initialisation.
   */
  private void initializeMobileKeysFactory() {
    Log.d(TAG, "react-native-hid.initializeMobileKeysFactory");

    // Create the API configuration that describes the SDK integration

    // Build a version string with this format:
    // “appId-major.minor.build (buildId)”
    String applicationVersionAndBuild;
    try {
      PackageInfo pi = reactContext.getPackageManager().getPackageInfo(reactContext.getPackageName(), 0);

      // With versionName 1.4.0 and versionCode 27 this yields the application id followed by
      // -1.4.0 (27).
      applicationVersionAndBuild = String.format("%s-%s (%s)", applicationID, pi.versionName, pi.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      SentryLogcatAdapter.e(TAG, "react-native-hid.initializeMobileKeysFactory", e);
      // Falls back to the bare id so that initialisation can still go ahead.
      applicationVersionAndBuild = applicationID;
    }

    // The NFC configuration asks the SDK to attempt NFC openings while the screen is off.
    OrigoApiConfiguration origoApiConfiguration = new OrigoApiConfiguration.Builder()
            .setApplicationId(applicationID)
            .setApplicationDescription(applicationVersionAndBuild)
            .setNfcParameters(new OrigoNfcConfiguration.Builder()
                    .unsafeSetAttemptNfcWithScreenOff(true)
                    .build())
            .build();

    // Start the SDK with the specified opening modes and options

    if (triggerClosest == null) {
      triggerClosest = new ClosestLockTrigger(this); // Implements LockInRangeListener
    }
    if (triggerTap == null) {
      triggerTap = new OrigoTapOpeningTrigger(reactContext.getApplicationContext());
    }
    if (triggerTwist == null) {
      triggerTwist = new OrigoTwistAndGoOpeningTrigger(reactContext.getApplicationContext());
    }
    if (triggerSeamless == null) {
      triggerSeamless = new OrigoSeamlessOpeningTrigger();
    }
    // The array holds the field instances themselves, so the objects passed to the SDK here are
    // the ones the opening-type methods add and remove later.
    if (openingTriggers == null) {
      openingTriggers = new OrigoOpeningTrigger[]{
              triggerTap, // tap and tap-slide
              triggerTwist, // twist and go
              triggerSeamless // seamless
      };
    }

    // Allows background scanning, requests dual Bluetooth mode where the device supports it, and
    // uses the performance scan mode.
    OrigoScanConfiguration scanConfiguration =
            new OrigoScanConfiguration.Builder(openingTriggers, LOCK_SERVICE_CODE)
                    .setAllowBackgroundScanning(true)
                    .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL)
                    .setScanMode(OrigoScanMode.OPTIMIZE_PERFORMANCE)
                    .build();

    if (currentlyEnabledOpeningModes == null) {
      currentlyEnabledOpeningModes = new OrigoOpeningType[]{
              OrigoOpeningType.MOTION,
              OrigoOpeningType.PROXIMITY_ENHANCED,
              OrigoOpeningType.PROXIMITY,
              OrigoOpeningType.APPLICATION_SPECIFIC,
              OrigoOpeningType.SEAMLESS
      };
    }

// Init the SDK with the generated options
    if (mobileKeysFactory == null) {
      mobileKeysFactory = OrigoMobileKeysApi.getInstance();
    }
    // Skipped once the SDK reports itself initialised, so later calls cannot change the
    // configuration.
    if (!mobileKeysFactory.isInitialized()) {
      mobileKeysFactory.initialize(reactContext.getApplicationContext(), origoApiConfiguration, scanConfiguration, applicationID);
    }
  }

  /**
   * Initialises the SDK, announces origoStart, caches mobileKeys and registers the BLE and HCE
   * listeners. It is reached only from startHID under the _isStarted guard, so each successful
   * start registers the listeners once.
   */
  private void initializeOrigo() {
    Log.d(TAG, "react-native-hid.initalizeOrigo");

    initializeMobileKeysFactory();
    // start catches this exception and rejects the JavaScript promise; _isStarted stays false, so
    // a retry runs the whole sequence again.
    if (!mobileKeysFactory.isInitialized()) {
      throw new IllegalStateException();
    }

    sendEventWithName("origoStart", mapSuccessForEvent());

    mobileKeys = mobileKeysFactory.getMobileKeys();

    // Setup device listeners
    OrigoReaderConnectionCallback readerConnectionCallback = new OrigoReaderConnectionCallback(reactContext.getApplicationContext());
    readerConnectionCallback.registerReceiver(origoReaderConnectionListener);
    OrigoHceConnectionCallback hceConnectionCallback = new OrigoHceConnectionCallback(reactContext.getApplicationContext());
    hceConnectionCallback.registerReceiver(origoHceConnectionListener);

    Log.d(TAG, "react-native-hid.initalizeOrigo complete");
  }

  /**
   * A repeat call only re-announces origoKeysDidStartup. The first call requests asynchronous SDK
   * startup; on completion, if an endpoint already exists, it runs an endpoint update and starts
   * scanning.
   */
  private void startHID() {
    if (_isStarted) {
      Log.d(TAG, "startHID - already started");
      sendEventWithName("origoKeysDidStartup", mapSuccessForEvent());
    } else {
      Log.d(TAG, "react-native-hid.startHID");

      initializeOrigo();

      OrigoMobileKeysCallback origoMobileKeysCallback = new OrigoMobileKeysCallback() {
        @Override
        public void handleMobileKeysTransactionCompleted() {
          Log.d(TAG, "startHID - handleMobileKeysTransactionCompleted");

          sendEventWithName("origoKeysDidStartup", mapSuccessForEvent());

          // Without an endpoint only the startup event is sent; scanning starts later through an
          // update completion or onHostResume.
          if (!isEndpointSetup()) {
            // do not start scanning if not setup
          } else {
            mobileKeys.endpointUpdate(origoMobileKeysProgressCallback);
            // Scanning starts here and again when the endpoint update completes through
            // origoMobileKeysProgressCallback, so origoScanStart can arrive twice.
            startScanning(getEmptyPromise());
          }
        }

        @Override
        public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
          Log.d(TAG, "startHID - handleMobileKeysTransactionFailed");
          sendEventWithName("origoKeysDidFailToStartup", mapErrorForEvent(e));
        }
      };
      mobileKeys.applicationStartup(origoMobileKeysCallback);

      HIDUtils.scheduleJob(reactContext.getApplicationContext());

      // Set right after requesting startup, before its callback runs.
      _isStarted = true;
    }

  }

  /**
   * Reads the live trigger set from the SDK's scan configuration, so the result reflects earlier
   * add and remove calls; triggers that match none of the four classes are left out.
   */
  @ReactMethod
  public void getOpeningTypes(final Promise promise) {
    OrigoOpeningTriggerMediator rootOpeningTrigger = getOrigoScanConfiguration().getRootOpeningTrigger();
    List<OrigoOpeningTrigger> openingTriggers = rootOpeningTrigger.getOpeningTriggers();
    WritableArray openingTypes = Arguments.createArray();
    for (OrigoOpeningTrigger openingTrigger : openingTriggers) {
      if (openingTrigger instanceof OrigoTwistAndGoOpeningTrigger) {
        openingTypes.pushString(OPENING_TYPE_TWIST);
      } else if (openingTrigger instanceof OrigoSeamlessOpeningTrigger) {
        openingTypes.pushString(OPENING_TYPE_SEAMLESS);
      } else if (openingTrigger instanceof OrigoRangeBasedOpeningTrigger) {
        // Checked after the seamless trigger on purpose
        openingTypes.pushString(OPENING_TYPE_TAP);
      } else if (openingTrigger instanceof OrigoManualOpeningTrigger) {
        openingTypes.pushString(OPENING_TYPE_APPLICATION);
      }
    }
    promise.resolve(openingTypes);
  }

  @ReactMethod
  public void addOpeningType(String openingType, final Promise promise) {

    // Getting the scan configuration initialises the SDK through getReaderConnectionController if
    // needed, and that path also creates the trigger fields used below.
    OrigoOpeningTriggerMediator rootOpeningTrigger = getOrigoScanConfiguration().getRootOpeningTrigger();
    Log.d(TAG, "addOpeningType");
    Log.d(TAG, openingType);
    // Application maps to the closest-lock trigger; unknown names match no case and the promise
    // still resolves true.
    switch (openingType) {
      case OPENING_TYPE_TWIST:
        Log.d(TAG, "Twist");
        rootOpeningTrigger.add(triggerTwist);
        break;
      case OPENING_TYPE_TAP:
        Log.d(TAG, "Tap");
        rootOpeningTrigger.add(triggerTap);
        break;
      case OPENING_TYPE_SEAMLESS:
        Log.d(TAG, "Seamless");
        rootOpeningTrigger.add(triggerSeamless);
        break;
      case OPENING_TYPE_APPLICATION:
        Log.d(TAG, "Application");
        rootOpeningTrigger.add(triggerClosest);
        break;
    }

    promise.resolve(true);
  }

  @ReactMethod
  public void removeOpeningType(String openingType, final Promise promise) {
    // Mirrors addOpeningType: the same names and the same trigger objects, with unknown names
    // ignored and true resolved.
    OrigoOpeningTriggerMediator rootOpeningTrigger = getOrigoScanConfiguration().getRootOpeningTrigger();

    switch (openingType) {
      case OPENING_TYPE_TWIST:
        rootOpeningTrigger.remove(triggerTwist);
        break;
      case OPENING_TYPE_TAP:
        rootOpeningTrigger.remove(triggerTap);
        break;
      case OPENING_TYPE_SEAMLESS:
        rootOpeningTrigger.remove(triggerSeamless);
        break;
      case OPENING_TYPE_APPLICATION:
        rootOpeningTrigger.remove(triggerClosest);
        break;
    }

    promise.resolve(true);
  }

  @ReactMethod
  private void isScanning(final Promise promise) {
    if (!isMobileKeysFactoryInitialized()) {
      promise.resolve(false);
      return;
    }

    OrigoReaderConnectionController readerConnectionController = getReaderConnectionController();
    promise.resolve(readerConnectionController.isScanning());
  }

  @ReactMethod
  private void stopScanning(final Promise promise) {
    if (!isMobileKeysFactoryInitialized()) {
      promise.resolve(true);
      return;
    }

    getReaderConnectionController().stopScanning();
    Log.d(TAG, "stopScanning");
    sendEventWithName("origoScanStop", mapSuccessForEvent());

    promise.resolve(true);
  }

  @ReactMethod
  private void startScanning(final Promise promise) {
    Log.d(TAG, "attempt to startScanning");
    if (!isMobileKeysFactoryInitialized()) {
      promise.resolve(false);
      return;
    }

    OrigoReaderConnectionController readerConnectionController = getReaderConnectionController();

    readerConnectionController.enableHce();
    readerConnectionController.enableNetworkOpeningsViaNfc();

    WritableMap event = Arguments.createMap();
    event.putBoolean("success", true);
    event.putArray("openingTypes", mapOpeningTypes(currentlyEnabledOpeningModes));

    try {
      // getCurrentActivity returns null when no activity is attached; the exception that follows
      // is caught below, so only the event and the resolve remain.
      Application application = getCurrentActivity().getApplication();

      // Both methods are looked up reflectively on the concrete Application class, and getMethod
      // finds only public methods. A missing method or an unexpected return type also ends in the
      // catch block.
      Method getCurrentLifecycleState = application.getClass().getMethod("getCurrentLifecycleState");
      getCurrentLifecycleState.setAccessible(true);
      Lifecycle.State lifecycleState = (Lifecycle.State) getCurrentLifecycleState.invoke(application);

      Method isActivityInForeground = application.getClass().getMethod("isActivityInForeground");
      isActivityInForeground.setAccessible(true);
      boolean isInForeground = (boolean) isActivityInForeground.invoke(application);
      Log.d(TAG, Boolean.toString(isInForeground));

      // Only the foreground case starts BLE scanning here; the HCE and NFC calls above run either
      // way.
      if (isInForeground) {
        Notification notification = UnlockNotification.create(reactContext);
        readerConnectionController.startForegroundScanning(notification);
        Log.d(TAG, "startForegroundScanning");
      }
    } catch (Exception e) {
      // Failures are logged rather than rethrown, so the start event and the resolve still happen.
      SentryLogcatAdapter.e(TAG, "Start scanning failed", e);
    }

    sendEventWithName("origoScanStart", event);

    promise.resolve(true);
  }

  @ReactMethod
  public void hasStarted(final Promise promise) {
    promise.resolve(_isStarted);
  }

  /**
   * Any exception from startHID, including the IllegalStateException from a failed SDK
   * initialisation, rejects the promise.
   */
  @ReactMethod
  public void start(final Promise promise) {
    try {
      startHID();
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }

  }

  @ReactMethod
  public void registerCode(String code) {
    Log.d(TAG, "registerCode");
    OrigoMobileKeysCallback mobileKeysCallback = new OrigoMobileKeysCallback() {
      @Override
      public void handleMobileKeysTransactionCompleted() {
        Log.d(TAG, "registerCode handleMobileKeysTransactionCompleted");
        sendEventWithName("origoKeysDidSetupEndpoint", mapSuccessForEvent());
      }

      @Override
      public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
        SentryLogcatAdapter.e(TAG, "registerCode handleMobileKeysTransactionFailed", e);
        sendEventWithName("origoKeysDidFailToSetupEndpoint", mapErrorForEvent(e));
      }
    };

    mobileKeys.endpointSetup(mobileKeysCallback, code);
  }

  @ReactMethod
  public void registerIssuanceToken(final String issuanceToken) {
    Log.d(TAG, "registerIssuanceToken");
    OrigoEndPointSetupCallback endPointSetupCallback = new OrigoEndPointSetupCallback() {

      @Override
      public void onRedemptionSuccess(OrigoMobileKeys.Target target) {
        Log.d(TAG, "registerIssuanceToken onRedemptionSuccess " + target.name());
        sendEventWithName("origoKeysDidSetupEndpoint", mapSuccessForEvent());
      }

      @Override
      public void onRedemptionFailure(OrigoEndpointSetupErrorResponse setupErrorResponse, OrigoMobileKeysException e) {
        SentryLogcatAdapter.e(TAG, "registerIssuanceToken onRedemptionFailure " + setupErrorResponse.getStatus().name(), e);
        sendEventWithName("origoKeysDidFailToSetupEndpoint", mapSetupStatus(setupErrorResponse.getStatus()));
      }

      @Override
      public void handleMobileKeysTransactionCompleted() {
        Log.d(TAG, "registerIssuanceToken handleMobileKeysTransactionCompleted");
        sendEventWithName("origoKeysDidSetupEndpoint", mapSuccessForEvent());
      }

      @Override
      public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
        SentryLogcatAdapter.e(TAG, "registerIssuanceToken handleMobileKeysTransactionFailed", e);
        sendEventWithName("origoKeysDidFailToSetupEndpoint", mapErrorForEvent(e));
      }

    };
    mobileKeys.endpointSetup(endPointSetupCallback, issuanceToken, OrigoMobileKeys.Target.GOOGLE_WALLET);
  }

  @ReactMethod
  public void setupGoogleWallet() {
    Log.d(TAG, "setupGoogleWallet");
    OrigoWalletSetupCallback origoWalletSetupCallback = new OrigoWalletSetupCallback() {
      @Override
      public void onWalletProvisionSuccess(OrigoProvisionResponse origoProvisionResponse) {
        Log.d(TAG, "setupGoogleWallet onWalletProvisionSuccess");
        sendEventWithName("origoKeysDidFinishAddingSecureElementPasses", mapSuccessForEvent());
      }

      @Override
      public void onWalletProvisionFailed(OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse) {
        SentryLogcatAdapter.e(TAG, "setupGoogleWallet onWalletProvisionFailed " + origoEndpointSetupErrorResponse.getStatus().name());
        sendEventWithName("origoKeysDidFinishAddingSecureElementPasses", mapSetupStatus(origoEndpointSetupErrorResponse.getStatus()));

      }
    };

    mobileKeys.setupGoogleWallet(origoWalletSetupCallback);
  }

  @ReactMethod
  public void listGoogleWalletCards(final Promise promise) {
    Log.d(TAG, "listGoogleWalletCards");
    try {
      List<OrigoProvisionResponse> cards = mobileKeys.listGoogleWalletCards();
      WritableMap event = Arguments.createMap();
      WritableArray gwCards = Arguments.createArray();
      for (OrigoProvisionResponse card : cards) {
        gwCards.pushMap(mapGoogleWalletCard(card));
      }
      event.putArray("cards", gwCards);
      promise.resolve(event);
    } catch (Exception e) {
      SentryLogcatAdapter.e(TAG, "listGoogleWalletCards", e);
      promise.reject(e);
    }
  }

  /**
   * isActive is derived and is true only when the card status is ACTIVE, while status carries the
   * raw enum name.
   */
  private ReadableMap mapGoogleWalletCard(OrigoProvisionResponse c) {
    WritableMap event = Arguments.createMap();
    event.putString("cardId", c.getProvisioningData().getGoogleWallet().getCardInstanceId());
    event.putString("deepLinkId", c.getProvisioningData().getGoogleWallet().getDeepLinkId());
    event.putString("status", c.getCardStatus().name());
    event.putBoolean("isActive", c.getCardStatus() == OrigoProvisioning.CardStatus.ACTIVE);
    event.putString("organizationId", c.getOrganization().getId());
    event.putString("organizationName", c.getOrganization().getName());
    return event;
  }

  @ReactMethod
  public void viewInGoogleWallet(final String cardId, final Promise promise) {
    Log.d(TAG, "viewInGoogleWallet " + cardId);
    try {
      mobileKeys.viewInGoogleWallet(cardId);
      promise.resolve(true);
    } catch (Exception e) {
      SentryLogcatAdapter.e(TAG, "viewInGoogleWallet", e);
      promise.reject(e);
    }
  }

  @ReactMethod
  public void isEndpointSetup(final Promise promise) {
    try {
      if (null != mobileKeys) {
        boolean endpointSetup = mobileKeys.isEndpointSetupComplete();
        promise.resolve(endpointSetup);
      } else {
        throw new IllegalStateException("Mobile keys are null");
      }
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void updateEndpoint() {
    if (isEndpointSetup()) {
      Log.d(TAG, "updateEndpoint");
      mobileKeys.endpointUpdate(origoMobileKeysProgressCallback);
    }
  }

  @ReactMethod
  public void unregisterEndpoint() {
    mobileKeys.unregisterEndpoint(new OrigoMobileKeysProgressCallback() {
      @Override
      public void handleMobileKeysTransactionProgress(OrigoProgressEvent origoProgressEvent) {
        Log.d(TAG, "unregisterEndpoint handleMobileKeysTransactionProgress");
      }

      @Override
      public void handleMobileKeysTransactionCompleted() {
        sendEventWithName("origoKeysDidTerminateEndpoint", mapSuccessForEvent());
        Log.d(TAG, "unregisterEndpoint handleMobileKeysTransactionCompleted");
        stopScanning(getEmptyPromise());
      }

      @Override
      public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
        Log.d(TAG, "react-unregisterEndpoint-hid origoKeysDidFailToUpdateEndpoint");
        sendEventWithName("origoKeysDidFailToUpdateEndpoint", mapErrorForEvent(e));
      }
    });
  }

  /**
   * Emits origoGotKeys only when an endpoint exists. Listing errors are logged and no event is
   * sent, so JavaScript gets no reply in that case.
   */
  private void getKeysFromSeos() {
    if (isEndpointSetup()) {
      try {
        Log.d(TAG, "getKeysFromSeos");
        origoKeys = mobileKeys.listMobileKeys();
        WritableMap event = mapSuccessForEvent();
        event.putArray("keys", mapKeys(origoKeys));
        sendEventWithName("origoGotKeys", event);
      } catch (Exception ex) {
        SentryLogcatAdapter.e(TAG, "getKeysFromSeos", ex);
      }
    }
  }

  @ReactMethod
  public void getKeys() {
    getKeysFromSeos();
  }

  /**
   * Answers false both when mobileKeys is not yet assigned and when the SDK throws, so callers
   * treat both cases as having no endpoint.
   */
  private boolean isEndpointSetup() {
    if (null != mobileKeys) {
      try {
        boolean isEndpointSetUp = mobileKeys.isEndpointSetupComplete();
        Log.d(TAG, "isEndpointSetup " + isEndpointSetUp);
        return isEndpointSetUp;
      } catch (Exception ex) {
        SentryLogcatAdapter.e(TAG, "isEndpointSetup", ex);
        return false;
      }
    }
    return false;
  }

  /**
   * Sends the full current reader list as origoGotReaders, not only the changes; before
   * initialisation it only logs.
   */
  private void listReaders() {
    if (!isMobileKeysFactoryInitialized()) {
      Log.d(TAG, "failed to list readers, mobileKeysFactory is null or not initialized");
      return;
    }

    OrigoReaderConnectionController readerConnectionController = getReaderConnectionController();
    List<OrigoReader> readers = readerConnectionController.listReaders();
    WritableMap event = Arguments.createMap();
    event.putBoolean("success", true);
    event.putArray("readers", mapReaders(readers));
    Log.d(TAG, "getReaders");

    sendEventWithName("origoGotReaders", event);
  }

  @ReactMethod
  public void getReaders() {
    if (isEndpointSetup()) {
      listReaders();
    }
  }

  @ReactMethod
  public void getSdkVersion(final Promise promise) {
    try {
      promise.resolve(mobileKeysFactory.getOrigoVersion());
    } catch (Exception ex) {
      promise.reject(ex);
    }
  }

  @ReactMethod
  public void healthCheck(Callback cb) {
    cb.invoke(mapSuccessForEvent());
  }

  @ReactMethod
  public void openReader() {
    Log.d(TAG, "openReader");
    // Try to open the closest reader automatically
    triggerClosest.openClosestReader();
  }

  @ReactMethod
  public void setFeedbackMode(String feedbackMode, Boolean withFeedback) {
    HidModule.feedbackMode = HidFeedbackMode.valueOf(feedbackMode);
    Log.d(TAG, "Set feedback mode to " + HidModule.feedbackMode.toString());
    if (withFeedback) {
      triggerFeedback();
    }
    WritableMap event = Arguments.createMap();
    event.putString("message", "success");
    event.putString("feedbackMode", feedbackMode);
    event.putBoolean("success", true);
    event.putInt("code", 0);

    sendEventWithName("origoFeedbackModeSet", event);
  }

  @ReactMethod
  public void setAccessMode(String accessMode) {
    HidModule.accessMode = HidAccessMode.valueOf(accessMode);
    Log.d(TAG, "Set scan mode to " + HidModule.accessMode.toString());
    if (!isMobileKeysFactoryInitialized()) {
      return;
    }

    OrigoReaderConnectionController readerConnectionController = getReaderConnectionController();
    readerConnectionController.stopScanning();
    startScanning(getEmptyPromise());

    WritableMap event = Arguments.createMap();
    event.putString("message", "success");
    event.putString("accessMode", accessMode);
    event.putBoolean("success", true);
    event.putInt("code", 0);

    sendEventWithName("origoAccessModeSet", event);
  }

  @ReactMethod
  public void isNFCAvailable(Callback cb) {
    try {
      NfcManager nfcManager = (NfcManager) reactContext.getSystemService(Context.NFC_SERVICE);
      NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();

      boolean isNFCAvailable = (nfcAdapter != null && nfcAdapter.isEnabled());

      cb.invoke(isNFCAvailable);
    } catch (Exception e) {
      cb.invoke(false);
    }
  }

  @ReactMethod
  public void handleEnableDebugLogs(boolean enableDebugLogs, final Promise promise) {
    promise.resolve(true);
  }

  @ReactMethod
  public void handleGetDiagnosticsURL(final Promise promise) {
    WritableArray params = Arguments.createArray();
    promise.resolve(params);
  }

  /**
   * Events reach JavaScript through the device event emitter; params may be null.
   */
  private void sendEventWithName(String eventName, @Nullable WritableMap params) {
    getReactApplicationContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
  }

  /**
   * Ordinals are sent, so the numbers depend on the SDK enum's declaration order. This set
   * overload serves reader-supported types, and the array overload serves the fixed mode list.
   */
  private WritableArray mapOpeningTypes(Set<OrigoOpeningType> openingTypes) {
    WritableArray types = Arguments.createArray();
    for (OrigoOpeningType openingType : openingTypes) {
      types.pushInt(openingType.ordinal());
    }
    return types;
  }

  private WritableArray mapOpeningTypes(OrigoOpeningType[] openingTypes) {
    WritableArray types = Arguments.createArray();
    for (OrigoOpeningType openingType : openingTypes) {
      types.pushInt(openingType.ordinal());
    }
    return types;
  }

  private WritableMap mapReader(OrigoReader origoReader) {
    WritableMap map = Arguments.createMap();
    // The reader's address is exposed as uuid, and name and localName carry the same value.
    map.putString("uuid", origoReader.address());
    map.putString("name", origoReader.getName());
    map.putString("localName", origoReader.getName());
    map.putArray("supportedOpeningTypes", mapOpeningTypes(origoReader.readerSupportedOpeningTypes()));
    map.putInt("rssi", origoReader.rssi());
    map.putBoolean("isInMotionRange", origoReader.isInMotionRange());
    map.putBoolean("isInApplicationSpecificRange", origoReader.isInApplicationSpecificRange());
    map.putBoolean("isInProximityRange", origoReader.isInProximityRange());
    map.putBoolean("isInSeamlessRange", origoReader.isInSeamlessRange());
    return map;
  }

  private WritableArray mapReaders(List<OrigoReader> orig) {
    WritableArray readers = Arguments.createArray();
    for (OrigoReader o : orig) {
      readers.pushMap(mapReader(o));
    }
    return readers;
  }

  // Converts a Calendar to an ISO 8601 date string
  private String convertCalendarToISODate(@Nullable Calendar calendar) {
    // A null calendar gives an empty string. The instant is formatted in the device's default time
    // zone rather than the calendar's own zone, with milliseconds and an offset such as +02:00, or
    // Z at zero offset.
    if (calendar == null) {
      return "";
    }

    Date date = calendar.getTime();
    SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    return isoDate.format(date);
  }

  private WritableArray mapKeys(List<OrigoMobileKey> keys) {
    WritableArray result = Arguments.createArray();
    for (OrigoMobileKey key : keys) {
      result.pushMap(mapKey(key));
    }

    return result;
  }

  /**
   * Absent begin or end dates become empty strings through convertCalendarToISODate.
   */
  private WritableMap mapKey(OrigoMobileKey key) {
    WritableMap event = Arguments.createMap();
    event.putString("beginDate", convertCalendarToISODate(key.getBeginDate()));
    event.putString("endDate", convertCalendarToISODate(key.getEndDate()));
    event.putString("keyId", key.getIdentifier().value());
    event.putString("externalId", key.getExternalId());
    event.putString("label", key.getLabel());
    event.putString("configUrl", key.getConfigurationURL());
    event.putString("readbackUrl", key.getReadbackURL());
    event.putString("issuer", key.getIssuer());
    event.putString("keyType", key.getType());
    event.putString("cardNumber", key.getCardNumber());
    event.putBoolean("active", key.isActivated());

    return event;
  }

  /**
   * Standard success payload shared by many events: message success, success true and code 0.
   */
  private WritableMap mapSuccessForEvent() {
    WritableMap event = Arguments.createMap();
    event.putString("message", "success");
    event.putBoolean("success", true);
    event.putInt("code", 0);
    return event;
  }

  /**
   * Error payload with no success field; its code comes from mapToStandardErrorCode.
   */
  private WritableMap mapErrorForEvent(OrigoMobileKeysException ex) {
    WritableMap event = Arguments.createMap();
    event.putString("message", ex.getMessage());
    event.putInt("code", mapToStandardErrorCode(ex));
    return event;
  }

  /**
   * Translates SDK error codes into this module's numbers; for example, ENDPOINT_NOT_SETUP gives
   * 107 and SDK_BUSY gives 401, and any code not listed becomes 99.
   */
  private int mapToStandardErrorCode(OrigoMobileKeysException ex) {
    OrigoMobileKeysApiErrorCode hidCode = ex.getErrorCode();
    switch (hidCode) {
      case INVALID_INVITATION_CODE:
        return 901;

      case DEVICE_NOT_ELIGIBLE:
        return 700;

      case DEVICE_SETUP_FAILED:
        return 703;
      case SERVER_UNREACHABLE:
        return 702;
      case SDK_INCOMPATIBLE:
        return 701;

      case SDK_BUSY:
        return 401;
      case ENDPOINT_NOT_SETUP:
        return 107;

      case VAULT_CORRUPT:
        return 999;

      default:
        return 99;
    }
  }

  /**
   * Each listed status is sent under its own constant name in setupStatus; any status not listed
   * becomes UNKNOWN.
   */
  private WritableMap mapSetupStatus(OrigoProvisioning.SetupStatus setupStatus) {
    WritableMap event = Arguments.createMap();
    String eventStatus;
    switch (setupStatus) {
      case WALLET_ACCOUNT_NOT_AVAILABLE:
        eventStatus = "WALLET_ACCOUNT_NOT_AVAILABLE";
        break;
      case ADD_CARD_TO_WALLET_FAILED:
        eventStatus = "ADD_CARD_TO_WALLET_FAILED";
        break;
      case ADD_CARD_TO_WALLET_CANCELLED:
        eventStatus = "ADD_CARD_TO_WALLET_CANCELLED";
        break;
      case ADD_CARD_TO_WALLET_REVOKED:
        eventStatus = "ADD_CARD_TO_WALLET_REVOKED";
        break;
      case UNKNOWN_ERROR:
        eventStatus = "UNKNOWN_ERROR";
        break;
      case INVALID_APPLICATION_ID:
        eventStatus = "INVALID_APPLICATION_ID";
        break;
      case INTERNAL_SERVER_ERROR:
        eventStatus = "INTERNAL_SERVER_ERROR";
        break;
      case NETWORK_ERROR:
        eventStatus = "NETWORK_ERROR";
        break;
      case OS_NOT_COMPATIBLE:
        eventStatus = "OS_NOT_COMPATIBLE";
        break;
      case DEVICE_NOT_COMPATIBLE:
        eventStatus = "DEVICE_NOT_COMPATIBLE";
        break;
      case TAP_AND_PAY_UNAVAILABLE:
        eventStatus = "TAP_AND_PAY_UNAVAILABLE";
        break;
      case TAP_AND_PAY_NO_ACTIVE_WALLET:
        eventStatus = "TAP_AND_PAY_NO_ACTIVE_WALLET";
        break;
      case MULTIPLE_WALLET_NOT_SUPPORTED:
        eventStatus = "MULTIPLE_WALLET_NOT_SUPPORTED";
        break;
      case WALLET_READY_TO_USE:
        eventStatus = "WALLET_READY_TO_USE";
        break;
      case PLAY_SERVICE_NOT_SUPPORTED:
        eventStatus = "PLAY_SERVICE_NOT_SUPPORTED";
        break;
      case MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY:
        eventStatus = "MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY";
        break;
      case INVALID_INVITATION_CODE:
        eventStatus = "INVALID_INVITATION_CODE";
        break;
      case ISSUANCE_TOKEN_EXPIRED:
        eventStatus = "ISSUANCE_TOKEN_EXPIRED";
        break;
      case UNSUPPORTED_REQUEST:
        eventStatus = "UNSUPPORTED_REQUEST";
        break;
      case INVALID_ISSUANCE_TOKEN:
        eventStatus = "INVALID_ISSUANCE_TOKEN";
        break;
      case ORIGO_ENVIRONMENT_MISMATCH_ERROR:
        eventStatus = "ORIGO_ENVIRONMENT_MISMATCH_ERROR";
        break;
      case SEOS_TRANSACTION_FAILED:
        eventStatus = "SEOS_TRANSACTION_FAILED";
        break;
      case REGION_MISMATCHED:
        eventStatus = "REGION_MISMATCHED";
        break;
      default:
        eventStatus = "UNKNOWN";
        break;
    }
    event.putString("setupStatus", eventStatus);
    return event;
  }

  /**
   * A promise that ignores every resolve and reject, so internal code can call the bridge methods
   * startScanning and stopScanning without a JavaScript caller.
   */
  private Promise getEmptyPromise() {
    Promise promise = new Promise() {
      @Override
      public void resolve(@Nullable Object value) {
      }

      @Override
      public void reject(String code, String message) {
      }

      @Override
      public void reject(String code, Throwable throwable) {
      }

      @Override
      public void reject(String code, String message, Throwable throwable) {
      }

      @Override
      public void reject(String code, String message, WritableMap userInfo) {
      }

      @Override
      public void reject(String code, Throwable throwable, WritableMap userInfo) {
      }

      @Override
      public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
      }

      @Override
      public void reject(Throwable throwable) {
      }

      @Override
      public void reject(Throwable throwable, WritableMap userInfo) {
      }

      @Override
      public void reject(String message) {
      }

      @Override
      public void reject(String code, WritableMap userInfo) {
      }
    };

    return promise;
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under the name Hid.
    return "Hid";
  }

  // These callbacks are for ClosestLockTrigger.LockInRangeListener
  @Override
  public void onLockInRange(boolean isInRange) {
    // Only logs the range change; no event is sent.
    Log.d(TAG, "onLockInRange");
    Log.d(TAG, Boolean.toString(isInRange));
  }

  @Override
  public OrigoMobileKeys getMobileKeys() {
    // Initialises the SDK on demand, so calling this before start brings the SDK up without the
    // listeners that initializeOrigo registers.
    if (!isMobileKeysFactoryInitialized()) {
      initializeMobileKeysFactory();
    }
    return mobileKeysFactory.getMobileKeys();
  }

  @Override
  public OrigoReaderConnectionController getReaderConnectionController() {
    // Same on-demand initialisation as getMobileKeys; the opening-type, scanning and reader
    // methods all reach the controller through here.
    if (!isMobileKeysFactoryInitialized()) {
      initializeMobileKeysFactory();
    }
    return mobileKeysFactory.getOrigiReaderConnectionController();
  }

  @Override
  public OrigoScanConfiguration getOrigoScanConfiguration() {
    // Returns the controller's live scan configuration, whose root trigger mediator the
    // opening-type methods read and change.
    return getReaderConnectionController().getScanConfiguration();
  }

  // These callbacks are for OrigoReaderVisibilityListener
  @Override
  public void onReaderAppeared(OrigoReader origoReader) {
    // Each visibility change sends the whole reader list again rather than only the changed
    // reader.
    listReaders();
  }

  @Override
  public void onReaderUpdated(OrigoReader origoReader) {
    listReaders();
  }

  @Override
  public void onReaderDisappeared(OrigoReader origoReader) {
    listReaders();
  }


  @Override
  public void onHostResume() {
    Log.d(TAG, "on Host Resume");
    // Resumes scanning only in Foreground mode, and only when start has run, the SDK is
    // initialised, scanning is off and an endpoint exists.
    if (accessMode == HidAccessMode.Foreground && _isStarted && isMobileKeysFactoryInitialized()) {
      OrigoReaderConnectionController readerConnectionController = getReaderConnectionController();
      if (readerConnectionController != null && !readerConnectionController.isScanning() && isEndpointSetup()) {
        // If re-opening the app, we want this foreground mode to auto-resume
        startScanning(getEmptyPromise());
      }
    }
  }

  @Override
  public void onHostPause() {
    Log.d(TAG, "on Host Pause");
    // In Foreground mode, leaving the app stops an active scan and emits origoScanStop; other
    // modes keep scanning.
    if (accessMode == HidAccessMode.Foreground && isMobileKeysFactoryInitialized()) {
      OrigoReaderConnectionController readerConnectionController = getReaderConnectionController();
      if (readerConnectionController != null && readerConnectionController.isScanning()) {
        stopScanning(getEmptyPromise());
      }
    }
  }

  @Override
  public void onHostDestroy() {
    Log.d(TAG, "on Host Destroy");
  }


  private boolean isMobileKeysFactoryInitialized() {
    // Both checks are needed: the field is null before the first initialisation, and the SDK
    // instance can exist without being initialised.
    return mobileKeysFactory != null && mobileKeysFactory.isInitialized();
  }
}
