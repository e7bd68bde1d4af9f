/*
 * Reacts to any broadcast it receives by asking HIDUtils to schedule the endpoint-update job.
 */
package com.galletro.hid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HIDBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    HIDUtils.scheduleJob(context);
  }
}
