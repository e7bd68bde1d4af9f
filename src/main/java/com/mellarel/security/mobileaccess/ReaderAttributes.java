/*
 * Parcelable, read-only view of a reader: a distance band, three path-loss figures, and flags for
 * BLE actions, NFC and second-factor settings, on top of whatever Reader declares.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcelable;

public interface ReaderAttributes extends Parcelable, Reader {
  ReaderDistance getReaderDistance();

  double getMeasuredPathLoss();

  double getManualConnectPathLoss();

  double getAutoConnectPathLoss();

  boolean isBleActionsEnabled();

  boolean isNfcEnabled();

  boolean isNfcDiscovery();

  boolean isBleAutoConnectEnabled();

  boolean isBleManualConnectEnabled();

  boolean isSecondFactorRequired();
}
