package com.selbevia.origo.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.runtime.CharDecoder;
import com.guard.runtime.DecodeBuffer2;
import com.guard.runtime.reflect.ReflectionCache;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.codec.StringDecoder;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.statistics.events.AppStateEvent;
import com.selbevia.origo.statistics.events.IpKeyIssuedEvent;
import com.selbevia.origo.statistics.events.PurchaseEvent;
import com.selbevia.origo.statistics.events2.ErrorEvent;
import com.selbevia.origo.statistics.events2.IpKeyRevokedEvent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Each instance holds one MixpanelAPI handle plus the identity strings passed to its constructor,
 * while all decoding tables and counters are static and shared by every instance.
 */
public class MixpanelStatisticsTracker implements StatisticsTracker {

  /**
   * Byte table read by buildMethodName and by the reflective lookups: its first entry seeds each
   * helper method name and later entries are added one after another as running deltas.
   */
  private static byte[] encodedBytes = null;
  /**
   * Set to 69 by initEncodedFields, and decodeString shifts it right by two (69 >>> 2 = 17) to get
   * the seed for one helper method name.
   */
  private static int encodedSeed;
  private static int keyOffset;
  private static int seedA;
  private static int seedB;
  /**
   * Masked with a fixed constant to form the key handed to CharDecoder.decode, and passed raw to
   * the per-character helper in decodeString.
   */
  private static long xorKey;
  private static byte[] encodedData;
  private static short[] encodedShorts;
  /**
   * Rolling counters shared by every method: each update adds a small constant and keeps the
   * result modulo 128, and in several methods the parity of the new value selects which of two
   * branches runs.
   */
  private static int decodeCounter;
  private static int decodeState;
  private static int branchCounter;
  private static int branchState;
  /**
   * Elapsed-realtime reading taken once during class loading; getElapsedHours measures from it, so
   * the reported hours count time since this class was first loaded, including deep sleep.
   */
  private static final long startTime;
  /**
   * Directory prefixes decoded once in the static initializer; hasSuBinaryInPaths appends a
   * decoded file name to each one and tests the result for existence.
   */
  private static final String[] suPaths;
  /**
   * Assigned by initMixpanel during construction, so every public method assumes it is already
   * non-null when called.
   */
  private MixpanelAPI mixpanel;
  private final Logger logger;
  /**
   * Used for preference reads and writes, for system service lookup and for
   * MixpanelAPI.getInstance.
   */
  private final Context context;
  /**
   * Caller-supplied id that stop registers as a super property; it is separate from the distinct
   * id that Mixpanel generates and identifies with in initMixpanel.
   */
  private final String distinctId;
  private final String sessionId;
  private final String apiToken;
  private final String appVersion;
  private final StatisticsPrefStore deviceInfo;

