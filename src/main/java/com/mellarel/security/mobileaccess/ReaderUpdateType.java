package com.mellarel.security.mobileaccess;

/**
 * Reason an update was delivered to ReaderUpdateListener.
 */
public enum ReaderUpdateType {
  ATTRIBUTES_CHANGED,

  READER_UNAVAILABLE
}
