package com.mellarel.security.mobileaccess;

public interface ReaderUpdateListener {
  /**
   * Called with the reader and whether its attributes changed or it became unavailable.
   */
  void onReaderUpdated(ReaderAttributes reader, ReaderUpdateType updateType);
}
