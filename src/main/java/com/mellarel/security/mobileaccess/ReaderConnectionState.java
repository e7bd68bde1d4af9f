package com.mellarel.security.mobileaccess;

/**
 * Lifecycle states of a connection to a reader.
 */
enum ReaderConnectionState {
  INITIALISING,
  CONNECTED,
  DISCONNECTED,
  CONNECTING
}
