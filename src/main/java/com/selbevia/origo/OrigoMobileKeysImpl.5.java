package com.selbevia.origo;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.selbevia.origo.api.EndpointSetupHandler;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysListener;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.api.session.OrigoReaderSession;
import com.selbevia.origo.codec.ForegroundMonitor;
import com.selbevia.origo.ip.internal.InternalListener;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.slf4j.Logger;

/**
 * Origo implementation of mobile key APIs.
 */
public class OrigoMobileKeysImpl implements
    OrigoMobileKeys, EndpointSetupHandler.EndpointSetupListener, ForegroundMonitor.ForegroundListener,
    InternalListener {
  private static char[] encodedChars;
  // Counters stepped on every call; their parity selects the taken branch.
  static int flowCounter;
  static int flowIndex;
  private OrigoEndpointInfo endpointInfo;
  final Logger logger;
  private final List<OrigoMobileKeysListener> listeners;
  private final List<OrigoWalletCardStatusListener> cardStatusListeners;
  private final MobileKeys mobileKeys;
  private final EndpointSetupHandler endpointSetupHandler;
  private final KeyCodec callbackDispatcher;
  private final DynamicGuards dynamicGuards;

  @Override
  public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
    long threadTime = SystemClock.currentThreadTimeMillis();
    Object[] decoded = new Object[1];
    // Each decodeString call writes its result into slot 0 of the one-element array, which is then
    // interned and used as the log message.
    decodeString((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 3085),
        32 - View.MeasureSpec.getMode(0), ExpandableListView.getPackedPositionGroup(0L) + 774, decoded);
    logger.debug(((String) decoded[0]).intern());
    boolean complete;
    try {
      // When the SDK reports setup incomplete, setup still counts as complete if a stored flag is
      // set or the wallet holds at least one card.
      if (mobileKeys.isEndpointSetupComplete()) {
        complete = true;
      } else {
        int step = flowCounter + 73;
        // The modulo keeps both shared counters in 0..127; they are static and updated without
        // locking, so all instances and threads share them.
        flowIndex = step % 128;
        Object[] flagKey = new Object[1];
        decodeString((char) (ViewConfiguration.getScrollBarSize() >> 8),
            16 - TextUtils.indexOf("", "", 0, 0), View.combineMeasuredStates(0, 0) + 143, flagKey);
        complete = SecureStorage.getBoolean2(((String) flagKey[0]).intern())
            || !OrigoWalletDataProvider.getCards().isEmpty();
      }
    } catch (MobileKeysException ex) {
      // Every MobileKeysException is wrapped so callers only see OrigoMobileKeysException, with
      // the original kept as the cause.
      throw new OrigoMobileKeysException(ex);
    }
    int step = flowCounter + 35;
    flowIndex = step % 128;
    if (step % 2 != 0) {
      return complete;
    }
    throw new NullPointerException();
  }

  @Override
  public Session openSeosAccessApiSession(SessionParameters sp) throws
      OrigoMobileKeysException {
    int step = flowIndex + 15;
    flowCounter = step % 128;
    char seed = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 53874);
    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    Object[] decoded = new Object[1];
    decodeString(seed, (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 64,
        806 - Gravity.getAbsoluteGravity(0, 0), decoded);
    logger.debug(((String) decoded[0]).intern(), sp);
    // The hook detection guard runs before the session is opened, so a guard failure stops the
    // session from opening.
    dynamicGuards.invokeHookDetectionGuard();
    Session session;
    try {
      session = mobileKeys.openSeosAccessApiSession(sp);
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowCounter + 29;
    flowIndex = step % 128;
    if (step % 2 != 0) {
      return session;
    }
    throw new NullPointerException();
  }

  @Override
  public OrigoReaderSession openReaderSession() throws OrigoMobileKeysException {
    int step = flowCounter + 17;
    flowIndex = step % 128;
    long elapsed = SystemClock.elapsedRealtime();
    Object[] decoded = new Object[1];
    decodeString((char) ((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) - 1),
        25 - ExpandableListView.getPackedPositionChild(0L),
        870 - (ViewConfiguration.getFadingEdgeLength() >> 16), decoded);
    logger.debug(((String) decoded[0]).intern());
    dynamicGuards.invokeHookDetectionGuard();
    final OrigoReaderSession session;
    try {
      // The cast throws ClassCastException if the delegate returns a reader session of another
      // type.
      session = (OrigoReaderSession) mobileKeys.openReaderSession();
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowIndex + 115;
    flowCounter = step % 128;
    return session;
  }

  @Override
  public void scheduleReadback() {
    int step = flowIndex + 79;
    flowCounter = step % 128;
    char seed = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    float complex = TypedValue.complexToFloat(0);
    Object[] decoded = new Object[1];
    decodeString(seed, 25 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1),
        896 - View.MeasureSpec.makeMeasureSpec(0, 0), decoded);
    logger.debug(((String) decoded[0]).intern());
    mobileKeys.scheduleReadback();
    step = flowCounter + 95;
    flowIndex = step % 128;
  }

  @Override
  public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
    Object[] decoded = new Object[1];
    decodeString((char) (37993 - Color.green(0)), 23 - Gravity.getAbsoluteGravity(0, 0),
        921 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), decoded);
    logger.debug(((String) decoded[0]).intern());
    try {
      // A new list is built on every call, so the result is never null and callers may change it.
      final List<OrigoMobileKey> mobileKeyList = new ArrayList<>();
      // SDK keys are listed only after endpoint setup is complete; before that the result is empty
      // unless the stored flag adds its extra key.
      if (mobileKeys.isEndpointSetupComplete()) {
        int step = flowCounter + 1;
        flowIndex = step % 128;
        for (final MobileKey mobileKey : mobileKeys.listMobileKeys()) {
          mobileKeyList.add(new OrigoMobileKey(mobileKey));
          int loopStep = flowCounter + 117;
          flowIndex = loopStep % 128;
        }
      }
      char flagSeed = (char) TextUtils.getCapsMode("", 0, 0);
      float minVolume = AudioTrack.getMinVolume();
      Object[] flagKey = new Object[1];
      decodeString(flagSeed, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 16,
          KeyEvent.getDeadChar(0, 0) + 143, flagKey);
      if (SecureStorage.getBoolean2(((String) flagKey[0]).intern())) {
        char keySeed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        int keyLength = 23 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] keyId = new Object[1];
        decodeString(keySeed, keyLength, 945 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), keyId);
        // The flag-driven key is appended after all SDK keys, so it is always last.
        mobileKeyList.add(new OrigoMobileKey(((String) keyId[0]).intern()));
      }

      return mobileKeyList;
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
  }

  @Override
  public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
    Object[] decoded = new Object[1];
    decodeString((char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 64290),
        24 - (ViewConfiguration.getTapTimeout() >> 16),
        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 967, decoded);
    logger.debug(((String) decoded[0]).intern());
    dynamicGuards.invokeHookDetectionGuard();
    OrigoEndpointInfo info;
    try {
      // A new OrigoEndpointInfo wrapper is created on every call.
      info = new OrigoEndpointInfo(mobileKeys.getEndpointInfo());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    int step = flowIndex + 29;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return info;
    }
    throw new NullPointerException();
  }

  @Override
  public String generateOtp(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowCounter + 33;
    flowIndex = step % 128;
    long threadTime = SystemClock.currentThreadTimeMillis();
    // With a thread time of zero or more, the sign term is 1, so the seed is 1 - 1 = 0.
    char seed = (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
    int length = Color.alpha(0) + 41;
    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
    Object[] decoded = new Object[1];
    decodeString(seed, length, 992 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1), decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    String otp;
    try {
      // A null mobileKey throws NullPointerException here, after logging and unwrapped, because
      // getAamsRef() is called on it.
      otp = mobileKeys.generateOtp(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowIndex + 1;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return otp;
    }
    throw new NullPointerException();
  }

  @Override
  public long getOtpCounter(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowCounter + 87;
    flowIndex = step % 128;
    Object[] decoded = new Object[1];
    decodeString((char) (ViewConfiguration.getDoubleTapTimeout() >> 16), 43 - TextUtils.getTrimmedLength(""),
        (ViewConfiguration.getJumpTapTimeout() >> 16) + 1032, decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    long otpCounter;
    try {
      // The key is identified to the SDK only by its AAMS reference.
      otpCounter = mobileKeys.getOtpCounter(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowCounter + 41;
    flowIndex = step % 128;
    return otpCounter;
  }

  @Override
  public void activateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowIndex + 9;
    flowCounter = step % 128;
    // Unlike the read methods, the guard runs here before the log line.
    dynamicGuards.invokeHookDetectionGuard();
    char seed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 44600);
    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    Object[] decoded = new Object[1];
    decodeString(seed, (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 40,
        (ViewConfiguration.getScrollBarSize() >> 8) + 1075, decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    try {
      mobileKeys.activateKey(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowCounter + 97;
    flowIndex = step % 128;
  }

  @Override
  public void deactivateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException {
    int step = flowIndex + 39;
    flowCounter = step % 128;
    dynamicGuards.invokeHookDetectionGuard();
    Object[] decoded = new Object[1];
    decodeString((char) TextUtils.getCapsMode("", 0, 0), 43 - View.resolveSize(0, 0),
        (android.os.Process.myTid() >> 22) + 1116, decoded);
    logger.debug(((String) decoded[0]).intern(), mobileKey);
    try {
      mobileKeys.deactivateKey(mobileKey.getAamsRef());
    } catch (MobileKeysException ex) {
      throw new OrigoMobileKeysException(ex);
    }
    step = flowIndex + 75;
    flowCounter = step % 128;
  }

  @Override
  public void addListener(OrigoMobileKeysListener listener) {
    int step = flowIndex + 73;
    flowCounter = step % 128;
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    // complexToFraction(0, 0, 0) returns 0.0, so the seed is 0.
    char seed = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
    Object[] decoded = new Object[1];
    decodeString(seed, (android.os.Process.myTid() >> 22) + 52, 1159 - KeyEvent.normalizeMetaState(0), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    // The listener is registered with the SDK and tracked locally; both calls take the same
    // object, so they stay in step.
    mobileKeys.addListener(listener);
    listeners.add(listener);
    step = flowIndex + 107;
    flowCounter = step % 128;
  }

  @Override
  public void removeListener(OrigoMobileKeysListener listener) {
    int step = flowCounter + 19;
    flowIndex = step % 128;
    float complex = TypedValue.complexToFloat(0);
    char seed = (char) ((complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 8836);
    long packed = ExpandableListView.getPackedPositionForGroup(0);
    Object[] decoded = new Object[1];
    decodeString(seed, (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 55,
        1211 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    mobileKeys.removeListener(listener);
    // List.remove(Object) drops only the first matching entry, so a listener added twice stays
    // registered once.
    listeners.remove(listener);
    step = flowIndex + 13;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return;
    }
    throw new ArithmeticException("/ by zero");
  }

  @Override
  public void addWalletCardStatusListener(OrigoWalletCardStatusListener listener) {
    int step = flowIndex + 3;
    flowCounter = step % 128;
    char seed = (char) (KeyEvent.getDeadChar(0, 0) + 5489);
    long packed = ExpandableListView.getPackedPositionForGroup(0);
    Object[] decoded = new Object[1];
    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the offset works out to -16775950 +
    // 16777216 = 1266.
    decodeString(seed, 79 - (packed < 0L ? -1 : packed == 0L ? 0 : 1), -16775950 - Color.rgb(0, 0, 0), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    // Card status listeners are kept only in the local list and are never passed to the SDK.
    cardStatusListeners.add(listener);
    step = flowCounter + 5;
    flowIndex = step % 128;
  }

  @Override
  public void removeWalletCardStatusListener(OrigoWalletCardStatusListener listener) {
    int step = flowCounter + 113;
    flowIndex = step % 128;
    long uptime = SystemClock.uptimeMillis();
    char seed = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
    // KeyEvent.getMaxKeyCode() is far below 65536, so the shift yields 0 and the length is 82.
    int length = 82 - (KeyEvent.getMaxKeyCode() >> 16);
    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
    Object[] decoded = new Object[1];
    decodeString(seed, length, 1346 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1), decoded);
    logger.debug(((String) decoded[0]).intern(), listener);
    cardStatusListeners.remove(listener);
    step = flowIndex + 81;
    flowCounter = step % 128;
    if (step % 2 == 0) {
      return;
    }
    throw new NullPointerException();
  }

  /**
   * Perform the actual stopping of idle scanning.
   *
   * @param args the array containing the Origo API reference.
   */
  private static Object stopIdleScanning(final Object[] args) {
    // args[0] must hold the OrigoMobileKeysImpl instance, or the cast throws ClassCastException.
    OrigoMobileKeysImpl api = (OrigoMobileKeysImpl) args[0];
    int step = flowIndex + 121;
    flowCounter = step % 128;
    // release delegate
    api.releaseDelegate();
    // check current mode
    boolean active = api.callbackDispatcher.isActive();
    api.callbackDispatcher.refresh();
    if (step % 2 != 0) {
      throw new ArithmeticException("/ by zero");
    }
    if (!active) {
      int next = flowIndex + 61;
      flowCounter = next % 128;
      if (next % 2 != 0) {
        api.callbackDispatcher.isActive();
        throw new NullPointerException();
      }
      // Scanning stops only when the dispatcher was inactive before the refresh, is active after
      // it, and the user is not present.
      if (api.callbackDispatcher.isActive() && !api.isUserPresent()) {
        int inner = flowCounter + 77;
        flowIndex = inner % 128;
        // requireNonNull throws NullPointerException when the API has no reader connection
        // controller, instead of skipping the stop.
        Objects.requireNonNull(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController())
            .stopScanning();
      }
    }
    step = flowCounter + 117;
    flowIndex = step % 128;
    if (step % 2 == 0) {
      throw new ArithmeticException("/ by zero");
    }
    return null;
  }
}
