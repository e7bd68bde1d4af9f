/*
 * Holds a byte array of keyset flag bits and answers queries on it: contact, contactless,
 * disabled, key-type and two-octet bits in byte 0, and further key-type bits in byte 1. The nested
 * Builder produces the byte-0 pattern from the same bit constants. Most query methods step two
 * shared static counters, and the parity of a counter value picks the branch that runs, so a
 * result can depend on earlier calls. queryFlagsResult decodes names from static tables, resolves
 * them reflectively with Method objects cached in ReflectionCache, and returns a four-slot array.
 * The static initializer sets the tables and counters before any method runs.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.BitOperation;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.runtime.support.IndexCursor;

import java.lang.reflect.Method;
import java.util.Set;

public class KeysetFlags {
    /**
     * Byte table walked by decodeShortString, where each step subtracts the next entry from a
     * running value. initStringBytesD assigns it during static initialization.
     */
    private static byte[] stringBytesD = null;
    private static int stringKeyE = 0;
    /**
     * Byte table walked by decodeByteString in the same subtract-and-emit way. initStringBytesJ
     * assigns it.
     */
    private static byte[] stringBytesJ = null;
    private static int stringKeyK = 0;
    /**
     * Bit positions inside a flag byte, as passed to BitOperation. AKE_KEY_BIT and SECRET_KEY_FLAG
     * are tested against byte 1 through isSetInSecondByte, and AKE_KEY_BIT is also tested directly
     * on bytes[1] by the even-parity privacy test in getKeyType.
     */
    protected static final int AKE_KEY_BIT = 1;
    protected static final int CONTACTLESS_FLAG_BIT = 2;
    /**
     * Also serves as an array index. flags[CONTACT_FLAG_BIT] is flags[1], the second flag byte,
     * which isContactlessEnabled, isSetInSecondByte and getKeyType read.
     */
    protected static final int CONTACT_FLAG_BIT = 1;
    protected static final int DISABLED_BIT = 6;
    /**
     * Doubles as the index of the first flag byte, so flags[KEY_TYPE_BIT] is flags[0]. It is also
     * bit 0 of that byte, which getKeyType's odd-parity test treats as the privacy-key bit and
     * which commonFlags writes from keyTypeFlag.
     */
    protected static final int KEY_TYPE_BIT = 0;
    protected static final int SECRET_KEY_FLAG = 5;
    /**
     * When this bit is set in byte 0, bit positions in byte 1 are consulted. If it is clear,
     * isSetInSecondByte returns false without reading byte 1.
     */
    protected static final int TWO_OCTET_FLAGS_BIT = 4;
    // Rolling counters whose parity picks the branch taken in each method.
    private static int decodeCounterFirst;
    /**
     * The decode counters are read and written only inside decodeChars. They are kept apart from
     * the flow counters that the flag queries step.
     */
    private static int decodeCounterSecond;
    /**
     * flowCounterFirst and flowCounterSecond are static, so every instance and every static helper
     * steps the same pair. Each write stores a non-negative sum modulo 128, which keeps both
     * values in 0..127.
     */
    private static int flowCounterFirst;
    private static int flowCounterSecond;
    /**
     * Source characters for decodeChars. Each decoded character starts from one entry, chosen by
     * combining the offset argument with the cursor position.
     */
    private static char[] encodedChars;
    /**
     * Passed unchanged as the third argument of the reflected per-character step in decodeChars,
     * alongside the character code, its position and the caller's key.
     */
    private static long decodeKey;
    /**
     * Holds the result of ArrayUtils.copy on the constructor argument. Byte 0 carries the contact,
     * contactless, disabled, key-type and two-octet bits; byte 1 carries the bits read through
     * isSetInSecondByte.
     */
    protected final byte[] flags;

    /**
     * Package-private, so only code in this package creates instances directly. It stores what
     * ArrayUtils.copy(bytes) returns rather than the bytes reference itself.
     */
    KeysetFlags(byte[] bytes) {
        this.flags = ArrayUtils.copy(bytes);
    }

    public byte[] encode() {

        // The branch depends only on flowCounterFirst: an even value makes step odd and returns
        // ArrayUtils.copy(flags). From the initial state 0, step is 97, so flowCounterSecond
        // becomes 97 and flowCounterFirst then becomes (97 + 123) % 128 = 92.
        int step = flowCounterFirst + 97;
        flowCounterSecond = step % 128;
        int parity = step % 2;
        byte[] bytes;
        if (parity != 0)
        {
            bytes = ArrayUtils.copy(this.flags);
            int nextStep = flowCounterSecond + 123;
            flowCounterFirst = nextStep % 128;
            int nextParity = nextStep % 2;
            return bytes;
        }
        ArrayUtils.copy(this.flags);
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Reports bit CONTACT_FLAG_BIT (1) of flags[0]. The counter writes around the read never
     * change the result. flowCounterFirst becomes (flowCounterSecond + 73) % 128, and
     * flowCounterSecond then gets that value plus 109, modulo 128.
     */
    public boolean isContactEnabled() {

        int step = flowCounterSecond + 73;
        flowCounterFirst = step % 128;
        int parity = step % 2;
        boolean isBitSet;
        isBitSet=BitOperation.isBitSet(this.flags[KEY_TYPE_BIT],CONTACT_FLAG_BIT);
        int nextStep = flowCounterFirst + 109;
        flowCounterSecond = nextStep % 128;
        int nextParity = nextStep % 2;
        return isBitSet;
    }

    /**
     * Parity decides which byte and bit are tested. An even flowCounterFirst gives an odd step and
     * tests bit 2 of flags[0]; an odd one tests bit 4 of flags[1]. Only flowCounterSecond is
     * written here, so back-to-back calls take the same branch. With flowCounterFirst at 0, step
     * is 29 and flags[0] is read.
     */
    public boolean isContactlessEnabled() {
        byte flagByte;
        int step = flowCounterFirst + 29;
        flowCounterSecond = step % 128;
        int parity = step % 2;
        int bit;
        if (parity != 0)
        {
            flagByte = flags[KEY_TYPE_BIT];
            bit = CONTACTLESS_FLAG_BIT;
        }
        else
        {
            // This branch indexes flags[1], so a one-byte flags array raises
            // ArrayIndexOutOfBoundsException here.
            flagByte = flags[CONTACT_FLAG_BIT];
            bit = TWO_OCTET_FLAGS_BIT;
        }
        return BitOperation.isBitSet(flagByte, bit);
    }

    // Decodes length characters of encodedChars with the given key into result[0].
    private static void decodeChars(char key, int offset, int length, Object[] result) {
        // Makes two passes over a shared cursor. The first pass fills values with one long per
        // character, using two reflected static calls. The second pass narrows each long to a char
        // and puts the resulting String into result[0]. Neither loop changes cursor.index except
        // through the reflected call cached under -1271829362, which receives the cursor twice, so
        // each pass moves forward only through that call. Any reflective failure leaves the loop
        // with failure set and is rethrown at the end.
        try {
            // The same IndexCursor is handed to the advancing reflected call. Its index is reset
            // to 0 before each of the two passes.
            IndexCursor cursor = new IndexCursor();
            // Holds the intermediate long for each position. A negative length makes this
            // allocation throw NegativeArraySizeException before any decoding happens.
            long[] values = new long[length];
            cursor.index = 0;
            while (true) {
                Throwable failure;
                decode: {
                    // Once every position has a value, the second pass starts again from index 0
                    // and turns the stored longs into characters.
                    if (cursor.index >= length) {
                        char[] chars = new char[length];
                        cursor.index = 0;
                        while (true) {
                            if (cursor.index >= length) {
                                String decoded = new String(chars);
                                int step = decodeCounterSecond + 79;
                                decodeCounterFirst = step % 128;
                                if (step % 2 != 0) {
                                    int crash = 64 / 0;
                                    result[0] = decoded;
                                    return;
                                }
                                // The decoded string is handed back through the caller's
                                // one-element holder, which is how every caller in this class
                                // receives names.
                                result[0] = decoded;
                                return;
                            }
                            int step = decodeCounterFirst + 43;
                            decodeCounterSecond = step % 128;
                            if (step % 2 == 0) {
                                chars[cursor.index] = (char) (int) values[cursor.index];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Object method = ReflectionCache.methodCache.get(-1271829362);
                                    if (method == null) {
                                        char classKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                                        int classIndex = 1285 - ExpandableListView.getPackedPositionChild(0L);
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class targetClass = (Class) ReflectionCache.resolveClass(classKey, classIndex,
                                                28 - (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1));
                                        byte start = (byte) 0;
                                        byte seed = (byte) (start + 1);
                                        Object[] nameHolder = new Object[1];
                                        decodeByteString(start, seed, (byte) (seed - 1), nameHolder);
                                        method = targetClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-1271829362, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break;
                                }
                                throw null;
                            }
                            // Narrowing to int and then to char keeps only the low 16 bits. For
                            // example, a stored value of 0x10041 becomes the char 0x0041.
                            chars[cursor.index] = (char) (int) values[cursor.index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                // Reflected Method objects are cached by integer key in
                                // ReflectionCache.methodCache. On a miss, the owner class comes
                                // from ReflectionCache.resolveClass and the method name from
                                // decodeByteString, and the Method is stored so later calls skip
                                // the lookup.
                                Object method = ReflectionCache.methodCache.get(-1271829362);
                                if (method == null) {
                                    // The Android calls inside these arguments are evaluated only
                                    // for their return values, which combine with the literal
                                    // offsets to form the three resolveClass arguments. They run
                                    // only on a cache miss.
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("", "", 0),
                                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1286,
                                            27 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                    byte start = (byte) 0;
                                    byte seed = (byte) (start + 1);
                                    Object[] nameHolder = new Object[1];
                                    // Here start is 0 and seed is 1, so decodeByteString receives
                                    // stringByte 0, stringIndex 1 and lengthCode 0. The name it
                                    // builds therefore has lengthCode * 2 + 1 = 1 character.
                                    decodeByteString(start, seed, (byte) (seed - 1), nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1271829362, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                        }
                    } else {
                        // The parity of decodeCounterFirst + 21 chooses the source index. An even
                        // sum reads encodedChars[cursor.index * offset]; an odd sum reads
                        // encodedChars[offset + cursor.index]. With offset 3 and the cursor at 2,
                        // that is index 6 versus index 5.
                        int step = decodeCounterFirst + 21;
                        decodeCounterSecond = step % 128;
                        if (step % 2 == 0) {
                            // The position is captured before the reflected calls, so
                            // values[index] is written at the position that was read, whatever
                            // those calls do with the cursor.
                            int index = cursor.index;
                            char encoded = KeysetFlags.encodedChars[cursor.index * offset];
                            long charCode;
                            try {
                                Object[] args = {(int) encoded};
                                // The first reflected call maps the character code to a long
                                // through a static method taking an int. It is cached under
                                // -1686882066.
                                Object method = ReflectionCache.methodCache.get(-1686882066);
                                if (method == null) {
                                    char classKey = (char) (47456 - android.os.Process.getGidForName(""));
                                    int classIndex = View.combineMeasuredStates(0, 0) + 1149;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class targetClass = (Class) ReflectionCache.resolveClass(classKey, classIndex,
                                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                            + 18);
                                    byte start = (byte) 0;
                                    byte seed = (byte) start;
                                    Object[] nameHolder = new Object[1];
                                    decodeByteString(start, seed, (byte) seed, nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], int.class);
                                    ReflectionCache.methodCache.put(-1686882066, method);
                                }
                                // The cast expects a boxed Long. Any other return type raises
                                // ClassCastException inside the try, and the catch records it as
                                // failure.
                                charCode = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            // position and keyValue are longs to match the long, long, long, int
                            // parameter list looked up below, with the key boxed as an int.
                            long position = cursor.index;
                            long keyValue = KeysetFlags.decodeKey;
                            long decodedValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = keyValue;
                                args[1] = position;
                                args[0] = charCode;
                                // The second reflected call combines charCode, the position,
                                // decodeKey and the caller's key into the value stored for this
                                // position. It is cached under -489853958.
                                Object method = ReflectionCache.methodCache.get(-489853958);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("", '0', 0) + 58378),
                                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1021,
                                            18 - (android.os.Process.myPid() >> 22));
                                    byte start = (byte) 0;
                                    byte seed = (byte) (start + 2);
                                    Object[] nameHolder = new Object[1];
                                    decodeByteString(start, seed, (byte) (seed - 2), nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], long.class, long.class, long.class, int.class);
                                    ReflectionCache.methodCache.put(-489853958, method);
                                }
                                decodedValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            values[index] = decodedValue;
                            // After the value is stored, the cursor goes to the advancing call. If
                            // that call throws, failure is set and control falls through to the
                            // cause-unwrapping at the end of the loop.
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(-1271829362);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0', 0)),
                                            MotionEvent.axisFromString("") + 1287, 26 - MotionEvent.axisFromString(""));
                                    byte start = (byte) 0;
                                    byte seed = (byte) (start + 1);
                                    Object[] nameHolder = new Object[1];
                                    decodeByteString(start, seed, (byte) (seed - 1), nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1271829362, method);
                                }
                                ((Method) method).invoke(null, args);
                                // Control re-enters the outer while, which re-tests cursor.index
                                // against length to decide between another character and the
                                // second pass.
                                continue;
                            } catch (Throwable thrown) {
                                failure = thrown;
                            }
                        } else {
                            int index = cursor.index;
                            char encoded = KeysetFlags.encodedChars[offset + cursor.index];
                            long charCode;
                            try {
                                Object[] args = {(int) encoded};
                                Object method = ReflectionCache.methodCache.get(-1686882066);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 47458),
                                            1148 - TextUtils.indexOf("", '0', 0),
                                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19);
                                    byte start = (byte) 0;
                                    byte seed = (byte) start;
                                    Object[] nameHolder = new Object[1];
                                    decodeByteString(start, seed, (byte) seed, nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], int.class);
                                    ReflectionCache.methodCache.put(-1686882066, method);
                                }
                                charCode = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            long position = cursor.index;
                            long keyValue = KeysetFlags.decodeKey;
                            long decodedValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key;
                                args[2] = keyValue;
                                args[1] = position;
                                args[0] = charCode;
                                Object method = ReflectionCache.methodCache.get(-489853958);
                                if (method == null) {
                                    char classKey = (char) (58376 - TextUtils.lastIndexOf("", '0'));
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class targetClass = (Class) ReflectionCache.resolveClass(classKey,
                                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1020,
                                            Color.rgb(0, 0, 0) + 16777234);
                                    byte start = (byte) 0;
                                    byte seed = (byte) (start + 2);
                                    Object[] nameHolder = new Object[1];
                                    decodeByteString(start, seed, (byte) (seed - 2), nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], long.class, long.class, long.class, int.class);
                                    ReflectionCache.methodCache.put(-489853958, method);
                                }
                                decodedValue = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            values[index] = decodedValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(-1271829362);
                                if (method == null) {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (1
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1285,
                                            27
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                    byte start = (byte) 0;
                                    byte seed = (byte) (start + 1);
                                    Object[] nameHolder = new Object[1];
                                    decodeByteString(start, seed, (byte) (seed - 1), nameHolder);
                                    method = targetClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-1271829362, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable thrown) {
                                failure = thrown;
                            }
                        }
                    }
                }
                // Reflective invocation wraps exceptions thrown by the invoked method in
                // InvocationTargetException. The cause is therefore thrown when present, to
                // surface the original exception; otherwise the caught Throwable itself is thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave this method even though the method
            // declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Reports bit DISABLED_BIT (6) of flags[0], the same position that commonFlags writes from
     * keyDisabled. The counter steps around the read do not affect the result.
     */
    public boolean isKeyDisabled() {

        int step = flowCounterFirst + 19;
        flowCounterSecond = step % 128;
        int parity = step % 2;
        boolean isBitSet = BitOperation.isBitSet(this.flags[KEY_TYPE_BIT],DISABLED_BIT);
        int nextStep = flowCounterSecond + 27;
        flowCounterFirst = nextStep % 128;
        int nextParity = nextStep % 2;
        return isBitSet;
    }

    /**
     * Reads flowCounterFirst once into current. An even value makes step odd and returns
     * flags.length. On that path, flowCounterSecond is overwritten with (current + 3) % 128,
     * replacing the step value stored just before, and flowCounterFirst is left as it was. From
     * the initial state, step is 19 and flowCounterSecond ends at 3.
     */
    public int getFlagSize() {
        int current = flowCounterFirst;
        int step = current + 19;
        flowCounterSecond = step % 128;
        if (step % 2 != 0) {
            int length = this.flags.length;
            current += 3;
            flowCounterSecond = current % 128;
            int parity = current % 2;
            return length;
        }
        int length = this.flags.length;
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Instance form of the byte-1 test, applied to this.flags. It steps the counters before and
     * after the call but returns exactly what the static overload returns.
     */
    boolean isSetInSecondByte(int bitPosition) {

        int step = flowCounterFirst + 73;
        flowCounterSecond = step % 128;
        int parity = step % 2;
        boolean isSetInSecondByte;
        isSetInSecondByte=isSetInSecondByte(flags, bitPosition);
        int nextStep = flowCounterSecond + 107;
        flowCounterFirst = nextStep % 128;
        int nextParity = nextStep % 2;
        return isSetInSecondByte;
    }
    /**
     * Returns true only when three conditions hold: TWO_OCTET_FLAGS_BIT is set in bytes[0],
     * bitPosition is set in bytes[1], and flowCounterSecond + 55 is even after the counter steps.
     * bytes[1] is read only when the two-octet bit is set. A one-byte array with that bit clear
     * therefore returns false without error.
     */
    static boolean isSetInSecondByte(byte bytes[], int bitPosition) {
        // Trace from the initial counters (first 0, second 1): flowCounterFirst becomes 82. If the
        // two-octet bit is set, flowCounterSecond becomes (82 + 87) % 128 = 41, and lastStep is 41
        // + 55 = 96, which is even, so a set bit in bytes[1] yields true.
        int step = flowCounterSecond + 81;
        flowCounterFirst = step % 128;
        int parity = step % 2;
        boolean oneElementIndexed = BitOperation.isBitSet(bytes[KEY_TYPE_BIT], TWO_OCTET_FLAGS_BIT);
        boolean isSetInSecondByte = true;
        if (oneElementIndexed) {
            int nextStep = flowCounterFirst + 87;
            flowCounterSecond = nextStep % 128;
            int nextParity = nextStep % 2;
            if (BitOperation.isBitSet(bytes[CONTACT_FLAG_BIT], bitPosition)) {
                int lastStep = flowCounterSecond + 55;
                flowCounterFirst = lastStep % 128;
                int lastParity = lastStep % 2;
                if (lastParity == 0) {
                    return isSetInSecondByte;
                }
            }
        }
        // Every path except the inner successful check ends here, including an odd lastStep with
        // the bit set.
        isSetInSecondByte = false;
        return isSetInSecondByte;
    }

    /**
     * On an even step this returns the static getKeyType(flags). The counter write happens first,
     * and the static overload then reads flowCounterFirst for its own parity test.
     */
    public KeyType getKeyType() {
        int step = flowCounterSecond + 103;
        flowCounterFirst = step % 128;
        KeyType keyType;
        if (step % 2 == 0) {
            keyType=KeysetFlags.getKeyType(this.flags);
        } else {
            keyType=KeysetFlags.getKeyType(this.flags);
            int crash = 88 / 0;
        }

        return keyType;
    }

    /**
     * Classifies in a fixed order, and the first match wins: privacy, then AKE, then shared
     * secret, otherwise plain authentication key. The privacy test depends on parity: an odd step
     * reads bit 0 of bytes[0], an even step reads bit AKE_KEY_BIT of bytes[1]. From the initial
     * state, flowCounterFirst is 0, step is 99 and bytes[0] is tested.
     */
    public static KeyType getKeyType(byte bytes[]) {
        int step = flowCounterFirst + 99;
        flowCounterSecond = step % 128;
        boolean evenStep = step % 2 == 0;
        boolean isBitSet = evenStep
                ? BitOperation.isBitSet(bytes[CONTACT_FLAG_BIT], AKE_KEY_BIT)
                : BitOperation.isBitSet(bytes[KEY_TYPE_BIT], KEY_TYPE_BIT);
        if (isBitSet)
        {
            int nextStep = flowCounterFirst + 95;
            flowCounterSecond = nextStep % 128;
            int nextParity = nextStep % 2;
            return KeyType.PRIVACY_KEY;
        }
        // AKE is tested before the secret-key bit. With the two-octet bit set and both byte-1 bits
        // 1 and 5 set, the result is AUTHENTICATION_KEY_AKE, subject to the parity condition
        // inside isSetInSecondByte.
        if (isSetInSecondByte(bytes, AKE_KEY_BIT))
        {
            int nextStep = flowCounterSecond + 89;
            flowCounterFirst = nextStep % 128;
            int nextParity = nextStep % 2;
            return KeyType.AUTHENTICATION_KEY_AKE;
        }
        // When neither byte-1 bit qualifies, the result is AUTHENTICATION_KEY. This includes the
        // case where the two-octet bit is clear and byte 1 is never read.
        if (!isSetInSecondByte(bytes, SECRET_KEY_FLAG)) {
            KeyType keyType = KeyType.AUTHENTICATION_KEY;
            int nextStep = flowCounterFirst + 47;
            flowCounterSecond = nextStep % 128;
            int nextParity = nextStep % 2;
            return keyType;
        }
        else
             return KeyType.SHARED_SECRET;
    }

    // Returns a four-slot array: an int[] holding first, an int[] holding a derived value, null,
    // and an int[] holding a value computed from second.
    public static Object[] queryFlagsResult(Context context, int first, int second) {
        // Every returned array fills slot 0 with first and slot 2 with null. Slot 3 holds the int
        // returned by the reflected three-int static method cached under -92680163, called with
        // second, a middle argument and a value derived from first. The middle argument pairs with
        // slot 1: where it is 16, slot 1 is first with bits flipped (first ^ 1 or first ^ 0xa);
        // where it is 0, slot 1 equals first.
        try {
            // The gate reads flowCounterFirst + 123. From the initial value 0 the sum is 123,
            // which is odd, so the checks below run.
            int term2 = KeysetFlags.flowCounterFirst + 124 - 1;
            KeysetFlags.flowCounterSecond = term2 % 128;
            if (term2 % 2 != 0) {
                Throwable failure;
                invokeFailed: {
                    // A null context skips every reflective check and goes straight to the array
                    // built after this block, with slot 1 equal to first and a middle argument of
                    // 0.
                    if (context != null) {
                        int term3;
                        int term4;
                        int term5;
                        Object contextInfo;
                        try {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int term6 = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            // term3, term4 and term5 all equal ~first. ORing with first & 0, or
                            // ANDing with ~0 or with first | 0xffffffff, leaves a value unchanged,
                            // so each is the complement of first. For first 5, all three are -6.
                            term3 = ~first;
                            term4 = first & 0 | term3 & ~0;
                            int term7 = term6 * 758 - 3948587 - 1 + (term6 ^ term4 | term6 & term4) * -757;
                            int term8 = ~(0xffffeb98 ^ term6 | ~0x1467 & term6 | first) * 1514;
                            int term9 = (term7 & term8) + (term8 | term7);
                            int term10 = term6 & 0 | ~term6 & ~0;
                            int term11 = term10 & ~0x1467 | term10 ^ 0xffffeb98;
                            term5 = ~(first & ~0) & (first | 0xffffffff);
                            int term12 = 0xffffeb98 | term5;
                            int term13 = ~(term12 & ~0) & (term12 | 0xffffffff) | (~term11 & ~0 | term11 & 0);
                            int term14 = term6 | 0x1467;
                            int term15 = term14 & first | term14 ^ first;
                            int term16 = (term15 | 0xffffffff) & ~(term15 & ~0);
                            int term17 = -(-((term16 & term13 | term13 ^ term16) * 757));
                            int term18 = TextUtils.lastIndexOf("", '0', 0) + 1;
                            int term19 = -(-Color.argb(0, 0, 0, 0));
                            Object[] nameHolder = new Object[1];
                            // The forms (a ^ b) + ((a & b) << 1), (a & b) + (a | b) and ((a | b)
                            // << 1) - (a ^ b) all equal a + b; they recur throughout these
                            // expressions. The class-name key folds in term4 and first, so the
                            // decoded text varies with first.
                            decodeChars((char) ((term9 & term17) + (term9 | term17)), term18, (term19 ^ 0x17) + ((term19 & 0x17) << 1), nameHolder);
                            // The decoded text is used as a fully qualified class name. If it
                            // names no loadable class, Class.forName throws
                            // ClassNotFoundException, and the catch below rethrows it.
                            Class<?> ownerClass = Class.forName((String) nameHolder[0]);
                            int term20 = -(KeyEvent.getMaxKeyCode() >> 16);
                            int term21 = term20 * 714;
                            int term22 = (term21 ^ 0xfe5ec218) + ((term21 & 0xfe5ec218) << 1);
                            int term23 = ~(term20 & ~0) & (term20 | 0xffffffff);
                            int term24 = term23 ^ term4 | term23 & term4;
                            int term25 = term24 & 0 | ~term24 & ~0;
                            int term26 = term20 & 0 | ~term20 & ~0;
                            int term27 = term26 ^ 0x9605 | term26 & 0x9605;
                            int term28 = term27 & 0 | ~term27 & ~0;
                            int term29 = 0xffff69fa | term20;
                            int term30 = -(-((~(term29 ^ first | term29 & first) | (term25 ^ term28 | term28 & term25)) * -713));
                            int term31 = (term22 & term30) + (term22 | term30);
                            int term32 = 0xffff69fa ^ term20 | ~0x9605 & term20 | first;
                            int term33 = ((term32 | 0xffffffff) & ~(term32 & ~0)) * 1426;
                            int term34 = 0xffff69fa ^ term5 | ~0x9605 & term5;
                            // The sum is narrowed to char, so only its low 16 bits become the key
                            // for decoding the method name.
                            char keyChar = (char) ((term31 & term33) + (term33 | term31) + (~term34 & ~0 | term34 & 0) * 713);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int term35 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 22;
                            int term36 = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                            int term37 = term36 * 71;
                            int term38 = (term37 & ~0x4d9) + (term37 | 0xfffffb26);
                            int term39 = ~(term36 & ~0) & (term36 | 0xffffffff);
                            int term40 = term39 & 0x12 | term39 ^ 0x12;
                            int term41 = (term40 | 0xffffffff) & ~(term40 & ~0);
                            int term42 = first ^ 0x12 | first & 0x12;
                            int term43 = ~(term42 & ~0) & (term42 | 0xffffffff);
                            int term44 = -(-((term43 & term41 | term41 ^ term43) * -140));
                            int term45 = term36 ^ 0x12 | term36 & 0x12;
                            int term46 = term45 & first | term45 ^ first;
                            int term47 = ((term38 | term44) << 1) - (term44 ^ term38) + ((term46 | 0xffffffff) & ~(term46 & ~0)) * 70;
                            int term48 = ~term36;
                            int term49 = term48 & 0x12 | term48 ^ 0x12;
                            int term50 = (term49 | 0xffffffff) & ~(term49 & ~0);
                            int term51 = ~0x12 & term36 | 0xffffffed ^ term36;
                            int term52 = ~term51 & ~0 | term51 & 0;
                            int term53 = term50 & term52 | term50 ^ term52;
                            int term54 = term36 | first;
                            int term55 = (term54 | 0xffffffff) & ~(term54 & ~0);
                            int term56 = (term53 & term55 | term53 ^ term55) * 70;
                            Object[] methodNameHolder = new Object[1];
                            decodeChars(keyChar, term35, ((term47 | term56) << 1) - (term56 ^ term47), methodNameHolder);
                            // Invokes a public no-argument method, found on ownerClass by the
                            // second decoded name, with context as the receiver. Its return value
                            // becomes contextInfo. A null parameter-type array and a null argument
                            // array are the reflection form for no parameters.
                            contextInfo = ownerClass.getMethod((String) methodNameHolder[0], (Class<?>[]) null).invoke(context, (Object[]) null);
                        } catch (Throwable thrown) {
                            // Failures in this block are unwrapped to their cause and rethrown
                            // directly. They leave through the outer catch rather than through the
                            // invokeFailed label.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // A third decoded name gives the class whose public int field is read from
                        // contextInfo. Its key likewise folds in first and ~first.
                        int term6 = -(-(ViewConfiguration.getKeyRepeatDelay() >> 16));
                        char fieldKey = (char) (((term6 | 0xac45) << 1) - (term6 ^ 0xac45));
                        int term7 = -Color.argb(0, 0, 0, 0);
                        int term8 = term7 * -300;
                        int term9 = (term8 ^ 0x305e) + ((term8 & 0x305e) << 1);
                        int term10 = term7 ^ 0x29 | term7 & 0x29;
                        int term11 = term10 & first | term10 ^ first;
                        int term12 = -(-(((term11 | 0xffffffff) & ~(term11 & ~0)) * -301));
                        int term13 = ~(0xffffffd6 ^ first | ~0x29 & first);
                        int term14 = term3 | term7;
                        int term15 = ~term14 & ~0 | term14 & 0;
                        int term16 = ~term7 & ~0 | term7 & 0;
                        int term17 = term16 & first | term16 ^ first;
                        int term18 = (term9 ^ term12) + ((term12 & term9) << 1) + (term13 & term15 | term13 ^ term15) * -301
                                + ((term17 | 0xffffffff) & ~(term17 & ~0) | 0xffffffd6) * 301;
                        int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                        int term19 = bitsPerPixel * -519 + 18235;
                        int term20 = ~(bitsPerPixel & ~0) & (bitsPerPixel | 0xffffffff);
                        int term21 = term20 & ~0x23 | term20 ^ 0xffffffdc;
                        int term22 = term21 & term4 | term21 ^ term4;
                        int term23 = ~term22 & ~0 | term22 & 0;
                        int term24 = first ^ 0x23 | first & 0x23;
                        int term25 = term24 & 0 | ~term24 & ~0;
                        int term26 = (term23 ^ term25 | term23 & term25) * 520;
                        int term27 = ((term19 | term26) << 1) - (term19 ^ term26);
                        int term28 = bitsPerPixel ^ first | bitsPerPixel & first;
                        int term29 = ~term28;
                        int term30 = -(-((~(0xffffffdc | term5) | term29) * -1040));
                        int term31 = bitsPerPixel & 0 | ~bitsPerPixel & ~0 | term5;
                        int term32 = (term31 | 0xffffffff) & ~(term31 & ~0);
                        int term33 = ~(~0x23 & bitsPerPixel | 0xffffffdc ^ bitsPerPixel);
                        int term34 = term32 & term33 | term32 ^ term33;
                        int term35 = term29 & ~0 | term28 & 0;
                        Object[] nameHolder = new Object[1];
                        decodeChars(fieldKey, term18, (term27 ^ term30) + ((term30 & term27) << 1) + (term34 & term35 | term34 ^ term35) * 520, nameHolder);
                        Class<?> infoClass = Class.forName((String) nameHolder[0]);
                        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                        int term36 = lastIndexOf * 236 + 11848005;
                        int term37 = lastIndexOf & 0 | ~lastIndexOf & ~0;
                        int term38 = term37 ^ term5 | term37 & term5;
                        int term39 = (~term38 & ~0 | term38 & 0 | 0x6243) * -235;
                        int term40 = ~(term37 ^ first | term37 & first);
                        int term41 = 0xffff9dbc | lastIndexOf;
                        int term42 = (term41 | 0xffffffff) & ~(term41 & ~0);
                        int term43 = term37 ^ 0x6243 | term37 & 0x6243;
                        int term44 = term43 & first | term43 ^ first;
                        int term45 = ~term44 & ~0 | term44 & 0;
                        int term46 = -(android.os.Process.getThreadPriority(0) + 20 >> 6);
                        int term47 = View.getDefaultSize(0, 0) + 5;
                        Object[] fieldNameHolder = new Object[1];
                        // The key, offset and length for the field name come from first, ~first
                        // and Android return values, with term47 supplying the length.
                        decodeChars((char) ((term36 & term39) + (term36 | term39) - ~((term40 & 0x6243 | term40 ^ 0x6243) * -470) - 1
                                + (term42 & term45 | term42 ^ term45) * 235), (term46 ^ 0x4b) + ((term46 & 0x4b) << 1), term47, fieldNameHolder);
                        Object[] result;
                        // getInt reads the named field from contextInfo, and only the bit with
                        // value 2 decides the branch. If it is set, slot 1 becomes first ^ 1, the
                        // middle argument is 16, and this array is returned after the block below
                        // is skipped. If it is clear, the further checks decide the returned
                        // array.
                        if ((infoClass.getField((String) fieldNameHolder[0]).getInt(contextInfo) & 2) != 0) {
                            int term48 = -(-((~(0xd83ce505 | first) | 0x240000c8
                                    | ~(term4 ^ 0xa41c85c8 | term4 & 0xa41c85c8 | 0x27c31afa)) * 886));
                            int term49 = (0x240e47e6 ^ term48) + ((term48 & 0x240e47e6) << 1);
                            int term50 = ~(term5 | 0x27c31afa);
                            int term51 = (term50 & 0xa41c85c8 | 0xa41c85c8 ^ term50) * -1772;
                            int term52 = (term49 ^ term51) + ((term51 & term49) << 1);
                            int term53 = term5 ^ 0xa41c85c8 | 0xa41c85c8 & term5;
                            int term54 = ((term53 | 0xffffffff) & ~(term53 & ~0)) * 886;
                            int term55 = ((term52 | term54) << 1) - (term54 ^ term52);
                            int term56 = 0xfce0f5ef ^ first | 0xfce0f5ef & first;
                            int term57 = ((term56 | 0xffffffff) & ~(term56 & ~0) | 0xcc00514f) * -756;
                            int term58 = (0x717b1ebe ^ term57) + ((term57 & 0x717b1ebe) << 1);
                            int term59 = (0xfce0f5ef & term5 | 0xfce0f5ef ^ term5) * 756;
                            int term60 = (term58 & term59) + (term59 | term58);
                            result = new Object[4];
                            int[] firstSlot = (int[]) (result[0] = new int[1]);
                            int[] secondSlot = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            firstSlot[0] = first;
                            // ~(first & 1) & (first | 1) is first ^ 1, which flips the lowest bit:
                            // first 6 gives 7, and first 7 gives 6.
                            secondSlot[0] = ~(first & 1) & (first | 1);
                            result[2] = null;
                            int term61 = 0x386df75 | term3;
                            int term62 = 1755154250 + (first | 0x8b3b37c) * -50 + (~(0xf7cedff7 | first) | ~(term61 | 0x8b3b37c)) * 50
                                    + (~(0x8b3b37c | term3) | (~term61 | 0xf4480082)) * 50;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = term62;
                                args[1] = 16;
                                args[0] = second;
                                // Every result-building path shares this Method under the same
                                // cache key. The first path that misses resolves it, and the
                                // others reuse it.
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                            1843 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                            Color.rgb(0, 0, 0) + 16777236);
                                    byte start = (byte) 0;
                                    byte seed = (byte) start;
                                    Object[] methodNameHolder = new Object[1];
                                    decodeShortString(start, seed, (byte) seed, methodNameHolder);
                                    method = targetClass.getMethod((String) methodNameHolder[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                // The boxed Integer is unboxed before being placed in slot 3. A
                                // failure here jumps to invokeFailed without returning the array.
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break invokeFailed;
                            }
                            ((int[]) result[3])[0] = intValue;
                        } else {
                            result = new Object[4];
                            int[] firstSlot = (int[]) (result[0] = new int[1]);
                            int[] secondSlot = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            firstSlot[0] = first;
                            // With the field bit clear, slot 1 keeps first. That makes the
                            // equality test below true and sends control into the further checks.
                            secondSlot[0] = first;
                            result[2] = null;
                            int term48 = 0x28a577e6 | term3;
                            int term49 = -2136784554 + (~(0xd75a8819 | term3) | 0x8855420 | ~(0x2378a3df | term3)) * -1136
                                    + (~(0xd75a8819 | first) | ~(0x2378a3df | first) | ~(term48 | 0xdc875c20)) * -568
                                    + (~term48 | ~(term3 | 0xdc875c20) | ~(0xf77aabdf | first)) * 568;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = term49;
                                args[1] = 0;
                                args[0] = second;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (complexToFraction > 0.0F ? 1
                                            : complexToFraction == 0.0F ? 0 : -1),
                                            1843 - ExpandableListView.getPackedPositionGroup(0L),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                                    byte start = (byte) 0;
                                    byte seed = (byte) start;
                                    Object[] methodNameHolder = new Object[1];
                                    decodeShortString(start, seed, (byte) seed, methodNameHolder);
                                    method = targetClass.getMethod((String) methodNameHolder[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break invokeFailed;
                            }
                            ((int[]) result[3])[0] = intValue;
                            int current = KeysetFlags.flowCounterFirst;
                            int term50 = (current & 0x47) + (current | 0x47);
                            KeysetFlags.flowCounterSecond = term50 % 128;
                            int term51 = term50 % 2;
                        }
                        // first ^ 1 never equals first, so this block runs exactly when the field
                        // bit was clear. The array built just above is then superseded by one of
                        // the arrays returned inside.
                        if (((int[]) result[1])[0] == first) {
                            Set set;
                            try {
                                // A reflected no-argument static method supplies a Set. Its
                                // elements are tested against the values of public static fields
                                // read by decoded name below.
                                Object method = ReflectionCache.methodCache.get(-1309175216);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    char classKey = (char) ((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 1);
                                    int term48 = 1529 - TextUtils.indexOf("", '0');
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class targetClass = (Class) ReflectionCache.resolveClass(classKey, term48,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17);
                                    byte start = (byte) 0;
                                    byte seed = (byte) start;
                                    Object[] methodNameHolder = new Object[1];
                                    decodeShortString(start, seed, (byte) seed, methodNameHolder);
                                    method = targetClass.getMethod((String) methodNameHolder[0], (Class[]) null);
                                    ReflectionCache.methodCache.put(-1309175216, method);
                                }
                                set = (Set) ((Method) method).invoke(null, (Object[]) null);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break invokeFailed;
                            }
                            char setKey = (char) Color.alpha(0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class setClass = (Class) ReflectionCache.resolveClass(setKey,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1530,
                                    TextUtils.lastIndexOf("", '0', 0) + 19);
                            byte start = (byte) 0;
                            byte seed = (byte) start;
                            Object[] constantHolder = new Object[1];
                            // Unlike the other decodeShortString calls in this method, which pass
                            // seed, this one passes seed + 2 as the third argument.
                            decodeShortString(start, seed, (byte) (seed + 2), constantHolder);
                            // The SDK test below runs when the set contains the first field's
                            // value, or, on the odd-parity path, the second field's value. When
                            // the set holds neither, break sdkCheck skips straight to the probe.
                            sdkCheck: {
                                if (!set.contains(setClass.getField((String) constantHolder[0]).get(null))) {
                                    int current = KeysetFlags.flowCounterFirst;
                                    int term48 = (current ^ 0x4b) + ((current & 0x4b) << 1);
                                    KeysetFlags.flowCounterSecond = term48 % 128;
                                    if (term48 % 2 == 0) {
                                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                        Class probeClass = (Class) ReflectionCache.resolveClass((char) (groupPosition < 0L ? -1
                                                : groupPosition == 0L ? 0 : 1),
                                                1529 - TextUtils.indexOf("", '0', 0, 0),
                                                (ViewConfiguration.getLongPressTimeout() >> 16) + 18);
                                        Object[] probeHolder = new Object[1];
                                        decodeShortString(start, seed, (byte) seed, probeHolder);
                                        set.contains(probeClass.getField((String) probeHolder[0]).get(null));
                                        ((Object) null).hashCode();
                                        throw null;
                                    }
                                    char probeKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class probeClass = (Class) ReflectionCache.resolveClass(probeKey,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1529,
                                            17 - (byte) KeyEvent.getModifierMetaStateMask());
                                    Object[] probeHolder = new Object[1];
                                    decodeShortString(start, seed, (byte) seed, probeHolder);
                                    if (!set.contains(probeClass.getField((String) probeHolder[0]).get(null))) {
                                        break sdkCheck;
                                    }
                                }
                                // On API level 30, after a set match, the method returns early
                                // with slot 1 equal to first and a middle argument of 0, skipping
                                // the probe.
                                if (Build.VERSION.SDK_INT == 30) {
                                    Object[] sdkResult = new Object[4];
                                    int[] firstSlot = (int[]) (sdkResult[0] = new int[1]);
                                    int[] secondSlot = (int[]) (sdkResult[1] = new int[1]);
                                    sdkResult[3] = new int[1];
                                    firstSlot[0] = first;
                                    secondSlot[0] = first;
                                    sdkResult[2] = null;
                                    int term48 = 0x157bb257 | term3;
                                    int term49 = 2021369158 + (~(0xea844da8 | first) | ~(term3 | 0xefb121af)) * -1808
                                            + (~(0xfacedff8 | first) | ~(0xefb121af | term48)) * 904
                                            + (~(first | 0x104ede50) | 0x104a9250 | ~term48) * 904;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = term49;
                                        args[1] = 0;
                                        args[0] = second;
                                        Object method = ReflectionCache.methodCache.get(-92680163);
                                        if (method == null) {
                                            Class targetClass = (Class) ReflectionCache.resolveClass((char) KeyEvent.keyCodeFromString(""),
                                                    1843 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                                    (ViewConfiguration.getTapTimeout() >> 16) + 20);
                                            Object[] methodNameHolder = new Object[1];
                                            decodeShortString(start, seed, (byte) seed, methodNameHolder);
                                            method = targetClass.getMethod((String) methodNameHolder[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(-92680163, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break invokeFailed;
                                    }
                                    ((int[]) sdkResult[3])[0] = intValue;
                                    return sdkResult;
                                }
                            }
                            // One of two probes, chosen by SDK_INT, decides matches. Any Exception
                            // while preparing or running a probe makes matches false through the
                            // notMatched label.
                            boolean matches;
                            evaluated: {
                                notMatched: {
                                    String fallbackName;
                                    try {
                                        // Up to API level 33, a decoded name goes to a reflected
                                        // static method taking a String, and the result is
                                        // compared with another decoded string. A null result
                                        // makes equals throw NullPointerException, which the catch
                                        // turns into matches = false. An Error from the reflected
                                        // call propagates out instead.
                                        if (Build.VERSION.SDK_INT <= 33) {
                                            int term48 = -TextUtils.lastIndexOf("", '0', 0, 0);
                                            char propertyKey = (char) ((term48 & ~0) + (term48 | 0xffffffff));
                                            int term49 = ViewConfiguration.getJumpTapTimeout() >> 16;
                                            int term50 = term49 * -559;
                                            int term51 = (term50 ^ 0xecac) + ((term50 & 0xecac) << 1);
                                            int term52 = ~(term4 ^ term49 | term4 & term49) * -560;
                                            int term53 = ((term51 | term52) << 1) - (term52 ^ term51);
                                            int term54 = 0xffffff93 | term49;
                                            int term55 = term54 & first | term54 ^ first;
                                            int term56 = (~term55 & ~0 | term55 & 0) * -560;
                                            int term57 = ~term49;
                                            int term58 = term57 & 0x6c | term57 ^ 0x6c;
                                            int term59 = ~term58 & ~0 | term58 & 0;
                                            int term60 = ~(term4 ^ 0x6c | term4 & 0x6c);
                                            int term61 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 13;
                                            Object[] propertyNameHolder = new Object[1];
                                            decodeChars(propertyKey, (term53 ^ term56) + ((term56 & term53) << 1) - ~((term59 & term60 | term59 ^ term60) * 560)
                                                    - 1, term61, propertyNameHolder);
                                            String propertyName = (String) propertyNameHolder[0];
                                            Object propertyValue;
                                            try {
                                                Object[] args = {propertyName};
                                                Object method = ReflectionCache.methodCache.get(750495215);
                                                if (method == null) {
                                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (15697
                                                            - (byte) KeyEvent.getModifierMetaStateMask()),
                                                            KeyEvent.keyCodeFromString("") + 1642,
                                                            KeyEvent.normalizeMetaState(0) + 18);
                                                    Object[] methodNameHolder = new Object[1];
                                                    decodeShortString(start, seed, (byte) (seed + 1), methodNameHolder);
                                                    method = targetClass.getMethod((String) methodNameHolder[0], String.class);
                                                    ReflectionCache.methodCache.put(750495215, method);
                                                }
                                                propertyValue = ((Method) method).invoke(null, args);
                                            } catch (Throwable thrown) {
                                                Throwable cause = thrown.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw thrown;
                                            }
                                            int threadPriority = android.os.Process.getThreadPriority(0);
                                            int term62 = threadPriority * -1187;
                                            int term63 = ~0x14 & threadPriority | 0xffffffeb ^ threadPriority;
                                            int term64 = (term63 | 0xffffffff) & ~(term63 & ~0);
                                            int term65 = term4 | threadPriority;
                                            int term66 = (term65 | 0xffffffff) & ~(term65 & ~0);
                                            int term67 = ((0x2e7c | term62) << 1) - (term62 ^ 0x2e7c)
                                                    - ~((term64 & term66 | term64 ^ term66) * -1188) - 1;
                                            int term68 = ~0x14 & threadPriority | 0xffffffeb ^ threadPriority;
                                            int term69 = (term68 | 0xffffffff) & ~(term68 & ~0);
                                            int term70 = ~threadPriority;
                                            int term71 = ~(term70 ^ first | term70 & first);
                                            int term72 = term5 ^ 0x14 | term5 & 0x14;
                                            int term73 = -(-((term69 & term71 | term69 ^ term71 | ~(term72 & ~0) & (term72 | 0xffffffff))
                                                    * 594));
                                            int term74 = (term67 & term73) + (term73 | term67);
                                            int term75 = threadPriority & 0 | term70 & ~0;
                                            int term76 = term75 & term5 | term75 ^ term5;
                                            int term77 = ~term76 & ~0 | term76 & 0;
                                            int term78 = (threadPriority | 0xffffffff) & ~(threadPriority & ~0);
                                            int term79 = term78 & 0x14 | term78 ^ 0x14;
                                            int term80 = ~term79 & ~0 | term79 & 0;
                                            int term81 = term77 & term80 | term77 ^ term80;
                                            int term82 = ~term72;
                                            int term83 = (term81 & term82 | term81 ^ term82) * 594;
                                            char expectedKey = (char) (((term74 | term83) << 1) - (term83 ^ term74) >> 6);
                                            int red = Color.red(0);
                                            int term84 = red * 989;
                                            int term85 = 0xffffff86 | term4 | red;
                                            int term86 = ~term85 & ~0 | term85 & 0;
                                            int term87 = red ^ 0x79 | red & 0x79 | first;
                                            int term88 = (term87 | 0xffffffff) & ~(term87 & ~0);
                                            int term89 = (term84 ^ 0xfffe2d7d) + ((term84 & ~0x1d282) << 1)
                                                    - ~-(-((term86 & term88 | term86 ^ term88) * 988)) - 1
                                                    - ~-(-((red ^ 0xffffff86 | red & ~0x79) * -988)) - 1;
                                            int term90 = ~red;
                                            int term91 = ~0x79 & term90 | term90 ^ 0xffffff86;
                                            int term92 = ~term91 & ~0 | term91 & 0;
                                            int term93 = ~0x79 & first | 0xffffff86 ^ first;
                                            int term94 = ~term93 & ~0 | term93 & 0;
                                            int term95 = term92 & term94 | term92 ^ term94;
                                            int term96 = red & term3 | term3 ^ red;
                                            int term97 = term96 & 0x79 | term96 ^ 0x79;
                                            int term98 = (term97 | 0xffffffff) & ~(term97 & ~0);
                                            int term99 = (term95 & term98 | term95 ^ term98) * 988;
                                            int term100 = (term89 & term99) + (term99 | term89);
                                            int alpha = Color.alpha(0);
                                            int term101 = alpha * 141;
                                            int term102 = ((term101 | 0xfffffee9) << 1) - (term101 ^ 0xfffffee9)
                                                    - ~((first | 1) * 140) - 1;
                                            int term103 = ~alpha;
                                            int term104 = ~(term103 & 1 | term103 ^ 1);
                                            int term105 = ~(term5 & 1 | term5 ^ 1);
                                            int term106 = -(-((term104 & term105 | term104 ^ term105) * -280));
                                            int term107 = (term102 ^ term106) + ((term106 & term102) << 1);
                                            int term108 = ~1 & alpha | 0xfffffffe ^ alpha;
                                            int term109 = ~term108 & ~0 | term108 & 0;
                                            int term110 = term3 | alpha;
                                            int term111 = ~term110 & ~0 | term110 & 0;
                                            int term112 = term109 & term111 | term109 ^ term111;
                                            int term113 = (0xffffffff | alpha) & ~(alpha & ~0);
                                            int term114 = term113 & 1 | term113 ^ 1;
                                            int term115 = ~(term114 & first | term114 ^ first);
                                            int term116 = (term115 & term112 | term112 ^ term115) * 140;
                                            Object[] expectedHolder = new Object[1];
                                            decodeChars(expectedKey, term100, ((term107 | term116) << 1) - (term116 ^ term107), expectedHolder);
                                            matches = propertyValue.equals((String) expectedHolder[0]);
                                            break evaluated;
                                        }
                                        // Above API level 33, the probe decodes a name, passes it
                                        // to a reflected static method returning a long, and folds
                                        // that long together with first into a test.
                                        int argb = Color.argb(0, 0, 0, 0);
                                        char fallbackKey = (char) (((argb | 0xb369) << 1) - (argb ^ 0xb369));
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int term48 = -(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                        int term49 = ~(term48 & ~0) & (term48 | 0xffffffff);
                                        int term50 = term49 & ~0x51 | term49 ^ 0xffffffae;
                                        int term51 = term48 & 0 | ~term48 & ~0;
                                        int term52 = term51 & ~0x51 | term51 ^ 0xffffffae;
                                        int term53 = (term52 | 0xffffffff) & ~(term52 & ~0);
                                        int term54 = term48 & 0x51 | term48 ^ 0x51;
                                        int term55 = term54 ^ first | term54 & first;
                                        int term56 = ~term55 & ~0 | term55 & 0;
                                        int term57 = term48 * -755 - 61154 - 1 + ((term50 | 0xffffffff) & ~(term50 & ~0)) * 1512
                                                + (term53 & term56 | term53 ^ term56) * -756;
                                        int term58 = -(-((term54 & term4 | term54 ^ term4) * 756));
                                        int term59 = -(byte) KeyEvent.getModifierMetaStateMask();
                                        Object[] fallbackHolder = new Object[1];
                                        decodeChars(fallbackKey, (term57 ^ term58) + ((term58 & term57) << 1), (term59 & 0x1b) + (term59 | 0x1b), fallbackHolder);
                                        fallbackName = (String) fallbackHolder[0];
                                    } catch (Exception ignored) {
                                        break notMatched;
                                    }
                                    int term48;
                                    try {
                                        Object[] args = {fallbackName};
                                        Object method = ReflectionCache.methodCache.get(2028288649);
                                        if (method == null) {
                                            char classKey = (char) (Color.argb(0, 0, 0, 0) + 64511);
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            Class targetClass = (Class) ReflectionCache.resolveClass(classKey,
                                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                                    + 1453, TextUtils.indexOf("", "", 0, 0) + 19);
                                            byte lengthCode = (byte) stringBytesD.length;
                                            Object[] methodNameHolder = new Object[1];
                                            decodeShortString(start, seed, lengthCode, methodNameHolder);
                                            method = targetClass.getMethod((String) methodNameHolder[0], String.class);
                                            ReflectionCache.methodCache.put(2028288649, method);
                                        }
                                        // The long result is mixed with first and fixed constants.
                                        // The masked combination is compared with 1, selecting 22
                                        // on equality and 5 otherwise, and only 5 counts as no
                                        // match.
                                        long longValue = (Long) ((Method) method).invoke(null, args);
                                        long offsetBase = -1029440948;
                                        long weight = -301;
                                        long input = first;
                                        long allBits = -1;
                                        long invertedValue = longValue ^ allBits;
                                        long mixed = -300 * offsetBase + 302 * longValue + ((offsetBase | longValue | input) ^ allBits) * weight
                                                + weight * ((invertedValue | input) ^ allBits | (input ^ allBits | offsetBase) ^ allBits)
                                                + 301 * ((input | offsetBase ^ allBits) ^ allBits | invertedValue) + 1685752353;
                                        term48 = ((int) (mixed >> 32) & -2120070211 + (~(0x729530ea | term3) | 0xc83f8695) * -602
                                                + (~(0x729530ea | first) | 0x882a8615 | ~(0x8d6acf15 | term3 | 0xc83f8695))
                                                * -301 + ~(term3 | 0xc83f8695) * 301 | (int) mixed & 958919389
                                                + (0xeb5aefea | term3) * 184
                                                + (~(0xcb586da0 | term3) | 0xca582ca0 | 0x2002824a) * 184) == 1 ? 22 : 5;
                                    } catch (Throwable thrown) {
                                        // A failed call is unwrapped to its cause and rethrown
                                        // inside a try that catches Exception. Exceptions
                                        // therefore end in notMatched, while Errors propagate out
                                        // of the method.
                                        try {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        } catch (Exception ignored) {
                                            break notMatched;
                                        }
                                    }
                                    // Any value other than 5 sets matches to true.
                                    if (term48 != 5) {
                                        int current = KeysetFlags.flowCounterSecond;
                                        int term49 = (current & 7) + (current | 7);
                                        KeysetFlags.flowCounterFirst = term49 % 128;
                                        int term50 = term49 % 2;
                                        matches = true;
                                        break evaluated;
                                    }
                                    int term49 = KeysetFlags.flowCounterSecond + 41;
                                    KeysetFlags.flowCounterFirst = term49 % 128;
                                    int term50 = term49 % 2;
                                }
                                // Reached through notMatched and when the probe produced 5.
                                matches = false;
                            }
                            // A failed probe returns slot 1 equal to first, with a middle argument
                            // of 0.
                            if (!matches) {
                                Object[] unmatchedResult = new Object[4];
                                int[] firstSlot = (int[]) (unmatchedResult[0] = new int[1]);
                                int[] secondSlot = (int[]) (unmatchedResult[1] = new int[1]);
                                unmatchedResult[3] = new int[1];
                                firstSlot[0] = first;
                                secondSlot[0] = first;
                                unmatchedResult[2] = null;
                                int term48 = 1751923292 + (~(0xedd147f1 | term3) | 0xd01e407) * -865 + ~(first | 0x122eb80e) * 865
                                        + (~(0xd01e407 | term3) | ~(0x122eb80e | term3)) * 865;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = term48;
                                    args[1] = 0;
                                    args[0] = second;
                                    Object method = ReflectionCache.methodCache.get(-92680163);
                                    if (method == null) {
                                        char classKey = (char) KeyEvent.getDeadChar(0, 0);
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        long laterRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        Class targetClass = (Class) ReflectionCache.resolveClass(classKey,
                                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                + 1842,
                                                (laterRealtimeNanos < 0L ? -1 : laterRealtimeNanos == 0L ? 0 : 1)
                                                + 19);
                                        Object[] methodNameHolder = new Object[1];
                                        decodeShortString(start, seed, (byte) seed, methodNameHolder);
                                        method = targetClass.getMethod((String) methodNameHolder[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(-92680163, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break invokeFailed;
                                }
                                ((int[]) unmatchedResult[3])[0] = intValue;
                                int term49 = KeysetFlags.flowCounterFirst + 44 - 1;
                                KeysetFlags.flowCounterSecond = term49 % 128;
                                int term50 = term49 % 2;
                                return unmatchedResult;
                            }
                            // A passing probe returns slot 1 as first ^ 0xa. first & ~0xa keeps
                            // the other bits, and ~first & 0xa flips bits 1 and 3, so first 5
                            // gives 15 and first 15 gives 5. The middle argument is 16.
                            int current = KeysetFlags.flowCounterSecond;
                            int term48 = (current ^ 0x67) + ((current & 0x67) << 1);
                            KeysetFlags.flowCounterFirst = term48 % 128;
                            int term49 = term48 % 2;
                            Object[] matchedResult = new Object[4];
                            int[] firstSlot = (int[]) (matchedResult[0] = new int[1]);
                            int[] secondSlot = (int[]) (matchedResult[1] = new int[1]);
                            matchedResult[3] = new int[1];
                            firstSlot[0] = first;
                            secondSlot[0] = first & ~0xa | term3 & 0xa;
                            matchedResult[2] = null;
                            int term50 = 608126719 + ~(0xcc4d7689 | term3 | 0xd17a4a90) * -783
                                    + (0xcc4d7689 | ~(term3 | 0xd17a4a90)) * 783;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = term50;
                                args[1] = 16;
                                args[0] = second;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class targetClass = (Class) ReflectionCache.resolveClass((char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                            Color.rgb(0, 0, 0) + 16779059,
                                            20 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                    Object[] methodNameHolder = new Object[1];
                                    decodeShortString(start, seed, (byte) seed, methodNameHolder);
                                    method = targetClass.getMethod((String) methodNameHolder[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break invokeFailed;
                            }
                            ((int[]) matchedResult[3])[0] = intValue;
                            return matchedResult;
                        }
                        // Returns the array from the field-bit branch, whose slot 1 is first ^ 1.
                        int current = KeysetFlags.flowCounterFirst;
                        int term48 = (current & 1) + (current | 1);
                        KeysetFlags.flowCounterSecond = term48 % 128;
                        if (term48 % 2 == 0) {
                            int crash = 53 / 0;
                            return result;
                        }
                        return result;
                    }
                    // Result for a null context: slot 1 is first, the middle argument is 0, and
                    // the third argument is computed from first alone.
                    Object[] result = new Object[4];
                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    firstSlot[0] = first;
                    secondSlot[0] = first;
                    result[2] = null;
                    int term3 = 1615840902 + (~(0x1818bdc0 | first) | 0x5450007) * 576
                            + (~(~first | 0x1818bdc0 | 0x1d4591c7) | 0x180091c0) * 576 - 616558656;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = term3;
                        args[1] = 0;
                        args[0] = second;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                    TextUtils.lastIndexOf("", '0', 0) + 1844,
                                    20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            byte start = (byte) 0;
                            byte seed = (byte) start;
                            Object[] methodNameHolder = new Object[1];
                            decodeShortString(start, seed, (byte) seed, methodNameHolder);
                            method = targetClass.getMethod((String) methodNameHolder[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break invokeFailed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // Reflective failures that broke to invokeFailed are unwrapped the same way as in
                // decodeChars before leaving through rethrow.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a string from stringBytesD into result[0].
    private static void decodeShortString(short stringChar, int stringIndex, int valueSeed, Object[] result) {
        // Emits length = 1 - 4 * stringIndex bytes. The first byte is 101 - valueSeed, and each
        // later one subtracts the next stringBytesD entry, starting at index stringChar * 2 + 4.
        // stringIndex 0 gives one byte and reads no entries; stringIndex -1 gives five bytes and
        // reads four entries. A positive stringIndex makes length negative, and the allocation
        // throws.
        int index = stringChar * 2 + 4;
        byte[] bytes = stringBytesD;
        int value = 101 - valueSeed;
        int length = 1 - stringIndex * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        // With a null table, the starting value becomes index - value and index starts one entry
        // later.
        if (bytes == null) {
            value = index + -value;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            if (position == last) {
                // new String(byte[], int) builds each char as (hibyte << 8) | (b & 0xff) with
                // hibyte 0, so every char lies in 0..255; a byte of -1 becomes char 255.
                result[0] = new String(out, 0);
                return;
            }
            position++;
            value += -bytes[index];
            index++;
        }
    }
    /**
     * Assigns the table and companion key for decodeByteString. The static initializer calls it
     * first.
     */
    static void initStringBytesJ() {
        stringBytesJ = new byte[]{};
        stringKeyK = 252;
    }
    /**
     * Assigns the table and companion key for decodeShortString.
     */
    static void initStringBytesD() {
        stringBytesD = new byte[]{};
        stringKeyE = 127;
    }
    static {
        // Class initialization finishes before any static or instance method of this class runs,
        // so every table and counter is set before first use. Both counter pairs start at first 0
        // and second 1.
        initStringBytesJ();
        decodeCounterFirst = 0;
        decodeCounterSecond = 1;
        initStringBytesD();
        flowCounterFirst = 0;
        flowCounterSecond = 1;
        encodedChars = new char[]{};
        // This key is passed unchanged to every per-character reflected step in decodeChars.
        decodeKey = 448945417542344308L;
    }

    // Builds a string from stringBytesJ into result[0].
    private static void decodeByteString(int stringByte, byte stringIndex, byte lengthCode, Object[] result) {
        // Emits lengthCode * 2 + 1 bytes. The first byte is stringIndex + 71, and each later one
        // subtracts the next stringBytesJ entry, starting at index stringByte * 2 + 4. lengthCode
        // 0 yields one byte without reading the table; lengthCode 2 yields five bytes and reads
        // entries 4 through 7 when stringByte is 0.
        int length = lengthCode * 2 + 1;
        int value = stringIndex + 71;
        byte[] bytes = stringBytesJ;
        int index = stringByte * 2 + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (bytes == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            value = -index + value;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            if (position == last) {
                // Uses the same byte-to-char rule as decodeShortString: high byte 0, low byte b &
                // 0xff.
                result[0] = new String(out, 0);
                return;
            }
            position++;
            byte b = bytes[index];
            index++;
            value = -b + value;
        }
    }

    

    /**
     * The cast to the type parameter is unchecked and erased, so the given Throwable is thrown
     * as-is, whether checked or not. The RuntimeException return type lets callers write throw
     * rethrow(x), so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * T is the concrete builder type, so setters chain without casts in subclasses; each returns
     * this through an unchecked cast. contact and contactless are boxed so an unset value stays
     * null and commonFlags can reject it.
     */
    public static class Builder<T extends Builder> {
        protected Boolean contact;
        protected Boolean contactless;
        protected boolean keyDisabled;

        Builder() {
            // keyDisabled starts false, and withKeyDisabled can only turn it on; no setter turns
            // it back off.
            this.keyDisabled = false;
        }

        public T withContact(boolean contact) {
            this.contact = contact;
            return (T) this;
        }

        public T withContactless(boolean contactless) {
            this.contactless = contactless;
            return (T) this;
        }

        public T withKeyDisabled() {
            this.keyDisabled = true;
            return (T) this;
        }

        /**
         * Builds the byte-0 pattern read by the query methods, starting from 0: bit 0 from
         * keyTypeFlag, bit 1 from contact, bit 2 from contactless and bit 6 from keyDisabled.
         * DataValidator.notNull runs first, so a builder missing withContact or withContactless
         * fails here. For a privacy key with contact only, positions 0 and 1 are set. No
         * TWO_OCTET_FLAGS_BIT position is passed.
         */
        int commonFlags(KeyType keyType) {
            DataValidator.notNull(this.contact, "contact");
            DataValidator.notNull(this.contactless, "contactless");
            return BitOperation.setBit(BitOperation.setBit(BitOperation.setBit(BitOperation.setBit(0, KeysetFlags.KEY_TYPE_BIT, keyType.keyTypeFlag), KeysetFlags.CONTACT_FLAG_BIT, this.contact), KeysetFlags.CONTACTLESS_FLAG_BIT, this.contactless), KeysetFlags.DISABLED_BIT, this.keyDisabled);
        }
    }

    /**
     * Only PRIVACY_KEY has keyTypeFlag 1, matching bit 0 of byte 0. The other three share 0 and
     * are told apart only by byte-1 bits in getKeyType.
     */
    public enum KeyType {
        PRIVACY_KEY(1),
        AUTHENTICATION_KEY(0),
        AUTHENTICATION_KEY_AKE(0),
        SHARED_SECRET(0);

        final int keyTypeFlag;

        KeyType(int keyTypeFlag) {
            this.keyTypeFlag = keyTypeFlag;
        }
    }
}
