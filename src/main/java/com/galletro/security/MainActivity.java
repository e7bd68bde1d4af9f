package com.galletro.security;

import android.app.Activity;
import android.content.Intent;
import com.ixrovex.OpenpathModule;

/** The activity that hosts the React Native view; it is the modules' current activity. */
public class MainActivity extends Activity {
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    OpenpathModule.Companion.onRequestPermissionResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    OpenpathModule.Companion.onNewIntent(intent);
  }
}
