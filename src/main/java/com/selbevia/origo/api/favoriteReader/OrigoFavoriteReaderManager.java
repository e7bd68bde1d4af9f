/*
 * Keeps a list of favorite readers as one JSON array in secure storage and ranks nearby readers so
 * that favorites can come first. getInstance creates a single instance on first use, fetches the
 * shared reader connection controller, and moves entries from the older data store into the
 * current storage key. Add, remove and update each read the whole list through getFavoriteReaders,
 * change it in memory, serialize it again with Gson and write it back under the same decoded key.
 * Storage keys, field names, log texts and exception messages are built at run time by decodeText
 * and decodeLabel, whose arguments are constants adjusted by platform queries. The static counters
 * stateA, stateB, counterA and counterB are shared by every method here and pick between two
 * branches by their parity.
 */
package com.selbevia.origo.api.favoriteReader;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.cipher.runtime.DecodeBuffer2;
import com.cipher.runtime.DecryptState;
import com.cipher.runtime.lookup.Singleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoReader;
import com.selbevia.origo.api.favoriteReader.model.OrigoFavoriteReader;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.logger.OrigoLogger;

import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Manages favorite readers and operations related to them.
 */
public class OrigoFavoriteReaderManager {

    /**
     * Byte source that decodeKey subtracts from its running value for each byte after the first;
     * when it is null, decodeKey instead subtracts the start position once before the loop.
     */
    private static byte[] scrambleBytes = null;
    /**
     * Masked with small constants to form the base byte passed to decodeKey; with the value 189
     * set by initScramble, & 3 gives 1, & 0x7b gives 57, & 0x77 gives 53 and & 0x76 gives 52.
     */
    private static int scrambleOffset;
    /**
     * Combined by XOR with the long constant 0x85730040d8896af3L in decodeLabel, where it offsets
     * the start index and the shortTable index; set once by initStatics.
     */
    private static int keyBias;
    /**
     * Lazily created shared instance; getInstance is the only method here that assigns it.
     */
    private static OrigoFavoriteReaderManager instance;
    /**
     * Passed to the first reflective call in decodeLabel and added to table values; its 32 bits
     * equal the low 32 bits of 0x85730040d8896af3L, so (int)(keyOffset ^ constant) is 0 and that
     * addition changes nothing.
     */
    private static int keyOffset;
    /**
     * Reader connection controller used by getPrioritizedNearByReaders; ensureController fetches
     * it only while it is still null.
     */
    private static OrigoReaderConnectionController controller;
    /**
     * Passed unchanged as the int argument of the reflective call that produces the first
     * character in decodeLabel.
     */
    private static int stateIndex;
    /**
     * Its 32 bits equal the low 32 bits of 0x46d424cd8a3c64a7L (both are 0x8A3C64A7), so in
     * decodeText the (int) of the XOR is 0 and this term leaves each output char unchanged.
     */
    private static int mixSeed;
    /**
     * 16-bit table that decodeLabel reads only when dataTable is null, XORing each value with
     * 0x85730040d8896af3L before use.
     */
    private static short[] shortTable;
    /**
     * Byte table for decodeLabel; being non-null selects the byte branches, which copy it through
     * a helper or an XOR pass before reading.
     */
    private static byte[] dataTable;
    /**
     * Folded into every output char of decodeText after XOR with 0x46d424cd8a3c64a7L; only its low
     * 16 bits survive the final cast to char.
     */
    private static long keySeed;
    /**
     * Equal to the low 16 bits of 0x46d424cd8a3c64a7L, so after the (int) and (char) casts its
     * term in decodeText is 0.
     */
    private static char charKey;
    /**
     * Counters advanced by the decode helpers; every update stores the sum modulo 128, so from the
     * start values 0 and 1 they stay in 0 to 127.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Package-visible counters that the public and comparison methods advance the same way; their
     * parity chooses between two branches in compareReaders, isReaderInFavoriteList and elsewhere.
     */
    static int stateA;
    static int stateB;
    /**
     * Per-instance logger whose name is decoded once in the constructor.
     */
    private final Logger logger;

