/*
 * Callback contract for reader visual-state changes and SDK state lists.
 */
package com.cysazo

import com.mellarel.security.mobileaccess.Reader

interface GallagherReaderListener {
  fun onReaderStateUpdate(reader: Reader, state: ReaderVisualState)
  fun onSDKStateUpdate(states: List<SDKState>)
}
