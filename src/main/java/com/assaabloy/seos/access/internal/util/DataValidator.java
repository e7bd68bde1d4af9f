/*
 * Static argument checks that throw IllegalArgumentException with the caller's description at the
 * start of the message, alongside private string decoders and a Context check built on reflection.
 * The decoders rebuild strings from static tables and character arrays set up by the static
 * initializer, and advance the shared counters seedA and seedB as they run. checkContext decodes
 * class and method names with decodeShifted and decodePairs, resolves them with Class.forName or
 * through ReflectionCache, reads entries from data fetched via the Context, and compares each
 * parsed entry with two expected objects. Its four-slot result always carries key in slot 0, and
 * slot 1 differs from it only when an entry matched.
 */
package com.assaabloy.seos.access.internal.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.state.CharIndex;
import com.cipher.state.PairState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public final class DataValidator {

    static {
        // The initializer fills every table, seed and character array before any static method of
        // the class can run, so the decoders never read these fields before they are assigned.
        initTableB();
        // seedB and seedA start at 0 and 1. Every later update replaces one of them with a
        // non-negative sum taken modulo 128, so both stay within 0..127.
        seedB = 0;
        seedA = 1;
        initTableA();
        charsA = new char[]{};
        charsB = new char[]{};
        // pivot is the character that decodePairs maps through its cached one-int method to get
        // gridSize, the row width used to turn a row and column into an alphabet index.
        pivot = '\u52e6';
    }

    /**
     * Private constructor; the static checks need no instance.
     */
    private DataValidator() {}

    /**
     * Returns normally for any non-null object; null gives the message "<description> is
     * required".
     */
    public static void notNull(Object o, String description) {
        if (o == null) {
            throw new IllegalArgumentException(description + " is required");
        }
    }

    /**
     * The inverse of notNull: only null passes, and any set value, even an empty one, is rejected
     * as "must not be set".
     */
    public static void isNull(Object o, String description) {
        if (o != null) {
            throw new IllegalArgumentException(description + " must not be set");
        }
    }

    /**
     * Null and zero-length strings both give "is empty"; a string of only spaces has a nonzero
     * length and passes.
     */
    public static void notEmpty(String s, String description) {
        if ((s == null) || (s.length()) == 0) {
            throw new IllegalArgumentException(description + " is empty");
        }
    }

    /**
     * Because notEmpty runs first, a null or empty string fails with "is empty" even when min is
     * 0. Bounds are inclusive on the character count: with min 2 and max 4, "ab" and "abcd" pass
     * while "a" and "abcde" fail. If min exceeds max, no string can pass.
     */
    public static void validateLength(String s, int min, int max, String description) {
        notEmpty(s, description);
        if ((s.length() <= max) && (s.length() >= min)) {
            return;
        } else {
            throw new IllegalArgumentException(description + " must be between " + min + " and " + max + " characters");
        }

    }

    /**
     * Null fails in notNull with "is required" before the size test. Otherwise the array must have
     * exactly len bytes, so len 16 rejects both 15 and 17 bytes.
     */
    public static void length(byte[] input, int len, String description) {
        notNull(input, description);
        if (input.length != len) {
            throw new IllegalArgumentException(description + " must be " + len + " bytes");
        }
    }

    /**
     * Inclusive range on the byte count: min 8 and max 16 accept 8 through 16 bytes and reject 7
     * or 17.
     */
    public static void length(byte[] input, int min, int max, String description) {
        notNull(input, description);
        if ((input.length > max) || (input.length < min)) {
            throw new IllegalArgumentException(description + " must be between " + min + " and " + max + " bytes");
        }
    }

    /**
     * Unlike the String overload, a null array reports "is required" from notNull rather than "is
     * empty".
     */
    public static void notEmpty(byte[] input, String description) {
        notNull(input, description);
        if (input.length == 0) {
            throw new IllegalArgumentException(description + " is empty");
        }
    }

    /**
     * Walks both arrays from their last byte backwards, with i = 1 comparing the two final bytes.
     * For message {1,2,3} and data {2,3}, it checks 3 against 3, then 2 against 2, and returns. An
     * empty data array always passes. Callers must pass non-null arrays, with data no longer than
     * message.
     */
    public static void endsWith(byte[] message, byte[] data, String description) {
        for (int i = 1; i <= data.length; i++) {
            if ((message[message.length - i] != data[data.length - i])) {
                throw new IllegalArgumentException(description + " data invalid");
            }
        }
    }

    /**
     * The same check run from the front. Message {1,2,3} and data {1,2} compares indices 0 and 1
     * and passes, and empty data always passes. Both arrays must be non-null, and message must be
     * at least as long as data.
     */
    public static void startsWith(byte[] message, byte[] data, String description) {
        for (int i = 0; i < data.length; i++) {
            if (message[i] != data[i]) {
                throw new IllegalArgumentException(description + " data invalid");
            }
        }
    }

    /**
     * Membership is decided by the collection's own contains, so that collection's equality rules
     * apply. The error lists every valid value through valid.toString().
     */
    public final <T> void inCollection(T t, Collection<T> valid, String description) {
        if (!valid.contains(t)) {
            throw new IllegalArgumentException(description + " is invalid. Valid values are " + valid.toString());
        }
    }

    /**
     * Checks the elements in input's iteration order and stops at the first one not in valid; an
     * empty input passes.
     */
    public final <T> void elementsInCollection(Collection<T> input, Collection<T> valid, String description) {
        for (T t : input) {
            inCollection(t, valid, description);
        }
    }

    /**
     * When either collection is null, the check is skipped rather than failing. Otherwise the
     * sizes must match. The message reports b's size in parentheses and a's size as the got value:
     * a of 3 and b of 2 gives "nameA must be of equal size as nameB (2), got value: 3".
     */
    public static void ofEqualSize(Collection<?> a, Collection<?> b, String nameA, String nameB) {
        if (a == null || b == null) {
            return;
        }

        if (a.size() != b.size()) {
            throw new IllegalArgumentException(nameA + " must be of equal size as " + nameB + " " + "(" + b.size() + ")," +
                    " got value: " + a.size());
        }
    }

    /**
     * Inclusive on both ends: with min 1 and max 5, values 1 and 5 pass while 0 and 6 fail. The
     * message appends the rejected value.
     */
    public static void between(int value, int min, int max, String description) {
        if ((value < min) || (value > max)) {
            throw new IllegalArgumentException(description + " must be between " + min + " and " + max + ", got value: " + value);
        }
    }

    /**
     * Zero passes; only values below zero throw, even though the message speaks of a positive
     * number.
     */
    public static void notNegative(long value, String description) {
        if (value < 0) {
            throw new IllegalArgumentException(description + " must be a positive number");
        }
    }

    /**
     * Checks the required values in their iteration order, so the message names the first missing
     * one; an empty required collection passes.
     */
    public static void containsAll(Collection<?> subject, Collection<?> required, String description) {
        for (Object object : required) {
            contains(subject, object, description);
        }
    }

    /**
     * The message ends with the missing value's string form.
     */
    public static void contains(Collection<?> subject, Object required, String description) {
        if (!subject.contains(required)) {
            throw new IllegalArgumentException(description + " is missing required value " + required);
        }
    }

    /**
     * The message names keyDescription rather than the key itself. A key present with a null value
     * still passes, because only containsKey is tested.
     */
    public static <T> void containsKey(Map<T, ?> map, T key, String description, String keyDescription) {
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException(description + " is missing required value " + keyDescription);
        }
    }

    /**
     * Byte tables read by decodeTableA and decodeTableB. They and the two offsets below are
     * assigned only in initTableA and initTableB.
     */
    private static byte[] encodedTableB, encodedTableA;
    private static int encodedOffsetB, encodedOffsetA;

    // Builds a string from encodedTableA, one byte per step.
    private static void decodeTableA(byte base, short start, short count, Object[] out) {
        // Starting state comes from simple linear forms. With base 2, start 1 and count 1, index
        // begins at 7, value at 109, and the output holds 3 bytes.
        byte[] table = encodedTableA;
        int index = start * 3 + 4;
        int value = base * 4 + 101;
        int size = count * 2 + 1;
        // The output length is always odd (count*2+1). So count 0 yields a single byte taken
        // straight from value, without any table read.
        byte[] decoded = new byte[size];
        int position;
        // With no table, the start value becomes index minus value, read before index moves on by
        // one: index 7 and value 109 give -102, with index then at 8.
        if (table == null) {
            value = -value + index++;
            position = 0;
        } else {
            position = 0;
        }
        // Each pass stores the running value, then subtracts the next table byte. For table bytes
        // 3 and -2 after a start of 109, the output bytes are 109, 106 and 108.
        while (true) {
            int nextPosition = position + 1;
            decoded[position] = (byte) value;
            if (nextPosition == size) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte into the char of the
                // same unsigned value, so negative bytes become chars 128..255.
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = table[index];
            index++;
            value = -delta + value;
            position = nextPosition;
        }
    }

    /**
     * Sets the table and offset that decodeTableA reads; it runs from the static initializer.
     */
    static void initTableA() {
        encodedTableA = new byte[]{};
        encodedOffsetA = 148;
    }

    /**
     * Sets the table and offset that decodeTableB reads; it runs first in the static initializer.
     */
    static void initTableB() {
        encodedTableB = new byte[]{};
        encodedOffsetB = 161;
    }

    // Builds a string from encodedTableB, one byte per step.
    private static void decodeTableB(int start, int base, short count, Object[] out) {
        // index starts at 3 - start*2 but is incremented before each read, so the first table byte
        // used is at 4 - start*2. With start 0 and count 1, the output has 5 chars and reads
        // table[4] through table[7].
        int index = 3 - start * 2;
        byte[] table = encodedTableB;
        int size = count * 4 + 1;
        // The output length is count*4+1, so count 0 gives a one-char result holding only this
        // start value.
        int value = base + 65;
        byte[] decoded = new byte[size];
        int position = -1;
        int last = size - 1;
        // With no table, the start value is lowered by last, the final output position, before the
        // loop begins.
        if (table == null) {
            value += -last;
            position = -1;
        }
        // position starts at -1 and is pre-incremented, so the first store goes to index 0. The
        // loop ends right after position last is filled, and each later char is the previous one
        // minus the next table byte.
        while (true) {
            position++;
            decoded[position] = (byte) value;
            if (position == last) {
                out[0] = new String(decoded, 0);
                return;
            }
            index++;
            value += -table[index];
        }
    }

    /**
     * Set in the static initializer; decodePairs maps each of its chars through a reflected method
     * to build the alphabet grid.
     */
    private static char[] charsB;

    private static char pivot;
    /**
     * decodeShifted takes its window of chars from the mapped form of this array.
     */
    private static char[] charsA;
    /**
     * seedB and seedA are shared by every decoder call. Each step rewrites one of them from the
     * other, so the branch a call takes can depend on what earlier calls did.
     */
    private static int seedB;

    private static int seedA;

    // Decodes a string from charsA using the offset, length, subtraction and rotation in params.
    private static void decodeShifted(String s, int[] params, boolean reverse, Object[] out) {
        try {
            // seedB becomes (seedA + 7) mod 128, which is 8 after the initial seedA of 1.
            int counter = seedA + 7;
            seedB = counter % 128;
            int parity = counter % 2;
            // s supplies one flag byte per output char. ISO-8859-1 maps each char up to 255 to a
            // single byte. A null s skips the mixing stage entirely.
            byte[] flags = s != null ? s.getBytes("ISO-8859-1") : null;
            CharIndex cursor = new CharIndex();
            // params layout: [0] is the start offset into the mapped table, [1] the number of
            // chars taken, [2] the amount subtracted from each char, and [3] the left rotation.
            // All four entries are read, so the array needs at least four.
            int offset = params[0];
            int count = params[1];
            int subtract = params[2];
            int rotation = params[3];
            char[] table = charsA;
            Throwable failure;
            failed: {
                // Every char of charsA is passed through a static one-int method cached under
                // -202039225. On the first call, the owner comes from ReflectionCache.resolveClass
                // and the method name from decodeTableB; later calls reuse the cached Method.
                if (table != null) {
                    int length = table.length;
                    char[] decoded = new char[length];
                    for (int n = 0; n < length; n++) {
                        char ch = table[n];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.cache.get(-202039225);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) (TextUtils.indexOf("", "", 0, 0) + 40677),
                                        1660 - TextUtils.getTrimmedLength(""), 18 - (android.os.Process.myTid() >> 22));
                                byte zeroByte = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeTableB(zeroByte, (byte) (zeroByte | 0x23), zeroByte, nameOut);
                                method = owner.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.cache.put(-202039225, method);
                            }
                            // Invoking with a null receiver works only for a static method. Its
                            // boxed Character result becomes the mapped char.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            // Any reflective failure leaves the labeled block. The code after that
                            // block unwraps the cause and rethrows it.
                            failure = e1;
                            break failed;
                        }
                        decoded[n] = charValue;
                    }
                    table = decoded;
                }
                char[] chars = new char[count];
                // offset + count must fit inside the mapped table, or System.arraycopy throws
                // IndexOutOfBoundsException.
                System.arraycopy(table, offset, chars, 0, count);
                if (flags != null) {
                    // Mixing stage: each char is combined with the previous output char (0 for the
                    // first) by one of two static two-int methods. The output, not the input,
                    // feeds the next step, and s must have at least count chars.
                    char[] mixed = new char[count];
                    cursor.index = 0;
                    char previous = '\0';
                    // The ternary only compares 20 with 20, so the test is simply cursor.index <
                    // count.
                    while ((cursor.index < count ? 20 : 75) == 20) {
                        int step = seedB + 5;
                        // This only advances seedA; the branch below does not depend on it.
                        seedA = step % 128;
                        // Both parity arms reduce to flags[i] != 1, so the seed never changes the
                        // choice. Flag byte 1 selects the method cached under -422236074; any
                        // other byte selects the one under 555335990.
                        if (step % 2 == 0 ? flags[cursor.index] != 1 : (flags[cursor.index] == 1 ? 1 : 0) != 1) {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                // args[0] carries the current char and args[1] the char produced
                                // at the previous position.
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(555335990);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("", '0') + 1),
                                            1187 - TextUtils.getCapsMode("", 0, 0), 19 - Color.green(0));
                                    byte zeroByte = (byte) 0;
                                    Object[] nameOut = new Object[1];
                                    decodeTableB(zeroByte, (byte) (zeroByte | 0x2c), zeroByte, nameOut);
                                    method = owner.getMethod((String) nameOut[0], int.class, int.class);
                                    ReflectionCache.cache.put(555335990, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                failure = e1;
                                break failed;
                            }
                            mixed[position] = charValue;
                        } else {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(-422236074);
                                if (method == null) {
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    char start = (char) (packedPositionForGroup < 0L ? -1
                                            : packedPositionForGroup == 0L ? 0 : 1);
                                    int base = View.getDefaultSize(0, 0) + 1902;
                                    float length = PointF.length(0.0F, 0.0F);
                                    Class owner = (Class) ReflectionCache.resolveClass(start, base,
                                            20 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                                    byte zeroByte = (byte) 0;
                                    Object[] nameOut = new Object[1];
                                    decodeTableB(zeroByte, (byte) (zeroByte | 0x20), zeroByte, nameOut);
                                    method = owner.getMethod((String) nameOut[0], int.class, int.class);
                                    ReflectionCache.cache.put(-422236074, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                failure = e1;
                                break failed;
                            }
                            mixed[position] = charValue;
                        }
                        // Chaining on the produced char makes each position depend on every
                        // earlier one.
                        previous = mixed[cursor.index];
                        // Nothing else in this loop changes cursor.index. Moving to the next
                        // character therefore depends on this reflected call, cached under
                        // -699338306, which receives cursor as both arguments.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.cache.get(-699338306);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class owner = (Class) ReflectionCache.resolveClass((char) (1
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2119,
                                        19 - TextUtils.getOffsetBefore("", 0));
                                byte zeroByte = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeTableB(zeroByte, (byte) (zeroByte | 0x2d), zeroByte, nameOut);
                                method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            failure = e1;
                            break failed;
                        }
                    }
                    // The mixed chars replace the copied window only when flags were supplied.
                    chars = mixed;
                }
                // The ternary is a plain rotation > 0 test. Left rotation: with count 5, rotation
                // 2 and chars "abcde", the first two move to the end, giving "cdeab". Rotation
                // must not exceed count, or split turns negative and arraycopy throws.
                if ((rotation > 0 ? 31 : 44) != 44) {
                    char[] copy = new char[count];
                    System.arraycopy(chars, 0, copy, 0, count);
                    int split = count - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                    int step = seedB + 119;
                    seedA = step % 128;
                    int stepParity = step % 2;
                }
                // Reverses the whole window, so "cdeab" becomes "baedc". The seed updates in this
                // block change only seedA and have no effect on the chars.
                if (reverse) {
                    int step = seedB + 111;
                    seedA = step % 128;
                    int stepParity = step % 2;
                    char[] reversed = new char[count];
                    cursor.index = 0;
                    int nextStep = seedB + 77;
                    seedA = nextStep % 128;
                    int nextParity = nextStep % 2;
                    while (cursor.index < count) {
                        int loopStep = seedB + 105;
                        seedA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        reversed[cursor.index] = chars[count - cursor.index - 1];
                        cursor.index++;
                    }
                    chars = reversed;
                }
                if (subtract > 0) {
                    int n = 0;
                    while (true) {
                        cursor.index = n;
                        // The 92/60 ternary ends the loop once cursor.index reaches count.
                        if ((cursor.index < count ? 92 : 60) == 60) {
                            break;
                        }
                        int step = seedB + 53;
                        seedA = step % 128;
                        int stepParity = step % 2;
                        chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
                        n = cursor.index + 1;
                    }
                }
                // Results leave through the one-element out array, since the method returns void.
                out[0] = new String(chars);
                return;
            }
            // Method.invoke wraps exceptions from the called method in InvocationTargetException.
            // The cause, when present, is rethrown in its place, and rethrow lets checked
            // throwables leave without a throws clause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a string pair by pair against the charsB grid, then xors every character.
    private static void decodePairs(int length, String s, byte shift, Object[] out) {
        try {
            // length sets the output size, and s must supply at least length chars.
            char[] input = s != null ? s.toCharArray() : null;
            PairState state = new PairState();
            // Each char of charsB is mapped through the static one-int method cached under
            // 162923692, building the alphabet that row and column indices point into.
            char[] alphabet = charsB;
            Throwable failure;
            failed: {
                if (alphabet != null) {
                    int size = alphabet.length;
                    char[] decoded = new char[size];
                    int n = 0;
                    while (n < size) {
                        int step = seedA + 19;
                        seedB = step % 128;
                        // The seed parity picks between two copies of the same lookup. Both use
                        // cache key 162923692 and differ only in how the owner arguments are
                        // computed on a cache miss.
                        if ((step % 2 != 0 ? 72 : 6) != 6) {
                            char ch = alphabet[n];
                            char charValue;
                            try {
                                Object[] args = {(int) ch};
                                Object method = ReflectionCache.cache.get(162923692);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (KeyEvent.normalizeMetaState(0) + 58211),
                                            (ViewConfiguration.getTouchSlop() >> 8) + 840,
                                            View.MeasureSpec.getSize(0) + 16)).getMethod("", int.class);
                                    ReflectionCache.cache.put(162923692, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                failure = e1;
                                break failed;
                            }
                            decoded[n] = charValue;
                            n /= 1;
                            continue;
                        }
                        char ch = alphabet[n];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = ReflectionCache.cache.get(162923692);
                            if (method == null) {
                                char start = (char) (58211 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.resolveClass(start,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 841,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 16))
                                        .getMethod("", int.class);
                                ReflectionCache.cache.put(162923692, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            failure = e1;
                            break failed;
                        }
                        decoded[n] = charValue;
                        n++;
                    }
                    alphabet = decoded;
                }
                // gridSize is pivot passed through the same mapping. It is the width used to
                // convert a row and column into alphabet index row*gridSize+col.
                char pivotValue = pivot;
                char gridSize;
                try {
                    Object[] args = {(int) pivotValue};
                    Object method = ReflectionCache.cache.get(162923692);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (Drawable.resolveOpacity(0, 0) + 58211),
                                840 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                16 - ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
                        ReflectionCache.cache.put(162923692, method);
                    }
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e2) {
                    failure = e2;
                    break failed;
                }
                char[] result = new char[length];
                int pairEnd;
                // The 8/24 ternary tests for odd length, which leaves the final char outside the
                // pairs. With length 5, pairEnd is 4, result[4] is input[4] minus shift, and pairs
                // (0,1) and (2,3) are decoded.
                if ((length % 2 != 0 ? 8 : 24) != 8) {
                    pairEnd = length;
                } else {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - shift);
                }
                // Pairs are processed only when pairEnd exceeds 1, so a length of 0 or 1 skips
                // this loop.
                if ((pairEnd > 1 ? 0 : 1) != 1) {
                    state.position = 0;
                    while (state.position < pairEnd) {
                        int step = seedA + 13;
                        seedB = step % 128;
                        int stepParity = step % 2;
                        // state holds the current pair and its position. It is also handed to the
                        // reflected calls below, and its row and column fields are read after
                        // them.
                        state.first = input[state.position];
                        state.second = input[state.position + 1];
                        // Identical chars are not looked up in the grid; both are just lowered by
                        // shift, so with shift 3 the pair "ee" becomes "bb".
                        if (state.first == state.second) {
                            result[state.position] = (char) (state.first - shift);
                            result[state.position + 1] = (char) (state.second - shift);
                        } else {
                            int column;
                            try {
                                // The 13-argument static method cached under 1649662992 receives
                                // state in nine slots and gridSize in four. It returns a column
                                // that is compared with state.col2.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) gridSize;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) gridSize;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) gridSize;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) gridSize;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.cache.get(1649662992);
                                if (method == null) {
                                    char start = (char) KeyEvent.normalizeMetaState(0);
                                    int base = View.resolveSize(0, 0) + 1286;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class owner = (Class) ReflectionCache.resolveClass(start, base,
                                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                            + 26);
                                    byte zeroByte = (byte) 0;
                                    Object[] nameOut = new Object[1];
                                    decodeTableB(zeroByte, (byte) (zeroByte | 0x39), zeroByte, nameOut);
                                    method = owner.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(1649662992, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e2) {
                                failure = e2;
                                break failed;
                            }
                            // Three cases follow: the returned column equals col2, both chars
                            // share a row, or neither. Each case writes two alphabet entries.
                            if (column == state.col2) {
                                int inner = seedA + 17;
                                seedB = inner % 128;
                                int innerParity = inner % 2;
                                int index;
                                try {
                                    // The first index comes from an 11-argument method cached
                                    // under 2123651890, with state in six slots and gridSize in
                                    // five; its name comes from decodeTableB.
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) gridSize;
                                    args[8] = state;
                                    args[7] = (int) gridSize;
                                    args[6] = (int) gridSize;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) gridSize;
                                    args[2] = (int) gridSize;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.cache.get(2123651890);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.resolveClass((char) TextUtils.getOffsetAfter("", 0),
                                                1006 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                                14 - (byte) KeyEvent.getModifierMetaStateMask());
                                        byte zeroByte = (byte) 0;
                                        byte count = (byte) zeroByte;
                                        Object[] nameOut = new Object[1];
                                        decodeTableB(zeroByte, count, (byte) count, nameOut);
                                        method = owner.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.cache.put(2123651890, method);
                                    }
                                    index = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e2) {
                                    failure = e2;
                                    break failed;
                                }
                                // The second char is read directly from the grid: gridSize 5, row2
                                // 2 and col2 3 give index 13.
                                int secondIndex = state.row2 * gridSize + state.col2;
                                result[state.position] = alphabet[index];
                                result[state.position + 1] = alphabet[secondIndex];
                                int after = seedB + 75;
                                seedA = after % 128;
                                int afterParity = after % 2;
                            } else if (state.row1 == state.row2) {
                                // Same row: both columns move one place left with wrap-around.
                                // Adding gridSize - 1 before the modulus keeps the value
                                // non-negative, so with gridSize 5, column 0 becomes 4 and column
                                // 3 becomes 2. The new columns are written back into state.
                                state.col1 = (state.col1 + gridSize - 1) % gridSize;
                                state.col2 = (state.col2 + gridSize - 1) % gridSize;
                                int firstIndex = state.row1 * gridSize + state.col1;
                                int secondIndex = state.row2 * gridSize + state.col2;
                                result[state.position] = alphabet[firstIndex];
                                result[state.position + 1] = alphabet[secondIndex];
                            } else {
                                // Different rows and columns: each char keeps its row and takes
                                // the other's column. With gridSize 5, row1 1 col1 2 and row2 3
                                // col2 0 give indices 1*5+0 = 5 and 3*5+2 = 17.
                                int firstIndex = state.row1 * gridSize + state.col2;
                                int secondIndex = state.row2 * gridSize + state.col1;
                                result[state.position] = alphabet[firstIndex];
                                result[state.position + 1] = alphabet[secondIndex];
                            }
                        }
                        // Moves to the next pair; the loop ends at pairEnd, which is always even.
                        state.position += 2;
                    }
                }
                // seedB is not assigned inside this loop, so the step and its parity stay fixed
                // throughout. Either every char is xored with 0x359a, or only positions 0, 19, 38
                // and so on are xored with 0x45be.
                int n = 0;
                while (n < length) {
                    int step = seedB + 49;
                    seedA = step % 128;
                    if ((step % 2 == 0 ? 15 : 73) != 73) {
                        result[n] ^= 0x45be;
                        n += 19;
                        continue;
                    }
                    result[n] ^= 0x359a;
                    n++;
                }
                out[0] = new String(result);
                return;
            }
            // Same unwrapping as in decodeShifted: a wrapped cause is rethrown in place of the
            // reflective wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns a four-slot array. Slot 0 is an int[] holding key; slot 1 an int[] holding key, or
     * key ^ 1 after a match; slot 2 is null; slot 3 an int[] with the code returned by a static
     * three-int method cached under -92680163. Comparing slots 0 and 1 tells a match, since they
     * then differ only in the lowest bit.
     */
    public static Object[] checkContext(Context context, int key, int code) {
        try {
            // methodKey is shared by all three result paths. Whichever path runs first resolves
            // and caches the method that the others then reuse.
            Integer methodKey = -92680163;
            Integer zero = 0;
            Throwable failure;
            failed: {
                // A null Context skips every lookup and produces the no-match shape at once, with
                // the three-int method called as (code, 0, mixed).
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = key;
                    second[0] = key;
                    result[2] = null;
                    int notKey = ~key;
                    // mixed depends only on key through fixed bitwise terms. The null, match and
                    // remaining paths each use their own constants, so each passes a different
                    // value.
                    int mixed = -1572957812 + (~(notKey | 0x27596245) | (~(0xd8a69dba | key) | ~(0x222c8e3e | notKey))) * 959
                            + 1997976250 + (~(key | 0x27596245) | (~(0xd8a69dba | notKey) | ~(0x222c8e3e | key))) * 959;
                    int resultCode;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = code;
                        Object method = ReflectionCache.cache.get(methodKey);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    TextUtils.indexOf("", '0') + 1844,
                                    20 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            byte zeroByte = (byte) 0;
                            byte count = (byte) zeroByte;
                            Object[] nameOut = new Object[1];
                            decodeTableA(zeroByte, count, (byte) count, nameOut);
                            method = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(methodKey, method);
                        }
                        // The reflected result fills slot 3. A failure here is rethrown after the
                        // labeled block rather than producing a result.
                        resultCode = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        failure = e1;
                        break failed;
                    }
                    ((int[]) result[3])[0] = resultCode;
                    return result;
                }
                // Any throwable in this block, including a rethrown cause, is caught by the empty
                // catch below. Lookup, parse or comparison errors therefore end in the no-match
                // result instead of escaping.
                try {
                    int[] params = {};
                    Object[] out = new Object[1];
                    decodeShifted("",
                            params, false, out);
                    // expected holds two objects of a decoded class. Each is built from a decoded
                    // string through a one-String constructor, and parsed entries are compared
                    // against them with equals.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName((String) out[0]), 2);
                    int t2 = -(-Color.argb(0, 0, 0, 0));
                    // (a & b) + (a | b) equals a + b, so t3 is t2 + 31. Color.argb(0, 0, 0, 0)
                    // returns 0, making t3 31, the length passed to decodePairs.
                    int t3 = (t2 & 0x1f) + (t2 | 0x1f);
                    // Shifting a platform value right by 16 yields 0 whenever that value is below
                    // 65536. The terms built from it feed the shift byte for decodePairs.
                    int t4 = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                    int t5 = t4 * 370;
                    int t6 = t4 | 0x7c;
                    int t7 = ~key;
                    // t8 reduces to ~key, since x & 0 is 0 and x & ~0 is x.
                    int t8 = key & 0 | t7 & ~0;
                    int t9 = ~t4;
                    int t10 = t4 & 0 | t9 & ~0;
                    // t11 also reduces to ~key: key & ~0 is key, and anything ANDed with key |
                    // 0xffffffff is unchanged.
                    int t11 = ~(key & ~0) & (key | 0xffffffff);
                    int t12 = t10 ^ t11 | t10 & t11;
                    int t13 = (t12 | 0xffffffff) & ~(t12 & ~0);
                    int t14 = ~0x7c & t4 | 0xffffff83 ^ t4;
                    int t15 = t4 | key;
                    int t16 = (t14 | 0xffffffff) & ~(t14 & ~0) | (t15 | 0xffffffff) & ~(t15 & ~0);
                    int t17 = t9 & t11 | t9 ^ t11;
                    int t18 = t17 & 0x7c | t17 ^ 0x7c;
                    int t19 = (t18 | 0xffffffff) & ~(t18 & ~0);
                    Object[] firstOut = new Object[1];
                    decodePairs(t3, "",
                            (byte) ((t5 & 0xb338) + (t5 | 0xb338) + (t6 ^ t8 | t6 & t8) * -369
                            + (t13 & 0x7c | t13 ^ 0x7c) * -369 - ~-(-((t16 & t19 | t16 ^ t19) * 369)) - 1), firstOut);
                    String firstValue = (String) firstOut[0];
                    Object firstEntry;
                    try {
                        Object[] ctorArgs = {firstValue};
                        int[] classParams = {};
                        Object[] classOut = new Object[1];
                        decodeShifted("",
                                classParams, false, classOut);
                        // A constructor exception arrives wrapped. Its cause is rethrown inside
                        // the outer block, so it still leads to the no-match result.
                        firstEntry = Class.forName((String) classOut[0]).getDeclaredConstructor(String.class).newInstance(ctorArgs);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    expected[0] = firstEntry;
                    int[] secondParams = {};
                    Object[] secondOut = new Object[1];
                    decodeShifted("",
                            secondParams, false, secondOut);
                    String secondValue = (String) secondOut[0];
                    Object secondEntry;
                    try {
                        Object[] ctorArgs = {secondValue};
                        int[] classParams = {};
                        Object[] classOut = new Object[1];
                        decodeShifted("",
                                classParams, false, classOut);
                        secondEntry = Class.forName((String) classOut[0]).getDeclaredConstructor(String.class).newInstance(ctorArgs);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    expected[1] = secondEntry;
                    Object contextService;
                    try {
                        int nameLength = (byte) KeyEvent.getModifierMetaStateMask() + 24;
                        byte nameShift = (byte) (26 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                        Object[] classOut = new Object[1];
                        decodePairs(nameLength, "",
                                nameShift, classOut);
                        Class<?> owner = Class.forName((String) classOut[0]);
                        int[] methodParams = {};
                        Object[] methodOut = new Object[1];
                        decodeShifted("", methodParams, false, methodOut);
                        // Passing null as both the parameter-type array and the argument array
                        // selects and calls a no-argument method, here on context itself; its
                        // result is the receiver of the later lookup.
                        contextService = owner.getMethod((String) methodOut[0], null).invoke(context, null);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    Object contextName;
                    try {
                        int t20 = 23 - KeyEvent.normalizeMetaState(0);
                        int resolveOpacity = Drawable.resolveOpacity(0, 0);
                        int t21 = resolveOpacity * -55;
                        int t22 = (t21 ^ 0xfffffa6a) + ((t21 & ~0x595) << 1) + (~(resolveOpacity | key) | 0x1a) * 56;
                        int t23 = resolveOpacity ^ 0x1a | resolveOpacity & 0x1a;
                        int t24 = -(-(((t23 | 0xffffffff) & ~(t23 & ~0)) * -56));
                        int t25 = t11 ^ 0x1a | t11 & 0x1a;
                        int t26 = ~t25 & ~0 | t25 & 0;
                        Object[] classOut = new Object[1];
                        decodePairs(t20, "",
                                (byte) (((t22 | t24) << 1) - (t24 ^ t22)
                                + (t26 & resolveOpacity | resolveOpacity ^ t26) * 56), classOut);
                        Class<?> owner = Class.forName((String) classOut[0]);
                        int t27 = -TextUtils.indexOf("", '0', 0);
                        int t28 = (t27 & 0xd) + (t27 | 0xd);
                        int t29 = -TextUtils.indexOf("", "", 0);
                        int t30 = t29 * 866;
                        int t31 = ~(t29 & ~0) & (t29 | 0xffffffff);
                        int t32 = t31 & t7 | t31 ^ t7;
                        int t33 = (t30 & ~0x1a93f) + (t30 | 0xfffe56c0)
                                + ((t32 | 0xffffffff) & ~(t32 & ~0) | 0xffffff81) * -865;
                        int t34 = t29 ^ key | t29 & key;
                        int t35 = -(-((~t34 & ~0 | t34 & 0) * 865));
                        int t36 = (t33 & t35) + (t35 | t33);
                        int t37 = ~0x7e & t8 | 0xffffff81 ^ t8;
                        int t38 = ~t37 & ~0 | t37 & 0;
                        int t39 = t8 & t29 | t8 ^ t29;
                        int t40 = ~t39 & ~0 | t39 & 0;
                        int t41 = (t40 & t38 | t38 ^ t40) * 865;
                        Object[] methodOut = new Object[1];
                        decodePairs(t28, "",
                                (byte) ((t36 & t41) + (t41 | t36)), methodOut);
                        // A second no-argument call on context; its result becomes the String
                        // argument of the lookup.
                        contextName = owner.getMethod((String) methodOut[0], null).invoke(context, null);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    Object lookupResult;
                    try {
                        Object[] lookupArgs = new Object[2];
                        // The lookup gets contextName and the int flag 64, matching the (String,
                        // int) signature requested from getMethod, and runs on contextService.
                        lookupArgs[1] = 64;
                        lookupArgs[0] = contextName;
                        int[] classParams = {};
                        Object[] classOut = new Object[1];
                        decodeShifted("",
                                classParams, false, classOut);
                        Class<?> owner = Class.forName((String) classOut[0]);
                        int[] methodParams = {};
                        Object[] methodOut = new Object[1];
                        decodeShifted("", methodParams, true, methodOut);
                        lookupResult = owner.getMethod((String) methodOut[0], String.class, int.class).invoke(contextService, lookupArgs);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int t20 = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                    int t21 = t20 * 50 - 2813;
                    int t22 = 0xffffffe2 ^ t8 | ~0x1d & t8;
                    int t23 = ~t22 & ~0 | t22 & 0;
                    int t24 = ~0x1d & t20 | 0xffffffe2 ^ t20;
                    int t25 = ~t24 & ~0 | t24 & 0;
                    int t26 = -(-((t23 & t25 | t23 ^ t25) * 98));
                    int t27 = ~(t20 & ~0) & (t20 | 0xffffffff);
                    int t28 = t27 & t11 | t27 ^ t11;
                    int t29 = (t28 | 0xffffffff) & ~(t28 & ~0) | 0xffffffe2;
                    int t30 = t20 ^ key | t20 & key;
                    int t31 = (t30 | 0xffffffff) & ~(t30 & ~0);
                    int t32 = 0xffffffe2 ^ key | ~0x1d & key;
                    int t33 = ~t32 & ~0 | t32 & 0;
                    int t34 = t20 & 0x1d | t20 ^ 0x1d;
                    int t35 = ~t34 & ~0 | t34 & 0;
                    // These mixes rely on identities: ((a | b) << 1) - (a ^ b) and (a & b) + (a |
                    // b) both equal a + b, and - ~-z - 1 equals -z. The total becomes the length
                    // for the next decodePairs call.
                    int t36 = ((t21 | t26) << 1) - (t21 ^ t26) - ~-(-((t29 & t31 | t29 ^ t31) * -49)) - 1
                            + (t35 & t33 | t33 ^ t35) * 49;
                    float length = PointF.length(0.0F, 0.0F);
                    int t37 = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    int t38 = t37 * 765;
                    int t39 = t11 | t37;
                    int t40 = (t39 | 0xffffffff) & ~(t39 & ~0);
                    int t41 = (t38 ^ 0xfffe10eb) + ((t38 & ~0x1ef14) << 1) + (t40 & 0x53 | t40 ^ 0x53) * 764;
                    int t42 = t37 & 0 | ~t37 & ~0;
                    int t43 = t42 & 0x53 | t42 ^ 0x53;
                    int t44 = ~t43;
                    int t45 = t8 ^ 0x53 | t8 & 0x53;
                    int t46 = ~(t45 & ~0) & (t45 | 0xffffffff);
                    int t47 = (t46 & t44 | t44 ^ t46) * -1528;
                    int t48 = t44 & ~0 | t43 & 0;
                    int t49 = ~0x53 & t37 | 0xffffffac ^ t37;
                    int t50 = (t49 | 0xffffffff) & ~(t49 & ~0);
                    int t51 = t8 & t37 | t8 ^ t37;
                    Object[] infoClassOut = new Object[1];
                    decodePairs(t36, "",
                            (byte) (((t41 | t47) << 1) - (t47 ^ t41)
                            + (t48 & t50 | t48 ^ t50 | (~t51 & ~0 | t51 & 0)) * 764), infoClassOut);
                    Class<?> infoClass = Class.forName((String) infoClassOut[0]);
                    int[] fieldParams = {};
                    Object[] fieldOut = new Object[1];
                    decodeShifted("", fieldParams, true, fieldOut);
                    // For each element of the array field read from lookupResult, the loop builds
                    // a factory, reads the element's bytes, parses them, and compares the parsed
                    // object with both expected values.
                    for (Object entry : (Object[]) infoClass.getField((String) fieldOut[0]).get(lookupResult)) {
                        int[] factoryParams = {};
                        Object[] factoryOut = new Object[1];
                        decodeShifted("", factoryParams, false, factoryOut);
                        String factoryType = (String) factoryOut[0];
                        Object factory;
                        try {
                            Object[] factoryArgs = {factoryType};
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int t52 = -(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            int t53 = t52 * -129 + 4848 - 1;
                            int t54 = 0xffffffda ^ t11 | ~0x25 & t11 | t52;
                            int t55 = (t54 & 0 | ~t54 & ~0) * 130;
                            int t56 = ((t53 | t55) << 1) - (t53 ^ t55);
                            int t57 = ~0x25 & t52 | 0xffffffda ^ t52;
                            int t58 = (~t57 & ~0 | t57 & 0) * -260;
                            int t59 = ((t56 | t58) << 1) - (t56 ^ t58);
                            int t60 = t52 & 0 | ~t52 & ~0;
                            int t61 = ~(t60 & 0x25 | t60 ^ 0x25);
                            int t62 = t52 & ~0x25 | 0xffffffda ^ t52;
                            int t63 = t62 & key | t62 ^ key;
                            int t64 = ~t63 & ~0 | t63 & 0;
                            int t65 = -(-((t64 & t61 | t61 ^ t64) * 130));
                            int t66 = (t59 ^ t65) + ((t65 & t59) << 1);
                            int t67 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            int t68 = t67 * 46;
                            int t69 = 0xffffffad ^ t8 | ~0x52 & t8;
                            int t70 = t69 & 0 | ~t69 & ~0;
                            int t71 = 0xffffffad ^ key | ~0x52 & key;
                            int t72 = ~(t71 & ~0) & (t71 | 0xffffffff);
                            int t73 = t67 ^ 0x52 | t67 & 0x52;
                            int t74 = t73 & 0 | ~t73 & ~0;
                            int t75 = ~(t67 & ~0) & (t67 | 0xffffffff);
                            int t76 = ~(t75 & key | t75 ^ key);
                            int t77 = 0xffffffad ^ t76 | t76 & ~0x52;
                            int t78 = t67 & t7 | t7 ^ t67;
                            int t79 = ~t78 & ~0 | t78 & 0;
                            Object[] classOut = new Object[1];
                            decodePairs(t66, "",
                                    (byte) ((t68 & 0xebc) + (t68 | 0xebc) + (t67 ^ t70 | t70 & t67) * -90
                                    - ~-(-((t72 ^ t74 | t72 & t74) * -45)) - 1 - ~((t77 & t79 | t77 ^ t79) * 45) - 1),
                                    classOut);
                            Class<?> owner = Class.forName((String) classOut[0]);
                            int[] methodParams = {};
                            Object[] methodOut = new Object[1];
                            decodeShifted("", methodParams, false, methodOut);
                            // The factory comes from a static method taking factoryType, which is
                            // decoded anew for each entry.
                            factory = owner.getMethod((String) methodOut[0], String.class).invoke(null, factoryArgs);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        byte[] encoded;
                        try {
                            int[] classParams = {};
                            Object[] classOut = new Object[1];
                            decodeShifted("",
                                    classParams, true, classOut);
                            Class<?> owner = Class.forName((String) classOut[0]);
                            int[] methodParams = {};
                            Object[] methodOut = new Object[1];
                            decodeShifted("", methodParams, false, methodOut);
                            // A no-argument method on the entry yields the byte array that is
                            // parsed next.
                            encoded = (byte[]) owner.getMethod((String) methodOut[0], null).invoke(entry, null);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        // The stream hands those bytes to the parse method, which is invoked on
                        // factory with an InputStream parameter.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] parseArgs = {stream};
                            int t52 = android.os.Process.myPid() >> 22;
                            int t53 = ~(t52 & ~0) & (t52 | 0xffffffff);
                            int t54 = t53 & 0x25 | t53 ^ 0x25;
                            int t55 = ~(t54 & ~0) & (t54 | 0xffffffff);
                            int t56 = key ^ 0x25 | key & 0x25;
                            int t57 = ~t56 & ~0 | t56 & 0;
                            int t58 = t52 * 71 - 2552 - 1 - ~((t55 & t57 | t55 ^ t57) * -140) - 1;
                            int t59 = t52 ^ 0x25 | t52 & 0x25;
                            int t60 = t59 & key | t59 ^ key;
                            int t61 = -(-(((t60 | 0xffffffff) & ~(t60 & ~0)) * 70));
                            int t62 = ((t58 | t61) << 1) - (t58 ^ t61);
                            int t63 = t54 & 0 | ~t54 & ~0;
                            int t64 = ~(0xffffffda | t52);
                            int t65 = t63 & t64 | t63 ^ t64;
                            int t66 = ~(t52 | key);
                            int t67 = (t66 & t65 | t65 ^ t66) * 70;
                            byte metaMask = (byte) KeyEvent.getModifierMetaStateMask();
                            Object[] classOut = new Object[1];
                            decodePairs((t62 & t67) + (t67 | t62),
                                    "",
                                    (byte) ((metaMask & 0x53) + (metaMask | 0x53)), classOut);
                            Class<?> owner = Class.forName((String) classOut[0]);
                            int[] methodParams = {};
                            Object[] methodOut = new Object[1];
                            decodeShifted("",
                                    methodParams, true, methodOut);
                            parsed = owner.getMethod((String) methodOut[0], InputStream.class).invoke(factory, parseArgs);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        int expectedCount = expected.length;
                        int next;
                        // The update amounts to index + 1. next is index + 0x33, because (a ^ b) +
                        // ((a & b) << 1) equals a + b, and the second step adds ~0x31, which
                        // subtracts 0x32. From 0, next is 51 and index becomes 1, so expected[0]
                        // and then expected[1] are tried.
                        for (int index = 0; index < 2; index = (next ^ 0xffffffce) + ((next & ~0x31) << 1)) {
                            Object candidate = expected[index];
                            Object actual;
                            try {
                                int[] classParams = {};
                                Object[] classOut = new Object[1];
                                decodeShifted("",
                                        classParams, false, classOut);
                                Class<?> owner = Class.forName((String) classOut[0]);
                                int[] methodParams = {};
                                Object[] methodOut = new Object[1];
                                decodeShifted("",
                                        methodParams, false, methodOut);
                                // A no-argument method on the parsed object gives the value
                                // compared against the candidate; the candidate's equals decides.
                                actual = owner.getMethod((String) methodOut[0], null).invoke(parsed, null);
                            } catch (Throwable e1) {
                                Throwable cause = e1.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e1;
                            }
                            // The first match across all entries and both candidates returns at
                            // once. Slot 1 gets key ^ 1, and the three-int method is called with
                            // 16 instead of 0 as its second argument.
                            if (candidate.equals(actual)) {
                                Object[] matched = new Object[4];
                                int[] first = (int[]) (matched[0] = new int[1]);
                                int[] second = (int[]) (matched[1] = new int[1]);
                                matched[3] = new int[1];
                                first[0] = key;
                                // Flips only the lowest bit: key 6 becomes 7 and key 7 becomes 6.
                                second[0] = key ^ 1;
                                matched[2] = null;
                                int mixed = -714846040 + (~(0xe2cfb4f9 | key) | 0x18004206) * -283 - 1206812672
                                        + ~(0xfacff6ff | key) * 283;
                                int resultCode;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = code;
                                    Object method = ReflectionCache.cache.get(methodKey);
                                    if (method == null) {
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class owner = (Class) ReflectionCache.resolveClass((char) (minVolume > 0.0F ? 1
                                                : minVolume == 0.0F ? 0 : -1),
                                                (ViewConfiguration.getTouchSlop() >> 8) + 1843,
                                                20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                        byte zeroByte = (byte) 0;
                                        byte count = (byte) zeroByte;
                                        Object[] nameOut = new Object[1];
                                        decodeTableA(zeroByte, count, (byte) count, nameOut);
                                        method = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(methodKey, method);
                                    }
                                    // Unlike the null path, a failure of this call is caught by
                                    // the surrounding catch, so the no-match result is returned
                                    // instead.
                                    resultCode = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    Throwable cause = e1.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e1;
                                }
                                ((int[]) matched[3])[0] = resultCode;
                                return matched;
                            }
                            // next is index + 0x33, since (a ^ b) + ((a & b) << 1) equals a + b.
                            next = (index ^ 0x33) + ((index & 0x33) << 1);
                        }
                    }
                } catch (Throwable e1) {
                    // Any failure above falls through to the default result below.
                }
                // Reached when no entry matched or anything in the lookup block threw. Slots 0 and
                // 1 both hold key, and the method is called as (code, 0, mixed) with this path's
                // own mixed value.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = key;
                second[0] = key;
                result[2] = null;
                int mixed = -1556050814 + (~key | 0x52e1411) * 1324 + (~(key | 0xef3e1f11) | ~(0x15eeb4f5 | key)) * -1324
                        - 1751351400;
                int resultCode;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = code;
                    Object method = ReflectionCache.cache.get(methodKey);
                    if (method == null) {
                        char start = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class owner = (Class) ReflectionCache.resolveClass(start,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1843,
                                20 - View.resolveSize(0, 0));
                        byte zeroByte = (byte) 0;
                        byte count = (byte) zeroByte;
                        Object[] nameOut = new Object[1];
                        decodeTableA(zeroByte, count, (byte) count, nameOut);
                        method = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(methodKey, method);
                    }
                    resultCode = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    // A failure here leaves the labeled block and is rethrown below.
                    failure = e1;
                    break failed;
                }
                ((int[]) result[3])[0] = resultCode;
                return result;
            }
            // Only failures from the null-path call and this last call arrive here. A cause
            // wrapped by Method.invoke is rethrown in its place.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter is erased, so the original throwable is thrown
        // as is. Callers write throw rethrow(x) so the compiler sees a throw statement, even
        // though the call itself never returns.
        throw (T) thrown;
    }
}
