/*
 * Manual opening trigger that scans the readers listed by the Origo connection controller and
 * picks the one with the highest RSSI. It tells the listener whether any reader was found, then
 * opens that reader.
 */
package com.galletro.hid;

import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoManualOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoReader;

/**
 * The "Application" opening type: opens the reader with the strongest signal when the app asks.
 */
public class ClosestLockTrigger extends OrigoManualOpeningTrigger {

  public interface LockInRangeListener {
    void onLockInRange(boolean isInRange);
  }

  private final LockInRangeListener listener;

  public ClosestLockTrigger(LockInRangeListener listener) {
    this.listener = listener;
  }

  public void openClosestReader() {
    OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();
    OrigoReader closest = null;
    for (OrigoReader reader : controller.listReaders()) {
      // A higher RSSI means a stronger signal, and on a tie the earlier reader is kept; with
      // readers at -70 and -55, the one at -55 wins.
      if (closest == null || reader.rssi() > closest.rssi()) {
        closest = reader;
      }
    }
    listener.onLockInRange(closest != null);
    if (closest != null) {
      controller.openReader(closest);
    }
  }
}