    static {
        // Runs once at class initialization: scramble data first, then counters, then the key
        // constants, so all decode inputs are set before any instance is built.
        scrambleOffset = 0;
        initScramble();
        counterA = 0;
        counterB = 1;
        stateA = 0;
        stateB = 1;
        initStatics();
        // The results of these static platform queries are discarded.
        ViewConfiguration.getTouchSlop();
        AudioTrack.getMaxVolume();
        View.MeasureSpec.getMode(0);
        View.combineMeasuredStates(0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        Gravity.getAbsoluteGravity(0, 0);
        android.os.Process.myTid();
        // With stateB just set to 1, i is 34, stateA becomes 34, and 34 is even, so the selector
        // is 39 and the inner block is skipped.
        int i = stateB + 33;
        stateA = i % 128;
        if ((i % 2 != 0 ? 8 : 39) != 39) {
            try {
                int i2 = 49 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Ignores key, mask and seed and hands args straight to compareReaders, so callers must pass
     * the two readers in args[0] and args[1] and get an Integer back.
     */
    public static Object dispatch(Object[] args, int key, int mask, int seed) {
        return compareReaders(args);
    }

    /**
     * Builds the logger; each decodeLabel argument is a constant shifted by a platform query, and
     * the sign comparisons reduce a query to -1, 0 or 1 before it is added.
     */
    public OrigoFavoriteReaderManager() {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        // normalizeMetaState(0) is 0, so the shift s is 0.
        short s = (short) KeyEvent.normalizeMetaState(0);
        // axisFromString returns -1 for a name it does not know, which the empty string is.
        int axisFromString = MotionEvent.axisFromString("");
        float maxVolume = AudioTrack.getMaxVolume();
        // A positive maxVolume gives 1, so i is 1110989451.
        int i = 1110989452 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1);
        // getPackedPositionGroup(0L) is 0, so the mask byte is 0.
        byte b = (byte) ExpandableListView.getPackedPositionGroup(0L);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // A positive elapsed time gives 1, so i2 is -1056496176.
        int i2 = -1056496177 + (elapsedRealtimeNanos < 0 ? -1 : elapsedRealtimeNanos == 0 ? 0 : 1);
        // Both decode helpers return their text in element 0 of a one-slot array.
        Object[] loggerName = new Object[1];
        decodeLabel(s, axisFromString, i, b, i2, loggerName);
        // Appending the empty string leaves the decoded name unchanged; intern returns the shared
        // String for it.
        this.logger = loggerFactory.getLogger(builder.append(((String) loggerName[0]).intern()).append("").toString());
    }

    /**
     * Creates the instance on the first call and then runs ensureController and initFavorites on
     * it, so the stored list is migrated once per process before any caller gets the instance.
     */
    public static OrigoFavoriteReaderManager getInstance() {
        int i = stateB + 47;
        stateA = i % 128;
        int i2 = i % 2;
        // instance is assigned before initFavorites runs, so the migration works on the object
        // that is then returned.
        if (instance == null) {
            instance = new OrigoFavoriteReaderManager();
            ensureController();
            instance.initFavorites();
        }
        OrigoFavoriteReaderManager origoFavoriteReaderManager = instance;
        int i3 = stateA + 81;
        stateB = i3 % 128;
        int i4 = i3 % 2;
        return origoFavoriteReaderManager;
    }

    /**
     * Validates the reader, rejects an address that is already stored and appends the reader to
     * the stored list; on rejection nothing is written.
     */
    public void addFavoriteReader(OrigoFavoriteReader origoFavoriteReader) {
        int i = stateA + 9;
        stateB = i % 128;
        int i2 = i % 2;
        Logger logger = this.logger;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // A thread time above -1 gives 1, and 1 - 1 makes the shift 0.
        short s = (short) ((currentThreadTimeMillis < -1 ? -1 : currentThreadTimeMillis == -1 ? 0 : 1) - 1);
        int defaultSize = (-1) - View.getDefaultSize(0, 0);
        int i3 = 1110989461 - MotionEvent.axisFromString("");
        byte resolveOpacity = (byte) Drawable.resolveOpacity(0, 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] debugMessage = new Object[1];
        decodeLabel(s, defaultSize, i3, resolveOpacity,
                -1056496169 - (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1), debugMessage);
        // The reader must be non-null because its address is read for the log argument before any
        // check.
        logger.debug(((String) debugMessage[0]).intern(), origoFavoriteReader.readerAddress);
        // An ineligible reader maps to 48, which differs from 53, so the inner block runs only
        // when isEligibleToAddToFavoriteList returns false.
        if ((!isEligibleToAddToFavoriteList(origoFavoriteReader) ? 48 : 53) != 53) {
            int i4 = stateB + 49;
            stateA = i4 % 128;
            int i5 = i4 % 2;
            // Eligibility fails only for an empty address, so every ineligible reader reaches this
            // throw of IllegalArgumentException with a decoded message.
            if (origoFavoriteReader.readerAddress.isEmpty()) {
                char red = (char) Color.red(0);
                // Thread priorities from -20 to 19 become 0 to 39 after adding 20, and shifting by
                // 6 gives 0.
                int threadPriority = android.os.Process.getThreadPriority(0) + 20 >> 6;
                Object[] errorMessage = new Object[1];
                decodeText(red, "", "", threadPriority, "", errorMessage);
                String intern = ((String) errorMessage[0]).intern();
                throw new IllegalArgumentException(intern);
            }
        }
        // The list is read fresh from storage on each call, so the check and the write below work
        // on the latest stored value.
        List<OrigoFavoriteReader> favoriteReaders = getFavoriteReaders();
        // Adds when the list is empty or no stored address matches ignoring case; a stored "AA:01"
        // therefore blocks adding "aa:01".
        if ((!favoriteReaders.isEmpty() ? 31 : 21) != 31
                || !isReaderInFavoriteList(favoriteReaders, origoFavoriteReader.readerAddress)) {
            // The new reader goes last, and the whole list, not just the new entry, is serialized
            // and stored.
            favoriteReaders.add(origoFavoriteReader);
            String json = new Gson().toJson(favoriteReaders);
            char packedPositionType = (char) (6539 - ExpandableListView.getPackedPositionType(0L));
            // For a thread id below 2^22 the shift is 0, leaving 954942595; with keyChar 6539 this
            // is the same key pair every reader and writer of the list uses.
            int myTid = 954942595 - (android.os.Process.myTid() >> 22);
            Object[] storageKey = new Object[1];
            decodeText(packedPositionType, "", "", myTid, "", storageKey);
            // Overwrites the previous JSON under that key in one call.
            SecureStorage.putString2(((String) storageKey[0]).intern(), json);
            return;
        }
        // Reached only for an address already in the list; the decoded message is thrown as
        // IllegalStateException.
        long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
        short s2 = (short) ((currentThreadTimeMillis2 < -1 ? -1 : currentThreadTimeMillis2 == -1 ? 0 : 1) - 1);
        int resolveOpacity2 = Drawable.resolveOpacity(0, 0) - 1;
        int deadChar = KeyEvent.getDeadChar(0, 0) + 1110989482;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        byte b = (byte) (1 - (globalActionKeyTimeout < 0 ? -1 : globalActionKeyTimeout == 0 ? 0 : 1));
        int capsMode = -1056496185 - TextUtils.getCapsMode("", 0, 0);
        Object[] errorMessage = new Object[1];
        decodeLabel(s2, resolveOpacity2, deadChar, b, capsMode, errorMessage);
        String intern = ((String) errorMessage[0]).intern();
        throw new IllegalStateException(intern);
    }

    /**
     * Logs the address, then accepts only a non-empty one; a null address throws
     * NullPointerException from isEmpty after the log call.
     */
    public boolean isEligibleToAddToFavoriteList(OrigoFavoriteReader origoFavoriteReader) {
        int i = stateA + 17;
        stateB = i % 128;
        int i2 = i % 2;
        Logger logger = this.logger;
        char longPressTimeout = (char) (5294 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int keyRepeatDelay = ViewConfiguration.getKeyRepeatDelay() >> 16;
        Object[] debugMessage = new Object[1];
        decodeText(longPressTimeout, "", "", keyRepeatDelay, "", debugMessage);
        logger.debug(((String) debugMessage[0]).intern(), origoFavoriteReader.readerAddress);
        // A non-empty address selects 54, and 54 differs from 16, so true is returned.
        if ((!origoFavoriteReader.readerAddress.isEmpty() ? 54 : 16) != 16) {
            int i3 = stateB + 61;
            stateA = i3 % 128;
            int i4 = i3 % 2;
            return true;
        }
        return false;
    }

    // Decodes an encrypted string constant into out[0].
    private static void decodeText(char keyChar, String keyText, String data, int shift, String table, Object[] out) {
        // Every Throwable, checked or not, leaves through rethrow unchanged, so callers see the
        // helper's own exception type.
        try {
            char[] tableChars = (char[]) (table != null ? table.toCharArray() : table);
            char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
            // A null keyText passes through as null; otherwise its chars are taken.
            char[] keyChars = (char[]) ((keyText != null ? 1 : 0) != 1 ? keyText : keyText.toCharArray());
            DecryptState decryptState = new DecryptState();
            // key is read at position % 4 and mixTable at index 2, so keyText needs at least four
            // chars and table at least three for the steps below.
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int tableLength = tableChars.length;
            char[] mixTable = new char[tableLength];
            // The copies keep the caller's strings untouched while key and mixTable are changed
            // during the loop.
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(tableChars, 0, mixTable, 0, tableLength);
            // Only the first key char and the third table char take the caller's keyChar and
            // shift, so calls with the same texts differ only through these two values.
            key[0] ^= keyChar;
            mixTable[2] += (char) shift;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            // decryptState.position is the shared cursor: the helpers read it, and the loop moves
            // it forward by one per output char.
            decryptState.position = 0;
            int i = counterB + 121;
            counterA = i % 128;
            int i2 = i % 2;
            // One output char is produced per input char, so the result has the same length as
            // data unless a helper throws.
            while (decryptState.position < dataLength) {
                Throwable e;
                failure: {
                    int first;
                    int second;
                    try {
                        Object[] args = {decryptState};
                        // Each helper Method is looked up in Singleton.methodCache by an int id;
                        // on a miss its class is loaded, the name is built by decodeKey, and the
                        // Method is cached so later iterations skip the lookup.
                        Object method = Singleton.methodCache.get(1806788632);
                        if (method == null) {
                            char mode = (char) (View.MeasureSpec.getMode(0) + 45210);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class cls = (Class) Singleton.loadClass(mode,
                                    20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 950);
                            byte b = (byte) 3;
                            byte b2 = (byte) (b - 4);
                            Object[] methodName = new Object[1];
                            decodeKey(b, b2, (byte) (b2 + 1), methodName);
                            method = cls.getMethod((String) methodName[0], Object.class);
                            Singleton.methodCache.put(1806788632, method);
                        }
                        // first and second are indexes taken from decryptState; first selects the
                        // mixTable char and second selects the key slot that is replaced below.
                        first = (Integer) ((Method) method).invoke(null, args);
                        Object[] args2 = {decryptState};
                        Object method2 = Singleton.methodCache.get(-1979006468);
                        if (method2 == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class cls = (Class) Singleton.loadClass((char) ((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) + 19913), 19 - TextUtils.indexOf("", "", 0),
                                    485 - Color.argb(0, 0, 0, 0));
                            byte b = (byte) (scrambleOffset & 3);
                            byte b2 = (byte) -b;
                            Object[] methodName = new Object[1];
                            decodeKey(b, b2, (byte) (b2 + 1), methodName);
                            method2 = cls.getMethod((String) methodName[0], Object.class);
                            Singleton.methodCache.put(-1979006468, method2);
                        }
                        second = (Integer) ((Method) method2).invoke(null, args2);
                    } catch (Throwable e1) {
                        e = e1;
                        break failure;
                    }
                    // The key char picked by position % 4 is multiplied by 32718 and passed with
                    // the mixTable char to a helper that updates decryptState and returns nothing.
                    int keyMix = key[decryptState.position % 4] * 32718;
                    char tableChar = mixTable[first];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = keyMix;
                        args[0] = decryptState;
                        Object method = Singleton.methodCache.get(-401999538);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cls = (Class) Singleton.loadClass((char) ((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) - 1),
                                    20 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    1106 - (android.os.Process.myTid() >> 22));
                            byte b = (byte) 0;
                            byte b2 = (byte) (b - 1);
                            Object[] methodName = new Object[1];
                            decodeKey(b, b2, (byte) (b2 + 1), methodName);
                            method = cls.getMethod((String) methodName[0], Object.class, int.class, int.class);
                            Singleton.methodCache.put(-401999538, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break failure;
                    }
                    // Unlike the first mix, this one uses key[second], so the two products differ
                    // unless second equals position % 4.
                    int keyMix2 = key[second] * 32718;
                    char tableChar2 = mixTable[first];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableChar2;
                        args[0] = keyMix2;
                        Object method = Singleton.methodCache.get(-1030087540);
                        if (method == null) {
                            Class cls = (Class) Singleton.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                    19 - (ViewConfiguration.getEdgeSlop() >> 16), 672 - KeyEvent.keyCodeFromString(""));
                            byte b = (byte) (scrambleOffset & 0x7b);
                            byte b2 = (byte) -1;
                            Object[] methodName = new Object[1];
                            decodeKey(b, b2, (byte) (b2 + 1), methodName);
                            method = cls.getMethod((String) methodName[0], int.class, int.class);
                            Singleton.methodCache.put(-1030087540, method);
                        }
                        // The helper's Character result replaces mixTable[second], changing the
                        // table for later positions.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break failure;
                    }
                    // Both tables are updated before the output char is formed, so each later
                    // position sees the replaced key and table values.
                    mixTable[second] = charValue;
                    key[second] = decryptState.nextChar;
                    int position = decryptState.position;
                    char dataChar = dataChars[decryptState.position];
                    // The mixSeed and charKey terms both reduce to 0, so the char is key[second]
                    // XOR the data char XOR the low 16 bits of keySeed ^ 0x46d424cd8a3c64a7L.
                    result[position] = (char) (int) (key[second] ^ dataChar ^ (keySeed ^ 0x46d424cd8a3c64a7L)
                            ^ (int) (mixSeed ^ 0x46d424cd8a3c64a7L) ^ (char) (int) (charKey ^ 0x46d424cd8a3c64a7L));
                    decryptState.position++;
                    int i3 = counterB + 41;
                    counterA = i3 % 128;
                    int i4 = i3 % 2;
                    continue;
                }
                // Method.invoke wraps a helper's exception in InvocationTargetException, so its
                // cause is thrown when present and the wrapper otherwise.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The text is written only after all positions succeed, so out[0] stays unset when any
            // step throws.
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // rethrow lets a checked Throwable leave this method without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Removes by OrigoFavoriteReader equality rather than by address, then rewrites the stored
     * list; an empty list or a reader that is not found throws IllegalStateException.
     */
    public void removeFavoriteReader(OrigoFavoriteReader origoFavoriteReader) {
        int i = stateB + 83;
        stateA = i % 128;
        int i2 = i % 2;
        Logger logger = this.logger;
        float minVolume = AudioTrack.getMinVolume();
        // getMinVolume is 0.0, so keyChar c is 0.
        char c = (char) (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1);
        int blue = Color.blue(0) + 1822823268;
        Object[] debugMessage = new Object[1];
        decodeText(c, "", "", blue, "", debugMessage);
        logger.debug(((String) debugMessage[0]).intern(), origoFavoriteReader.readerAddress);
        List<OrigoFavoriteReader> favoriteReaders = getFavoriteReaders();
        // A non-empty list selects 48, which enters the block.
        if ((!favoriteReaders.isEmpty() ? 48 : 34) == 48) {
            int i3 = stateB + 23;
            stateA = i3 % 128;
            int i4 = i3 % 2;
            // List.remove(Object) drops only the first equal entry and returns false when none
            // matches, which falls through to the throw.
            if (favoriteReaders.remove(origoFavoriteReader)) {
                Logger logger2 = this.logger;
                short resolveSize = (short) View.resolveSize(0, 0);
                int windowTouchSlop = (-1) - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int resolveSizeAndState = 1110989523 - View.resolveSizeAndState(0, 0, 0);
                byte maximumDrawingCacheSize = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                int keyCodeFromString = -1056496153 - KeyEvent.keyCodeFromString("");
                Object[] removedMessage = new Object[1];
                decodeLabel(resolveSize, windowTouchSlop, resolveSizeAndState, maximumDrawingCacheSize,
                        keyCodeFromString, removedMessage);
                // Logs the removal before the list is written back.
                logger2.debug(((String) removedMessage[0]).intern());
                String json = new Gson().toJson(favoriteReaders);
                char packedPositionType = (char) (ExpandableListView.getPackedPositionType(0L) + 6539);
                int keyRepeatTimeout = 954942595 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                Object[] storageKey = new Object[1];
                // For a key repeat timeout below 65536 ms the shift is 954942595, the same key
                // pair as the other writers.
                decodeText(packedPositionType, "", "", keyRepeatTimeout, "", storageKey);
                SecureStorage.putString2(((String) storageKey[0]).intern(), json);
                int i5 = stateA + 105;
                stateB = i5 % 128;
                int i6 = i5 % 2;
                return;
            }
        }
        // These arguments reduce to shift 0, lengthKey -1, offset 1110989554, mask 0 and seed
        // -1056496185, the same set updateFavoriteReader uses for both its errors, so all three
        // report the same message.
        short fadingEdgeLength = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int defaultSize = (-1) - View.getDefaultSize(0, 0);
        int pressedStateDuration = 1110989554 - (ViewConfiguration.getPressedStateDuration() >> 16);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte b = (byte) (1 - (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1));
        int resolveOpacity = -1056496185 - Drawable.resolveOpacity(0, 0);
        Object[] errorMessage = new Object[1];
        decodeLabel(fadingEdgeLength, defaultSize, pressedStateDuration, b, resolveOpacity, errorMessage);
        String intern = ((String) errorMessage[0]).intern();
        throw new IllegalStateException(intern);
    }

    /**
     * Deletes the whole stored list under the shared key; getFavoriteReaders afterwards gets back
     * its decoded default text.
     */
    public void removeAllFavoriteReaders() {
        int i = stateA + 57;
        stateB = i % 128;
        int i2 = i % 2;
        char alpha = (char) (Color.alpha(0) + 6539);
        // The low byte of the modifier meta-state mask is 0xFF, so the byte cast gives -1 and the
        // shift is 954942595, matching the writers.
        int modifierMetaStateMask = 954942594 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] storageKey = new Object[1];
        decodeText(alpha, "", "", modifierMetaStateMask, "", storageKey);
        // remove2 takes only the key, so no list is parsed or rewritten here.
        SecureStorage.remove2(((String) storageKey[0]).intern());
        int i3 = stateA + 87;
        stateB = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int i4 = 69 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads the stored JSON for the shared key, using a decoded default when nothing is stored,
     * and parses it into a list of OrigoFavoriteReader.
     */
    public List<OrigoFavoriteReader> getFavoriteReaders() {
        char indexOf = (char) (TextUtils.indexOf("", "", 0, 0) + 6539);
        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so rgb is 938165379 + 16777216 =
        // 954942595, the writers' shift.
        int rgb = 938165379 - Color.rgb(0, 0, 0);
        Object[] storageKey = new Object[1];
        decodeText(indexOf, "", "", rgb, "", storageKey);
        String intern = ((String) storageKey[0]).intern();
        // Mode 0 and a jump tap timeout below 65536 ms give the pair 9569 and 0, the same default
        // pair initFavorites uses.
        char mode = (char) (View.MeasureSpec.getMode(0) + 9569);
        int jumpTapTimeout = ViewConfiguration.getJumpTapTimeout() >> 16;
        Object[] defaultValue = new Object[1];
        decodeText(mode, "", "", jumpTapTimeout, "", defaultValue);
        String string2 = SecureStorage.getString2(intern, ((String) defaultValue[0]).intern());
        // Gson builds an ArrayList for a List type, so callers can add, set and remove on the
        // returned list.
        List<OrigoFavoriteReader> list = (List) new Gson().fromJson(string2, new TypeToken<List<OrigoFavoriteReader>>() {
        }.getType());
        int i = stateB + 105;
        stateA = i % 128;
        int i2 = i % 2;
        return list;
    }

    /**
     * Returns the controller's current reader list sorted in place by
     * FavoriteReaderComparator.INSTANCE.
     */
    public List<OrigoReader> getPrioritizedNearByReaders() {
        int i = stateA + 11;
        stateB = i % 128;
        int i2 = i % 2;
        // Fetches the controller lazily in case it was still null when the instance was created.
        ensureController();
        // requireNonNull turns a null controller into a NullPointerException here rather than in
        // listReaders.
        List<OrigoReader> listReaders = ((OrigoReaderConnectionController) Objects.requireNonNull(controller)).listReaders();
        // The same list object from listReaders is reordered and returned.
        sortReaders(listReaders);
        int i3 = stateB + 89;
        stateA = i3 % 128;
        int i4 = i3 % 2;
        return listReaders;
    }

    /**
     * Linear scan that compares addresses ignoring case; an empty list returns false and an entry
     * with a null address throws NullPointerException.
     */
    public boolean isReaderInFavoriteList(List<OrigoFavoriteReader> list, String readerAddress) {
        Iterator<OrigoFavoriteReader> it = list.iterator();
        while ((it.hasNext() ? 0 : 1) != 1) {
            int i = stateA + 107;
            stateB = i % 128;
            if ((i % 2 == 0 ? 1 : 0) != 1) {
                // On the odd-parity branch a mismatch moves on to the next entry, and the first
                // match falls through to return true.
                if (!it.next().readerAddress.equalsIgnoreCase(readerAddress)) {
                    continue;
                }
            } else {
                boolean equalsIgnoreCase = it.next().readerAddress.equalsIgnoreCase(readerAddress);
                int outcome;
                try {
                    int i2 = 74 / 0;
                    outcome = equalsIgnoreCase ? 28 : 64;
                } catch (Throwable th) {
                    throw th;
                }
                if (outcome == 64) {
                    continue;
                }
            }
            int i3 = stateB + 43;
            stateA = i3 % 128;
            int i4 = i3 % 2;
            return true;
        }
        return false;
    }

    /**
     * Fetches the reader connection controller from OrigoMobileKeysApi only while the field is
     * null, so later calls reuse the same object.
     */
    private static void ensureController() {
        int i = stateA + 69;
        stateB = i % 128;
        int i2 = i % 2;
        // A null controller selects 'W', which differs from '-', so the fetch runs.
        if ((controller == null ? 'W' : '-') != '-') {
            controller = OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController();
        }
        int i3 = stateA + 19;
        stateB = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Sorts the caller's list in place, so the list must be modifiable.
     */
    private static void sortReaders(List<OrigoReader> list) {
        int i = stateB + 47;
        stateA = i % 128;
        int i2 = i % 2;
        // List.sort throws UnsupportedOperationException on an unmodifiable list.
        list.sort(FavoriteReaderComparator.INSTANCE);
        int i3 = stateB + 83;
        stateA = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : 4) == 4) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Favorites come first; otherwise readers are ordered by descending signal strength.
    private static Object compareReaders(Object[] objArr) {
        // Example on the odd branch: a favorite at rssi -80 against a non-favorite at -40 gives
        // -1; two non-favorites at -70 and -50 give Integer.compare(-50, -70), which is 1, putting
        // the stronger signal first.
        OrigoReader origoReader = (OrigoReader) objArr[0];
        OrigoReader origoReader2 = (OrigoReader) objArr[1];
        int i = stateA + 35;
        stateB = i % 128;
        // The parity of stateA + 35 chooses the branch; only the odd one compares readers.
        if (i % 2 != 0) {
            // 35 differs from 44 only when the second reader is not a favorite, so -1 means a
            // favorite before a non-favorite.
            if (origoReader.isFavorite() && (!origoReader2.isFavorite() ? 35 : 44) != 44) {
                int i2 = stateA + 83;
                stateB = i2 % 128;
                int i3 = i2 % 2;
                return -1;
            }
            // The rssi compare runs when the first reader is a favorite or the second is not; this
            // also covers two favorites, ordered by signal.
            if ((!origoReader.isFavorite() ? 35 : 78) != 35 || !origoReader2.isFavorite()) {
                return Integer.compare(origoReader2.rssi(), origoReader.rssi());
            }
            return 1;
        }
        origoReader.isFavorite();
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decodes an encoded label from the key tables into out[0].
    private static void decodeLabel(short shift, int lengthKey, int offset, byte mask, int seed, Object[] out) {
        try {
            // buffer holds the read index, the count and the current and previous chars that the
            // loop below works on.
            DecodeBuffer2 buffer = new DecodeBuffer2();
            StringBuilder builder = new StringBuilder();
            // keyOffset is read into a local and passed to the first helper together with
            // lengthKey.
            int offsetSeed = keyOffset;
            Throwable e;
            failure: {
                int charCount;
                try {
                    Object[] args = new Object[2];
                    args[1] = offsetSeed;
                    args[0] = lengthKey;
                    // The helper's result is the number of characters, or -1 when the count must
                    // be read from a table instead.
                    Object method = Singleton.methodCache.get(948881499);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char zoomSign = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                        int alpha = 20 - Color.alpha(0);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class cls = (Class) Singleton.loadClass(zoomSign, alpha,
                                1127 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                        byte b = (byte) (scrambleOffset & 0x77);
                        byte b2 = (byte) -1;
                        Object[] methodName = new Object[1];
                        decodeKey(b, b2, (byte) (b2 + 1), methodName);
                        method = cls.getMethod((String) methodName[0], int.class, int.class);
                        Singleton.methodCache.put(948881499, method);
                    }
                    charCount = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break failure;
                }
                int fromTable;
                // fromTable records the -1 case; it also adds one to the start index below.
                if (charCount == -1) {
                    int i = counterA + 9;
                    counterB = i % 128;
                    int i2 = i % 2;
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    // The byte path copies dataTable through a helper one byte at a time, so the
                    // static table itself is never changed.
                    byte[] table = dataTable;
                    if (table != null) {
                        int i = counterA + 99;
                        counterB = i % 128;
                        int i2 = i % 2;
                        int length = table.length;
                        byte[] decodedTable = new byte[length];
                        for (int pos = 0; (pos < length ? 1 : 0) == 1; pos++) {
                            int i3 = counterA + 27;
                            counterB = i3 % 128;
                            int i4 = i3 % 2;
                            byte raw = table[pos];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Object method = Singleton.methodCache.get(-1487578790);
                                if (method == null) {
                                    char lastIndexOf = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                    int blue = 18 - Color.blue(0);
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class cls = (Class) Singleton.loadClass(lastIndexOf, blue,
                                            136 - (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1));
                                    byte b = (byte) (scrambleOffset & 0x76);
                                    byte b2 = (byte) -1;
                                    Object[] methodName = new Object[1];
                                    decodeKey(b, b2, (byte) (b2 + 1), methodName);
                                    method = cls.getMethod((String) methodName[0], int.class);
                                    Singleton.methodCache.put(-1487578790, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break failure;
                            }
                            decodedTable[pos] = byteValue;
                        }
                        table = decodedTable;
                    }
                    // When a table is present the count comes from it at an index returned by the
                    // helper; otherwise it comes from shortTable.
                    if (table != null) {
                        byte[] rawTable = dataTable;
                        int bias = keyBias;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = bias;
                            args[0] = offset;
                            // Shares cache id 948881499 with the first lookup, so once either call
                            // has run both reuse the same Method.
                            Object method = Singleton.methodCache.get(948881499);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                float length = PointF.length(0.0F, 0.0F);
                                Class cls = (Class) Singleton.loadClass((char) (complexToFraction > 0.0F ? 1
                                        : complexToFraction == 0.0F ? 0 : -1),
                                        20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                        1126 - View.resolveSizeAndState(0, 0, 0));
                                byte b = (byte) (scrambleOffset & 0x77);
                                byte b2 = (byte) -1;
                                Object[] methodName = new Object[1];
                                decodeKey(b, b2, (byte) (b2 + 1), methodName);
                                method = cls.getMethod((String) methodName[0], int.class, int.class);
                                Singleton.methodCache.put(948881499, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break failure;
                        }
                        // The byte cast keeps only the low byte of the long constant, 0xF3, and
                        // the keyOffset term is 0, so the count is the table byte XOR 0xF3.
                        charCount = (byte) ((byte) (int) (rawTable[tableIndex] ^ 0x85730040d8896af3L)
                                + (int) (keyOffset ^ 0x85730040d8896af3L));
                    } else {
                        // shortTable is indexed by offset plus the keyBias term, and its value is
                        // XORed with the constant's low 16 bits, 0x6AF3.
                        charCount = (short) ((short) (int) (shortTable[offset
                                + (int) (keyBias ^ 0x85730040d8896af3L)] ^ 0x85730040d8896af3L)
                                + (int) (keyOffset ^ 0x85730040d8896af3L));
                    }
                }
                // A count of zero or less skips decoding and returns the empty builder as an empty
                // string.
                if ((charCount > 0 ? 1 : 0) == 1) {
                    int i = counterB + 93;
                    counterA = i % 128;
                    int start;
                    int extra;
                    // The parity of counterB + 93 chooses between two formulas for the start
                    // index.
                    if (i % 2 != 0) {
                        start = (offset << charCount) % 5 + (int) (keyBias ^ 0x85730040d8896af3L);
                        if (fromTable != 0) {
                            extra = 1;
                        } else {
                            extra = 0;
                        }
                    } else {
                        // Example: offset 10 and charCount 4 give start 12 before the keyBias term
                        // and the extra one for a table count.
                        start = offset + charCount - 2 + (int) (keyBias ^ 0x85730040d8896af3L);
                        if ((fromTable != 0 ? 1 : 0) == 1) {
                            extra = 1;
                        } else {
                            extra = 0;
                        }
                    }
                    // buffer.index is where the delta loop starts reading backward.
                    buffer.index = start + extra;
                    int stateSeed = stateIndex;
                    Object firstResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = stateSeed;
                        args[1] = seed;
                        args[0] = buffer;
                        // This helper takes buffer, seed, stateIndex and the builder and returns
                        // the builder, to which buffer.current is appended as the first char.
                        Object method = Singleton.methodCache.get(156159092);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class cls = (Class) Singleton.loadClass((char) (complexToFloat > 0.0F ? 1
                                    : complexToFloat == 0.0F ? 0 : -1), 19 - TextUtils.indexOf("", '0', 0, 0),
                                    1106 - View.getDefaultSize(0, 0));
                            byte b = (byte) -1;
                            Object[] methodName = new Object[1];
                            decodeKey((byte) 54, b, (byte) (b + 1), methodName);
                            method = cls.getMethod((String) methodName[0], Object.class, int.class, int.class, Object.class);
                            Singleton.methodCache.put(156159092, method);
                        }
                        firstResult = ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break failure;
                    }
                    ((StringBuilder) firstResult).append(buffer.current);
                    // previous holds the last appended char, so each later char is formed relative
                    // to it.
                    buffer.previous = buffer.current;
                    // The table copy is XORed with the constant, so only the low byte 0xF3 affects
                    // each copied byte.
                    byte[] table = dataTable;
                    if (table != null) {
                        int i2 = counterB + 63;
                        counterA = i2 % 128;
                        int length;
                        byte[] decodedTable;
                        if (i2 % 2 != 0) {
                            length = table.length;
                            decodedTable = new byte[length];
                        } else {
                            length = table.length;
                            decodedTable = new byte[length];
                        }
                        int pos = 0;
                        while (pos < length) {
                            int i3 = counterA + 47;
                            counterB = i3 % 128;
                            if (i3 % 2 == 0) {
                                decodedTable[pos] = (byte) (int) (table[pos] | 0x85730040d8896af3L);
                                pos /= 1;
                                continue;
                            }
                            decodedTable[pos] = (byte) (int) (table[pos] ^ 0x85730040d8896af3L);
                            pos++;
                        }
                        table = decodedTable;
                    }
                    // useBytes picks whether later chars come from dataTable or from shortTable.
                    int useBytes = table != null ? 1 : 0;
                    // count starts at 1 because the first char is already appended; with charCount
                    // 4, three more chars follow.
                    buffer.count = 1;
                    while (buffer.count < charCount) {
                        if ((useBytes != 0 ? 84 : 51) != 84) {
                            // The index is post-decremented, so values are read toward lower
                            // indexes; each char is previous plus ((value + shift) ^ mask), so
                            // previous 100, value 5, shift 2 and mask 0 give 107.
                            short value = (short) (int) (shortTable[buffer.index--] ^ 0x85730040d8896af3L);
                            buffer.current = (char) (buffer.previous + ((short) (value + shift) ^ mask));
                        } else {
                            byte value = (byte) (int) (dataTable[buffer.index--] ^ 0x85730040d8896af3L);
                            buffer.current = (char) (buffer.previous + ((byte) (value + shift) ^ mask));
                        }
                        builder.append(buffer.current);
                        buffer.previous = buffer.current;
                        buffer.count++;
                    }
                }
                // The builder holds every char appended above, in the order produced.
                out[0] = builder.toString();
                return;
            }
            // Unwraps InvocationTargetException so a helper's own exception reaches the caller.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Replaces the stored entry equal to the given reader, keeping its position, and rewrites the
     * list; an empty list or no equal entry throws IllegalStateException.
     */
    public void updateFavoriteReader(OrigoFavoriteReader origoFavoriteReader) {
        Logger logger = this.logger;
        short indexOf = (short) TextUtils.indexOf("", "", 0);
        // makeMeasureSpec(0, 0) is 0, so lengthKey is -1.
        int makeMeasureSpec = (-1) - View.MeasureSpec.makeMeasureSpec(0, 0);
        int myPid = 1110989601 - (android.os.Process.myPid() >> 22);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        byte b = (byte) (1 - (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1));
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int i = -1056496151 + (globalActionKeyTimeout < 0 ? -1 : globalActionKeyTimeout == 0 ? 0 : 1);
        Object[] debugMessage = new Object[1];
        decodeLabel(indexOf, makeMeasureSpec, myPid, b, i, debugMessage);
        logger.debug(((String) debugMessage[0]).intern(), origoFavoriteReader.readerAddress);
        // The list is read fresh so the replacement works on the latest stored state.
        List<OrigoFavoriteReader> favoriteReaders = getFavoriteReaders();
        if ((!favoriteReaders.isEmpty() ? 1 : 0) != 0) {
            int i2 = stateB + 27;
            stateA = i2 % 128;
            int i3 = i2 % 2;
            // indexOf uses OrigoFavoriteReader equality and returns -1 when no entry matches.
            int indexOf2 = favoriteReaders.indexOf(origoFavoriteReader);
            Logger logger2 = this.logger;
            long uptimeMillis = SystemClock.uptimeMillis();
            char c = (char) (21347 - (uptimeMillis < 0 ? -1 : uptimeMillis == 0 ? 0 : 1));
            float scrollFriction2 = ViewConfiguration.getScrollFriction();
            int i4 = (scrollFriction2 > 0.0f ? 1 : scrollFriction2 == 0.0f ? 0 : -1) - 637739164;
            Object[] indexMessage = new Object[1];
            decodeText(c, "", "", i4, "", indexMessage);
            // The found index is logged, including -1 before the throw below.
            logger2.debug(((String) indexMessage[0]).intern(), Integer.valueOf(indexOf2));
            if (indexOf2 != -1) {
                // set keeps the position, so the order of favorites does not change.
                favoriteReaders.set(indexOf2, origoFavoriteReader);
                String json = new Gson().toJson(favoriteReaders);
                // makeMeasureSpec(0, 0) is 0 and lastIndexOf on an empty string is -1, giving the
                // key pair 6539 and 954942595.
                char makeMeasureSpec2 = (char) (6539 - View.MeasureSpec.makeMeasureSpec(0, 0));
                int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0) + 954942596;
                Object[] storageKey = new Object[1];
                decodeText(makeMeasureSpec2, "", "", lastIndexOf, "", storageKey);
                SecureStorage.putString2(((String) storageKey[0]).intern(), json);
                int i5 = stateA + 7;
                stateB = i5 % 128;
                int i6 = i5 % 2;
                return;
            }
            // A minVolume of 0.0, rgb(0, 0, 0) equal to -16777216 and a dead char of 0 reduce
            // these to the same decode arguments as the empty-list message below.
            float minVolume = AudioTrack.getMinVolume();
            short volumeSign = (short) (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1);
            int indexOf3 = TextUtils.indexOf("", "", 0, 0) - 1;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int i5 = (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1) + 1110989553;
            byte rgb = (byte) (-16777216 - Color.rgb(0, 0, 0));
            int deadChar = -1056496185 - KeyEvent.getDeadChar(0, 0);
            Object[] errorMessage = new Object[1];
            decodeLabel(volumeSign, indexOf3, i5, rgb, deadChar, errorMessage);
            String intern = ((String) errorMessage[0]).intern();
            throw new IllegalStateException(intern);
        }
        // Reached only for an empty stored list; indexOf("", '0', 0) is -1, so the seed is
        // -1056496185.
        short capsMode = (short) TextUtils.getCapsMode("", 0, 0);
        int indexOf4 = TextUtils.indexOf("", '0', 0, 0);
        int indexOf5 = 1110989554 - TextUtils.indexOf("", "");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        byte b2 = (byte) (1 - (elapsedRealtime < 0 ? -1 : elapsedRealtime == 0 ? 0 : 1));
        int indexOf6 = -1056496186 - TextUtils.indexOf("", '0', 0);
        Object[] errorMessage = new Object[1];
        decodeLabel(capsMode, indexOf4, indexOf5, b2, indexOf6, errorMessage);
        String intern = ((String) errorMessage[0]).intern();
        throw new IllegalStateException(intern);
    }

    // Converts previously stored favorite readers into the current storage format.
    private void initFavorites() {
        // Reads the old list from OrigoSecuredDataStorage and parses it as a JSON array; objects
        // are rebuilt as OrigoFavoriteReader and saved in the current storage, and every path that
        // does not throw ends by deleting the old entry.
        char axisFromString = (char) (MotionEvent.axisFromString("") + 6540);
        int normalizeMetaState = KeyEvent.normalizeMetaState(0) + 954942595;
        Object[] legacyKey = new Object[1];
        decodeText(axisFromString, "", "", normalizeMetaState, "", legacyKey);
        // axisFromString("") is -1 and normalizeMetaState(0) is 0, so the old store is read with
        // the same key pair, 6539 and 954942595, as the new one.
        String storageKey = ((String) legacyKey[0]).intern();
        // A maximum drawing cache size below 2^24 shifts to 0, giving the default pair 9569 and 0
        // that getFavoriteReaders also uses.
        char maximumDrawingCacheSize = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 9569);
        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
        Object[] defaultValue = new Object[1];
        decodeText(maximumDrawingCacheSize, "", "", lastIndexOf, "", defaultValue);
        String string = OrigoSecuredDataStorage.getString(storageKey, ((String) defaultValue[0]).intern());
        done: {
            converted: {
                Throwable e;
                parseFailure: {
                    JSONArray array;
                    try {
                        // Text that is not a JSON array throws JSONException, which is logged
                        // below and then the old entry is still deleted.
                        array = new JSONArray(string);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        char threadTimeSign = (char) (9570
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                        int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                        Object[] emptyValue = new Object[1];
                        decodeText(threadTimeSign, "", "", combineMeasuredStates, "", emptyValue);
                        // A positive thread time makes this pair 9569 and 0 again, so a value
                        // still equal to the default is not migrated.
                        if (Objects.equals(string, ((String) emptyValue[0]).intern())) {
                            break converted;
                        }
                        // An empty array also skips the migration but still reaches the delete.
                        if ((array.length() > 0 ? 1 : 0) == 0) {
                            break converted;
                        }
                    } catch (JSONException e1) {
                        e = e1;
                        break parseFailure;
                    }
                    int i = stateA + 119;
                    stateB = i % 128;
                    int i2 = i % 2;
                    AbstractCollection collection;
                    int index;
                    try {
                        // The first object decides which set of field names is read for every
                        // element.
                        JSONObject firstObject = array.getJSONObject(0);
                        short maximumFlingVelocity = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int threadTimeSign = -(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                        int scrollBarFadeDuration = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1110989624;
                        byte deadChar = (byte) KeyEvent.getDeadChar(0, 0);
                        int scrollDefaultDelay = -1056496170 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        Object[] formatField = new Object[1];
                        decodeLabel(maximumFlingVelocity, threadTimeSign, scrollBarFadeDuration, deadChar,
                                scrollDefaultDelay, formatField);
                        // A non-empty value in the decoded format field selects the first set of
                        // names.
                        if (!firstObject.optString(((String) formatField[0]).intern(), "").isEmpty()) {
                            AbstractCollection migrated = new ArrayList<>();
                            // Elements are read in order and rebuilt with the same argument order,
                            // so the stored order is kept.
                            for (int pos = 0; (pos < array.length() ? 1 : 0) != 0; pos++) {
                                JSONObject jsonObject = array.getJSONObject(pos);
                                char resolveSizeAndState = (char) (37686 - View.resolveSizeAndState(0, 0, 0));
                                int alpha = Color.alpha(0) + 753428623;
                                Object[] requiredName = new Object[1];
                                decodeText(resolveSizeAndState, "", "", alpha, "", requiredName);
                                String requiredField = jsonObject.optString(((String) requiredName[0]).intern(), "");
                                // The first element without the required field ends the loop, and
                                // only the readers gathered before it are saved.
                                if (requiredField.isEmpty()) {
                                    break;
                                }
                                JSONObject jsonObject2 = array.getJSONObject(pos);
                                long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
                                short threadTimeShift = (short) ((currentThreadTimeMillis1 < -1L ? -1
                                        : currentThreadTimeMillis1 == -1L ? 0 : 1) - 1);
                                int offsetBefore = -1 - TextUtils.getOffsetBefore("", 0);
                                int gidForName = 1110989623 - android.os.Process.getGidForName("");
                                byte modifierMetaStateMask = (byte) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                                int lastIndexOf2 = -1056496171 - TextUtils.lastIndexOf("", '0', 0);
                                Object[] firstName = new Object[1];
                                decodeLabel(threadTimeShift, offsetBefore, gidForName, modifierMetaStateMask,
                                        lastIndexOf2, firstName);
                                // optString returns the empty string for a missing field, so
                                // absent optional fields become empty strings.
                                String firstField = jsonObject2.optString(((String) firstName[0]).intern(), "");
                                JSONObject jsonObject3 = array.getJSONObject(pos);
                                float length = PointF.length(0.0F, 0.0F);
                                short lengthSign = (short) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                int size = -1 - View.MeasureSpec.getSize(0);
                                long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
                                int threadTimeKey = 1110989626 - (currentThreadTimeMillis2 < -1L ? -1
                                        : currentThreadTimeMillis2 == -1L ? 0 : 1);
                                byte indexOf = (byte) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                int gidForName2 = -1056496169 - android.os.Process.getGidForName("");
                                Object[] thirdName = new Object[1];
                                decodeLabel(lengthSign, size, threadTimeKey, indexOf, gidForName2, thirdName);
                                String thirdField = jsonObject3.optString(((String) thirdName[0]).intern(), "");
                                JSONObject jsonObject4 = array.getJSONObject(pos);
                                char pressedStateDuration = (char) (46265 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                int touchSlop = -186000205 - (ViewConfiguration.getTouchSlop() >> 8);
                                Object[] numericName = new Object[1];
                                decodeText(pressedStateDuration, "", "", touchSlop, "", numericName);
                                // optLong returns 0 for a missing or non-numeric field.
                                long numericField = jsonObject4.optLong(((String) numericName[0]).intern());
                                // Constructor order is first field, required field, third field
                                // and number, the same in both branches.
                                migrated.add(new OrigoFavoriteReader(firstField, requiredField, thirdField, numericField));
                            }
                            // The rebuilt list is written under the current key, and break done
                            // skips straight to the delete.
                            String json = new Gson().toJson(migrated);
                            char size = (char) (View.MeasureSpec.getSize(0) + 6539);
                            int normalizeMetaState2 = KeyEvent.normalizeMetaState(0) + 954942595;
                            Object[] targetKey = new Object[1];
                            decodeText(size, "", "", normalizeMetaState2, "", targetKey);
                            SecureStorage.putString2(((String) targetKey[0]).intern(), json);
                            break done;
                        }
                        // Without the format field, the second set of field names is used in the
                        // loop below.
                        collection = new ArrayList<>();
                        index = 0;
                    } catch (JSONException e1) {
                        e = e1;
                        break parseFailure;
                    }
                    while (true) {
                        readEntry: {
                            try {
                                if (false) {
                                    throw (JSONException) null;
                                }
                                // Reaching the end of the array leaves readEntry and goes on to
                                // the save.
                                if ((index < array.length() ? 0 : 1) == 1) {
                                    break readEntry;
                                }
                            } catch (JSONException e1) {
                                e = e1;
                                break;
                            }
                            int i3 = stateA + 91;
                            stateB = i3 % 128;
                            int i4 = i3 % 2;
                            try {
                                JSONObject jsonObject = array.getJSONObject(index);
                                char minimumFlingVelocity = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                int tapTimeout = -1876688403 + (ViewConfiguration.getTapTimeout() >> 16);
                                Object[] requiredName = new Object[1];
                                decodeText(minimumFlingVelocity, "", "", tapTimeout, "", requiredName);
                                // These decoded field names differ from the first set because
                                // other decode arguments are used.
                                String requiredField = jsonObject.optString(((String) requiredName[0]).intern(), "");
                                // An element without the required field also falls through to the
                                // save, so only the readers before it are stored.
                                if (!requiredField.isEmpty()) {
                                    JSONObject jsonObject2 = array.getJSONObject(index);
                                    char offsetBefore = (char) (26675 - TextUtils.getOffsetBefore("", 0));
                                    int keyRepeatDelay = ViewConfiguration.getKeyRepeatDelay() >> 16;
                                    Object[] firstName = new Object[1];
                                    decodeText(offsetBefore, "", "", keyRepeatDelay, "", firstName);
                                    String firstField = jsonObject2.optString(((String) firstName[0]).intern(), "");
                                    JSONObject jsonObject3 = array.getJSONObject(index);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    short elapsedShift = (short) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                    float minVolume = AudioTrack.getMinVolume();
                                    int volumeSign = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 1;
                                    long elapsedRealtime1 = SystemClock.elapsedRealtime();
                                    int elapsedKey = (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) + 1110989625;
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    byte uptimeSign = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
                                    int maximumDrawingCacheSize2 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1056496155;
                                    Object[] thirdName = new Object[1];
                                    decodeLabel(elapsedShift, volumeSign, elapsedKey, uptimeSign, maximumDrawingCacheSize2,
                                            thirdName);
                                    String thirdField = jsonObject3.optString(((String) thirdName[0]).intern(), "");
                                    JSONObject jsonObject4 = array.getJSONObject(index);
                                    short scrollBarFadeDuration = (short) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                    int threadPriority = -1 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    int rgb = Color.rgb(0, 0, 0) + 1127766845;
                                    byte indexOf = (byte) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                    int lastIndexOf2 = TextUtils.lastIndexOf("", '0') - 1056496158;
                                    Object[] numericName = new Object[1];
                                    decodeLabel(scrollBarFadeDuration, threadPriority, rgb, indexOf, lastIndexOf2,
                                            numericName);
                                    long numericField = jsonObject4.optLong(((String) numericName[0]).intern());
                                    // Each rebuilt reader is added and the index advances to the
                                    // next element.
                                    collection.add(new OrigoFavoriteReader(firstField, requiredField, thirdField, numericField));
                                    index++;
                                    continue;
                                }
                            } catch (JSONException e1) {
                                e = e1;
                                break;
                            }
                        }
                        try {
                            if (false) {
                                throw (JSONException) null;
                            }
                            // Saves what was gathered; with a JSONException from any element the
                            // loop ends first and nothing is written.
                            String json = new Gson().toJson(collection);
                            char indexOf = (char) (6538 - TextUtils.indexOf("", '0', 0, 0));
                            int alpha = Color.alpha(0) + 954942595;
                            Object[] targetKey = new Object[1];
                            decodeText(indexOf, "", "", alpha, "", targetKey);
                            SecureStorage.putString2(((String) targetKey[0]).intern(), json);
                        } catch (JSONException e1) {
                            e = e1;
                            break;
                        }
                        int i3 = stateA + 113;
                        stateB = i3 % 128;
                        int i4 = i3 % 2;
                        break converted;
                    }
                }
                // Parse and element errors are logged with the exception message, then control
                // reaches the delete of the old entry.
                Logger logger = this.logger;
                char indexOf = (char) TextUtils.indexOf("", "", 0, 0);
                int indexOf2 = TextUtils.indexOf("", '0') - 1337681312;
                Object[] errorMessage = new Object[1];
                decodeText(indexOf, "", "", indexOf2, "", errorMessage);
                logger.error(((String) errorMessage[0]).intern(), e.getMessage(), e);
                break done;
            }
            int i = stateA + 101;
            stateB = i % 128;
            int i2 = i % 2;
        }
        // getAbsoluteGravity(0, 0) is 0 and a touch slop below 256 shifts to 0, so this deletes
        // the old entry under the shared key pair.
        char absoluteGravity = (char) (Gravity.getAbsoluteGravity(0, 0) + 6539);
        int touchSlop = 954942595 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] removedKey = new Object[1];
        decodeText(absoluteGravity, "", "", touchSlop, "", removedKey);
        OrigoSecuredDataStorage.removeData(((String) removedKey[0]).intern());
        int i = stateA + 65;
        stateB = i % 128;
        int i2 = i % 2;
    }

    /**
     * Sets the constants read by decodeText and decodeLabel; runs from the static initializer
     * before any instance exists.
     */
    static void initStatics() {
        keyBias = 1699663750;
        keyOffset = -662082829;
        stateIndex = -428756872;
        // A zero-length array, not null, so decodeLabel takes its byte-table branches.
        dataTable = new byte[]{};
        keySeed = -3217948180541533423L;
        mixSeed = -1975753561;
        charKey = '\u64a7';
    }

    /**
     * Passes both readers through dispatch to compareReaders; the current time argument is ignored
     * by dispatch, so it does not change the result.
     */
    static int compareByFavorite(OrigoReader origoReader, OrigoReader origoReader2) {
        int i = stateB + 19;
        stateA = i % 128;
        int intValue;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            intValue = ((Integer) dispatch(new Object[]{origoReader, origoReader2}, -642708099, 642708099,
                    (int) System.currentTimeMillis())).intValue();
            try {
                int i2 = 50 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            intValue = ((Integer) dispatch(new Object[]{origoReader, origoReader2}, -642708099, 642708099,
                    (int) System.currentTimeMillis())).intValue();
        }
        return intValue;
    }

    /**
     * Forwards the two readers to compareReaders through dispatch like compareByFavorite; key,
     * mask and seed have no effect on the result.
     */
    private static int openDataVault(OrigoReader origoReader, OrigoReader origoReader2) {
        return ((Integer) dispatch(new Object[]{origoReader, origoReader2}, -642708099, 642708099,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Sets the table and offset read by decodeKey and the base masks; runs first in the static
     * initializer.
     */
    static void initScramble() {
        // A zero-length array, not null, so decodeKey does not subtract the start position.
        scrambleBytes = new byte[]{};
        scrambleOffset = 189;
    }

    // Builds a method name from the scramble table into out[0].
    private static void decodeKey(short base, short start, short lengthFactor, Object[] out) {
        // Every call in this class passes start -1 and lengthFactor 0, so pos starts at 3 and the
        // name is one byte long.
        int pos = start + 4;
        // The name length is lengthFactor * 3 + 1, so lengthFactor 0 gives 1 and 2 gives 7.
        int length = lengthFactor * 3 + 1;
        byte[] source = scrambleBytes;
        // The first byte is base + 65, and each later byte subtracts the next source byte from the
        // running value.
        int value = base + 65;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        // With a null source the start position is subtracted once before the first byte.
        if (source == null) {
            value += -pos;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Stores only the low 8 bits of value; the running value itself is not truncated.
            result[index] = (byte) value;
            pos++;
            int next = index + 1;
            // The check comes before reading source, so a one-byte name never reads the table.
            if (index == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                // becomes a char from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            // The pos increment above makes this read the table entry after the previous position.
            value += -source[pos];
            index = next;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause; the RuntimeException return type lets callers write throw rethrow(e) so the compiler
     * sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
