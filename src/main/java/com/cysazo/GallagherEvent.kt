/*
 * Lists the event names for reader scanning, SDK state updates, and reader connection and access
 * outcomes, each as a string.
 */
package com.cysazo

enum class GallagherEvent(val eventName: String) {
  BeginScanning("gallagherBeginScanningReaders"),
  EndScanning("gallagherEndScanningReaders"),
  SDKStatesUpdated("gallagherSDKStatesUpdated"),

  ConnectingReader("gallagherReaderConnecting"),
  AccessGranted("gallagherReaderAccessGranted"),
  AccessDenied("gallagherReaderAccessDenied"),
  ReadingComplete("gallagherReaderReadingComplete"),
  UnknownReadingState("gallagherReaderUnknownReadingState")
}