  static {
    encodedSeed = 0;
    initEncodedFields();
    decodeCounter = 0;
    decodeState = 1;
    branchCounter = 0;
    branchState = 1;
    // initStatics supplies xorKey, keyOffset, both seeds and encodedData; decoding before this
    // call would work from default zero and null values.
    initStatics();
    TextUtils.indexOf("", '0');
    ViewConfiguration.getWindowTouchSlop();
    Color.rgb(0, 0, 0);
    TextUtils.getOffsetAfter("", 0);
    KeyEvent.normalizeMetaState(0);
    ExpandableListView.getPackedPositionForChild(0, 0);
    TextUtils.indexOf("", '0');
    ViewConfiguration.getLongPressTimeout();
    Color.rgb(0, 0, 0);
    ViewConfiguration.getPressedStateDuration();
    ViewConfiguration.getMinimumFlingVelocity();
    android.os.Process.getGidForName("");
    ViewConfiguration.getMinimumFlingVelocity();
    ExpandableListView.getPackedPositionForGroup(0);
    AudioTrack.getMaxVolume();
    AudioTrack.getMaxVolume();
    ViewConfiguration.getFadingEdgeLength();
    ViewConfiguration.getZoomControlsTimeout();
    ViewConfiguration.getGlobalActionKeyTimeout();
    SystemClock.elapsedRealtimeNanos();
    ViewConfiguration.getZoomControlsTimeout();
    ExpandableListView.getPackedPositionForChild(0, 0);
    ViewConfiguration.getDoubleTapTimeout();
    KeyEvent.normalizeMetaState(0);
    ViewConfiguration.getScrollBarSize();
    View.MeasureSpec.makeMeasureSpec(0, 0);
    ViewConfiguration.getWindowTouchSlop();
    ViewConfiguration.getScrollBarFadeDuration();
    View.MeasureSpec.getMode(0);
    KeyEvent.getModifierMetaStateMask();
    MotionEvent.axisFromString("");
    ViewConfiguration.getEdgeSlop();
    View.MeasureSpec.makeMeasureSpec(0, 0);
    TextUtils.lastIndexOf("", '0', 0);
    KeyEvent.getModifierMetaStateMask();
    CdmaCellLocation.convertQuartSecToDecDegrees(0);
    ViewConfiguration.getMinimumFlingVelocity();
    AudioTrack.getMaxVolume();
    ExpandableListView.getPackedPositionType(0L);
    ExpandableListView.getPackedPositionForChild(0, 0);
    AudioTrack.getMaxVolume();
    ViewConfiguration.getMaximumDrawingCacheSize();
    KeyEvent.getDeadChar(0, 0);
    SystemClock.elapsedRealtime();
    ViewConfiguration.getZoomControlsTimeout();
    ExpandableListView.getPackedPositionForGroup(0);
    KeyEvent.normalizeMetaState(0);
    TextUtils.indexOf("", "", 0, 0);
    TextUtils.getCapsMode("", 0, 0);
    android.os.Process.getElapsedCpuTime();
    android.os.Process.myTid();
    CdmaCellLocation.convertQuartSecToDecDegrees(0);
    ViewConfiguration.getDoubleTapTimeout();
    ViewConfiguration.getMaximumDrawingCacheSize();
    ViewConfiguration.getFadingEdgeLength();
    ViewConfiguration.getDoubleTapTimeout();
    PointF.length(0.0F, 0.0F);
    TypedValue.complexToFloat(0);
    ExpandableListView.getPackedPositionForChild(0, 0);
    TextUtils.getCapsMode("", 0, 0);
    View.resolveSizeAndState(0, 0, 0);
    // Captured once here; every later hours value is measured from this reading.
    startTime = SystemClock.elapsedRealtime();
    // Eight prefixes are decoded in a fixed order, each with its own parameter set, then interned
    // and stored in that order; hasSuBinaryInPaths later walks them in the same order and stops at
    // the first match.
    String[] paths = new String[8];
    short addend1 = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
    int lengthKey1 = -81 - Drawable.resolveOpacity(0, 0);
    int offset1 = 640361479 + (ViewConfiguration.getScrollBarSize() >> 8);
    byte mask1 = (byte) (ViewConfiguration.getScrollBarSize() >> 8);
    int seed1 = (byte) KeyEvent.getModifierMetaStateMask() + 704131173;
    Object[] out1 = new Object[1];
    decodeObfuscated(addend1, lengthKey1, offset1, mask1, seed1, out1);
    paths[0] = ((String) out1[0]).intern();
    int variant2 = (ViewConfiguration.getLongPressTimeout() >> 16) + 1;
    Object[] out2 = new Object[1];
    decodeString("", variant2, out2);
    paths[1] = ((String) out2[0]).intern();
    int variant3 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1;
    Object[] out3 = new Object[1];
    decodeString("", variant3, out3);
    paths[2] = ((String) out3[0]).intern();
    short addend4 = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
    long threadTime = SystemClock.currentThreadTimeMillis();
    int lengthKey4 = -80 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    int offset4 = 640361484 + (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
    byte mask4 = (byte) (ViewConfiguration.getPressedStateDuration() >> 16);
    int seed4 = View.resolveSizeAndState(0, 0, 0) + 704131172;
    Object[] out4 = new Object[1];
    decodeObfuscated(addend4, lengthKey4, offset4, mask4, seed4, out4);
    paths[3] = ((String) out4[0]).intern();
    short addend5 = (short) KeyEvent.normalizeMetaState(0);
    int lengthKey5 = KeyEvent.getDeadChar(0, 0) - 81;
    int offset5 = 640361502 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    byte mask5 = (byte) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    int seed5 = 704131171 - TextUtils.lastIndexOf("", '0', 0);
    Object[] out5 = new Object[1];
    decodeObfuscated(addend5, lengthKey5, offset5, mask5, seed5, out5);
    paths[4] = ((String) out5[0]).intern();
    short addend6 = (short) View.MeasureSpec.getMode(0);
    float complexValue = TypedValue.complexToFloat(0);
    int lengthKey6 = (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) - 81;
    int offset6 = 640361518 - TextUtils.getOffsetBefore("", 0);
    float pointLength = PointF.length(0.0F, 0.0F);
    byte mask6 = (byte) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
    long cpuTime = android.os.Process.getElapsedCpuTime();
    int seed6 = 704131173 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
    Object[] out6 = new Object[1];
    decodeObfuscated(addend6, lengthKey6, offset6, mask6, seed6, out6);
    paths[5] = ((String) out6[0]).intern();
    int variant7 = 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    Object[] out7 = new Object[1];
    decodeString("", variant7, out7);
    paths[6] = ((String) out7[0]).intern();
    int variant8 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1;
    Object[] out8 = new Object[1];
    decodeString("", variant8, out8);
    paths[7] = ((String) out8[0]).intern();
    // Assigned only after all eight slots are filled.
    suPaths = paths;
    int step = branchCounter + 29;
    branchState = step % 128;
    int parity = step % 2;
  }

  // Picks the handler encoded by the three selector values.
  public static Object dispatch(Object[] args, int first, int second, int hash) {
    // The complements feed the mixed bitwise terms below, which reduce to simple arithmetic on the
    // two selectors.
    int notFirst = ~first;
    int notSecond = ~second;
    // Checking each bit case shows that the three 318-weighted terms always add up to 318 × (first
    // − second), so the whole expression reduces to first + second and hash never changes the
    // outcome; for setKeys, −1784444389 + 1784444390 = 1.
    int selector = first * -317 + second * 319 + (~(second | (~hash | first)) | ~(notFirst | notSecond | hash)) * -318
            + (~(first | hash) | ~(notSecond | first)) * -318
            + (~(notFirst | hash) | notSecond) * 318;
    // Selector 1 goes to collectCredentialIds, 2 goes to setScreenInternal, and any other value
    // goes to trackEventInternal; setKeys yields 1, setScreen yields 2 (−1152849902 + 1152849904),
    // and recordEvent yields 0 (−1676654221 + 1676654221).
    return selector != 1 ? selector != 2 ? trackEventInternal(args) : setScreenInternal(args) : collectCredentialIds(args);
  }

  /**
   * Stores the caller's identity strings and then connects to Mixpanel; the object cannot be used
   * before the constructor returns, because mixpanel is only set at its last step.
   */
  public MixpanelStatisticsTracker(Context context, String distinctId, String sessionId, String appVersion, String apiToken) {
    ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
    StringBuilder builder = new StringBuilder();
    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int variant = 1 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
    Object[] loggerName = new Object[1];
    decodeString("", variant, loggerName);
    // The logger is created before initMixpanel runs, because that method writes a debug message
    // through it.
    this.logger = loggerFactory.getLogger(builder.append(((String) loggerName[0]).intern()).append("").toString());
    this.context = context;
    this.distinctId = distinctId;
    this.sessionId = sessionId;
    this.apiToken = apiToken;
    this.appVersion = appVersion;
    this.deviceInfo = new StatisticsPrefStore();
    // Must stay last: it writes the mixpanel field that every public method dereferences, and it
    // relies on logger already being set.
    initMixpanel(context);
  }

  // Decodes an obfuscated character string into out[0].
  private static void decodeString(String encoded, int variant, Object[] out) {
    // Any failure, including a checked exception from a reflective call, is rethrown unchecked
    // through sneakyThrow, so callers declare nothing.
    try {
      Object chars;
      if (encoded != null) {
        int step = decodeState + 33;
        decodeCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
          chars = encoded.toCharArray();
        } else {
          chars = encoded.toCharArray();
          int trap = 1 / 0;
        }
      } else {
        chars = encoded;
      }
      char[] input = (char[]) chars;
      CharDecoder decoder = new CharDecoder();
      // CharDecoder.decode receives xorKey masked by a fixed constant plus the variant; only
      // characters from index 4 onward are rewritten and returned, so the first four act as a key
      // prefix.
      char[] decoded = CharDecoder.decode(xorKey ^ 0xf794b2dfeae2ef87L, input, variant);
      // Starting at 4 leaves the four prefix characters untouched, so they can serve as a rotating
      // key, chosen by index % 4 below.
      decoder.index = 4;
      int step = decodeState + 93;
      decodeCounter = step % 128;
      int parity = step % 2;
      Throwable failure;
      while (true) {
        // The loop ends once index reaches the array length; the result is built from index 4 to
        // the end, so an array of four or fewer characters yields an empty result.
        if ((decoder.index < decoded.length ? 45 : 12) != 45) {
          out[0] = new String(decoded, 4, decoded.length - 4);
          return;
        }
        // position is the payload offset, which is zero for the first character after the prefix.
        decoder.position = decoder.index - 4;
        int current = decoder.index;
        // Each payload character is XOR-ed with the prefix character chosen by index % 4; for
        // example, index 6 uses prefix slot 2 and index 9 uses slot 1.
        long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
        long position = decoder.position;
        long key = xorKey;
        char charValue;
        try {
          Object[] callArgs = new Object[3];
          callArgs[2] = key;
          callArgs[1] = position;
          callArgs[0] = mixed;
          // The helper Method is resolved once, by loaded class and decoded name, and then kept in
          // ReflectionCache under this fixed integer key, so later characters and later calls skip
          // the lookup.
          Object method = ReflectionCache.cache.get(-420489294);
          if (method == null) {
            long cpuTime = android.os.Process.getElapsedCpuTime();
            Class type = (Class) ReflectionCache.loadClass((char) (28763
                    - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
                    KeyEvent.getDeadChar(0, 0) + 24, View.MeasureSpec.getMode(0) + 269);
            byte nameKey = (byte) -encodedBytes[0];
            Object[] name = new Object[1];
            buildMethodName((byte) 16, nameKey, (byte) (nameKey + 1), name);
            // The lookup requires a public static method taking three longs; the boxed Long
            // arguments prepared above are unboxed to match it.
            method = type.getMethod((String) name[0], long.class, long.class, long.class);
            ReflectionCache.cache.put(-420489294, method);
          }
          // The helper's boxed Character result becomes the decoded character for this position.
          charValue = (Character) ((Method) method).invoke(null, callArgs);
        } catch (Throwable e) {
          failure = e;
          break;
        }
        // Written back in place, so the final String is built from the same array.
        decoded[current] = charValue;
        try {
          Object[] callArgs = new Object[2];
          // The same decoder object fills both parameters, and nothing else in this loop changes
          // decoder.index, so this call is what advances the loop; the loop can only finish if it
          // moves index forward.
          callArgs[1] = decoder;
          callArgs[0] = decoder;
          Object method = ReflectionCache.cache.get(-1205371658);
          if (method == null) {
            char classKey = (char) (View.resolveSize(0, 0) + 20472);
            int classLength = 17 - TextUtils.indexOf("", '0', 0, 0);
            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
            Class type = (Class) ReflectionCache.loadClass(classKey, classLength,
                    (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 598);
            byte nameSeed = (byte) (encodedSeed >>> 2);
            byte nameKey = (byte) -encodedBytes[0];
            Object[] name = new Object[1];
            buildMethodName(nameSeed, nameKey, (byte) (nameKey + 1), name);
            method = type.getMethod((String) name[0], Object.class, Object.class);
            ReflectionCache.cache.put(-1205371658, method);
          }
          ((Method) method).invoke(null, callArgs);
          // Success goes to the next character, while a failure falls through to the break with
          // failure set.
          continue;
        } catch (Throwable e) {
          failure = e;
        }
        break;
      }
      // Method.invoke wraps the helper's own exception in an InvocationTargetException, so the
      // cause, when present, is rethrown instead of the wrapper.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Gets the MixpanelAPI instance for a decoded project token and ties both event tracking and the
   * people profile to Mixpanel's own distinct id.
   */
  private void initMixpanel(Context context) {
    int step = branchCounter + 89;
    branchState = step % 128;
    int parity = step % 2;
    short addend = (short) (ViewConfiguration.getScrollBarSize() >> 8);
    int lengthKey = -81 - (ViewConfiguration.getFadingEdgeLength() >> 16);
    int offset = KeyEvent.keyCodeFromString("") + 640361161;
    byte mask = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
    int seed = android.os.Process.getGidForName("") + 704131182;
    Object[] token = new Object[1];
    decodeObfuscated(addend, lengthKey, offset, mask, seed, token);
    // The decoded string is interned before use, and the result replaces any earlier handle held
    // by this instance.
    mixpanel = MixpanelAPI.getInstance(context, ((String) token[0]).intern(), false);
    String distinctId = mixpanel.getDistinctId();
    // withIdentity and identify both use the id read back from Mixpanel, so people updates and
    // tracked events land on the same profile; the constructor's distinctId plays no part here.
    mixpanel.getPeople().withIdentity(distinctId);
    mixpanel.identify(distinctId);
    int variant = 1 - KeyEvent.keyCodeFromString("");
    Object[] message = new Object[1];
    decodeString("", variant, message);
    // The decoded debug message marks the end of setup.
    logger.debug(((String) message[0]).intern());
    int next = branchState + 1;
    branchCounter = next % 128;
    int nextParity = next % 2;
  }

  /**
   * Builds one map of values and registers it as Mixpanel super properties in a single call, so
   * every event tracked afterwards carries all of them; keys that are registered again overwrite
   * their earlier values.
   */
  @Override
  public final void stop() {
    Map<String, Object> state = new HashMap<>();
    short uuidAddend = (short) ExpandableListView.getPackedPositionType(0L);
    int uuidLength = (ViewConfiguration.getPressedStateDuration() >> 16) - 81;
    int uuidOffset = 640361193 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
    byte uuidMask = (byte) (-1 - android.os.Process.getGidForName(""));
    int uuidSeed = 704131190 + (ViewConfiguration.getEdgeSlop() >> 16);
    Object[] uuidKey = new Object[1];
    decodeObfuscated(uuidAddend, uuidLength, uuidOffset, uuidMask, uuidSeed, uuidKey);
    // The value is whatever StatisticsPrefStore.getOrCreateUuid returns for this context, read
    // afresh on each call.
    state.put(((String) uuidKey[0]).intern(), StatisticsPrefStore.getOrCreateUuid(context));
    int distinctIdVariant = -TextUtils.lastIndexOf("", '0', 0, 0);
    Object[] distinctIdKey = new Object[1];
    decodeString("", distinctIdVariant, distinctIdKey);
    state.put(((String) distinctIdKey[0]).intern(), distinctId);
    short hoursAddend = (short) (48 - AndroidCharacter.getMirror('0'));
    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
    int hoursLength = (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) - 82;
    int hoursOffset = TextUtils.indexOf("", "") + 640361208;
    byte hoursMask = (byte) (ViewConfiguration.getLongPressTimeout() >> 16);
    int hoursSeed = View.MeasureSpec.makeMeasureSpec(0, 0) + 704131207;
    Object[] hoursKey = new Object[1];
    decodeObfuscated(hoursAddend, hoursLength, hoursOffset, hoursMask, hoursSeed, hoursKey);
    // Hours since class load as a fractional double, computed at the moment of this call.
    state.put(((String) hoursKey[0]).intern(), getElapsedHours());
    int scrollBarSize = ViewConfiguration.getScrollBarSize();
    int feedbackMarker = 8;
    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
    int sessionLength = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) - 82;
    int sessionOffset = 640361221 - TextUtils.indexOf("", '0', 0, 0);
    byte sessionMask = (byte) ExpandableListView.getPackedPositionGroup(0L);
    int sessionSeed = TextUtils.getOffsetAfter("", 0) + 704131236;
    Object[] sessionKey = new Object[1];
    decodeObfuscated((short) (scrollBarSize >> 8), sessionLength, sessionOffset, sessionMask, sessionSeed, sessionKey);
    // Session id from the constructor.
    state.put(((String) sessionKey[0]).intern(), sessionId);
    short tokenAddend = (short) (MotionEvent.axisFromString("") + 1);
    int tokenLength = -81 - View.combineMeasuredStates(0, 0);
    long cpuTime = android.os.Process.getElapsedCpuTime();
    int tokenOffset = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 640361236;
    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    byte tokenMask = (byte) (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
    int tokenSeed = ExpandableListView.getPackedPositionGroup(0L) + 704131208;
    Object[] tokenKey = new Object[1];
    decodeObfuscated(tokenAddend, tokenLength, tokenOffset, tokenMask, tokenSeed, tokenKey);
    // The apiToken from the constructor is registered as a plain property value; it is not the
    // token used to open the Mixpanel instance.
    state.put(((String) tokenKey[0]).intern(), apiToken);
    long uptime = SystemClock.uptimeMillis();
    short endpointAddend = (short) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
    int endpointLength = -81 - (ViewConfiguration.getWindowTouchSlop() >> 8);
    int endpointOffset = 640361248 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
    byte endpointMask = (byte) TextUtils.indexOf("", "");
    int endpointSeed = View.resolveSize(0, 0) + 704131204;
    Object[] endpointKey = new Object[1];
    decodeObfuscated(endpointAddend, endpointLength, endpointOffset, endpointMask, endpointSeed, endpointKey);
    // Read through the OrigoMobileKeysApi singleton each time, not cached, so it reflects the
    // endpoint as it is at this call.
    state.put(((String) endpointKey[0]).intern(), OrigoMobileKeysApi.getInstance().getMobileKeys().getOrigoEndpointID());
    // The labeled blocks fix the order: storage size, then rating, then feedback. An
    // OrigoMobileKeysException while reading the storage size or checking the rating skips both
    // rating and feedback, prints the stack trace and continues with the version entry. A null
    // rating skips only the rating, and a null feedback skips only the feedback.
    afterFeedback: {
      Throwable failure;
      failed: {
        afterRating: {
          try {
            short storageAddend = (short) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
            int storageLength = (ViewConfiguration.getScrollBarSize() >> 8) - 81;
            int storageOffset = 640361265 - Gravity.getAbsoluteGravity(0, 0);
            byte storageMask = (byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int storageSeed = 704131210 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] storageKey = new Object[1];
            decodeObfuscated(storageAddend, storageLength, storageOffset, storageMask, storageSeed, storageKey);
            state.put(((String) storageKey[0]).intern(),
                    OrigoMobileKeysApi.getInstance().getMobileKeys().getEndpointInfo().getAllocatedFileSystemSize());
            if (OrigoMobileKeysApi.getInstance().getCustomerRating() == null) {
              break afterRating;
            }
          } catch (OrigoMobileKeysException e) {
            failure = e;
            break failed;
          }
          int ratingStep = branchState + 109;
          branchCounter = ratingStep % 128;
          int ratingParity = ratingStep % 2;
          String ratingKey;
          String customerRating;
          // Both branches decode a key and read the same rating, so the map gets one rating entry
          // whichever way the parity falls.
          if ((ratingParity != 0 ? 0 : 1) != 0) {
            int ratingVariant = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1;
            Object[] ratingOut = new Object[1];
            decodeString("", ratingVariant, ratingOut);
            ratingKey = ((String) ratingOut[0]).intern();
            customerRating = OrigoMobileKeysApi.getInstance().getCustomerRating();
          } else {
            int ratingVariant = ViewConfiguration.getJumpTapTimeout() * 4 + 0;
            Object[] ratingOut = new Object[1];
            decodeString("", ratingVariant, ratingOut);
            ratingKey = ((String) ratingOut[0]).intern();
            customerRating = OrigoMobileKeysApi.getInstance().getCustomerRating();
          }
          state.put(ratingKey, customerRating);
        }
        // feedbackMarker is 8, never 76, so this condition is true only when the feedback is null.
        if ((OrigoMobileKeysApi.getInstance().getCustomerFeedback() == null ? 76 : feedbackMarker) == 76) {
          break afterFeedback;
        }
        int feedbackStep = branchCounter + 15;
        branchState = feedbackStep % 128;
        int feedbackParity = feedbackStep % 2;
        String feedbackKey;
        String customerFeedback;
        if ((feedbackParity == 0 ? 1 : 0) != 1) {
          long packed = ExpandableListView.getPackedPositionForChild(0, 0);
          int feedbackVariant = -(packed < 0L ? -1 : packed == 0L ? 0 : 1);
          Object[] feedbackOut = new Object[1];
          decodeString("", feedbackVariant, feedbackOut);
          feedbackKey = ((String) feedbackOut[0]).intern();
          customerFeedback = OrigoMobileKeysApi.getInstance().getCustomerFeedback();
        } else {
          long packed = ExpandableListView.getPackedPositionForChild(1, 1);
          int feedbackVariant = -(packed < 0L ? -1 : packed == 0L ? 0 : 1);
          Object[] feedbackOut = new Object[1];
          decodeString("", feedbackVariant, feedbackOut);
          feedbackKey = ((String) feedbackOut[0]).intern();
          customerFeedback = OrigoMobileKeysApi.getInstance().getCustomerFeedback();
        }
        state.put(feedbackKey, customerFeedback);
        break afterFeedback;
      }
      failure.printStackTrace();
    }
    int versionVariant = -android.os.Process.getGidForName("");
    Object[] versionKey = new Object[1];
    decodeString("", versionVariant, versionKey);
    // Registered on every call, whether or not the rating and feedback block failed.
    state.put(((String) versionKey[0]).intern(), appVersion);
    short counterAddend = (short) View.combineMeasuredStates(0, 0);
    int counterLength = -81 - View.MeasureSpec.getSize(0);
    int counterOffset = 640361279 - KeyEvent.getDeadChar(0, 0);
    byte counterMask = (byte) (Color.rgb(0, 0, 0) + 16777216);
    int counterSeed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 704131192;
    Object[] counterKey = new Object[1];
    decodeObfuscated(counterAddend, counterLength, counterOffset, counterMask, counterSeed, counterKey);
    // The integer 0 is stored under this key each time, so every registration resets that super
    // property to zero.
    state.put(((String) counterKey[0]).intern(), 0);
    // Mixpanel merges this map into its existing super properties rather than replacing the whole
    // set.
    mixpanel.registerSuperPropertiesMap(state);
  }

  /**
   * Starts Mixpanel's timer for the event's name; when an event with the same name is later
   * tracked, Mixpanel attaches the elapsed duration to it.
   */
  @Override
  public final void trackType(StatisticsEvent.EventType type) {
    int step = branchCounter + 115;
    branchState = step % 128;
    if ((step % 2 == 0 ? 10 : 2) == 2) {
      mixpanel.timeEvent(type.eventName());
      int next = branchState + 47;
      branchCounter = next % 128;
      int nextParity = next % 2;
      return;
    }
    mixpanel.timeEvent(type.eventName());
    ((Object) null).hashCode();
    throw null;
  }

  @Override
  public final void trackEvent(StatisticsEvent event) {
    // Numeric properties are added to the people profile as increments, not set as values, and
    // only when the map has entries; an empty map skips the people call entirely.
    Map<String, Number> increments = event.getNumericProperties();
    if (!increments.isEmpty()) {
      int step = branchState + 23;
      branchCounter = step % 128;
      if (step % 2 != 0) {
        mixpanel.getPeople().increment(increments);
        throw null;
      }
      mixpanel.getPeople().increment(increments);
    }
    // The extra entries below are put straight into the map that getProperties returns, and that
    // same map is sent at the end.
    final Map<String, Object> mpProperties = event.getProperties();
    short foregroundAddend = (short) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    long uptime = SystemClock.uptimeMillis();
    int foregroundLength = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 82;
    int foregroundOffset = 640361297 - Color.blue(0);
    long packed = ExpandableListView.getPackedPositionForChild(0, 0);
    byte foregroundMask = (byte) (-1 - (packed < 0L ? -1 : packed == 0L ? 0 : 1));
    int foregroundSeed = ExpandableListView.getPackedPositionGroup(0L) + 704131195;
    Object[] foregroundKey = new Object[1];
    decodeObfuscated(foregroundAddend, foregroundLength, foregroundOffset, foregroundMask, foregroundSeed, foregroundKey);
    // Records whether Mixpanel considers the app to be in the foreground at the moment of
    // tracking.
    mpProperties.put(((String) foregroundKey[0]).intern(), mixpanel.isAppInForeground());
    // Every event except AppStateEvent gets a stored value: the preference-backed value when it is
    // non-empty, otherwise the value from readSecureValue, each under its own decoded key.
    if ((!(event instanceof AppStateEvent) ? 1 : 0) == 1) {
      if (!TextUtils.isEmpty(StatisticsPrefStore.readStoredValue(context))) {
        int storedVariant = TextUtils.getTrimmedLength("") + 1;
        Object[] storedKey = new Object[1];
        decodeString("", storedVariant, storedKey);
        mpProperties.put(((String) storedKey[0]).intern(), StatisticsPrefStore.readStoredValue(context));
      } else {
        long threadTime = SystemClock.currentThreadTimeMillis();
        int storedVariant = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
        Object[] storedKey = new Object[1];
        decodeString("", storedVariant, storedKey);
        mpProperties.put(((String) storedKey[0]).intern(), StatisticsPrefStore.readSecureValue());
      }
    }
    // Only IpKeyIssuedEvent and IpKeyRevokedEvent reach the body of this block; all other events
    // leave it through the break.
    withIdentity: {
      if (!(event instanceof IpKeyIssuedEvent)) {
        int identityStep = branchCounter + 45;
        branchState = identityStep % 128;
        int identityParity = identityStep % 2;
        if ((event instanceof IpKeyRevokedEvent ? 0 : 1) == 1) {
          break withIdentity;
        }
      }
      short identityAddend = (short) (ViewConfiguration.getScrollBarSize() >> 8);
      int identityLength = -81 - (ViewConfiguration.getPressedStateDuration() >> 16);
      int identityOffset = TextUtils.indexOf("", "", 0, 0) + 640361307;
      float complexValue = TypedValue.complexToFloat(0);
      byte identityMask = (byte) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
      float maxVolume = AudioTrack.getMaxVolume();
      int identitySeed = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 704131197;
      Object[] identityKey = new Object[1];
      decodeObfuscated(identityAddend, identityLength, identityOffset, identityMask, identitySeed, identityKey);
      String identityName = ((String) identityKey[0]).intern();
      short storageAddend = (short) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
      int storageLength = -81 - View.resolveSizeAndState(0, 0, 0);
      long cpuTime = android.os.Process.getElapsedCpuTime();
      int storageOffset = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 640361312;
      byte storageMask = (byte) TextUtils.getCapsMode("", 0, 0);
      int storageSeed = Drawable.resolveOpacity(0, 0) + 704131237;
      Object[] storageKey = new Object[1];
      decodeObfuscated(storageAddend, storageLength, storageOffset, storageMask, storageSeed, storageKey);
      // The property name and the SecureStorage lookup key are decoded separately, and getString2
      // is called with "" as its second argument.
      mpProperties.put(identityName, SecureStorage.getString2(((String) storageKey[0]).intern(), ""));
    }
    // Error events also carry the value from readSecureValue, under a key decoded with its own
    // parameters.
    if (event instanceof ErrorEvent) {
      short lastAddend = (short) (android.os.Process.myTid() >> 22);
      int lastLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 81;
      float pointLength = PointF.length(0.0F, 0.0F);
      int lastOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 640361307;
      byte lastMask = (byte) Color.red(0);
      int lastSeed = (ViewConfiguration.getPressedStateDuration() >> 16) + 704131198;
      Object[] lastKey = new Object[1];
      decodeObfuscated(lastAddend, lastLength, lastOffset, lastMask, lastSeed, lastKey);
      mpProperties.put(((String) lastKey[0]).intern(), StatisticsPrefStore.readSecureValue());
    }
    // Root status is added to every event except PurchaseEvent; isDeviceRooted keeps no cached
    // result, so its file probes run again for each such event.
    if ((!(event instanceof PurchaseEvent) ? 33 : 78) == 33) {
      int rootedVariant = Color.rgb(0, 0, 0) + 16777217;
      Object[] rootedKey = new Object[1];
      decodeString("", rootedVariant, rootedKey);
      mpProperties.put(((String) rootedKey[0]).intern(), isDeviceRooted());
    }
    // Super properties are fetched only for the debug line; Mixpanel adds them to the tracked
    // event on its own.
    JSONObject superProperties = mixpanel.getSuperProperties();
    short logAddend = (short) (ImageFormat.getBitsPerPixel(0) + 1);
    int logLength = Color.alpha(0) - 81;
    int logOffset = 640361329 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    byte logMask = (byte) (-1 - TextUtils.indexOf("", '0', 0));
    int logSeed = View.resolveSize(0, 0) + 704131208;
    Object[] logFormat = new Object[1];
    decodeObfuscated(logAddend, logLength, logOffset, logMask, logSeed, logFormat);
    // The decoded format string takes four arguments: event type, Mixpanel distinct id, event
    // properties and super properties.
    logger.debug(((String) logFormat[0]).intern(), event.getEventType(), mixpanel.getDistinctId(), mpProperties, superProperties);
    // Sent under the event type's eventName with the enriched property map.
    mixpanel.trackMap(event.getEventType().eventName(), mpProperties);
  }

  /**
   * Reached from recordEvent through dispatch, with args[0] the tracker and args[1] the event. It
   * adds current network availability to the event's property map and then hands off to
   * trackEvent, so events sent through recordEvent carry one more property than direct trackEvent
   * calls.
   */
  private static Object trackEventInternal(Object[] args) {
    int zero = 0;
    MixpanelStatisticsTracker self = (MixpanelStatisticsTracker) args[0];
    StatisticsEvent event = (StatisticsEvent) args[1];
    int step = branchCounter + 53;
    branchState = step % 128;
    int parity = step % 2;
    Map<String, Object> properties = event.getProperties();
    short addend = (short) TextUtils.indexOf("", "", 0, 0);
    int lengthKey = Color.blue(0) - 81;
    int offset = 640361412 - View.resolveSize(0, 0);
    byte mask = (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16);
    int seed = 704131203 - Gravity.getAbsoluteGravity(0, 0);
    Object[] networkKey = new Object[1];
    decodeObfuscated(addend, lengthKey, offset, mask, seed, networkKey);
    // Network state is sampled once per event, right before tracking.
    properties.put(((String) networkKey[0]).intern(), self.isNetworkAvailable());
    self.trackEvent(event);
    int next = branchCounter + 37;
    branchState = next % 128;
    if ((next % 2 == 0 ? 1 : zero) == 0) {
      return null;
    }
    throw null;
  }

  /**
   * Returns true only when the connectivity service exists, reports an active network, and that
   * network is connected; a null service or a null active network both give false.
   */
  private boolean isNetworkAvailable() {
    int step = branchCounter + 75;
    branchState = step % 128;
    int parity = step % 2;
    short addend = (short) (android.os.Process.myTid() >> 22);
    int lengthKey = -81 - (ViewConfiguration.getJumpTapTimeout() >> 16);
    float complexValue = TypedValue.complexToFloat(0);
    int offset = (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 640361429;
    byte mask = (byte) (ViewConfiguration.getWindowTouchSlop() >> 8);
    int seed = 704131224 + Color.blue(0);
    Object[] serviceName = new Object[1];
    decodeObfuscated(addend, lengthKey, offset, mask, seed, serviceName);
    // The service name is decoded, and the cast assumes the returned object is a
    // ConnectivityManager.
    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(((String) serviceName[0]).intern());
    if ((connectivityManager == null ? 0 : 1) != 1) {
      int next = branchCounter + 99;
      branchState = next % 128;
      int nextParity = next % 2;
      return false;
    }
    // Needs the ACCESS_NETWORK_STATE permission in the host app's manifest.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    if ((activeNetworkInfo != null ? 73 : 14) != 14) {
      int next = branchState + 73;
      branchCounter = next % 128;
      int nextParity = next % 2;
      if (activeNetworkInfo.isConnected()) {
        return true;
      }
    }
    return false;
  }

  // Decodes an obfuscated string constant from the encoded tables into out[0].
  private static void decodeObfuscated(short addend, int lengthKey, int offset, byte mask, int seed, Object[] out) {
    // lengthKey and seedB first go through a reflective (int, int) helper that yields the
    // character count; a result of -1 means the count must instead be read from the tables at
    // offset.
    try {
      DecodeBuffer2 dataBuf = new DecodeBuffer2();
      StringBuilder sb = new StringBuilder();
      int seedValue = seedB;
      Throwable failure;
      failed: {
        int length;
        int direct;
        int mode;
        try {
          Object[] callArgs = new Object[2];
          callArgs[1] = seedValue;
          callArgs[0] = lengthKey;
          Object method = ReflectionCache.cache.get(948881499);
          if (method == null) {
            Class type = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                    20 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                    1126 - (ViewConfiguration.getTouchSlop() >> 8));
            byte nameSeed = (byte) encodedBytes[0];
            byte nameKey = (byte) -nameSeed;
            Object[] name = new Object[1];
            buildMethodName(nameSeed, nameKey, (byte) (nameKey + 1), name);
            method = type.getMethod((String) name[0], int.class, int.class);
            ReflectionCache.cache.put(948881499, method);
          }
          length = (Integer) ((Method) method).invoke(null, callArgs);
          // direct is 1 only when the helper returned -1; it both triggers the table read below
          // and adds one to the start offset.
          direct = (length == -1 ? 0 : 1) ^ 1;
          mode = direct != 0 ? 13 : 32;
        } catch (Throwable e) {
          failure = e;
          break failed;
        }
        if (mode != 32) {
          // When a byte table exists, it is first mapped byte by byte through a reflective (int)
          // helper into a fresh array; the static table itself is never written.
          byte[] data = encodedData;
          if (data != null) {
            int dataLength = data.length;
            byte[] decodedData = new byte[dataLength];
            int index = 0;
            while (index < dataLength) {
              int step = decodeCounter + 13;
              decodeState = step % 128;
              if (step % 2 == 0) {
                byte value = data[index];
                byte byteValue;
                try {
                  Object[] callArgs = {(int) value};
                  Object method = ReflectionCache.cache.get(-1487578790);
                  if (method == null) {
                    Class type = (Class) ReflectionCache.loadClass((char) View.combineMeasuredStates(0, 0),
                            android.os.Process.getGidForName("") + 19,
                            TextUtils.getCapsMode("", 0, 0) + 135);
                    byte nameSeed = encodedBytes[0];
                    byte nameKey = (byte) -nameSeed;
                    Object[] name = new Object[1];
                    buildMethodName((byte) (nameSeed + 1), nameKey, (byte) (nameKey + 1), name);
                    method = type.getMethod((String) name[0], int.class);
                    ReflectionCache.cache.put(-1487578790, method);
                  }
                  byteValue = (Byte) ((Method) method).invoke(null, callArgs);
                } catch (Throwable e) {
                  failure = e;
                  break failed;
                }
                decodedData[index] = byteValue;
                index >>>= 1;
                continue;
              }
              byte value = data[index];
              byte byteValue;
              try {
                Object[] callArgs = {(int) value};
                Object method = ReflectionCache.cache.get(-1487578790);
                if (method == null) {
                  Class type = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getMode(0),
                          (ViewConfiguration.getKeyRepeatDelay() >> 16) + 18,
                          134 - MotionEvent.axisFromString(""));
                  byte nameSeed = encodedBytes[0];
                  byte nameKey = (byte) -nameSeed;
                  Object[] name = new Object[1];
                  buildMethodName((byte) (nameSeed + 1), nameKey, (byte) (nameKey + 1), name);
                  method = type.getMethod((String) name[0], int.class);
                  ReflectionCache.cache.put(-1487578790, method);
                }
                byteValue = (Byte) ((Method) method).invoke(null, callArgs);
              } catch (Throwable e) {
                failure = e;
                break failed;
              }
              decodedData[index] = byteValue;
              index++;
            }
            data = decodedData;
          }
          // With no byte table, the count comes from encodedShorts at offset plus the unmasked
          // keyOffset; otherwise it comes from the raw byte table at an index that the (int, int)
          // helper derives from offset and keyOffset. Both paths add the unmasked seedB.
          if ((data != null ? 28 : 38) != 28) {
            length = (short) ((short) (int) (encodedShorts[offset + (int) (keyOffset ^ 0x85730040d8896af3L)]
                    ^ 0x85730040d8896af3L) + (int) (seedB ^ 0x85730040d8896af3L));
          } else {
            int step = decodeState + 21;
            decodeCounter = step % 128;
            int parity = step % 2;
            byte[] source = encodedData;
            int keyOffsetValue = keyOffset;
            int index;
            try {
              Object[] callArgs = new Object[2];
              callArgs[1] = keyOffsetValue;
              callArgs[0] = offset;
              Object method = ReflectionCache.cache.get(948881499);
              if (method == null) {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class type = (Class) ReflectionCache.loadClass((char) (fraction > 0.0F ? 1
                        : fraction == 0.0F ? 0 : -1), 20 - (android.os.Process.myTid() >> 22),
                        View.resolveSize(0, 0) + 1126);
                byte nameSeed = (byte) encodedBytes[0];
                byte nameKey = (byte) -nameSeed;
                Object[] name = new Object[1];
                buildMethodName(nameSeed, nameKey, (byte) (nameKey + 1), name);
                method = type.getMethod((String) name[0], int.class, int.class);
                ReflectionCache.cache.put(948881499, method);
              }
              index = (Integer) ((Method) method).invoke(null, callArgs);
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
            length = (byte) ((byte) (int) (source[index] ^ 0x85730040d8896af3L)
                    + (int) (seedB ^ 0x85730040d8896af3L));
          }
        }
        // A count of zero or less skips all character building and returns whatever sb holds,
        // which is empty at that point.
        if ((length > 0 ? 0 : 1) != 1) {
          // Characters are read backwards from this start index: offset + length − 2 + the
          // unmasked keyOffset, plus one when direct is set.
          dataBuf.offset = offset + length - 2 + (int) (keyOffset ^ 0x85730040d8896af3L) + ((direct != 0 ? 47 : 32) != 47 ? 0 : 1);
          int seedAValue = seedA;
          Object appended;
          try {
            Object[] callArgs = new Object[4];
            callArgs[3] = sb;
            callArgs[2] = seedAValue;
            callArgs[1] = seed;
            // The first character comes from the four-argument helper, which receives the buffer,
            // seed, seedA and sb; dataBuf.current is appended to the builder it returns and then
            // becomes previous for the delta chain.
            callArgs[0] = dataBuf;
            Object method = ReflectionCache.cache.get(156159092);
            if (method == null) {
              char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
              int classLength = TextUtils.indexOf("", "") + 20;
              float scrollFriction = ViewConfiguration.getScrollFriction();
              Class type = (Class) ReflectionCache.loadClass(classKey, classLength,
                      (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1105);
              byte nameSeed = encodedBytes[0];
              byte nameKey = (byte) -nameSeed;
              Object[] name = new Object[1];
              buildMethodName((byte) (nameSeed - 1), nameKey, (byte) (nameKey + 1), name);
              method = type.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
              ReflectionCache.cache.put(156159092, method);
            }
            appended = ((Method) method).invoke(null, callArgs);
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          ((StringBuilder) appended).append(dataBuf.current);
          dataBuf.previous = dataBuf.current;
          byte[] data = encodedData;
          if (data != null) {
            int dataLength = data.length;
            byte[] decodedData = new byte[dataLength];
            int index = 0;
            while (index < dataLength) {
              int step = decodeCounter + 123;
              decodeState = step % 128;
              if (step % 2 == 0) {
                decodedData[index] = (byte) (int) (data[index] ^ 0x85730040d8896af3L);
                index %= 1;
                continue;
              }
              decodedData[index] = (byte) (int) (data[index] ^ 0x85730040d8896af3L);
              index++;
            }
            data = decodedData;
          }
          // Chooses the source of the remaining deltas: the byte table when one exists, otherwise
          // encodedShorts.
          int useBytes = data != null ? 1 : 0;
          // Counting starts at 1 because the helper already produced the first character, so
          // exactly length characters are emitted in total.
          dataBuf.count = 1;
          int step = decodeCounter + 23;
          decodeState = step % 128;
          int parity = step % 2;
          // Remaining characters form a running sum: each one is the previous character plus
          // ((masked table value + addend) XOR mask), and the offset steps down by one each time.
          // For example, with previous 100, a masked value of 3, addend 0 and mask 0, the next
          // character is 103.
          while (dataBuf.count < length) {
            if (useBytes != 0) {
              byte value = (byte) (int) (encodedData[dataBuf.offset--] ^ 0x85730040d8896af3L);
              dataBuf.current = (char) (dataBuf.previous + ((byte) (value + addend) ^ mask));
            } else {
              short value = (short) (int) (encodedShorts[dataBuf.offset--] ^ 0x85730040d8896af3L);
              dataBuf.current = (char) (dataBuf.previous + ((short) (value + addend) ^ mask));
            }
            sb.append(dataBuf.current);
            dataBuf.previous = dataBuf.current;
            dataBuf.count++;
          }
        }
        // The result is the builder this method created, not the one the helper returned.
        out[0] = sb.toString();
        return;
      }
      // As in decodeString, the wrapped cause is preferred over the reflection wrapper.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * True when the build tags match in hasTestKeys; otherwise true only if either file probe finds
   * its target. hasSuBinary runs before hasSuBinaryInPaths, so the loop over prefixes runs only
   * when the single-path probe finds nothing.
   */
  private static boolean isDeviceRooted() {
    int step = branchCounter + 55;
    branchState = step % 128;
    int parity = step % 2;
    if ((!hasTestKeys() ? 1 : 0) == 1) {
      int next = branchState + 125;
      branchCounter = next % 128;
      if ((next % 2 != 0 ? 1 : 0) == 1) {
        hasSuBinary();
        throw null;
      }
      if (!hasSuBinary() && !hasSuBinaryInPaths()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Decodes one file name and appends it directly to each prefix with no separator, so each prefix
   * has to carry its own trailing separator; returns at the first path that exists, and false
   * after checking all of them.
   */
  private static boolean hasSuBinaryInPaths() {
    int step = branchCounter + 107;
    branchState = step % 128;
    int parity = step % 2;
    short addend = (short) KeyEvent.getDeadChar(0, 0);
    int lengthKey = -81 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
    int offset = 640361441 + (ViewConfiguration.getLongPressTimeout() >> 16);
    byte mask = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
    int seed = 704131240 + (ViewConfiguration.getLongPressTimeout() >> 16);
    Object[] fileNameOut = new Object[1];
    decodeObfuscated(addend, lengthKey, offset, mask, seed, fileNameOut);
    String fileName = ((String) fileNameOut[0]).intern();
    String[] paths = suPaths;
    int length = paths.length;
    int next = branchState + 121;
    branchCounter = next % 128;
    int nextParity = next % 2;
    for (int i = 0; i < length; i++) {
      String path = paths[i];
      // File.exists is a plain file-system query, so each call costs up to eight lookups.
      if ((new File(new StringBuilder().append(path).append(fileName).toString()).exists() ? 94 : 62) == 94) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks a single decoded path; any Exception, such as a SecurityException from File.exists,
   * counts as not found rather than propagating.
   */
  private static boolean hasSuBinary() {
    notFound: {
      try {
        short addend = (short) TextUtils.getOffsetBefore("", 0);
        long realtimeNanos = SystemClock.elapsedRealtimeNanos();
        int lengthKey = -80 - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1);
        int offset = 640361443 + (ViewConfiguration.getEdgeSlop() >> 16);
        byte mask = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
        int seed = 704131220 - AndroidCharacter.getMirror('0');
        Object[] pathOut = new Object[1];
        decodeObfuscated(addend, lengthKey, offset, mask, seed, pathOut);
        String suPath = ((String) pathOut[0]).intern();
        if ((new File(suPath).exists() ? 91 : 17) == 17) {
          break notFound;
        }
      } catch (Exception e) {
        break notFound;
      }
      int step = branchState + 33;
      branchCounter = step % 128;
      int parity = step % 2;
      return true;
    }
    int step = branchCounter + 111;
    branchState = step % 128;
    if (step % 2 != 0) {
      return false;
    }
    throw null;
  }

  /**
   * Build.TAGS can be null, and null gives false without decoding anything; otherwise the result
   * is true when the tags contain the decoded text anywhere, not only as a whole comma-separated
   * tag.
   */
  private static boolean hasTestKeys() {
    String buildTags = Build.TAGS;
    if ((buildTags != null ? 37 : 12) != 12) {
      int step = branchCounter + 25;
      branchState = step % 128;
      int parity = step % 2;
      int variant = -TextUtils.lastIndexOf("", '0');
      Object[] tag = new Object[1];
      decodeString("", variant, tag);
      if ((buildTags.contains(((String) tag[0]).intern()) ? 59 : 29) == 59) {
        int next = branchState + 103;
        branchCounter = next % 128;
        int nextParity = next % 2;
        return true;
      }
    }
    return false;
  }

  /**
   * Converts the realtime elapsed since class loading into hours; for example, 5,400,000 ms since
   * startTime gives 1.5.
   */
  private static double getElapsedHours() {
    int step = branchCounter + 31;
    branchState = step % 128;
    double hours = millisToHours((step % 2 == 0 ? 1 : 0) != 1
            ? SystemClock.elapsedRealtime() - startTime
            : SystemClock.elapsedRealtime() & startTime);
    int next = branchState + 25;
    branchCounter = next % 128;
    if ((next % 2 != 0 ? 50 : 82) != 82) {
      int trap = 59 / 0;
      return hours;
    }
    return hours;
  }

  /**
   * Floating-point division keeps the fraction: 90,000 ms gives 0.025 hours, and 0 gives 0.0.
   */
  private static double millisToHours(long millis) {
    int state = branchState;
    int step = state + 65;
    branchCounter = step % 128;
    int parity = step % 2;
    double hours = (millis / (3600000d));
    int next = state + 3;
    branchCounter = next % 128;
    if ((next % 2 != 0 ? 0 : 1) == 1) {
      return hours;
    }
    ((Object) null).hashCode();
    throw null;
  }

  /**
   * Registers the upper-cased value as a super property and sets it on the people profile; with a
   * null argument, putUserProperty adds nothing and the map registered is empty, which leaves
   * existing super properties unchanged.
   */
  @Override
  public final void startNamed(String userProperty) {
    Map<String, Object> map = new HashMap<>();
    putUserProperty(userProperty, map);
    mixpanel.registerSuperPropertiesMap(map);
    int step = branchState + 9;
    branchCounter = step % 128;
    if ((step % 2 != 0 ? 29 : 99) != 29) {
      return;
    }
    ((Object) null).hashCode();
    throw null;
  }

  /**
   * Writes one upper-cased value to two places, the people profile via People.set and the caller's
   * map, each under its own decoded key; a null value writes to neither.
   */
  private void putUserProperty(String userProperty, Map<String, Object> map) {
    int state = branchState;
    int step = state + 45;
    branchCounter = step % 128;
    if (step % 2 == 0) {
      if ((userProperty != null ? 1 : 0) == 1) {
        state += 121;
        branchCounter = state % 128;
        int parity = state % 2;
        // Locale.US keeps upper-casing independent of the device locale; under a Turkish locale,
        // for example, 'i' would otherwise become a dotted capital I.
        String upperCase = userProperty.toUpperCase(Locale.US);
        MixpanelAPI.People people = mixpanel.getPeople();
        short peopleAddend = (short) View.MeasureSpec.getSize(0);
        int peopleLength = (ViewConfiguration.getLongPressTimeout() >> 16) - 81;
        int peopleOffset = KeyEvent.normalizeMetaState(0) + 640361468;
        byte peopleMask = (byte) (android.os.Process.getGidForName("") + 1);
        int peopleSeed = KeyEvent.getDeadChar(0, 0) + 704131194;
        Object[] peopleKey = new Object[1];
        decodeObfuscated(peopleAddend, peopleLength, peopleOffset, peopleMask, peopleSeed, peopleKey);
        people.set(((String) peopleKey[0]).intern(), upperCase);
        short mapAddend = (short) TextUtils.getTrimmedLength("");
        int mapLength = KeyEvent.normalizeMetaState(0) - 81;
        int mapOffset = 640361467 - MotionEvent.axisFromString("");
        long uptime = SystemClock.uptimeMillis();
        byte mapMask = (byte) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
        int mapSeed = Color.alpha(0) + 704131194;
        Object[] mapKey = new Object[1];
        decodeObfuscated(mapAddend, mapLength, mapOffset, mapMask, mapSeed, mapKey);
        map.put(((String) mapKey[0]).intern(), upperCase);
      }
      int next = branchCounter + 33;
      branchState = next % 128;
      if (next % 2 != 0) {
        return;
      }
      throw null;
    }
    throw null;
  }

  /**
   * Logs and returns the fixed value 5000; no events are counted.
   */
  @Override
  public final int getEventCount() {
    int step = branchState + 83;
    branchCounter = step % 128;
    int parity = step % 2;
    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int variant = (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 1;
    Object[] message = new Object[1];
    decodeString("", variant, message);
    logger.debug(((String) message[0]).intern(), Integer.valueOf(5000));
    int next = branchState + 49;
    branchCounter = next % 128;
    int nextParity = next % 2;
    return 5000;
  }

  /**
   * Reached from setScreen through dispatch, with args[0] the tracker and args[1] the value. The
   * value is first added to the preference string set and then also stored through
   * putEncodedValue, both under the tracker's context.
   */
  private static Object setScreenInternal(Object[] args) {
    MixpanelStatisticsTracker self = (MixpanelStatisticsTracker) args[0];
    String value = (String) args[1];
    int step = branchCounter + 105;
    branchState = step % 128;
    if ((step % 2 == 0 ? 60 : 95) != 95) {
      StatisticsPrefStore.addToStringSet(self.context, value);
      StatisticsPrefStore.putEncodedValue(self.context, value);
      int trap = 21 / 0;
    } else {
      StatisticsPrefStore.addToStringSet(self.context, value);
      StatisticsPrefStore.putEncodedValue(self.context, value);
    }
    int next = branchCounter + 17;
    branchState = next % 128;
    int parity = next % 2;
    return null;
  }

  /**
   * Passes the string to StatisticsPrefStore.saveSecureValue and sends nothing to Mixpanel.
   */
  @Override
  public final void log(String string) {
    int step = branchState + 113;
    branchCounter = step % 128;
    int parity = step % 2;
    StatisticsPrefStore.saveSecureValue(string);
    int next = branchState + 33;
    branchCounter = next % 128;
    int nextParity = next % 2;
  }

  /**
   * Reached from setKeys through dispatch. It walks the key list by index and calls listMobileKeys
   * again for the size check and for each lookup. For each key, a non-null external id and a
   * non-null credential serial number are hashed with StringDecoder.sha256Hex into separate sets.
   * An OrigoMobileKeysException at any point prints its stack trace and ends the walk, and the
   * method returns null on both exits.
   */
  private static Object collectCredentialIds(Object[] args) {
    MixpanelStatisticsTracker self = (MixpanelStatisticsTracker) args[0];
    OrigoMobileKeys origoMobileKeys = (OrigoMobileKeys) args[1];
    Set<String> hashedKeys = new HashSet<String>();
    Set<String> hashedCreds = new HashSet<String>();
    int i = 0;
    OrigoMobileKeysException failure;
    while (true) {
      try {
        // The size is read again on every pass, so the walk follows the list as it is at each
        // step.
        if ((i < origoMobileKeys.listMobileKeys().size() ? 1 : 0) == 0) {
          return null;
        }
      } catch (OrigoMobileKeysException e) {
        failure = e;
        break;
      }
      int step = branchCounter + 121;
      branchState = step % 128;
      int parity = step % 2;
      String credentialSerialNumber;
      afterKeyId: {
        String keyId;
        try {
          OrigoAdditionalMetadata additionalMetadata =
                  origoMobileKeys.listMobileKeys().get(i).getAdditionalMetadata();
          keyId = origoMobileKeys.listMobileKeys().get(i).getExternalId();
          credentialSerialNumber = additionalMetadata.getCredentialSerialNumber();
          // A null external id skips only the key hash; the serial number is still checked below.
          if ((keyId != null ? 0 : 1) != 0) {
            break afterKeyId;
          }
        } catch (OrigoMobileKeysException e) {
          failure = e;
          break;
        }
        int keyStep = branchState + 77;
        branchCounter = keyStep % 128;
        int keyParity = keyStep % 2;
        if (keyParity == 0) {
          hashedKeys.add(StringDecoder.sha256Hex(keyId));
          break afterKeyId;
        }
        hashedKeys.add(StringDecoder.sha256Hex(keyId));
        int trap = 8 / 0;
      }
      // Serial numbers are hashed independently of whether the key had an external id.
      if (credentialSerialNumber != null) {
        int credStep = branchCounter + 13;
        branchState = credStep % 128;
        int credParity = credStep % 2;
        hashedCreds.add(StringDecoder.sha256Hex(credentialSerialNumber));
      }
      i++;
      int next = branchCounter + 113;
      branchState = next % 128;
      int nextParity = next % 2;
    }
    failure.printStackTrace();
    return null;
  }

  /**
   * Asks Mixpanel to send its queued events now rather than at its next periodic upload.
   */
  @Override
  public final void flush() {
    int step = branchState + 5;
    branchCounter = step % 128;
    int parity = step % 2;
    mixpanel.flush();
    int next = branchState + 43;
    branchCounter = next % 128;
    if ((next % 2 != 0 ? 0 : 1) == 1) {
      return;
    }
    throw null;
  }

  static void initStatics() {
    xorKey = -5600302435063496290L;
    keyOffset = 22919108;
    seedB = -662082909;
    seedA = 244229432;
    encodedData = new byte[]{};
  }

  /**
   * The selector pair sums to 1, so dispatch runs collectCredentialIds; the identity-hash argument
   * has no effect on routing.
   */
  @Override
  public final void setKeys(OrigoMobileKeys keys) {
    dispatch(new Object[]{
            this,
            keys
    }, -1784444389, 1784444390, System.identityHashCode(this));
  }

  /**
   * The selector pair sums to 2, so dispatch runs setScreenInternal with this tracker and the
   * string.
   */
  @Override
  public final void setScreen(String string) {
    dispatch(new Object[]{
            this,
            string
    }, -1152849902, 1152849904, System.identityHashCode(this));
  }

  /**
   * The selector pair sums to 0, so dispatch falls through to trackEventInternal, which adds
   * network state before tracking.
   */
  @Override
  public final void recordEvent(StatisticsEvent statisticsEvent) {
    dispatch(new Object[]{
            this,
            statisticsEvent
    }, -1676654221, 1676654221, System.identityHashCode(this));
  }

  /**
   * Runs first in the static initializer; buildMethodName reads encodedBytes and decodeString
   * reads encodedSeed.
   */
  static void initEncodedFields() {
    encodedBytes = new byte[]{};
    encodedSeed = 69;
  }

  // Builds a reflective method name from the encoded byte table into out[0].
  private static void buildMethodName(byte keyOffset, int charCount, short charOffset, Object[] out) {
    // Produces 1 − 2 × charOffset bytes: the first is 119 − keyOffset, and each later byte adds
    // the table entry after the previous one, starting at index charCount + 5. Callers pass
    // nameKey + 1 as charOffset, with nameKey the negated first table byte, so nameKey −3 gives
    // charOffset −2 and a 5-byte name.
    int position = charCount + 4;
    byte[] source = encodedBytes;
    int value = 119 - keyOffset;
    int length = 1 - charOffset * 2;
    byte[] bytes = new byte[length];
    int last = length - 1;
    int index;
    if (source == null) {
      value += last;
      index = 0;
    } else {
      index = 0;
    }
    while (true) {
      bytes[index] = (byte) value;
      if (index == last) {
        // The high-byte String constructor with 0 turns each byte into a char from 0 to 255,
        // without going through any charset.
        out[0] = new String(bytes, 0);
        return;
      }
      position++;
      index++;
      value += source[position];
    }
  }

  /**
   * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is rethrown
   * as it is without a throws clause; the RuntimeException return type lets callers write throw
   * sneakyThrow(...) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
