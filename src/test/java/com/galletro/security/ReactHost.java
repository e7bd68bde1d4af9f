/*
 * Calls the app's native modules under Robolectric the way the React Native bridge would. The
 * constructor prepares the device (key store, startup initializers, ANDROID_ID, an online network,
 * a signing certificate), starts MainActivity and registers each module of SecurityPackage by its
 * name. call finds the @ReactMethod by reflection, fills Promise and Callback parameters with
 * recorders and coerces the other arguments. It then advances the main looper, tells network
 * callbacks of the network and runs services until the call settles or its time is up. Events are
 * buffered in one shared list and drained into the next Result built, so an event that arrives
 * between calls shows up in the following call's result.
 */
package com.galletro.security;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import androidx.core.app.JobIntentService;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * Plays React Native's part under Robolectric: starts the app and its activity, builds the
 * package's modules and calls their methods as JS would, collecting what each call gives back.
 */
public class ReactHost {
  public final MainApplication application;
  public final MainActivity activity;
  public final ReactApplicationContext reactContext;
  /**
   * Keyed by getName() in creation order; a later module with the same name replaces an earlier
   * one.
   */
  public final Map<String, NativeModule> modules = new LinkedHashMap<>();
  /**
   * Filled from the context's event listener, which may run on SDK threads, so every access
   * synchronizes on the list itself.
   */
  private final List<String> events = new ArrayList<>();
  /**
   * Whether the host runs what the app starts, as Android would: its started services and the work
   * it enqueues for its JobIntentServices (with ShadowWorkJobScheduler; -Dlauncher.services=true).
   */
  public boolean runsServices;
  /**
   * One instance per service class name, created on first use and reused for later starts and
   * work.
   */
  private final Map<String, Service> services = new HashMap<>();
  /**
   * Tracks the callbacks already given onAvailable, so each one is told only once however often
   * networkUp runs.
   */
  private final java.util.Set<ConnectivityManager.NetworkCallback> toldOnline = new java.util.HashSet<>();
  /**
   * One thread: queued JobIntentService work runs one item at a time in the order it was taken,
   * off the main looper.
   */
  private final ExecutorService jobThread = Executors.newSingleThreadExecutor();

  /** What one call gave back: the promise's outcome, callbacks, events and started activities. */
  public static class Result {
    /**
     * Set by the promise or by any callback; call stops waiting as soon as it is true.
     */
    public boolean settled;
    /**
     * Null both before a resolve and after a resolve with null; settled tells the two apart.
     */
    public Object resolved;
    public String rejectCode;
    public String rejectMessage;
    public final List<String> lines = new ArrayList<>();
    public final List<Intent> startedActivities = new ArrayList<>();

    /**
     * reject(Throwable) always sets the code "EUNSPECIFIED", so that path counts as rejected even
     * with a null message.
     */
    public boolean rejected() {
      return rejectCode != null || rejectMessage != null;
    }
  }

