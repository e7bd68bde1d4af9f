package com.galletro.security;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import com.galletro.security.ReactHost.Result;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: the README's start command runs this with a file of arguments, one a line.
 * "Module.method" begins a call; the lines after it are its arguments. -Dlauncher.servers names
 * stand-in servers to start first; -Dlauncher.bluetooth=true turns the device's Bluetooth on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkJobScheduler.class)
public class Launcher {
  @Test
  public void start() throws Exception {
    String file = System.getProperty("launcher.args");
    long timeout = Long.getLong("launcher.timeout", 15000);
    List<String> lines = file == null ? new ArrayList<>() : Files.readAllLines(Paths.get(file));
    // Stand-in servers to run in this JVM first: "fully.qualified.Class=port,..." (each has start(int)).
    for (String spec : System.getProperty("launcher.servers", "").split(",")) {
      if (spec.isEmpty()) continue;
      String[] parts = spec.split("=");
      Class.forName(parts[0]).getMethod("start", int.class).invoke(null, Integer.parseInt(parts[1]));
    }
    // The device: -Dlauncher.fingerprint=true enrolls a fingerprint, -Dlauncher.nfc=true turns NFC on,
    // -Dlauncher.ble=true turns Bluetooth LE on with the scan and connect permissions granted.
    if (Boolean.getBoolean("launcher.fingerprint")) ReactHost.enrollFingerprint();
    if (Boolean.getBoolean("launcher.nfc")) ReactHost.enableNfc();
    if (Boolean.getBoolean("launcher.ble")) ReactHost.enableBle();
    ReactHost host = new ReactHost();
    // -Dlauncher.services=true: the host runs the services and job work the app starts.
    host.runsServices = Boolean.getBoolean("launcher.services");
    // -Dlauncher.permissions=true: the user granted the runtime permissions the manifest asks for.
    if (Boolean.getBoolean("launcher.permissions")) {
      shadowOf(host.application).grantPermissions(host.application.getPackageManager()
          .getPackageInfo(host.application.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
          .requestedPermissions);
      // and the special access "Alarms & reminders" (SCHEDULE_EXACT_ALARM is not a runtime one).
      ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }
    // -Dlauncher.bluetooth=true: the device's Bluetooth is on (Robolectric starts with it off).
    if (Boolean.getBoolean("launcher.bluetooth")) {
      shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }
    System.out.println("modules: " + host.modules.keySet());
    int i = 0;
    while (i < lines.size()) {
      String call = lines.get(i++);
      int dot = call.indexOf('.');
      List<Object> args = new ArrayList<>();
      while (i < lines.size() && !isCall(host, lines.get(i))) args.add(lines.get(i++));
      System.out.println("> " + call + " " + args);
      // -Dlauncher.pause=ms: the user's pause before each call (work the SDK left running goes on).
      // The main looper runs meanwhile, as the app's would (the SDK's answers are handed on there).
      long end = System.currentTimeMillis() + Long.getLong("launcher.pause", 0);
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        host.runServices();
        Thread.sleep(20);
      }
      Result result = host.call(call.substring(0, dot), call.substring(dot + 1), args, timeout);
      for (String line : result.lines) System.out.println("  " + line);
    }
    // What the calls left for later on the main looper (delayed events), run as if time passed.
    Result later = host.later(Duration.ofSeconds(10));
    if (!later.lines.isEmpty()) System.out.println("> (up to 10 s later)");
    for (String line : later.lines) System.out.println("  " + line);
  }

  private static boolean isCall(ReactHost host, String line) {
    int dot = line.indexOf('.');
    return dot > 0 && host.modules.containsKey(line.substring(0, dot))
        && line.substring(dot + 1).matches("[A-Za-z_]\\w*");
  }
}
