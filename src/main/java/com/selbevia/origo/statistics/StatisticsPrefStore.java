/*
 * Keeps a per-install identifier and related statistics values in a private SharedPreferences file
 * and in SecureStorage, with every file name and key produced at runtime by decodeString rather
 * than written as literals. openPrefs resolves the preferences file, and the public methods read
 * or write single entries through it: getOrCreateUuid lazily creates a random UUID, addToStringSet
 * and putEncodedValue store values returned by StringDecoder.sha256Hex, and saveSecureValue and
 * readSecureValue go through SecureStorage. migrateLegacyData copies entries from a second
 * preferences file into the main one and then deletes them there with removeKeys. All methods
 * share the static decode tables, xorKey and the branch counters, which the static initializer
 * sets up before any static method can run.
 */
package com.selbevia.origo.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.sds.internal.SecureStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.StringDecoder;
import com.shield.core.CharDecoder;
import com.shield.core.reflect.MethodRegistry;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class StatisticsPrefStore {

    /**
     * Delta table read by decodeBytes; initDecodeTables replaces this null with an array during
     * class initialization, and decodeBytes takes its alternate path only while it is still null.
     */
    private static byte[] decodeTable = null;
    /**
     * Mask source for decodeString's second method-name lookup; it is 99 after initDecodeTables,
     * so decodeSeed & 5 gives 1 there.
     */
    private static int decodeSeed;
    /**
     * Set by initXorKey; decodeString XORs it with a fixed constant for CharDecoder.decode and
     * also passes it unchanged to each per-character transform.
     */
    private static long xorKey;
    /**
     * Step counters for decodeString, kept in 0..127 by taking each sum mod 128; the parity of the
     * sum picks decodeString's branch on entry.
     */
    private static int decodeCounterA;
    private static int decodeCounterB;
    /**
     * Same scheme for the public methods: each adds an odd constant to one counter, stores the sum
     * mod 128 in the other, and uses the parity of the sum to choose between two paths.
     */
    private static int branchCounterA;
    private static int branchCounterB;

    static {
        // Reset before initDecodeTables, which then overwrites it with 99; swapping these two
        // lines would leave decodeSeed at 0 and change the mask used in decodeString.
        decodeSeed = 0;
        initDecodeTables();
        decodeCounterA = 0;
        decodeCounterB = 1;
        branchCounterA = 0;
        branchCounterB = 1;
        // Must run before any decodeString call, since every key and file name depends on xorKey.
        initXorKey();
        ViewConfiguration.getScrollFriction();
        ExpandableListView.getPackedPositionForChild(0, 0);
        SystemClock.elapsedRealtime();
        // With branchCounterB just set to 1 this gives 100, so branchCounterA becomes 100 and the
        // even parity skips the block below.
        int next = branchCounterB + 99;
        branchCounterA = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Expects args[0] to be a Context, otherwise the cast throws ClassCastException. The parity of
     * branchCounterA + 67 picks the seed for decodeString: Color.argb(0, 0, 0, 0) is 0, while
     * Color.argb(1, 0, 1, 1) is 0x01000101.
     */
    public static Object openPrefs(Object[] args, int hashA, int hashB, int timestamp) {
        Context context = (Context) args[0];
        int next = branchCounterA + 67;
        branchCounterB = next % 128;
        Object name;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            int argb = Color.argb(0, 0, 0, 0);
            Object[] nameOut = new Object[1];
            decodeString("", argb, nameOut);
            name = nameOut[0];
        } else {
            int argb = Color.argb(1, 0, 1, 1);
            Object[] nameOut = new Object[1];
            decodeString("", argb, nameOut);
            name = nameOut[0];
        }
        // Mode 0 is Context.MODE_PRIVATE, and the platform hands back the same SharedPreferences
        // instance for the same name, so every caller here shares one file.
        return context.getSharedPreferences(((String) name).intern(), 0);
    }

    /**
     * Returns the stored identifier, or creates one with UUID.randomUUID on first use; the new
     * value is returned at once even though apply writes it to disk in the background.
     */
    public static String getOrCreateUuid(Context context) {
        SharedPreferences prefs = (SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757,
                (int) System.currentTimeMillis());
        // touchSlop >> 8 yields the lookup seed; the read key and the write key below come from
        // separate decodeString calls with their own seeds.
        int keySeed = ViewConfiguration.getTouchSlop() >> 8;
        Object[] keyOut = new Object[1];
        decodeString("", keySeed, keyOut);
        String uuid = prefs.getString(((String) keyOut[0]).intern(), null);
        if ((uuid == null ? 1 : 0) == 1) {
            int next = branchCounterA + 81;
            branchCounterB = next % 128;
            SharedPreferences.Editor editor;
            Object key;
            // The two branches differ only in the seed for the write key: getScrollDefaultDelay()
            // >> 16 or the delay itself.
            if ((next % 2 == 0 ? 28 : 69) != 28) {
                uuid = UUID.randomUUID().toString();
                editor = prefs.edit();
                int storeSeed = ViewConfiguration.getScrollDefaultDelay() >> 16;
                Object[] storeOut = new Object[1];
                decodeString("", storeSeed, storeOut);
                key = storeOut[0];
            } else {
                uuid = UUID.randomUUID().toString();
                editor = prefs.edit();
                int storeSeed = ViewConfiguration.getScrollDefaultDelay() + 0;
                Object[] storeOut = new Object[1];
                decodeString("", storeSeed, storeOut);
                key = storeOut[0];
            }
            // apply updates the in-memory map immediately and persists asynchronously without
            // reporting a write failure to this method.
            editor.putString(((String) key).intern(), uuid).apply();
        }
        int next = branchCounterA + 27;
        branchCounterB = next % 128;
        int parity = next % 2;
        return uuid;
    }

    /**
     * Adds the hash of key to a string set in the main preferences; a hash already present leaves
     * the set's contents unchanged, though the set is still written back.
     */
    public static void addToStringSet(Context context, String key) {
        String encryptedKey = StringDecoder.sha256Hex(key);
        SharedPreferences prefs = (SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757,
                (int) System.currentTimeMillis());
        int readSeed = TextUtils.getOffsetBefore("", 0);
        Object[] readOut = new Object[1];
        decodeString("", readSeed, readOut);
        Set<String> keysSet = prefs.getStringSet(((String) readOut[0]).intern(), new HashSet<>());
        // The set returned by getStringSet must not be modified in place, so it is copied before
        // adding, and writing back a new instance lets the editor register the change.
        Set<String> stringSet = new HashSet<>(keysSet);
        stringSet.add(encryptedKey);
        // The second openPrefs call returns the same file, so the read above and this write target
        // one preferences store.
        SharedPreferences.Editor editor = ((SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757,
                (int) System.currentTimeMillis())).edit();
        // getPackedPositionType(0L) is 0, used as the write-key seed; the read key's seed,
        // TextUtils.getOffsetBefore("", 0), is also 0.
        int type = ExpandableListView.getPackedPositionType(0L);
        Object[] writeOut = new Object[1];
        decodeString("", type, writeOut);
        editor.putStringSet(((String) writeOut[0]).intern(), stringSet).apply();
        int next = branchCounterB + 27;
        branchCounterA = next % 128;
        int parity = next % 2;
    }

    /**
     * Stores only the hash of encryptedValue, never the argument itself; the parity of
     * branchCounterA + 103 picks the key seed getTapTimeout() >> 16 or getTapTimeout() - 26.
     */
    public static void putEncodedValue(Context context, String encryptedValue) {
        int next = branchCounterA + 103;
        branchCounterB = next % 128;
        SharedPreferences.Editor editor;
        Object key;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            editor = ((SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757,
                    (int) System.currentTimeMillis())).edit();
            int viewKey = ViewConfiguration.getTapTimeout() >> 16;
            Object[] keyOut = new Object[1];
            decodeString("", viewKey, keyOut);
            key = keyOut[0];
        } else {
            editor = ((SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757,
                    (int) System.currentTimeMillis())).edit();
            int viewKey = ViewConfiguration.getTapTimeout() - 26;
            Object[] keyOut = new Object[1];
            decodeString("", viewKey, keyOut);
            key = keyOut[0];
        }
        editor.putString(((String) key).intern(), StringDecoder.sha256Hex(encryptedValue)).apply();
    }

    /**
     * Returns the string under the decoded key, or null when the preferences file has no entry for
     * it.
     */
    public static String readStoredValue(Context context) {
        int next = branchCounterB + 11;
        branchCounterA = next % 128;
        int parity = next % 2;
        SharedPreferences prefs = (SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757,
                (int) System.currentTimeMillis());
        int prefsKey = -1 - android.os.Process.getGidForName("");
        Object[] keyOut = new Object[1];
        decodeString("", prefsKey, keyOut);
        String value = prefs.getString(((String) keyOut[0]).intern(), null);
        int check = branchCounterA + 15;
        branchCounterB = check % 128;
        if ((check % 2 == 0 ? 66 : 70) != 66) {
            return value;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Writes the hash of value, not value itself, to SecureStorage under a key decoded with seed
     * 0, since View.combineMeasuredStates(0, 0) is 0.
     */
    public static void saveSecureValue(String value) {
        int next = branchCounterA + 91;
        branchCounterB = next % 128;
        int parity = next % 2;
        int secureKey = View.combineMeasuredStates(0, 0);
        Object[] keyOut = new Object[1];
        decodeString("", secureKey, keyOut);
        SecureStorage.putString(((String) keyOut[0]).intern(), StringDecoder.sha256Hex(value));
        int after = branchCounterA + 69;
        branchCounterB = after % 128;
        int afterParity = after % 2;
    }

    // Decodes an obfuscated string through reflectively resolved char transforms.
    private static void decodeString(String encoded, int seed, Object[] out) {
        // Turns encoded into a char array, expands it with CharDecoder.decode using xorKey ^ a
        // fixed constant and seed, then rewrites each char from index 4 onward; the first four
        // chars act as a repeating key and are dropped from the string put in out[0]. Every
        // throwable, including checked ones from reflection, leaves through rethrow.
        try {
            int next = decodeCounterB + 51;
            int state = next % 128;
            decodeCounterA = state;
            Object chars;
            toChars: {
                if ((next % 2 != 0 ? 1 : 0) != 1) {
                    // A null encoded skips toCharArray and passes null straight on to
                    // CharDecoder.decode.
                    if (encoded == null) {
                        chars = encoded;
                        break toChars;
                    }
                } else {
                    try {
                        int trap = 79 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (encoded == null) {
                        chars = encoded;
                        break toChars;
                    }
                }
                state += 117;
                decodeCounterB = state % 128;
                int stateParity = state % 2;
                chars = encoded.toCharArray();
                int step = decodeCounterB + 1;
                decodeCounterA = step % 128;
                int stepParity = step % 2;
            }
            char[] source = (char[]) chars;
            CharDecoder cursor = new CharDecoder();
            // Every caller in this class passes the same encoded argument, so the seed is the only
            // input that varies from one decoded name to another.
            char[] decoded = CharDecoder.decode(StatisticsPrefStore.xorKey ^ 0xf794b2dfeae2ef87L, source, seed);
            cursor.index = 4;
            // Example: a decoded array of length 10 runs positions 4 to 9; position 5 is mixed
            // with position 1 (5 % 4) and given offset 1, and the returned string has 6 chars.
            while (cursor.index < decoded.length) {
                int loopNext = decodeCounterB + 97;
                decodeCounterA = loopNext % 128;
                int loopParity = loopNext % 2;
                cursor.offset = cursor.index - 4;
                int position = cursor.index;
                // Mixing each char with one of the four leading chars ties every output char to
                // that prefix; the char values are widened to long for the reflective call.
                long mixed = decoded[cursor.index] ^ decoded[cursor.index % 4];
                long offset = cursor.offset;
                long key = StatisticsPrefStore.xorKey;
                Throwable failure;
                invoke: {
                    char charValue;
                    try {
                        Object[] callArgs = new Object[3];
                        callArgs[2] = key;
                        callArgs[1] = offset;
                        callArgs[0] = mixed;
                        // The method is resolved once through MethodRegistry.loadClass and
                        // getMethod, then cached under this integer id so later iterations and
                        // calls reuse it.
                        Object method = MethodRegistry.methodCache.get(-420489294);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class owner = (Class) MethodRegistry.loadClass((char) ((uptimeMillis < 0L ? -1
                                    : uptimeMillis == 0L ? 0 : 1) + 28761), 24 - Drawable.resolveOpacity(0, 0),
                                    269 - TextUtils.indexOf("", ""));
                            byte nameBase = (byte) 0;
                            byte nameLength = (byte) nameBase;
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameBase, nameLength, (byte) nameLength, nameOut);
                            method = owner.getMethod((String) nameOut[0], long.class, long.class, long.class);
                            MethodRegistry.methodCache.put(-420489294, method);
                        }
                        // The invoked static method takes three longs and returns a boxed
                        // Character, which is unboxed and stored at the current position.
                        charValue = (Character) ((Method) method).invoke(null, callArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break invoke;
                    }
                    decoded[position] = charValue;
                    try {
                        // The cursor is passed as both arguments; nothing else in this loop
                        // changes cursor.index, so the loop depends on this call to move past the
                        // current position.
                        Object[] callArgs = new Object[2];
                        callArgs[1] = cursor;
                        callArgs[0] = cursor;
                        Object method = MethodRegistry.methodCache.get(-1205371658);
                        if (method == null) {
                            Class owner = (Class) MethodRegistry.loadClass((char) (MotionEvent.axisFromString("") + 20473),
                                    18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 597);
                            // decodeSeed & 5 is 1 after initialization (99 is binary 1100011),
                            // giving a base of 1 and a length seed of 0, so decodeBytes builds a
                            // one-byte method name.
                            byte nameBase = (byte) (decodeSeed & 5);
                            byte nameLength = (byte) (nameBase - 1);
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameBase, nameLength, (byte) nameLength, nameOut);
                            method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                            MethodRegistry.methodCache.put(-1205371658, method);
                        }
                        ((Method) method).invoke(null, callArgs);
                        // The failure handling below is reached only when one of the two
                        // reflective steps throws.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // InvocationTargetException wraps the exception raised inside the invoked method,
                // so that cause is rethrown in preference to the wrapper.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // If decoded has fewer than four chars the loop never runs and the negative count
            // makes the String constructor throw StringIndexOutOfBoundsException.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads from SecureStorage with "" as the fallback argument. Color.rgb(0, 0, 0) is 0xFF000000,
     * equal to -16777216, so the seed is 0 on one branch and -1 on the other, because Color.rgb(0,
     * 0, 1) is -16777215.
     */
    public static String readSecureValue() {
        int next = branchCounterB + 117;
        branchCounterA = next % 128;
        Object key;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            int secureKey = -16777216 - Color.rgb(0, 0, 0);
            Object[] keyOut = new Object[1];
            decodeString("", secureKey, keyOut);
            key = keyOut[0];
        } else {
            int secureKey = -16777216 - Color.rgb(0, 0, 1);
            Object[] keyOut = new Object[1];
            decodeString("", secureKey, keyOut);
            key = keyOut[0];
        }
        return SecureStorage.getString(((String) key).intern(), "");
    }

    /**
     * Copies entries from a second preferences file into the main one only when its primary value
     * is non-empty, then deletes them from that file; afterwards it moves a saved environment code
     * into SecureStorage when the code is not negative.
     */
    public static void migrateLegacyData(Context context) {
        int next = branchCounterA + 57;
        branchCounterB = next % 128;
        int parity = next % 2;
        int prefsNameKey = ViewConfiguration.getLongPressTimeout() >> 16;
        Object[] nameOut = new Object[1];
        decodeString("", prefsNameKey, nameOut);
        SharedPreferences legacyPrefs = context.getSharedPreferences(((String) nameOut[0]).intern(), 0);
        // TextUtils.indexOf over an empty range returns -1, so the seed is 0; removeKeys computes
        // the same seed for its first removal.
        int legacyKey = -1 - TextUtils.indexOf("", '0', 0, 0);
        Object[] legacyKeyOut = new Object[1];
        decodeString("", legacyKey, legacyKeyOut);
        String legacyVal = legacyPrefs.getString(((String) legacyKeyOut[0]).intern(), null);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing legacy value skips the
        // whole copy and leaves the legacy file untouched.
        if (!TextUtils.isEmpty(legacyVal)) {
            SharedPreferences prefs = getPreferences(context);
            SharedPreferences.Editor valueEditor = prefs.edit();
            int valueKey = ViewConfiguration.getMaximumFlingVelocity() >> 16;
            Object[] valueKeyOut = new Object[1];
            decodeString("", valueKey, valueKeyOut);
            valueEditor.putString(((String) valueKeyOut[0]).intern(), legacyVal).apply();
            SharedPreferences.Editor keysEditor = prefs.edit();
            int keysFlag = Color.alpha(0);
            Object[] keysKeyOut = new Object[1];
            decodeString("", keysFlag, keysKeyOut);
            String keysKey = ((String) keysKeyOut[0]).intern();
            int keysSourceFlag = KeyEvent.keyCodeFromString("");
            Object[] keysSourceOut = new Object[1];
            decodeString("", keysSourceFlag, keysSourceOut);
            // The legacy string is read at copy time and may be null, and putString with null
            // removes the target key instead of storing a value.
            keysEditor.putString(keysKey, legacyPrefs.getString(((String) keysSourceOut[0]).intern(), null)).apply();
            SharedPreferences.Editor keysSetEditor = prefs.edit();
            int keysSetFlag = Color.alpha(0);
            Object[] keysSetKeyOut = new Object[1];
            decodeString("", keysSetFlag, keysSetKeyOut);
            String keysSetKey = ((String) keysSetKeyOut[0]).intern();
            int deadChar = KeyEvent.getDeadChar(0, 0);
            Object[] keysSetSourceOut = new Object[1];
            decodeString("", deadChar, keysSetSourceOut);
            // A missing legacy set falls back to an empty HashSet, so after migration the target
            // key always holds a set.
            keysSetEditor.putStringSet(keysSetKey,
                    legacyPrefs.getStringSet(((String) keysSetSourceOut[0]).intern(), new HashSet<>())).apply();
            // Runs only after all three copies are queued, because the copies read from
            // legacyPrefs and removeKeys deletes entries there.
            removeKeys(legacyPrefs);
        }
        // A code of 0 or more is stored and the matching secured entry removed; negative codes
        // skip this whole step.
        int envCode = OrigoEnvironment.getLastSavedEnvironmentCode();
        if ((envCode >= 0 ? 1 : 0) == 1) {
            int envNext = branchCounterA + 47;
            branchCounterB = envNext % 128;
            Object removeKey;
            if ((envNext % 2 == 0 ? 86 : 26) != 26) {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // Both branches produce seed 0: 0 >>> n is always 0, and 1 minus the sign of the
                // positive elapsedRealtimeNanos is 0.
                int envKey = 0 >>> (elapsedRealtimeNanos < 1L ? -1 : elapsedRealtimeNanos == 1L ? 0 : 1);
                Object[] envKeyOut = new Object[1];
                decodeString("", envKey, envKeyOut);
                SecureStorage.putCount(((String) envKeyOut[0]).intern(), envCode);
                int capsMode = TextUtils.getCapsMode("", 0, 0);
                Object[] removeKeyOut = new Object[1];
                decodeString("", capsMode, removeKeyOut);
                removeKey = removeKeyOut[0];
            } else {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int envKey = 1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                Object[] envKeyOut = new Object[1];
                decodeString("", envKey, envKeyOut);
                SecureStorage.putCount(((String) envKeyOut[0]).intern(), envCode);
                int capsMode = TextUtils.getCapsMode("", 0, 0);
                Object[] removeKeyOut = new Object[1];
                decodeString("", capsMode, removeKeyOut);
                removeKey = removeKeyOut[0];
            }
            // Removes a secured-data entry only after the environment code has been stored,
            // whichever branch supplied the key.
            OrigoSecuredDataStorage.removeData(((String) removeKey).intern());
        }
    }

    /**
     * Deletes three entries from the given file through one editor; each apply commits what has
     * been queued so far, so each later apply adds only its new removal.
     */
    private static void removeKeys(SharedPreferences pref) {
        int next = branchCounterA + 81;
        branchCounterB = next % 128;
        int parity = next % 2;
        SharedPreferences.Editor editor = pref.edit();
        int uuidKey = -1 - TextUtils.indexOf("", '0', 0, 0);
        Object[] uuidKeyOut = new Object[1];
        decodeString("", uuidKey, uuidKeyOut);
        editor.remove(((String) uuidKeyOut[0]).intern()).apply();
        int keysKey = KeyEvent.getMaxKeyCode() >> 16;
        Object[] keysKeyOut = new Object[1];
        decodeString("", keysKey, keysKeyOut);
        editor.remove(((String) keysKeyOut[0]).intern()).apply();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int keysRequestedKey = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1;
        Object[] keysRequestedKeyOut = new Object[1];
        decodeString("", keysRequestedKey, keysRequestedKeyOut);
        editor.remove(((String) keysRequestedKeyOut[0]).intern()).apply();
        int check = branchCounterB + 61;
        branchCounterA = check % 128;
        if ((check % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int trap = 51 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Provides the value that decodeString mixes with its fixed constant; called from the static
     * initializer before any decoding happens.
     */
    static void initXorKey() {
        xorKey = 7581898893332091231L;
    }

    /**
     * Shortcut for openPrefs with the same fixed arguments used at the other call sites.
     */
    private static SharedPreferences getPreferences(Context context) {
        return (SharedPreferences) openPrefs(new Object[] {context}, -1892206757, 1892206757, (int) System.currentTimeMillis());
    }

    /**
     * Builds a string of 1 - lengthSeed * 4 bytes, each byte after the first being the previous
     * one plus decodeTable[index], with index starting at start * 3 + 4; the String(byte[], int)
     * constructor turns each byte into a char with a zero high byte. For lengthSeed 0 the length
     * is 1, so the loop stores one byte and returns before reading the table.
     */
    private static void decodeBytes(int base, int lengthSeed, byte start, Object[] out) {
        int index = start * 3 + 4;
        int length = 1 - lengthSeed * 4;
        int value = 103 - base;
        byte[] table = decodeTable;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int pos;
        // After initDecodeTables the table is non-null, so calls from this class take the else
        // branch; this path shifts index by one and derives value from last + previous.
        if (table == null) {
            int previous = index;
            pos = 0;
            index++;
            value = last + previous;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            pos++;
            index++;
            value += delta;
        }
    }

    /**
     * Assigns the table read by decodeBytes and the seed masked in decodeString; both must be set
     * before decodeString resolves its reflective methods.
     */
    static void initDecodeTables() {
        decodeTable = new byte[] {};
        decodeSeed = 99;
    }

    /**
     * The unchecked cast to the type parameter lets checked throwables escape without a throws
     * clause, and the RuntimeException return type lets callers write throw rethrow(e) so the
     * compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