  public ReactHost() {
    // The platform's key store, which Android installs in every app process (Robolectric lacks it).
    androidkeystore.AndroidKeyStoreProvider.install();
    application = (MainApplication) RuntimeEnvironment.getApplication();
    // As Android does at the process start, the app's content providers start: androidx.startup
    // runs the initializers that the manifest names.
    Robolectric.setupContentProvider(
        androidx.startup.InitializationProvider.class, application.getPackageName() + ".androidx-startup");
    // A phone has an ANDROID_ID (the SWDK's device id and emulated card UID); Robolectric's has none.
    Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
    // A phone online: the active network reaches the internet.
    ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
    // An INTERNET capability on the active network makes the device look online to code that
    // checks capabilities.
    NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    // As installed, the app is signed (FIDO facet ids are made from its certificate).
    SigningInfo signing = new SigningInfo();
    ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[] {new Signature("3082")});
    // Written into the package manager's own package info, so later getPackageInfo lookups see
    // this signing info.
    shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signingInfo = signing;
    // setup() takes the activity through create, start and resume, as a launch does.
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // The context wraps the application; the activity is attached only through onHostResume below.
    reactContext = new ReactApplicationContext(application);
    // Set before the modules are built, so events sent while they are constructed are still
    // recorded.
    reactContext.setEventListener(
        (name, data) -> {
          synchronized (events) {
            events.add("event " + name + ": " + format(data));
          }
        });
    for (NativeModule module : new SecurityPackage().createNativeModules(reactContext)) {
      modules.put(module.getName(), module);
    }
    // Comes after the modules exist, so lifecycle listeners they registered while being built are
    // told that the host resumed.
    reactContext.onHostResume(activity);
  }

  /** The device has a fingerprint sensor with a fingerprint enrolled. */
  public static void enrollFingerprint() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
    fingerprints.setIsHardwareDetected(true);
    // One enrolled fingerprint is enough for code that checks whether any fingerprint is enrolled.
    fingerprints.setDefaultFingerprints(1);
  }

  /** The device has NFC with host card emulation, switched on. */
  public static void enableNfc() {
    Application app = RuntimeEnvironment.getApplication();
    // Must come before getDefaultAdapter below, which otherwise finds no NFC hardware.
    ShadowNfcAdapter.setNfcHardwareExists(true);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
    ((ShadowNfcAdapter) Shadow.extract(NfcAdapter.getDefaultAdapter(app))).setEnabled(true);
  }

  /** The device has Bluetooth LE, switched on, and the app may scan and connect. */
  public static void enableBle() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    // Robolectric's adapter starts switched off.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
  }

  /** Calls module.method with JS-style arguments (String, Number, Boolean, Map/List or JSON text). */
  public Result call(String moduleName, String methodName, List<Object> args, long timeoutMs)
      throws Exception {
    NativeModule module = modules.get(moduleName);
    if (module == null) throw new IllegalArgumentException("No module " + moduleName);
    Method method = null;
    // React Native also calls @ReactMethod methods that the module declares private.
    for (Method m : module.getClass().getDeclaredMethods()) {
      if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) method = m;
    }
    if (method == null) throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    method.setAccessible(true);

    Result result = new Result();
    Class<?>[] types = method.getParameterTypes();
    Object[] values = new Object[types.length];
    int next = 0;
    boolean waits = false;
    // Promise and Callback parameters take no argument; each other parameter takes the next
    // argument in order, and missing ones are null. For example, a method (String, Promise) called
    // with ["2001"] gets "2001" and a recorder, and a method (boolean, Promise) called with no
    // arguments gets false.
    for (int i = 0; i < types.length; i++) {
      if (types[i] == Promise.class) {
        values[i] = promise(result);
        waits = true;
      } else if (types[i] == Callback.class) {
        final int index = i;
        values[i] =
            (Callback)
                callbackArgs -> {
                  synchronized (result) {
                    result.lines.add("callback " + index + ": " + format(Arrays.asList(callbackArgs)));
                    result.settled = true;
                  }
                };
        waits = true;
      } else {
        values[i] = coerce(next < args.size() ? args.get(next) : null, types[i]);
        next++;
      }
    }
    try {
      // A type mismatch from coerce surfaces here as an IllegalArgumentException and leaves call;
      // only exceptions thrown inside the method are caught below.
      method.invoke(module, values);
    } catch (InvocationTargetException e) {
      // The exception is recorded and the wait still runs, so events the method emitted before
      // throwing are kept.
      result.lines.add("threw: " + e.getCause());
    }
    // A method with neither promise nor callback can never settle, so it always runs the full 500
    // ms; one that waits gets the timeout, such as up to 15 s for 15000.
    long deadline = System.currentTimeMillis() + (waits ? timeoutMs : 500);
    while (System.currentTimeMillis() < deadline) {
      // The main looper's clock runs on with the wait (delayed work falls due, as on a device).
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      // Repeated on every tick, so a callback registered in the middle of the call is told too.
      networkUp();
      runServices();
      synchronized (result) {
        if (result.settled) break;
      }
      Thread.sleep(20);
    }
    // Runs the looper tasks already due without moving its clock further.
    shadowOf(Looper.getMainLooper()).idle();
    synchronized (result) {
      if (waits && !result.settled) result.lines.add("not settled within " + timeoutMs + " ms");
    }
    // Drains every event buffered since the last drain, including ones from work that outlived an
    // earlier call.
    synchronized (events) {
      result.lines.addAll(events);
      events.clear();
    }
    Intent started;
    // Only activities started through this activity's shadow are collected here.
    while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
      result.startedActivities.add(started);
      result.lines.add("started activity: " + describe(started));
    }
    return result;
  }

  /** As Android does, tells each network callback that the app registered of the network it is on. */
  private void networkUp() {
    ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
    // Iterates over a copy, because onAvailable may register or unregister callbacks.
    for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
      if (toldOnline.add(callback)) callback.onAvailable(connectivity.getActiveNetwork());
    }
  }

  /** Creates and starts the services the app started; its enqueued work runs on a thread of its own. */
  public void runServices() throws Exception {
    // Off by default, so started services and queued work then stay pending.
    if (!runsServices) return;
    Intent intent;
    while ((intent = shadowOf(application).getNextStartedService()) != null) {
      try {
        // Each start gets flags 0 and startId 1; a service that fails is reported and the rest
        // still run.
        service(intent.getComponent().getClassName()).onStartCommand(intent, 0, 1);
      } catch (RuntimeException e) {
        System.out.println("service " + intent.getComponent().getClassName() + " failed: " + e);
      }
    }
    List<Object[]> queued;
    // The static queue is copied and cleared under its lock, so work enqueued meanwhile waits for
    // the next round.
    synchronized (ShadowWorkJobScheduler.work) {
      queued = new ArrayList<>(ShadowWorkJobScheduler.work);
      ShadowWorkJobScheduler.work.clear();
    }
    // Looked up on the abstract base class; invoke dispatches to the subclass's override.
    Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
    handle.setAccessible(true);
    for (Object[] item : queued) {
      try {
        // An unknown class name throws ClassNotFoundException from service, which is not a
        // RuntimeException and leaves runServices.
        Service service = service((String) item[0]);
        jobThread.execute(() -> {
          try {
            // item[0] is the service class name and item[1] the work's intent.
            handle.invoke(service, item[1]);
          } catch (ReflectiveOperationException e) {
            System.out.println("job " + item[0] + " failed: " + e.getCause());
          }
        });
      } catch (RuntimeException e) {
        System.out.println("job " + item[0] + " failed: " + e);
      }
    }
  }

  private Service service(String name) throws Exception {
    Service service = services.get(name);
    if (service == null) {
      // create() runs onCreate once; onStartCommand and onHandleWork then reuse the cached
      // instance.
      service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
      services.put(name, service);
    }
    return service;
  }

  /** Lets the main looper's clock run on by the given time, and gives the events that came. */
  public Result later(Duration duration) {
    // Runs the looper tasks that fall due within the duration; services and network callbacks are
    // not run here.
    shadowOf(Looper.getMainLooper()).idleFor(duration);
    Result result = new Result();
    synchronized (events) {
      result.lines.addAll(events);
      events.clear();
    }
    return result;
  }

  /**
   * Every reject overload ends in the three-argument one, so all of them record the same way.
   */
  private static Promise promise(Result result) {
    return new Promise() {
      @Override
      public void resolve(Object value) {
        synchronized (result) {
          // A second settle overwrites these fields, but each settle keeps its own line.
          result.resolved = value;
          result.settled = true;
          result.lines.add("resolve: " + format(value));
        }
      }

      @Override
      public void reject(String code, String message) {
        reject(code, message, (Throwable) null);
      }

      @Override
      public void reject(String code, Throwable throwable) {
        reject(code, throwable == null ? null : throwable.getMessage(), throwable);
      }

      @Override
      public void reject(Throwable throwable) {
        reject("EUNSPECIFIED", throwable == null ? null : throwable.getMessage(), throwable);
      }

      @Override
      public void reject(String code, String message, Throwable throwable) {
        synchronized (result) {
          result.rejectCode = code;
          result.rejectMessage = message;
          result.settled = true;
          result.lines.add("reject: code=" + code + " message=" + message);
        }
      }
    };
  }

  /** A command-line argument: JSON where it parses as JSON, else the text itself. */
  public static Object parse(String text) {
    try {
      JSONTokener tokener = new JSONTokener(text);
      Object value = tokener.nextValue();
      // Text left after the first value, or an unquoted word that the tokener reads as a string,
      // keeps the whole text. For example, "hello" stays "hello", "\"hi\"" becomes hi, "true"
      // becomes Boolean true and "null" becomes null.
      if (tokener.more() || (value instanceof String && !text.trim().startsWith("\""))) return text;
      return fromJson(value);
    } catch (Exception e) {
      return text;
    }
  }

  private static Object fromJson(Object value) throws Exception {
    if (value instanceof JSONObject) {
      WritableNativeMap map = new WritableNativeMap();
      JSONObject object = (JSONObject) value;
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        put(map, key, fromJson(object.get(key)));
      }
      return map;
    }
    if (value instanceof JSONArray) {
      WritableNativeArray array = new WritableNativeArray();
      JSONArray list = (JSONArray) value;
      for (int i = 0; i < list.length(); i++) push(array, fromJson(list.get(i)));
      return array;
    }
    if (value == JSONObject.NULL) return null;
    // Numbers become Double as JS numbers do: "42" parses to 42.0, and coerce narrows it again for
    // an int parameter.
    if (value instanceof Number) return ((Number) value).doubleValue();
    return value;
  }

  private static void put(WritableNativeMap map, String key, Object value) {
    // null goes in as a JSON null entry; strings and any other value are stored as text.
    if (value == null) map.putNull(key);
    else if (value instanceof Double) map.putDouble(key, (Double) value);
    else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
    else if (value instanceof ReadableMap) map.putMap(key, (ReadableMap) value);
    else if (value instanceof ReadableArray) map.putArray(key, (ReadableArray) value);
    else map.putString(key, value.toString());
  }

  private static void push(WritableNativeArray array, Object value) {
    if (value == null) array.pushNull();
    else if (value instanceof Double) array.pushDouble((Double) value);
    else if (value instanceof Boolean) array.pushBoolean((Boolean) value);
    else if (value instanceof ReadableMap) array.pushMap((ReadableMap) value);
    else if (value instanceof ReadableArray) array.pushArray((ReadableArray) value);
    else array.pushString(value.toString());
  }

  private static Object coerce(Object value, Class<?> type) throws Exception {
    // Text for a String parameter stays text, so "2001" stays "2001", except "null", which becomes
    // null. Text for other types is parsed, so "1" gives 1.0 and then 1 for an int.
    if (value instanceof String && (type != String.class || value.equals("null"))) value = parse((String) value);
    // A missing or null argument gives a primitive its zero or false, and gives an object type
    // null.
    if (value == null) return type.isPrimitive() ? defaultOf(type) : null;
    if (type == String.class) return value.toString();
    // A value that isn't a Number, such as an unparsed word, makes these casts throw
    // ClassCastException out of call.
    if (type == int.class || type == Integer.class) return ((Number) value).intValue();
    if (type == long.class || type == Long.class) return ((Number) value).longValue();
    if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
    if (type == float.class || type == Float.class) return ((Number) value).floatValue();
    if (type == boolean.class || type == Boolean.class) return value;
    return value;
  }

  private static Object defaultOf(Class<?> type) {
    if (type == boolean.class) return false;
    if (type == double.class) return 0d;
    if (type == float.class) return 0f;
    if (type == long.class) return 0L;
    // Primitive types not listed here get Integer 0.
    return 0;
  }

  public static String format(Object value) {
    // Maps and arrays become JSON text through their HashMap and ArrayList forms.
    if (value instanceof ReadableMap) return JSONObject.wrap(((ReadableMap) value).toHashMap()).toString();
    if (value instanceof ReadableArray) return JSONObject.wrap(((ReadableArray) value).toArrayList()).toString();
    if (value instanceof List) {
      List<String> parts = new ArrayList<>();
      // Formats each item by itself, so the callback arguments [true] give [true] and a string
      // item shows in quotes.
      for (Object item : (List<?>) value) parts.add(format(item));
      return parts.toString();
    }
    if (value instanceof String) return JSONObject.quote((String) value);
    // null becomes the text "null".
    return String.valueOf(value);
  }

  public static String describe(Intent intent) {
    StringBuilder text = new StringBuilder("action=").append(intent.getAction());
    if (intent.getType() != null) text.append(" type=").append(intent.getType());
    if (intent.getData() != null) text.append(" data=").append(intent.getData());
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // Keys are sorted so the output keeps the same order from run to run; array extras are shown
      // element by element.
      for (String key : new TreeSet<>(extras.keySet())) {
        Object extra = extras.get(key);
        String shown =
            extra instanceof Object[] ? Arrays.toString((Object[]) extra) : String.valueOf(extra);
        text.append("\n    ").append(key).append(" = ").append(shown);
      }
    }
    return text.toString();
  }
}
