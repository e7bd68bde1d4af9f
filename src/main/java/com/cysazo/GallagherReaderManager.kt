package com.cysazo

import com.facebook.react.bridge.ReactApplicationContext
import com.mellarel.security.mobileaccess.AccessResult
import com.mellarel.security.mobileaccess.AutomaticAccessListener
import com.mellarel.security.mobileaccess.MobileAccess
import com.mellarel.security.mobileaccess.MobileAccessState
import com.mellarel.security.mobileaccess.Reader
import com.mellarel.security.mobileaccess.ReaderConnectionError
import com.mellarel.security.mobileaccess.SdkStateListener

/**
 * Listens to the SDK's state and to automatic access at readers, and hands both on to the
 * module as SDK states and reader visual states. Adding twice registers once, as the SDK ignores
 * a listener it already holds.
 */
class GallagherReaderManager(
  private val mobileAccess: MobileAccess,
  private val reactContext: ReactApplicationContext,
  private val listener: GallagherReaderListener,
) : SdkStateListener, AutomaticAccessListener {

  fun addListeners() {
    mobileAccess.addSdkStateListener(this)
    mobileAccess.addAutomaticAccessListener(this)
  }

  fun removeListeners() {
    mobileAccess.removeSdkStateListener(this)
    mobileAccess.removeAutomaticAccessListener(this)
  }

  override fun onStateChanged(isScanning: Boolean, states: Collection<MobileAccessState>) {
    val sdkStates = states.map { SDKState.from(it) }
    listener.onSDKStateUpdate(if (isScanning) listOf(SDKState.Scanning) + sdkStates else sdkStates)
  }

  override fun onAccessStarted(reader: Reader) {
    listener.onReaderStateUpdate(reader, ReaderVisualState.Connecting)
  }

  // A decision is shown as granted or denied, an error as denied; either ends the reading.
  override fun onAccessCompleted(reader: Reader, result: AccessResult?, error: ReaderConnectionError?) {
    val granted = error == null && result?.isAccessGranted == true
    listener.onReaderStateUpdate(reader, if (granted) ReaderVisualState.Granted else ReaderVisualState.Denied)
    listener.onReaderStateUpdate(reader, ReaderVisualState.Completed)
  }

  override fun onReturnToReaderRequired(reader: Reader) {
    listener.onReaderStateUpdate(reader, ReaderVisualState.Connecting)
  }

  override fun onReturnedToReader(reader: Reader) {
  }
}
