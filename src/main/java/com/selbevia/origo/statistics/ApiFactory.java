/*
 * Reports app analytics through a MelAnalyticsBaseApi instance. The constructor reads the package
 * version and then builds that API, and the StatisticsReporter methods register super properties,
 * time and track events, flush queued events and write values to preferences. Most string
 * constants, such as property keys, log formats, a system service name and file paths, are built
 * at run time by decodePairs or decodeBlocks; both resolve their round steps by reflection and
 * cache the Method objects. Four operations are reached only through dispatch, which picks one
 * from the sum of two integers. Static counters shared by all instances are advanced on many paths
 * and kept in 0..127.
 */
package com.selbevia.origo.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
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

import com.guard.runtime.CipherBlock;
import com.guard.runtime.IndexHolder;
import com.guard.runtime.reflect.ReflectionCache;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.analytics.error.MelEventTrackException;
import com.selbevia.origo.analytics.error.MelSdkError;
import com.selbevia.origo.analytics.presentation.MelAnalyticsBaseApi;
import com.selbevia.origo.analytics.presentation.MelBuilder;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.statistics.events.AppStateEvent;
import com.selbevia.origo.statistics.events.PurchaseEvent;
import com.selbevia.origo.codec.StringDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class ApiFactory implements StatisticsReporter {
    /**
     * Byte table read by decodeName; after the first byte, each step subtracts one entry from the
     * running byte value.
     */
    private static byte[] nameBytes;
    private static int nameSeed;
    /**
     * In decodePairs, cipherKeyA and cipherKeyD drive the update of the second char of each pair,
     * and cipherKeyB and cipherKeyC drive the update of the first.
     */
    private static char cipherKeyA;
    private static char cipherKeyB;
    private static char cipherKeyC;
    /**
     * Source of the key schedule in decodeBlocks; entries 16 and 17 are XORed in after the rounds,
     * so each block reads at least 18 entries.
     */
    private static int[] roundKeys;
    private static char cipherKeyD;
    /**
     * Counters advanced by the two decoders; every write reduces the value modulo 128.
     */
    private static int decodeCounterA;
    private static int decodeCounterB;
    /**
     * Package-visible counters written modulo 128 by most methods; several branches choose their
     * path from the parity of a value derived from them.
     */
    static int branchCounterA;
    static int branchCounterB;
    /**
     * Used as the log tag when the package lookup in loadPackageVersion fails.
     */
    private static final String TAG;
    /**
     * Eight directory prefixes decoded in the static block; hasBinaryInPaths appends a decoded
     * suffix to each one.
     */
    private static final String[] searchPaths;
    /**
     * Filled once by loadPackageVersion during construction and read by clear(); stays null when
     * the package lookup fails.
     */
    private String versionName;
    /**
     * Built by initMelApi at the end of the constructor; every tracking, timing, registration and
     * sync call goes through it.
     */
    private MelAnalyticsBaseApi melApi;
    private String versionCode;
    private final Logger logger;
    private final Context context;
    private final String appId;
    private final String environment;
    private final String apiToken;
    /**
     * Created in the constructor; the preference calls in this class use StatisticsPrefStore's
     * static methods with the context instead.
     */
    private final StatisticsPrefStore prefStore;

    static {
        // Must run before any decoding, because decodeName reads nameBytes whenever a reflective
        // step is resolved for the first time.
        initNameTable();
        decodeCounterA = 0;
        decodeCounterB = 1;
        branchCounterA = 0;
        branchCounterB = 1;
        // Has to come before the first decodePairs or decodeBlocks call, since both read the
        // cipher key fields and roundKeys.
        initKeys();
        ViewConfiguration.getKeyRepeatTimeout();
        Color.argb(0, 0, 0, 0);
        android.os.Process.myTid();
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getFadingEdgeLength();
        SystemClock.currentThreadTimeMillis();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        KeyEvent.getModifierMetaStateMask();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        TextUtils.indexOf("", "", 0);
        TAG = "";
        // Entries are filled in order, and each decoded string is interned so that equal strings
        // share one instance.
        String[] paths = new String[8];
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The sign of the timeout (−1, 0 or 1) is added to 5 to give the decode length.
        int length0 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 5;
        Object[] result0 = new Object[1];
        decodePairs("", length0, result0);
        paths[0] = ((String) result0[0]).intern();
        int[] encoded1 = {};
        int length1 = TextUtils.indexOf("", "", 0) + 12;
        Object[] result1 = new Object[1];
        decodeBlocks(encoded1, length1, result1);
        paths[1] = ((String) result1[0]).intern();
        int[] encoded2 = {};
        int length2 = View.combineMeasuredStates(0, 0) + 13;
        Object[] result2 = new Object[1];
        decodeBlocks(encoded2, length2, result2);
        paths[2] = ((String) result2[0]).intern();
        int[] encoded3 = {};
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int length3 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 17;
        Object[] result3 = new Object[1];
        decodeBlocks(encoded3, length3, result3);
        paths[3] = ((String) result3[0]).intern();
        // Color.rgb(0, 0, 0) is 0xFF000000, which is −16777216 as an int, so the length is
        // −16777216 + 16777232 = 16.
        int length4 = Color.rgb(0, 0, 0) + 16777232;
        Object[] result4 = new Object[1];
        decodePairs("", length4, result4);
        paths[4] = ((String) result4[0]).intern();
        int length5 = 16 - TextUtils.getTrimmedLength("");
        Object[] result5 = new Object[1];
        decodePairs("", length5, result5);
        paths[5] = ((String) result5[0]).intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int length6 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 20;
        Object[] result6 = new Object[1];
        decodePairs("", length6, result6);
        paths[6] = ((String) result6[0]).intern();
        int[] encoded7 = {};
        long uptimeMillis = SystemClock.uptimeMillis();
        int length7 = 13 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] result7 = new Object[1];
        decodeBlocks(encoded7, length7, result7);
        paths[7] = ((String) result7[0]).intern();
        // The field is assigned only after all eight entries are decoded, so it never refers to a
        // partly filled array.
        searchPaths = paths;
        int counter = branchCounterA + 117;
        branchCounterB = counter % 128;
        int parity = counter % 2;
    }

    // Routes to one of the internal operations; the selector is first + second.
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        // The bitwise terms reduce to first + second. The two ±1324 terms differ by exactly
        // 1324·(first & second), and the 662 term is 662·(first ^ second). Because a + b = (a ^ b)
        // + 2(a & b), everything collapses to first + second, and hash cancels out without
        // affecting the choice.
        int notFirst = ~first;
        int notSecond = ~second;
        int selector = first * -661 + second * -661 + (~hash | ~(notFirst | notSecond)) * 1324
                + (~(hash | second) | ~(first | hash)) * -1324
                + (~(first | notSecond) | ~(second | notFirst)) * 662;
        // 1 goes to syncEventsInternal, 2 to trackEventInternal and 3 to readSyncInterval; any
        // other value goes to checkNetwork. For example, flush passes −1767368807 + 1767368808 =
        // 1.
        return selector != 1 ? selector != 2 ? selector != 3 ? checkNetwork(args) : readSyncInterval(args)
                : trackEventInternal(args) : syncEventsInternal(args);
    }

    /**
     * Fields are set before loadPackageVersion logs through logger. initMelApi runs last, so the
     * error handler it registers is bound to a fully assigned instance. A failure there propagates
     * as MelEventTrackException, and no instance is returned.
     */
    public ApiFactory(Context context, String appId, String environment, String apiToken)
            throws MelEventTrackException {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        int[] encoded = {};
        // getFadingEdgeLength() shifted right by 16 is added to 11 to give the decode length of
        // the logger name.
        int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 11;
        Object[] result = new Object[1];
        decodeBlocks(encoded, length, result);
        logger = loggerFactory.getLogger(builder.append(((String) result[0]).intern()).append("").toString());
        this.context = context;
        this.appId = appId;
        this.environment = environment;
        this.apiToken = apiToken;
        prefStore = new StatisticsPrefStore();
        loadPackageVersion(context);
        initMelApi(context);
    }

    /**
     * Builds melApi from the context, appId, a decoded string and apiToken, with a MelErrorHandler
     * bound to this instance. A MelEventTrackException from the builder is rethrown with a decoded
     * prefix placed before the original message.
     */
    private void initMelApi(Context context) throws MelEventTrackException {
        try {
            String appId = this.appId;
            int[] encoded = {};
            // getMirror returns a char that has no mirror unchanged, so '0' (48) minus 8 gives a
            // length of 40.
            int length = AndroidCharacter.getMirror('0') - 8;
            Object[] result = new Object[1];
            decodeBlocks(encoded, length, result);
            String decoded = ((String) result[0]).intern();
            String apiToken = this.apiToken;
            melApi = new MelBuilder(context, appId, decoded, apiToken).setErrorHandler(new MelErrorHandler(this)).build();
        } catch (MelEventTrackException e) {
            StringBuilder builder = new StringBuilder();
            int[] encoded = {};
            int length = 27 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] result = new Object[1];
            decodeBlocks(encoded, length, result);
            String message = builder.append(((String) result[0]).intern()).append(e.getMessage()).toString();
            throw new MelEventTrackException(message);
        }
        // Reached only when the build succeeds; the catch block always throws.
        int counter = branchCounterB + 101;
        branchCounterA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Logs one error line made of a decoded prefix, the error code, a decoded separator and the
     * error message, and returns null where a Unit is declared.
     */
    Unit onMelError(MelSdkError error) {
        Logger logger = this.logger;
        StringBuilder builder = new StringBuilder();
        int[] encoded = {};
        // Packed position 0 denotes a group, so getPackedPositionChild returns −1 and the length
        // is 19 − (−1) = 20.
        int length = 19 - ExpandableListView.getPackedPositionChild(0L);
        Object[] result = new Object[1];
        decodeBlocks(encoded, length, result);
        StringBuilder withCode = builder.append(((String) result[0]).intern()).append(error.getCode());
        int[] encoded1 = {-1502330511, -1096177762};
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The separator's decode length is the sign (−1, 0 or 1) of the global-action key timeout.
        int length1 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
        Object[] result1 = new Object[1];
        decodeBlocks(encoded1, length1, result1);
        logger.error(withCode.append(((String) result1[0]).intern()).append(error.getMsg()).toString());
        int counter = branchCounterB + 89;
        branchCounterA = counter % 128;
        int parity = counter % 2;
        return null;
    }

    // Decodes character pairs with a 16-round cipher whose steps are resolved by reflection.
    private static void decodePairs(String encoded, int length, Object[] result) {
        try {
            // Advances the shared decode counters before the input is read.
            int counter = decodeCounterA + 83;
            int next = counter % 128;
            decodeCounterB = next;
            int parity = counter % 2;
            Object source;
            // For null input, source stays null, and reading input.length throws
            // NullPointerException, which the outer catch rethrows.
            if (encoded != null) {
                next += 57;
                decodeCounterA = next % 128;
                int nextParity = next % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            IndexHolder position = new IndexHolder();
            char[] output = new char[input.length];
            position.index = 0;
            char[] pair = new char[2];
            // Each step reads two chars, so the input needs an even length. Nothing in this loop
            // changes position.index, so the loop ends only if the reflective call after the
            // rounds advances it.
            while (position.index < input.length) {
                pair[0] = input[position.index];
                pair[1] = input[position.index + 1];
                int roundCounter = decodeCounterA + 105;
                decodeCounterB = roundCounter % 128;
                int roundParity = roundCounter % 2;
                // delta starts at 58224 and falls by 40503 per round in int arithmetic. After one
                // round it is 17721, and after two it is −22782.
                int delta = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = pair[1];
                    char low = pair[0];
                    // Because + binds tighter than ^, this is (low + delta) ^ ((low << 4) + k),
                    // where k is the low 16 bits of cipherKeyA XOR the long constant.
                    int mixed = low + delta ^ (low << 4) + (char) (int) (cipherKeyA ^ 0xe14fe3d93c33ac3eL);
                    int shifted = low >>> 5;
                    char keyD = cipherKeyD;
                    char updatedHigh;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) keyD;
                        arguments[2] = shifted;
                        arguments[1] = mixed;
                        arguments[0] = (int) high;
                        // The Method is resolved once, by class lookup plus decodeName, and cached
                        // under a fixed integer key. Both half-rounds use the same key, so
                        // whichever runs first fills the cache and later rounds and calls reuse
                        // it.
                        Object method = ReflectionCache.methodCache.get(-321346584);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionType(0L),
                                    TextUtils.indexOf("", '0') + 21, (KeyEvent.getMaxKeyCode() >> 16) + 891);
                            byte nameIndex = (byte) 1;
                            byte nameOffset = (byte) (nameIndex - 1);
                            Object[] name = new Object[1];
                            decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-321346584, method);
                        }
                        // The reflective result is unboxed as a Character, so the resolved method
                        // must return a char-compatible value or a ClassCastException is thrown.
                        updatedHigh = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable error) {
                        // Invoke wraps errors from the target method, so the cause is rethrown
                        // when present and callers see the original throwable rather than the
                        // reflection wrapper.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // The second char is replaced before the first is updated, so the first char's
                    // update is computed from the new second char.
                    pair[1] = updatedHigh;
                    char first = pair[0];
                    // Same shape as the other half, but keyed from cipherKeyB and fed the updated
                    // second char.
                    int mixed2 = updatedHigh + delta ^ (updatedHigh << 4) + (char) (int) (cipherKeyB ^ 0xe14fe3d93c33ac3eL);
                    int shifted2 = updatedHigh >>> 5;
                    char keyC = cipherKeyC;
                    char updatedLow;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) keyC;
                        arguments[2] = shifted2;
                        arguments[1] = mixed2;
                        arguments[0] = (int) first;
                        Object method = ReflectionCache.methodCache.get(-321346584);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) Color.blue(0),
                                    KeyEvent.keyCodeFromString("") + 20, TextUtils.indexOf("", '0', 0, 0) + 892);
                            byte nameIndex = (byte) 1;
                            byte nameOffset = (byte) (nameIndex - 1);
                            Object[] name = new Object[1];
                            decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-321346584, method);
                        }
                        updatedLow = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    pair[0] = updatedLow;
                    delta -= 40503;
                }
                // Decoded chars go to the same offsets the pair was read from, so output lines up
                // with the input.
                output[position.index] = pair[0];
                output[position.index + 1] = pair[1];
                try {
                    Object[] arguments = new Object[2];
                    // The same holder is passed as both arguments of the step that follows each
                    // pair.
                    arguments[1] = position;
                    arguments[0] = position;
                    Object method = ReflectionCache.methodCache.get(912861952);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionCache.resolveClass((char) (20472
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 18,
                                Color.argb(0, 0, 0, 0) + 597);
                        // Unlike the round step, this name's parameters come from the name table's
                        // length, so decodeName reads table entries here.
                        byte nameIndex = (byte) nameBytes.length;
                        byte nameOffset = (byte) (nameIndex - 4);
                        Object[] name = new Object[1];
                        decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(912861952, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first length chars become the result. A length beyond the output size
            // throws IndexOutOfBoundsException, which reaches the caller through the catch below.
            result[0] = new String(output, 0, length);
        } catch (Throwable error) {
            // Routes any throwable, checked or not, out of this method unchanged through rethrow.
            throw rethrow(error);
        }
    }

    /**
     * Builds the super-property map attached to later events and registers it. The map holds the
     * value from StatisticsPrefStore.getOrCreateUuid, appId, environment and the version code, the
     * version name when it is non-empty, the allocated file system size, and the customer rating
     * and feedback when they are non-null.
     */
    @Override
    public final void clear() {
        Map<String, Object> properties = new HashMap<>();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 5;
        Object[] result = new Object[1];
        decodePairs("", length, result);
        properties.put(((String) result[0]).intern(), StatisticsPrefStore.getOrCreateUuid(context));
        int[] encoded1 = {};
        // −16777216 from Color.rgb(0, 0, 0) plus 16777222 gives a key length of 6.
        int length1 = Color.rgb(0, 0, 0) + 16777222;
        Object[] result1 = new Object[1];
        decodeBlocks(encoded1, length1, result1);
        properties.put(((String) result1[0]).intern(), appId);
        int[] encoded2 = {};
        long elapsedCpuTime2 = android.os.Process.getElapsedCpuTime();
        // The key length is 6 minus the sign of the elapsed CPU time.
        int length2 = 6 - (elapsedCpuTime2 < 0L ? -1 : elapsedCpuTime2 == 0L ? 0 : 1);
        Object[] result2 = new Object[1];
        decodeBlocks(encoded2, length2, result2);
        properties.put(((String) result2[0]).intern(), environment);
        int[] encoded3 = {};
        int length3 = TextUtils.getCapsMode("", 0, 0) + 7;
        Object[] result3 = new Object[1];
        decodeBlocks(encoded3, length3, result3);
        properties.put(((String) result3[0]).intern(), getVersionCode());
        // A null or empty version name is skipped, so no blank value is registered.
        if (versionName != null && !versionName.isEmpty()) {
            int counter = branchCounterA + 35;
            branchCounterB = counter % 128;
            int parity = counter % 2;
            int[] encoded4 = {};
            int length4 = 5 - KeyEvent.getDeadChar(0, 0);
            Object[] result4 = new Object[1];
            decodeBlocks(encoded4, length4, result4);
            properties.put(((String) result4[0]).intern(), getVersionName());
        }
        // If any mobile-keys call throws OrigoMobileKeysException, the remaining entries are
        // skipped and the cause is logged. The properties gathered so far are still registered
        // below.
        try {
            int[] encoded5 = {};
            int length5 = 8 - TextUtils.indexOf("", "");
            Object[] result5 = new Object[1];
            decodeBlocks(encoded5, length5, result5);
            properties.put(((String) result5[0]).intern(),
                    OrigoMobileKeysApi.getInstance().getMobileKeys().getEndpointInfo()
                    .getAllocatedFileSystemSize());
            // The rating is fetched once for the null check and again for the value that is
            // stored.
            if (OrigoMobileKeysApi.getInstance().getCustomerRating() != null) {
                int counter = branchCounterB + 73;
                branchCounterA = counter % 128;
                int parity = counter % 2;
                int length6 = 3 - TextUtils.lastIndexOf("", '0', 0);
                Object[] result6 = new Object[1];
                decodePairs("", length6, result6);
                properties.put(((String) result6[0]).intern(), OrigoMobileKeysApi.getInstance().getCustomerRating());
            }
            if (OrigoMobileKeysApi.getInstance().getCustomerFeedback() != null) {
                int[] encoded7 = {-451971837, 2139679251};
                int length7 = 4 - Color.green(0);
                Object[] result7 = new Object[1];
                decodeBlocks(encoded7, length7, result7);
                properties.put(((String) result7[0]).intern(), OrigoMobileKeysApi.getInstance().getCustomerFeedback());
            }
        } catch (OrigoMobileKeysException e) {
            logger.error(e.getCauseMessage());
        }
        try {
            // A registration failure prints the stack trace and ends the call without rethrowing,
            // so the counter update after it is skipped.
            melApi.registerSuperProperties(properties);
        } catch (MelEventTrackException e) {
            e.printStackTrace();
            return;
        }
        int counter = branchCounterA + 71;
        branchCounterB = counter % 128;
        int parity = counter % 2;
    }

    // Decodes 64-bit blocks with a 16-round Feistel cipher whose steps are resolved by reflection.
    private static void decodeBlocks(int[] encoded, int length, Object[] result) {
        try {
            CipherBlock block = new CipherBlock();
            char[] chunk = new char[4];
            // Each block reads two ints and writes four chars, so output is twice the length of
            // encoded, and encoded needs an even length.
            char[] output = new char[encoded.length * 2];
            int[] keys = roundKeys;
            // The first pass maps each round key through a reflective one-int step. Only the
            // length of its result is used afterward, to size schedule.
            if (keys != null) {
                int counter = decodeCounterB;
                int next = counter + 91;
                decodeCounterA = next % 128;
                int keyCount;
                int[] transformed;
                int start;
                // On odd parity, copying starts at index 1, so transformed[0] keeps its default of
                // 0.
                if (next % 2 != 0) {
                    keyCount = keys.length;
                    transformed = new int[keyCount];
                    start = 1;
                } else {
                    keyCount = keys.length;
                    transformed = new int[keyCount];
                    start = 0;
                }
                counter += 65;
                decodeCounterA = counter % 128;
                int parity = counter % 2;
                for (; start < keyCount; start++) {
                    int key = keys[start];
                    int transformedKey;
                    try {
                        Object[] arguments = {key};
                        Object method = ReflectionCache.methodCache.get(-1487668163);
                        if (method == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.resolveClass((char) ((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                                    17 - TextUtils.lastIndexOf("", '0', 0), KeyEvent.keyCodeFromString("") + 135);
                            byte nameIndex = (byte) 2;
                            byte nameOffset = (byte) (nameIndex - 2);
                            Object[] name = new Object[1];
                            decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-1487668163, method);
                        }
                        transformedKey = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    transformed[start] = transformedKey;
                }
                keys = transformed;
            }
            // schedule has as many entries as roundKeys; the copy below fills all of them.
            int scheduleLength = keys.length;
            int[] schedule = new int[scheduleLength];
            // The second pass repeats the same per-key mapping on roundKeys, and its result is
            // what fills schedule.
            int[] sourceKeys = roundKeys;
            if (sourceKeys != null) {
                int counter = decodeCounterB + 61;
                decodeCounterA = counter % 128;
                int[] transformed;
                int start;
                int keyCount;
                if (counter % 2 != 0) {
                    keyCount = sourceKeys.length;
                    transformed = new int[keyCount];
                    start = 1;
                } else {
                    keyCount = sourceKeys.length;
                    transformed = new int[keyCount];
                    start = 0;
                }
                for (; start < keyCount; start++) {
                    int loopCounter = decodeCounterB + 111;
                    decodeCounterA = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    int key = sourceKeys[start];
                    int transformedKey;
                    try {
                        Object[] arguments = {key};
                        Object method = ReflectionCache.methodCache.get(-1487668163);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (-1 - MotionEvent.axisFromString("")),
                                    18 - View.MeasureSpec.getMode(0), KeyEvent.getDeadChar(0, 0) + 135);
                            byte nameIndex = (byte) 2;
                            byte nameOffset = (byte) (nameIndex - 2);
                            Object[] name = new Object[1];
                            decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-1487668163, method);
                        }
                        transformedKey = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    transformed[start] = transformedKey;
                }
                sourceKeys = transformed;
            }
            System.arraycopy(sourceKeys, 0, schedule, 0, scheduleLength);
            block.blockIndex = 0;
            // blockIndex counts ints, so block n starts at encoded[blockIndex] and writes output
            // from blockIndex·2. Nothing in the loop body advances it, so the reflective call at
            // the end must.
            while (block.blockIndex < encoded.length) {
                // Splitting each int into an unsigned high char and low char and recombining with
                // (high << 16) + low reproduces the original int exactly.
                chunk[0] = (char) (encoded[block.blockIndex] >> 16);
                chunk[1] = (char) encoded[block.blockIndex];
                chunk[2] = (char) (encoded[block.blockIndex + 1] >> 16);
                chunk[3] = (char) encoded[block.blockIndex + 1];
                block.left = (chunk[0] << 16) + chunk[1];
                block.right = (chunk[2] << 16) + chunk[3];
                // The same call is made once before the 16 rounds and once after them, so it
                // brackets the work on each block.
                CipherBlock.reverseKeySchedule(schedule);
                // Each round XORs a subkey into left and passes it through roundFunction. A
                // reflective step given that value and the block yields the new right word, while
                // the old right word becomes left.
                for (int round = 0; round < 16; round++) {
                    block.left ^= schedule[round];
                    int mixed = CipherBlock.roundFunction(block.left);
                    int nextRight;
                    try {
                        Object[] arguments = new Object[4];
                        arguments[3] = block;
                        arguments[2] = block;
                        arguments[1] = mixed;
                        arguments[0] = block;
                        Object method = ReflectionCache.methodCache.get(2087890440);
                        if (method == null) {
                            char classKey = (char) (MotionEvent.axisFromString("") + 19369);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class type = (Class) ReflectionCache.resolveClass(classKey,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                    + 20, 813 - ExpandableListView.getPackedPositionChild(0L));
                            byte nameIndex = (byte) 0;
                            byte nameOffset = (byte) nameIndex;
                            Object[] name = new Object[1];
                            decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], Object.class, int.class, Object.class,
                                    Object.class);
                            ReflectionCache.methodCache.put(2087890440, method);
                        }
                        nextRight = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    block.left = block.right;
                    block.right = nextRight;
                }
                // Undoes the swap from the last round, then XORs schedule[16] into right and
                // schedule[17] into left.
                int swap = block.left;
                block.left = block.right;
                block.right = swap;
                block.right ^= schedule[16];
                block.left ^= schedule[17];
                // Each word is split back into two chars; the char cast keeps the low 16 bits.
                chunk[0] = (char) (block.left >>> 16);
                chunk[1] = (char) block.left;
                chunk[2] = (char) (block.right >>> 16);
                chunk[3] = (char) block.right;
                CipherBlock.reverseKeySchedule(schedule);
                output[block.blockIndex * 2] = chunk[0];
                output[block.blockIndex * 2 + 1] = chunk[1];
                output[block.blockIndex * 2 + 2] = chunk[2];
                output[block.blockIndex * 2 + 3] = chunk[3];
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = block;
                    arguments[0] = block;
                    Object method = ReflectionCache.methodCache.get(-675891773);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class type = (Class) ReflectionCache.resolveClass((char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 19498),
                                View.MeasureSpec.getMode(0) + 18,
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 853);
                        byte nameIndex = (byte) 3;
                        byte nameOffset = (byte) (nameIndex - 3);
                        Object[] name = new Object[1];
                        decodeName(nameIndex, nameOffset, (byte) nameOffset, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-675891773, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // The result is trimmed to length chars; a length beyond the output size throws, and
            // the catch below rethrows it.
            result[0] = new String(output, 0, length);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Starts a timer in melApi under the event type's name. A tracking error is printed and
     * swallowed, which skips the trailing counter update.
     */
    @Override
    public final void trackType(StatisticsMelEvent.EventType type) {
        int counter = branchCounterA + 89;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        try {
            melApi.timeEvent(type.eventName());
        } catch (MelEventTrackException e) {
            e.printStackTrace();
            return;
        }
        int counter2 = branchCounterA + 51;
        branchCounterB = counter2 % 128;
        int parity2 = counter2 % 2;
    }

    /**
     * Reached through dispatch with selector 2, where args holds the ApiFactory and the event.
     * Extra entries are put straight into the map returned by getProperties before it is tracked.
     */
    private static Object trackEventInternal(Object[] args) {
        ApiFactory factory = (ApiFactory) args[0];
        StatisticsMelEvent event = (StatisticsMelEvent) args[1];
        int counter = branchCounterB + 27;
        branchCounterA = counter % 128;
        int parity = counter % 2;
        Map<String, Object> properties = event.getProperties();
        OrigoMobileKeysImpl origoMobileKeysImpl = (OrigoMobileKeysImpl) OrigoMobileKeysApi.getInstance()
                .getOrigoMobileKeysImpl();
        int[] encoded = {-1339744691, 740741055};
        int length = TextUtils.indexOf("", "", 0) + 4;
        Object[] result = new Object[1];
        decodeBlocks(encoded, length, result);
        // Records whether the app is in the foreground, as reported by OrigoMobileKeysImpl.
        properties.put(((String) result[0]).intern(), origoMobileKeysImpl.isAppInForeground());
        // An AppStateEvent does not get the value read by StatisticsPrefStore.readStoredValue.
        if (!(event instanceof AppStateEvent)) {
            int[] encoded1 = {};
            int length1 = 10 - Color.alpha(0);
            Object[] result1 = new Object[1];
            decodeBlocks(encoded1, length1, result1);
            String key = ((String) result1[0]).intern();
            properties.put(key, StatisticsPrefStore.readStoredValue(factory.context));
            int counter2 = branchCounterA + 37;
            branchCounterB = counter2 % 128;
            int parity2 = counter2 % 2;
        }
        // A PurchaseEvent does not get the result of isDeviceRooted, so its file-system checks are
        // not run for that event.
        if (!(event instanceof PurchaseEvent)) {
            int length2 = 6 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] result2 = new Object[1];
            decodePairs("", length2, result2);
            properties.put(((String) result2[0]).intern(), isDeviceRooted());
        }
        Logger logger = factory.logger;
        float pointLength = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the sign term is 0 and the format length is 42.
        int length3 = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 42;
        Object[] result3 = new Object[1];
        decodePairs("", length3, result3);
        // Logs at debug level with the event type and the property map as the two format
        // arguments.
        logger.debug(((String) result3[0]).intern(), event.getEventType(), properties);
        try {
            // A tracking failure is printed and swallowed, and null is returned either way.
            factory.melApi.track(event.getEventType().eventName(), properties);
            return null;
        } catch (MelEventTrackException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * First adds a network flag from dispatch selector −55391836 + 55391836 = 0, which is
     * checkNetwork. It then tracks through selector −1964285681 + 1964285683 = 2, the same path
     * trackEvent uses.
     */
    @Override
    public final void recordEvent(StatisticsMelEvent event) {
        int counter = branchCounterA + 113;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        Map<String, Object> properties = event.getProperties();
        // The process id shifted right by 22 is added to 4 to give the key length.
        int length = (android.os.Process.myPid() >> 22) + 4;
        Object[] result = new Object[1];
        decodePairs("", length, result);
        properties.put(((String) result[0]).intern(),
                ((Boolean) dispatch(new Object[]{this}, -55391836, 55391836, System.identityHashCode(this))).booleanValue());
        dispatch(new Object[]{this, event}, -1964285681, 1964285683, System.identityHashCode(this));
        int counter2 = branchCounterB + 71;
        branchCounterA = counter2 % 128;
        if (counter2 % 2 != 0) {
            int unused = 94 / 0;
        }
    }

    /**
     * Reached through dispatch with selector 0. Returns Boolean false when the ConnectivityManager
     * is null, when there is no active network, or when that network is not connected, and true
     * otherwise.
     */
    private static Object checkNetwork(Object[] args) {
        Boolean notConnected = false;
        ApiFactory factory = (ApiFactory) args[0];
        int counter = branchCounterB + 103;
        branchCounterA = counter % 128;
        ConnectivityManager connectivityManager;
        // Both branches look up the same system service through a decoded name; they differ only
        // in how the decode length is derived.
        if (counter % 2 != 0) {
            Context context = factory.context;
            int[] encoded = {};
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(1, 0);
            int length = 44 % (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeBlocks(encoded, length, result);
            connectivityManager = (ConnectivityManager) context.getSystemService(((String) result[0]).intern());
            if (connectivityManager == null) {
                return notConnected;
            }
        } else {
            Context context = factory.context;
            int[] encoded = {};
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 13;
            Object[] result = new Object[1];
            decodeBlocks(encoded, length, result);
            connectivityManager = (ConnectivityManager) context.getSystemService(((String) result[0]).intern());
            if (connectivityManager == null) {
                return notConnected;
            }
        }
        // Reports only on the currently active network; other interfaces are not consulted.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return notConnected;
        }
        int counter2 = branchCounterA + 101;
        int next = branchCounterB = counter2 % 128;
        int parity2 = counter2 % 2;
        int counter3 = next + 81;
        branchCounterA = counter3 % 128;
        if (counter3 % 2 != 0) {
            int unused = 46 / 0;
            return true;
        }
        return true;
    }

    /**
     * Returns true once any check is positive, testing build tags, then a single file, then
     * binaries on the search paths. Each later check runs only when the earlier ones returned
     * false.
     */
    private static boolean isDeviceRooted() {
        if (!hasSuspiciousBuildTags()) {
            int counter = branchCounterB + 35;
            branchCounterA = counter % 128;
            int parity = counter % 2;
            if (!hasSuspiciousFile()) {
                int counter2 = branchCounterB + 93;
                branchCounterA = counter2 % 128;
                int parity2 = counter2 % 2;
                if (!hasBinaryInPaths()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean hasBinaryInPaths() {
        // The cast to byte keeps only the low 8 bits of the modifier mask before 3 is added.
        int length = (byte) KeyEvent.getModifierMetaStateMask() + 3;
        Object[] result = new Object[1];
        decodePairs("", length, result);
        String suffix = ((String) result[0]).intern();
        // Tests each of the eight prefixes with the suffix appended and returns at the first file
        // that exists.
        for (String path : searchPaths) {
            if (new File(new StringBuilder().append(path).append(suffix).toString()).exists()) {
                int state = ApiFactory.branchCounterB;
                int counter = state + 41;
                branchCounterA = counter % 128;
                int parity = counter % 2;
                int counter2 = state + 39;
                branchCounterA = counter2 % 128;
                int parity2 = counter2 % 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether one decoded absolute path exists. Any Exception while decoding or checking
     * turns into false instead of propagating.
     */
    private static boolean hasSuspiciousFile() {
        boolean exists;
        try {
            int length = 25 - (ViewConfiguration.getTouchSlop() >> 8);
            Object[] result = new Object[1];
            decodePairs("", length, result);
            String path = ((String) result[0]).intern();
            exists = new File(path).exists();
        } catch (Exception e) {
            return false;
        }
        if (exists) {
            int counter = branchCounterA + 89;
            branchCounterB = counter % 128;
            int parity = counter % 2;
            return true;
        }
        int counter = branchCounterA + 43;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        return false;
    }

    /**
     * Looks for a decoded substring in Build.TAGS; a null TAGS value skips the substring test.
     */
    private static boolean hasSuspiciousBuildTags() {
        int counter = branchCounterA + 103;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        String tags;
        if (parity == 0) {
            tags = Build.TAGS;
            int unused = 75 / 0;
        } else {
            tags = Build.TAGS;
        }
        if (tags != null) {
            int[] encoded = {};
            int length = 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] result = new Object[1];
            decodeBlocks(encoded, length, result);
            if (tags.contains(((String) result[0]).intern())) {
                return true;
            }
        }
        int counter2 = branchCounterA + 23;
        branchCounterB = counter2 % 128;
        if (counter2 % 2 != 0) {
            return false;
        }
        throw null;
    }

    /**
     * Registers the upper-cased value as a single super property; for a null value, an empty map
     * is registered. On failure, the error is logged with a decoded prefix and the method returns.
     */
    @Override
    public final void trackName(String value) {
        HashMap<String, Object> properties = new HashMap<>();
        putUserProperty(value, properties);
        try {
            melApi.registerSuperProperties(properties);
        } catch (MelEventTrackException e) {
            Logger logger = this.logger;
            StringBuilder builder = new StringBuilder();
            int[] encoded = {};
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // The prefix length is 29 minus the sign of the elapsed CPU time.
            int length = 29 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeBlocks(encoded, length, result);
            logger.error(builder.append(((String) result[0]).intern()).append(e.getMessage()).toString());
            return;
        }
        int counter = branchCounterB + 111;
        branchCounterA = counter % 128;
        if (counter % 2 == 0) {
            return;
        }
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Upper-cases with Locale.US so that the stored value does not depend on the device locale, as
     * it would with Turkish dotted and dotless i. A null value leaves the map untouched.
     */
    private static void putUserProperty(String value, Map<String, Object> properties) {
        int counter = branchCounterA + 21;
        int next = counter % 128;
        branchCounterB = next;
        int parity = counter % 2;
        if (value != null) {
            next += 43;
            branchCounterA = next % 128;
            String upperCase;
            Object key;
            if (next % 2 != 0) {
                upperCase = value.toUpperCase(Locale.US);
                int length = 5 << View.resolveSize(1, 1);
                Object[] result = new Object[1];
                decodePairs("", length, result);
                key = result[0];
            } else {
                upperCase = value.toUpperCase(Locale.US);
                int length = View.resolveSize(0, 0) + 5;
                Object[] result = new Object[1];
                decodePairs("", length, result);
                key = result[0];
            }
            properties.put(((String) key).intern(), upperCase);
            int counter2 = branchCounterB + 67;
            branchCounterA = counter2 % 128;
            int parity2 = counter2 % 2;
        }
    }

    /**
     * Reached through dispatch with selector 3 from getEventCount. Logs and returns the fixed
     * value 5000 as an Integer, which getEventCount unboxes.
     */
    private static Object readSyncInterval(Object[] args) {
        ApiFactory factory = (ApiFactory) args[0];
        int counter = branchCounterA + 99;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        Logger logger = factory.logger;
        // Color.argb(0, 0, 0, 0) is 0, so the format length is 51.
        int length = Color.argb(0, 0, 0, 0) + 51;
        Object[] result = new Object[1];
        decodePairs("", length, result);
        logger.debug(((String) result[0]).intern(), Integer.valueOf(5000));
        int counter2 = branchCounterB + 85;
        branchCounterA = counter2 % 128;
        if (counter2 % 2 == 0) {
            return 5000;
        }
        throw null;
    }

    /**
     * Writes the value to preferences twice, adding it to a string set and storing it in encoded
     * form; both calls take the context rather than prefStore.
     */
    @Override
    public final void log(String value) {
        int counter = branchCounterA + 3;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        StatisticsPrefStore.addToStringSet(context, value);
        StatisticsPrefStore.putEncodedValue(context, value);
        int counter2 = branchCounterA + 55;
        branchCounterB = counter2 % 128;
        int parity2 = counter2 % 2;
    }

    /**
     * Walks the key list and hashes each non-null external id and each non-null credential serial
     * number to SHA-256 hex in two sets, where duplicates collapse to one entry. The list is
     * fetched from keys again on every access. An OrigoMobileKeysException ends the walk and its
     * cause message is logged.
     */
    @Override
    public final void setKeys(OrigoMobileKeys keys) {
        Set<Object> externalIds = new HashSet<>();
        Set<Object> serialNumbers = new HashSet<>();
        int index = 0;
        try {
            while (index < keys.listMobileKeys().size()) {
                int counter = branchCounterA + 111;
                branchCounterB = counter % 128;
                int parity = counter % 2;
                OrigoAdditionalMetadata additionalMetadata = ((OrigoMobileKey) keys.listMobileKeys().get(index))
                        .getAdditionalMetadata();
                String externalId = ((OrigoMobileKey) keys.listMobileKeys().get(index)).getExternalId();
                String credentialSerialNumber = additionalMetadata.getCredentialSerialNumber();
                if (externalId != null) {
                    externalIds.add(StringDecoder.sha256Hex(externalId));
                }
                if (credentialSerialNumber != null) {
                    serialNumbers.add(StringDecoder.sha256Hex(credentialSerialNumber));
                    int counter2 = branchCounterA + 37;
                    branchCounterB = counter2 % 128;
                    int parity2 = counter2 % 2;
                }
                index++;
            }
        } catch (OrigoMobileKeysException e) {
            logger.error(e.getCauseMessage());
        }
    }

    /**
     * Reached through dispatch with selector 1 from flush, and calls melApi.syncEvents().
     */
    private static Object syncEventsInternal(Object[] args) {
        ApiFactory factory = (ApiFactory) args[0];
        int counter = branchCounterA + 11;
        branchCounterB = counter % 128;
        int parity = counter % 2;
        factory.melApi.syncEvents();
        int counter2 = branchCounterB + 85;
        branchCounterA = counter2 % 128;
        if (counter2 % 2 == 0) {
            return null;
        }
        throw null;
    }

    /**
     * Reads this app's own package info and stores versionName and versionCode, the latter as a
     * decimal string. If the package is not found, both fields are set to null and a decoded
     * message is logged under TAG.
     */
    private void loadPackageVersion(Context context) {
        int counter = branchCounterB + 107;
        branchCounterA = counter % 128;
        int parity = counter % 2;
        PackageManager packageManager = context.getPackageManager();
        String code = null;
        String name = null;
        try {
            // Flags 0 request only the basic package info, which is all that is needed for the
            // version fields.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            name = packageInfo.versionName;
            code = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger logger = this.logger;
            String tag = ApiFactory.TAG;
            int length = 76 - (KeyEvent.getMaxKeyCode() >> 16);
            Object[] result = new Object[1];
            decodePairs("", length, result);
            logger.debug(tag, ((String) result[0]).intern());
            versionName = name;
            versionCode = code;
            return;
        }
        int counter2 = branchCounterA + 111;
        branchCounterB = counter2 % 128;
        int parity2 = counter2 % 2;
        versionName = name;
        versionCode = code;
    }

    private String getVersionName() {
        int counter = ApiFactory.branchCounterA;
        int next = counter + 65;
        branchCounterB = next % 128;
        if (next % 2 != 0) {
            String name = versionName;
            counter += 99;
            branchCounterB = counter % 128;
            int parity = counter % 2;
            return name;
        }
        ((Object) null).hashCode();
        throw null;
    }

    private String getVersionCode() {
        int counter = branchCounterB + 103;
        branchCounterA = counter % 128;
        if (counter % 2 == 0) {
            return versionCode;
        }
        throw null;
    }

    /**
     * Sets every table the two decoders read; the static block calls it before any string is
     * decoded.
     */
    static void initKeys() {
        roundKeys = new int[]{};
        cipherKeyB = '\u46fb';
        cipherKeyC = '\u7390';
        cipherKeyA = '\u4f59';
        cipherKeyD = '\ua2fd';
    }

    /**
     * Static forwarder to onMelError for code that holds an ApiFactory reference, returning the
     * same result.
     */
    static Unit access$4300(ApiFactory factory, MelSdkError error) {
        int counter = branchCounterB + 9;
        branchCounterA = counter % 128;
        int parity = counter % 2;
        Unit unit = factory.onMelError(error);
        int counter2 = branchCounterB + 15;
        branchCounterA = counter2 % 128;
        int parity2 = counter2 % 2;
        return unit;
    }

    /**
     * Selector −1767368807 + 1767368808 = 1 runs syncEventsInternal.
     */
    @Override
    public final void flush() {
        dispatch(new Object[]{this}, -1767368807, 1767368808, System.identityHashCode(this));
    }

    /**
     * Selector −1215246569 + 1215246572 = 3 runs readSyncInterval, so the value returned is 5000.
     */
    @Override
    public final int getEventCount() {
        return ((Integer) dispatch(new Object[]{this}, -1215246569, 1215246572, System.identityHashCode(this))).intValue();
    }

    /**
     * Selector 0 runs checkNetwork and returns its Boolean.
     */
    private boolean isNetworkAvailable() {
        return (Boolean) dispatch(new Object[]{this}, -55391836, 55391836, System.identityHashCode(this));
    }

    /**
     * Selector −1964285681 + 1964285683 = 2 runs trackEventInternal with this instance and the
     * event.
     */
    @Override
    public final void trackEvent(StatisticsMelEvent event) {
        dispatch(new Object[]{this, event}, -1964285681, 1964285683, System.identityHashCode(this));
    }

    /**
     * Called first in the static block, because decodeName reads nameBytes.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 244;
    }

    // Builds a reflective member name from the name table.
    private static void decodeName(int base, short offset, short lengthOffset, Object[] result) {
        // The name has 1 − 2·lengthOffset bytes, so a lengthOffset of 0 yields a single byte.
        int length = 1 - lengthOffset * 2;
        int position = 3 - offset * 4;
        byte[] table = nameBytes;
        // The first output byte is 116 − base, truncated to a byte when stored.
        int value = 116 - base;
        byte[] output = new byte[length];
        int last = length - 1;
        int count = 0;
        // With no table, the starting value is derived from the start position and the last index
        // instead.
        if (table == null) {
            value = position + -last;
        }
        // Each pass writes the current byte and stops after the last one; otherwise it subtracts
        // the next table entry. For a one-byte name, no table entry is read.
        while (true) {
            position++;
            output[count] = (byte) value;
            int nextCount = count + 1;
            if (count == last) {
                // This constructor uses a high byte of 0, so each byte becomes one char in the
                // range 0..255.
                result[0] = new String(output, 0);
                return;
            }
            byte step = table[position];
            count = nextCount;
            value += -step;
        }
    }

    /**
     * Casting to the erased type parameter lets a checked throwable leave without a throws clause
     * and without a ClassCastException. The RuntimeException return type lets callers write throw
     * rethrow(e) so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
