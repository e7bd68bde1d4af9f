/*
 * Defines an exception that carries a short counter, plus static helpers that rebuild strings from
 * encoded text and a static check that inspects an Android Context through reflection. check asks
 * decodeString and decodeKeyed for type, method and field names, then walks a chain of reflective
 * calls on the context down to an array of entries. For each entry it parses the entry's bytes and
 * compares a value taken from the result with each of two expected objects it built earlier.
 * Resolved Method objects are cached in ReflectionCache.methods under fixed int keys, and their
 * names come from nameFromTable or methodNameFromTable, which read tables set up in the static
 * block. The static branch and counter fields act as shared scratch state: the decoders both read
 * and rewrite them, and their parity picks the path each decoder takes.
 */
package com.assaabloy.seos.access.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.runtime.CharCursor;
import com.cipher.runtime.StreamState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Holds one short counter, set when the object is built, and passes an empty message to
 * SeosException. Every other member is static and never reads that field, so the reflective
 * helpers and check work the same whether or not any instance exists.
 */
public class InvalidCounterException extends SeosException {
    /**
     * Delta table read by nameFromTable. initNameTable replaces the null with an empty array, so
     * only calls whose length argument is 0 finish; any larger count reads past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static byte[] nameTable = null;
    private static int nameTableSeed = 0;
    /**
     * Delta table read by methodNameFromTable, set up by initMethodTable in the same way as
     * nameTable. Every call site in this class passes a length of 0, so none of them reaches a
     * table read.
     */
    private static byte[] methodTable = null;
    private static int methodTableSeed = 0;
    /**
     * Shared scratch counters, rewritten as (the other counter + a constant) % 128 at many points
     * in the decoders. Their parity selects between a working branch and a branch that throws in
     * decodeKeyed and decodeString, so reordering or removing an update can change which branch a
     * later call takes.
     */
    private static int branchCount;
    private static int branchState;
    /**
     * counterBase is only read and counterState is only written, both inside expectedCounter;
     * neither changes the value that method returns.
     */
    private static int counterBase;
    private static int counterState;
    /**
     * Each of the three key fields is XORed with the same 64-bit constant where decodeString uses
     * it, so changing a field or that constant changes every decoded character.
     */
    private static long longKey;
    private static int intKey;
    private static char charKey;
    /**
     * Passed to CharCursor.prepare after an XOR with a fixed constant, and also passed unchanged
     * as the third argument of the per-character transform in decodeKeyed.
     */
    private static long seedKey;
    /**
     * Kept as a short and widened to int by expectedCounter. Widening keeps the sign, so a stored
     * -2 is returned as -2 and not as 65534.
     */
    private final short expectedCounter;

    static {
        // Field initializers run before this block, so both tables start out null here; these
        // calls replace the nulls before any static method of the class can run. The null branches
        // in the name builders therefore apply only to code that runs during class setup.
        initMethodTable();
        // Initial parities: with branchCount 0, decodeKeyed computes 0 + 13 = 13, which is odd, so
        // it decodes. With branchState 1, decodeString gets 1 + 101 = 102 and 1 + 121 = 122, both
        // even, so neither of its throwing branches runs on a first call.
        branchCount = 0;
        branchState = 1;
        initNameTable();
        counterBase = 0;
        counterState = 1;
        // Fixed key material combined into every character produced by decodeString and
        // decodeKeyed; these values and the constants they are XORed with must change together.
        longKey = 1080560914056155102L;
        intKey = 545066974;
        charKey = '\u3385';
        seedKey = -5578290644723878374L;
    }

    /**
     * The message is always the empty string; the counter is stored exactly as passed, including
     * negative or zero values.
     */
    public InvalidCounterException(short expectedCounter) {
        super("");
        // The only write to the field, which is final, so the value cannot change after
        // construction.
        this.expectedCounter = expectedCounter;
    }

    public int expectedCounter() {
        // The arithmetic on counterBase only updates counterState, twice; both parity values are
        // computed and dropped. The result depends on nothing but the stored short.
        int count = counterBase;
        int step = count + 43;
        counterState = step % 128;
        int parity = step % 2;
        short value = this.expectedCounter;
        int step2 = count + 99;
        counterState = step2 % 128;
        int parity2 = step2 % 2;
        // The short widens to int with its sign, so the range is -32768 to 32767.
        return value;
    }

    // Decodes an obfuscated string with the seed key; the result is stored in out[0].
    private static void decodeKeyed(String encoded, int seed, Object[] out) {
        // Any Throwable from the body, checked or unchecked, is handed to rethrow, which throws
        // the same object again. Callers therefore see the original exception type even though the
        // method declares none.
        try {
            int i1 = branchCount + 13;
            branchState = i1 % 128;
            // Decoding runs only when branchCount + 13 is odd, that is when branchCount is even.
            // The initial 0 gives 13, odd, so it decodes. An odd branchCount sends control to the
            // throw null below.
            if ((i1 % 2 == 0 ? 0 : 1) == 1) {
                Object source;
                // A null input is passed on as a null array instead of failing here; what happens
                // next depends on CharCursor.prepare.
                if (encoded != null) {
                    source = encoded.toCharArray();
                    int i2 = branchCount + 69;
                    branchState = i2 % 128;
                    int i3 = i2 % 2;
                } else {
                    source = encoded;
                }
                char[] chars = (char[]) source;
                CharCursor cursor = new CharCursor();
                // prepare receives seedKey XORed with a constant, the input chars and the caller's
                // seed. The loop treats the first four chars of its result as a header: that
                // header seeds every later position and is dropped from the output.
                char[] buffer = CharCursor.prepare(seedKey ^ 0x28fcb50c7cf4d4cbL, chars, seed);
                // Start just past the four-char header.
                cursor.position = 4;
                // Nothing in the loop body changes cursor.position itself. The second reflective
                // call, which receives the cursor, has to move it forward or the loop never ends.
                while (cursor.position < buffer.length) {
                    int i2 = branchState + 71;
                    branchCount = i2 % 128;
                    int i3 = i2 % 2;
                    // offset is the position within the output: position 4 gives offset 0 and
                    // position 9 gives offset 5.
                    cursor.offset = cursor.position - 4;
                    int index = cursor.position;
                    // Each char is first XORed with the header char at position % 4, so position 6
                    // uses buffer[2] and position 8 uses buffer[0].
                    long current = buffer[cursor.position] ^ buffer[cursor.position % 4];
                    long offset = cursor.offset;
                    long key = seedKey;
                    Throwable error;
                    step: {
                        char charValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = key;
                            args[1] = offset;
                            args[0] = current;
                            // Resolves the transform method once per cache. On a miss it loads the
                            // class, builds the method name from the method table and stores the
                            // Method under this int key, so later characters and later calls skip
                            // the lookup.
                            Object method = ReflectionCache.methods.get(-255104783);
                            if (method == null) {
                                // The three loadClass arguments are built from framework return
                                // values plus fixed offsets; only the Class they produce is used
                                // afterwards.
                                char slot = (char) (64682 - android.os.Process.getGidForName(""));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                float minVolume = AudioTrack.getMinVolume();
                                Class cls = (Class) ReflectionCache.loadClass(slot,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1586,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19);
                                byte zero = (byte) 0;
                                byte zeroByte = (byte) zero;
                                Object[] name = new Object[1];
                                // Count 0 and start 0 mean the name is a single character whose
                                // code is bias + 114, so the table is never read.
                                methodNameFromTable(zero, zeroByte, (byte) (zeroByte + 5), name);
                                method = cls.getMethod((String) name[0], long.class, long.class, long.class);
                                ReflectionCache.methods.put(-255104783, method);
                            }
                            // Static invocation (null receiver) with three boxed longs. A result
                            // that is not a Character fails the cast; the catch records that
                            // failure and exits the step block.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break step;
                        }
                        // The transformed char overwrites its own slot only. index is always at
                        // least 4, so the header at 0 to 3 stays intact for the position % 4
                        // lookups that follow.
                        buffer[index] = charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Second cached method, keyed separately and called with the cursor as
                            // both arguments. It runs after every transformed character and is the
                            // only thing that can move the loop forward.
                            Object method = ReflectionCache.methods.get(1413830415);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class cls = (Class) ReflectionCache.loadClass((char) (1
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                        1863 - KeyEvent.getDeadChar(0, 0), 18 - MotionEvent.axisFromString(""));
                                byte zero = (byte) 0;
                                byte zeroByte = (byte) zero;
                                Object[] name = new Object[1];
                                methodNameFromTable(zero, zeroByte, (byte) (zeroByte | 7), name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(1413830415, method);
                            }
                            ((Method) method).invoke(null, args);
                            // A successful step skips the error handling below and goes on to the
                            // next character.
                            continue;
                        } catch (Throwable caught) {
                            error = caught;
                        }
                    }
                    // Reflective failures usually arrive wrapped in InvocationTargetException.
                    // Throwing the cause surfaces the exception raised inside the invoked method,
                    // and throwing the caught error covers failures that have no cause.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The output drops the four header chars, so a four-char buffer yields a
                // zero-length string and a shorter buffer makes the length negative, which the
                // String constructor rejects with an index exception.
                out[0] = new String(buffer, 4, buffer.length - 4);
                return;
            }
            try {
                // throw null raises NullPointerException, so this branch always fails, and the
                // inner catch hands that exception straight to the outer one.
                throw null;
            } catch (Throwable caught) {
                throw caught;
            }
        } catch (Throwable undeclared) {
            // The declared RuntimeException is never actually returned; writing throw here lets
            // the compiler treat the path as finished.
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string with a key and table; the result is stored in out[0].
    private static void decodeString(char mask, String keyText, String tableText, String encoded, int shift,
            Object[] out) {
        // Same exception policy as decodeKeyed: anything thrown inside is rethrown unchanged
        // through rethrow.
        try {
            Object source;
            // A null input stays null here and then fails at data.length with
            // NullPointerException, so encoded is required.
            if (encoded != null) {
                source = encoded.toCharArray();
                int i1 = branchState + 27;
                branchCount = i1 % 128;
                int i2 = i1 % 2;
            } else {
                source = encoded;
            }
            char[] data = (char[]) source;
            Object tableSource;
            // A null tableText leaves tableChars null, and tableChars.length below then throws
            // NullPointerException, so a table is required.
            if ((tableText != null ? 56 : 93) != 56) {
                tableSource = tableText;
            } else {
                int i1 = branchState + 101;
                branchCount = i1 % 128;
                // When branchState + 101 is odd, the table is converted but 27 / 0 throws
                // ArithmeticException. With the initial branchState of 1 the sum is 102, even, and
                // the plain conversion runs.
                if (i1 % 2 != 0) {
                    tableSource = tableText.toCharArray();
                    try {
                        int i2 = 27 / 0;
                    } catch (Throwable caught) {
                        throw caught;
                    }
                } else {
                    tableSource = tableText.toCharArray();
                }
            }
            char[] tableChars = (char[]) tableSource;
            Object keySource;
            // A null keyText leaves keyChars null and fails at keyChars.length. When branchState +
            // 121 is odd, throw null ends the call even with a key present; the initial value 1
            // gives 122, which is even.
            if (keyText != null) {
                int i1 = branchState + 121;
                branchCount = i1 % 128;
                if (i1 % 2 != 0) {
                    keyText.toCharArray();
                    try {
                        throw null;
                    } catch (Throwable caught) {
                        throw caught;
                    }
                }
                keySource = keyText.toCharArray();
                int i2 = branchState + 95;
                branchCount = i2 % 128;
                int i3 = i2 % 2;
            } else {
                keySource = keyText;
            }
            char[] keyChars = (char[]) keySource;
            StreamState state = new StreamState();
            int length = keyChars.length;
            // Working copies are changed for every character, so each call starts again from the
            // caller's key and table.
            char[] keyCopy = new char[length];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, length);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // mask changes only key char 0 and shift only table char 2, so the key needs at least
            // one char and the table at least three. The add wraps modulo 65536: a table char of
            // 10 with shift -1 becomes 9, because (char) -1 is 65535.
            keyCopy[0] ^= mask;
            tableCopy[2] += (char) shift;
            int dataLength = data.length;
            char[] decoded = new char[dataLength];
            // state.index is both the loop counter and the output position, and the reflective
            // helpers receive state, so they can read it.
            state.index = 0;
            Throwable error;
            while (true) {
                // Stops once every input char is decoded; input with no chars returns at once with
                // a zero-length string.
                if ((state.index < dataLength ? 19 : 11) != 19) {
                    out[0] = new String(decoded);
                    return;
                }
                int first;
                int second;
                try {
                    Object[] args = {state};
                    // The first two cached methods each take only the state object and return the
                    // indices first and second used below. first indexes the table copy, and
                    // second indexes both the key copy and the table copy.
                    Object method = ReflectionCache.methods.get(-2147178761);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                1377 - TextUtils.lastIndexOf("", '0', 0, 0),
                                19 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] name = new Object[1];
                        methodNameFromTable(zero, zeroByte, (byte) (zeroByte + 2), name);
                        method = cls.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(-2147178761, method);
                    }
                    // Both results are unboxed from Integer; a helper that returns anything else
                    // fails the cast and is handled as a failed step.
                    first = (Integer) ((Method) method).invoke(null, args);
                    Object[] nextArgs = {state};
                    Object nextMethod = ReflectionCache.methods.get(-1346553599);
                    if (nextMethod == null) {
                        char slot = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class cls = (Class) ReflectionCache.loadClass(slot,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1529,
                                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 17);
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] name = new Object[1];
                        methodNameFromTable(zero, zeroByte, (byte) zeroByte, name);
                        nextMethod = cls.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(-1346553599, nextMethod);
                    }
                    second = (Integer) ((Method) nextMethod).invoke(null, nextArgs);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                // Once the input has four or more chars, index % 4 reaches 3, so the key copy then
                // needs at least four chars. Example: key char 2 gives 2 × 32718 = 65436.
                int product = keyCopy[state.index % 4] * 32718;
                // first must be a valid index into the table copy or this read throws
                // ArrayIndexOutOfBoundsException.
                char tableChar = tableCopy[first];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = product;
                    args[0] = state;
                    // Third cached method, called with state, the product and the table char, and
                    // its result is ignored. Anything it changes can only take effect through
                    // state, for example state.current, which is read further down.
                    Object method = ReflectionCache.methods.get(-1500492389);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class cls = (Class) ReflectionCache.loadClass((char) (1
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 2021,
                                AndroidCharacter.getMirror('0') - 28);
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] name = new Object[1];
                        methodNameFromTable(zero, zeroByte, (byte) (zeroByte + 1), name);
                        method = cls.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(-1500492389, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                // The same product pattern, this time with the key char at second and the table
                // char at first again.
                int product2 = keyCopy[second] * 32718;
                char tableChar2 = tableCopy[first];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) tableChar2;
                    args[0] = product2;
                    Object method = ReflectionCache.methods.get(-1551595854);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) Gravity.getAbsoluteGravity(0, 0),
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 2195,
                                19 - View.combineMeasuredStates(0, 0))).getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-1551595854, method);
                    }
                    // The fourth method returns the char that is written back into the table at
                    // second.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                // Writing into both copies makes every later character depend on the earlier ones,
                // so the output cannot be produced out of order or in parallel.
                tableCopy[second] = charValue;
                // state.current is read after the reflective calls that received state, so its
                // value here is whatever those calls left in it.
                keyCopy[second] = state.current;
                int pos = state.index;
                char dataChar = data[state.index];
                // The three key fields are narrowed differently after their XOR with the constant:
                // the long keeps 64 bits, the int is cut to 32 and the char to 16. The final char
                // cast keeps only the low 16 bits of the whole XOR.
                decoded[pos] = (char) (int) (keyCopy[second] ^ dataChar ^ (longKey ^ 0xefeec6d207d0fdeL)
                        ^ (int) (intKey ^ 0xefeec6d207d0fdeL)
                        ^ (char) (int) (charKey ^ 0xefeec6d207d0fdeL));
                // Advances to the next input char; nothing else in the loop changes state.index.
                state.index++;
            }
            // Same unwrap-and-rethrow as decodeKeyed, reached only when one of the reflective
            // steps broke out of the loop.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Returns a four-slot result; slot 3 receives the value computed by a reflectively resolved helper.
    public static Object[] check(Context context, int i, int code) {
        // Every path that returns builds the same shape: result[0] holds i, result[2] is null, and
        // result[3] holds the int returned by the method cached under methodKey. Only result[1]
        // and the arguments given to that method tell which path was taken.
        try {
            // One cache key shared by all three result paths, so whichever path resolves the
            // method first makes the other paths reuse it.
            Integer methodKey = -92680163;
            Integer zeroArg = 0;
            Throwable failure;
            // Only failures of the methodKey call in the null-context or fallback path reach this
            // label's exit; everything after the label unwraps and rethrows them.
            failed: {
                // A null context skips the inspection completely. result[1] is i, and the method
                // receives (code, 0, i3), where i3 mixes the bits of i with fixed constants.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                    // The two single-element int arrays act as out slots; result[1] gets i
                    // unchanged on this path.
                    result[3] = new int[1];
                    ((int[]) firstSlot)[0] = i;
                    ((int[]) secondSlot)[0] = i;
                    result[2] = null;
                    int i2 = ~i;
                    int i3 = -1037396114 + (~(0x2c0eafb7 | i2 | 0xd91e244f) | 0x80e2407) * -828
                            + (i2 | 0xfd1eafff) * -828 + 1354678272;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = i3;
                        args[1] = zeroArg;
                        args[0] = code;
                        // On a cache miss the class is found through loadClass and the name
                        // through nameFromTable with count 0, which gives a one-char name and
                        // never reads the table.
                        Object method = ReflectionCache.methods.get(methodKey);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    Gravity.getAbsoluteGravity(0, 0) + 1843, TextUtils.getCapsMode("", 0, 0) + 20);
                            byte zero = (byte) 0;
                            byte zeroByte = (byte) zero;
                            Object[] name = new Object[1];
                            nameFromTable(zero, zeroByte, (byte) zeroByte, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(methodKey, method);
                        }
                        // Unboxes the returned Integer; a failure here jumps to the failed label
                        // and propagates to the caller.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // A break of lookup, reflect, scan or entryLoop, or the end of the entry loop
                // without a match, lands after this block at the fallback result. Inspection
                // errors are therefore never reported; the caller only sees the fallback value in
                // result[1] and result[3].
                lookup: {
                    int i2;
                    int i3;
                    int i4;
                    String firstValue;
                    Object[] expected;
                    Throwable lookupError;
                    try {
                        // Key and shift for decodeString are mixed from framework return values
                        // and i; only their final values matter to the decoded text.
                        int indexOf = TextUtils.indexOf("", '0');
                        int i5 = indexOf * 624;
                        int i6 = (i5 & ~0x26d) + (i5 | 0xfffffd92);
                        int i7 = 0xfffffffe ^ indexOf | ~1 & indexOf;
                        int i8 = ~(i7 ^ i | i7 & i) * 623;
                        int i9 = ((i6 | i8) << 1) - (i8 ^ i6);
                        // i2, and below i3 and i4, all reduce to ~i: ~(i & ~0) is ~i and (i |
                        // 0xffffffff) is -1. For i = 5 each is -6.
                        i2 = ~(i & ~0) & (i | 0xffffffff);
                        int i10 = ~indexOf;
                        int i11 = i10 ^ 1 | i10 & 1;
                        int i12 = ~(i11 & ~0) & (i11 | 0xffffffff);
                        int i13 = (i12 & i2 | i2 ^ i12) * -623;
                        int i14 = (i9 ^ i13) + ((i9 & i13) << 1);
                        int i15 = 0xfffffffe ^ indexOf | ~1 & indexOf;
                        int i16 = (i15 | 0xffffffff) & ~(i15 & ~0);
                        int i17 = ~(0xfffffffe ^ i | ~1 & i);
                        int i18 = i16 ^ i17 | i16 & i17;
                        int i19 = indexOf ^ i | indexOf & i;
                        int i20 = ~i19 & ~0 | i19 & 0;
                        int i21 = -(-((i18 & i20 | i18 ^ i20) * 623));
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int i22 = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                        Object[] typeName = new Object[1];
                        decodeString((char) ((i14 & i21) + (i21 | i14)), "", "",
                                "",
                                i22, typeName);
                        // Creates a two-slot array whose element type comes from the decoded name.
                        // The scan later compares against exactly these two objects, so the array
                        // length and the inner loop bound of 2 must stay equal.
                        expected = (Object[]) Array.newInstance(Class.forName((String) typeName[0]), 2);
                        int i23 = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int i24 = 0xffffd343 ^ i23 | ~0x2cbc & i23;
                        int i25 = i24 & 0 | ~i24 & ~0;
                        int i26 = ~(i2 ^ i23 | i2 & i23);
                        int i27 = i23 * -711 + 8165276 + (i25 ^ i26 | i25 & i26) * -712;
                        // i3 and i4 are both ~i and are used by many of the mixes below;
                        // reassigning either would change the keys and shifts they feed.
                        i3 = ~i;
                        i4 = i & 0 | i3 & ~0;
                        int i28 = 0xffffd343 ^ i4 | ~0x2cbc & i4;
                        int i29 = i28 ^ i23 | i28 & i23;
                        int i30 = i29 & 0 | ~i29 & ~0;
                        int i31 = i23 & 0x2cbc | i23 ^ 0x2cbc;
                        int i32 = i31 & i | i31 ^ i;
                        int i33 = ~i32 & ~0 | i32 & 0;
                        int i34 = (i30 & i33 | i30 ^ i33) * -712;
                        int i35 = (i27 ^ i34) + ((i34 & i27) << 1);
                        int i36 = i3 ^ i23 | i23 & i3;
                        int i37 = (~i36 & ~0 | i36 & 0 | 0xffffd343) * 712;
                        char key = (char) (((i35 | i37) << 1) - (i37 ^ i35));
                        int i38 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        int i39 = 0xe63c7f64 | i38;
                        int i40 = ~i39 & ~0 | i39 & 0;
                        int i41 = ~(i38 & ~0) & (i38 | 0xffffffff);
                        int i42 = i41 ^ 0x19c3809b | i41 & 0x19c3809b;
                        int i43 = i42 ^ i | i42 & i;
                        int i44 = ~(i43 & ~0) & (i43 | 0xffffffff);
                        int i45 = i38 * -500 - 1373056699 - 1 - ~-(-((i40 ^ i44 | i40 & i44) * 501)) - 1
                                + ~(0xe63c7f64 & i41 | i41 ^ 0xe63c7f64) * 1002;
                        int i46 = ~i38;
                        int i47 = i46 & i4 | i46 ^ i4;
                        int i48 = i47 & 0x19c3809b | i47 ^ 0x19c3809b;
                        int i49 = (~i48 & ~0 | i48 & 0) * 501;
                        Object[] valueText = new Object[1];
                        // The decoded text becomes the String argument for constructing the first
                        // expected object.
                        decodeString(key, "", "",
                                "",
                                ((i45 | i49) << 1) - (i49 ^ i45), valueText);
                        firstValue = (String) valueText[0];
                    } catch (Throwable caught) {
                        lookupError = caught;
                        break lookup;
                    }
                    // Failures in this block that come through reflective calls are unwrapped
                    // before they break out, and they end at the fallback result like every other
                    // inspection failure.
                    reflect: {
                        int i5;
                        Object first;
                        int i6;
                        Throwable invokeError;
                        try {
                            Object[] args = {firstValue};
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int i7 = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
                            int i8 = i7 * -391;
                            int i9 = ((i8 | 0xffffff3d) << 1) - (i8 ^ 0xffffff3d);
                            int i10 = ~(0xfffffffe ^ i7 | ~1 & i7);
                            // i6 is the low bit of i, and i5 = (i ^ 1) | (i & 1) equals i | 1. For
                            // i = 4 that gives i6 = 0 and i5 = 5.
                            i6 = i & 1;
                            i5 = i ^ 1 | i6;
                            int i11 = ~i5;
                            int i12 = -(-((i10 ^ i11 | i10 & i11) * -196));
                            int i13 = ~i7 & ~0 | i7 & 0;
                            int i14 = i13 & ~1 | i13 ^ 0xfffffffe;
                            int trimmedLength = TextUtils.getTrimmedLength("");
                            Object[] typeName = new Object[1];
                            decodeString((char) (((i9 | i12) << 1) - (i12 ^ i9) + (i7 ^ 1 | i7 & 1) * 392
                                    - ~((~i14 & ~0 | i14 & 0 | ~(i5 & ~0) & (i5 | 0xffffffff)) * 196) - 1),
                                    "", "",
                                    "",
                                    trimmedLength, typeName);
                            // Builds the object through its public or declared single-String
                            // constructor; any failure, including one thrown inside the
                            // constructor, goes to the fallback.
                            first = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                invokeError = rethrown;
                                break reflect;
                            }
                        }
                        String secondValue;
                        try {
                            // The array store is checked at run time, so an object that does not
                            // match the element type throws ArrayStoreException, which also leads
                            // to the fallback.
                            expected[0] = first;
                            char key = (char) (16499 - ~-(-View.resolveSizeAndState(0, 0, 0)) - 1);
                            int trimmedLength = TextUtils.getTrimmedLength("");
                            int i7 = trimmedLength * 284 - -1623766755 - 1;
                            int i8 = ~(trimmedLength & ~0) & (trimmedLength | 0xffffffff);
                            int i9 = i8 ^ 0x458eb88b | 0x458eb88b & i8;
                            int i10 = ~(i9 & ~0) & (i9 | 0xffffffff);
                            int i11 = ~(i8 ^ i | i8 & i);
                            int i12 = (i10 ^ i11 | i10 & i11) * -283;
                            int i13 = trimmedLength | 0xba714774;
                            int i14 = (i7 & i12) + (i12 | i7) + (~i13 & ~0 | i13 & 0) * 283;
                            int i15 = 0xba714774 & i8 | i8 ^ 0xba714774;
                            int i16 = i15 & i | i15 ^ i;
                            int i17 = (~i16 & ~0 | i16 & 0) * 283;
                            Object[] valueText = new Object[1];
                            decodeString(key, "", "",
                                    "",
                                    ((i14 | i17) << 1) - (i17 ^ i14), valueText);
                            secondValue = (String) valueText[0];
                        } catch (Throwable caught) {
                            lookupError = caught;
                            break lookup;
                        }
                        Object second;
                        try {
                            Object[] args = {secondValue};
                            char key = (char) View.getDefaultSize(0, 0);
                            int i7 = ViewConfiguration.getScrollBarSize() >> 8;
                            Object[] typeName = new Object[1];
                            decodeString(key, "", "",
                                    "",
                                    i7, typeName);
                            // The second expected object is built the same way as the first, from
                            // a separately decoded type name and String argument.
                            second = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                invokeError = rethrown;
                                break reflect;
                            }
                        }
                        try {
                            // After this store both slots are filled; the scan depends on neither
                            // slot being null, because it calls equals on them.
                            expected[1] = second;
                        } catch (Throwable caught) {
                            lookupError = caught;
                            break lookup;
                        }
                        Object contextResult;
                        try {
                            int alpha = Color.alpha(0);
                            int i7 = alpha * 193 + 194 - 1;
                            int i8 = ~(alpha & ~0) & (alpha | 0xffffffff);
                            int i9 = i8 ^ 1 | i8 & 1;
                            int i10 = ((i9 | 0xffffffff) & ~(i9 & ~0) | i4) * -192;
                            int i11 = alpha & 0 | ~alpha & ~0;
                            int i12 = ~(i11 & ~1 | i11 ^ 0xfffffffe);
                            int i13 = 0xfffffffe ^ i3 | ~1 & i3;
                            int i14 = i13 & 0 | ~i13 & ~0;
                            int i15 = (i7 & i10) + (i7 | i10) + (i12 ^ i14 | i12 & i14) * -384;
                            int i16 = i8 ^ 0xfffffffe | i8 & ~1;
                            int i17 = i16 & i | i16 ^ i;
                            int i18 = (i17 | 0xffffffff) & ~(i17 & ~0);
                            int i19 = 0xfffffffe | i4;
                            int i20 = i19 & alpha | i19 ^ alpha;
                            int i21 = (i20 | 0xffffffff) & ~(i20 & ~0);
                            int i22 = i18 & i21 | i18 ^ i21;
                            int i23 = alpha ^ 1 | alpha & 1 | i;
                            int i24 = (i23 | 0xffffffff) & ~(i23 & ~0);
                            int i25 = (i22 & i24 | i22 ^ i24) * 192;
                            Object[] typeName = new Object[1];
                            // decodeKeyed is used here instead of decodeString; the two decoders
                            // take different inputs and must not be swapped.
                            decodeKeyed("",
                                    ((i15 | i25) << 1) - (i25 ^ i15), typeName);
                            Class<?> cls = Class.forName((String) typeName[0]);
                            int i26 = ViewConfiguration.getEdgeSlop() >> 16;
                            int i27 = ~(~(i26 & ~0) & (i26 | 0xffffffff) | 0xffff1424);
                            int i28 = 0xffff1424 ^ i3 | ~0xebdb & i3;
                            int i29 = i28 & 0 | ~i28 & ~0;
                            int i30 = i26 | 0xebdb;
                            int i31 = i30 ^ i | i30 & i;
                            int i32 = i26 * 253 + 15275887 - ~((i27 ^ i29 | i27 & i29 | (i31 & 0 | ~i31 & ~0)) * -252)
                                    - 1;
                            int i33 = i26 ^ 0xebdb | i26 & 0xebdb;
                            int i34 = -(-(i33 * -252));
                            int i35 = (i32 & i34) + (i32 | i34);
                            int i36 = ~0xebdb & i4 | 0xffff1424 ^ i4;
                            int i37 = i26 & i36 | i36 ^ i26;
                            int i38 = i33 | i;
                            int i39 = ((i37 | 0xffffffff) & ~(i37 & ~0) | (~i38 & ~0 | i38 & 0)) * 252;
                            int i40 = -(ViewConfiguration.getTapTimeout() >> 16);
                            Object[] methodName = new Object[1];
                            decodeString((char) (((i35 | i39) << 1) - (i39 ^ i35)), "", "",
                                    "",
                                    (i40 & 0xad81b111) + (i40 | 0xad81b111), methodName);
                            // getMethod with a null parameter array finds a no-argument public
                            // method, and invoke with null passes no arguments, called on the
                            // context itself.
                            contextResult = cls.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                invokeError = rethrown;
                                break reflect;
                            }
                        }
                        Object contextName;
                        try {
                            int i7 = -Color.green(0);
                            Object[] typeName = new Object[1];
                            decodeKeyed("",
                                    (i7 ^ 1) + ((i7 & 1) << 1), typeName);
                            Class<?> cls = Class.forName((String) typeName[0]);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int i8 = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                            Object[] methodName = new Object[1];
                            decodeKeyed("",
                                    i8, methodName);
                            // A second no-argument method on the context gives the value passed as
                            // the first argument of the next call.
                            contextName = cls.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                invokeError = rethrown;
                                break reflect;
                            }
                        }
                        Object info;
                        try {
                            Object[] args = new Object[2];
                            // The next call takes (contextName, 64) and is invoked on
                            // contextResult, not on the context.
                            args[1] = 64;
                            args[0] = contextName;
                            char key = (char) (ViewConfiguration.getTapTimeout() >> 16);
                            int i7 = Color.rgb(0, 0, 0) - 1872840344;
                            Object[] typeName = new Object[1];
                            decodeString(key, "", "",
                                    "",
                                    i7, typeName);
                            Class<?> cls = Class.forName((String) typeName[0]);
                            float length = PointF.length(0.0F, 0.0F);
                            int i8 = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
                            int i9 = i8 * -244 + 246;
                            int i10 = 0xfffffffe ^ i8 | ~1 & i8;
                            int i11 = -(-((~(i10 & ~0) & (i10 | 0xffffffff) | ~(0xfffffffe ^ i2 | ~1 & i2)) * -245));
                            int i12 = 0xfffffffe ^ i | ~1 & i;
                            int i13 = (i12 | 0xffffffff) & ~(i12 & ~0);
                            Object[] methodName = new Object[1];
                            decodeKeyed("",
                                    (i9 ^ i11) + ((i11 & i9) << 1) + i13 * -245 - ~-(-((i13 & i8 | i8 ^ i13) * 245)) - 1,
                                    methodName);
                            // Failures unwrap to their cause and end at the fallback result, like
                            // the earlier steps.
                            info = cls.getMethod((String) methodName[0], String.class, int.class).invoke(contextResult, args);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                invokeError = rethrown;
                                break reflect;
                            }
                        }
                        // Anything that fails while reading the entry array or processing an entry
                        // breaks out here and falls through to the fallback.
                        scan: {
                            Object[] entries;
                            int entryCount;
                            int entryIndex;
                            int i8;
                            Throwable scanError;
                            try {
                                int i9 = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                                int i10 = i9 * -830 + 832;
                                int i11 = i9 | 1;
                                int i12 = i11 & i | i11 ^ i;
                                int i13 = (~(0xfffffffe ^ i4 | ~1 & i4) | (i12 | 0xffffffff) & ~(i12 & ~0)) * -831;
                                int i14 = (i10 & i13) + (i10 | i13);
                                int i15 = 0xfffffffe ^ i9 | ~1 & i9;
                                int i16 = -(-(~(i15 & i | i15 ^ i) * -1662));
                                int i17 = ~(i9 & ~0) & (i9 | 0xffffffff);
                                int i18 = i17 & i2 | i17 ^ i2;
                                int i19 = ~i18 & ~0 | i18 & 0;
                                int i20 = ~(i9 & i | i9 ^ i);
                                int i21 = i20 & i19 | i19 ^ i20;
                                // i8 = i | 1; together with i6 it gives the match-path value of
                                // result[1].
                                i8 = i | 1;
                                int i22 = ~(i8 & ~0) & (i8 | 0xffffffff);
                                Object[] typeName = new Object[1];
                                decodeKeyed("",
                                        (i14 ^ i16) + ((i16 & i14) << 1) + (i21 & i22 | i21 ^ i22) * 831, typeName);
                                Class<?> cls = Class.forName((String) typeName[0]);
                                char key = (char) (48 - ~-AndroidCharacter.getMirror('0') - 1);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int i23 = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                                Object[] fieldName = new Object[1];
                                decodeString(key, "", "",
                                        "",
                                        ~i23 + ((i23 & ~0) << 1), fieldName);
                                // Reads a public field of info as an array of entries. A null
                                // field makes entries.length throw NullPointerException, which
                                // also leads to the fallback.
                                entries = (Object[]) cls.getField((String) fieldName[0]).get(info);
                                entryCount = entries.length;
                                entryIndex = 0;
                            } catch (Throwable caught) {
                                scanError = caught;
                                break scan;
                            }
                            // Entries are checked in array order, and the first one whose
                            // extracted value equals either expected object ends the method.
                            entryLoop: while (true) {
                                Object entry;
                                String typeArg;
                                try {
                                    // Running out of entries without a match breaks the loop and
                                    // reaches the fallback result.
                                    if (entryIndex >= entryCount) {
                                        break;
                                    }
                                    // The String argument for the factory is decoded again for
                                    // every entry, from inputs that do not depend on the entry.
                                    entry = entries[entryIndex];
                                    int i9 = -ExpandableListView.getPackedPositionChild(0L);
                                    int i10 = i9 * -1335 - 12801731;
                                    int i11 = i9 ^ i | i9 & i;
                                    int i12 = ~(i11 & ~0) & (i11 | 0xffffffff);
                                    int i13 = (0xffffb506 ^ i12 | i12 & ~0x4af9) * -668;
                                    int i14 = (i10 & i13) + (i13 | i10);
                                    int i15 = 0xffffb506 | i;
                                    int i16 = -(-((i15 & 0 | ~i15 & ~0 | i9) * 1336));
                                    int i17 = (i14 & i16) + (i16 | i14);
                                    int i18 = (0xffffb506 | (i9 | i)) * 668;
                                    char key = (char) ((i17 & i18) + (i17 | i18));
                                    int mode = View.MeasureSpec.getMode(0);
                                    int i19 = mode * -300;
                                    int i20 = (i19 & 0x842af826) + (i19 | 0x842af826);
                                    int i21 = 0xa5bc53e5 & mode | mode ^ 0xa5bc53e5 | i;
                                    int i22 = -(-(((i21 | 0xffffffff) & ~(i21 & ~0)) * -301));
                                    int i23 = i4 ^ mode | i4 & mode;
                                    int i24 = (i20 & i22) + (i20 | i22)
                                            + (~(i23 & ~0) & (i23 | 0xffffffff) | ~(0x5a43ac1a | i)) * -301;
                                    int i25 = mode & 0 | ~mode & ~0;
                                    int i26 = i25 & i | i25 ^ i;
                                    int i27 = ~i26 & ~0 | i26 & 0;
                                    int i28 = -(-((i27 & 0x5a43ac1a | 0x5a43ac1a ^ i27) * 301));
                                    Object[] argText = new Object[1];
                                    decodeString(key, "", "", "",
                                            ((i24 | i28) << 1) - (i28 ^ i24), argText);
                                    typeArg = (String) argText[0];
                                } catch (Throwable caught) {
                                    scanError = caught;
                                    break;
                                }
                                Object factory;
                                try {
                                    Object[] args = {typeArg};
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    char key = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                    int i9 = KeyEvent.keyCodeFromString("") + 1521442562;
                                    Object[] typeName = new Object[1];
                                    decodeString(key, "", "",
                                            "",
                                            i9, typeName);
                                    Class<?> cls = Class.forName((String) typeName[0]);
                                    int i10 = -ImageFormat.getBitsPerPixel(0);
                                    Object[] methodName = new Object[1];
                                    decodeKeyed("",
                                            i10, methodName);
                                    // Static factory call (null receiver) that takes the decoded
                                    // String; its result is used below to parse the entry's bytes.
                                    factory = cls.getMethod((String) methodName[0], String.class).invoke(null, args);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        invokeError = rethrown;
                                        break;
                                    }
                                }
                                byte[] bytes;
                                try {
                                    int i9 = KeyEvent.getMaxKeyCode() >> 16;
                                    int i10 = i9 * 495;
                                    int i11 = (i10 ^ 0xfffffe13) + ((i10 & ~0x1ec) << 1)
                                            - ~-(-((i9 ^ 0xfffffffe | i9 & ~1) * -988)) - 1;
                                    int i12 = ~(i9 & ~0) & (i9 | 0xffffffff);
                                    int i13 = i12 ^ 1 | i12 & 1;
                                    int i14 = -(-((i13 ^ i4 | i13 & i4) * 494));
                                    int i15 = ~(i12 | 0xfffffffe);
                                    int i16 = i2 ^ 1 | i2 & 1;
                                    int i17 = (i16 | 0xffffffff) & ~(i16 & ~0);
                                    int i18 = i15 & i17 | i15 ^ i17;
                                    int i19 = i9 | 1;
                                    int i20 = (i19 | 0xffffffff) & ~(i19 & ~0);
                                    Object[] typeName = new Object[1];
                                    decodeKeyed("",
                                            ((i11 | i14) << 1) - (i14 ^ i11) - ~-(-((i18 & i20 | i18 ^ i20) * 494)) - 1,
                                            typeName);
                                    Class<?> cls = Class.forName((String) typeName[0]);
                                    int i21 = -TextUtils.getOffsetAfter("", 0);
                                    Object[] methodName = new Object[1];
                                    decodeKeyed("",
                                            ((i21 | 1) << 1) - (i21 ^ 1), methodName);
                                    // A no-argument method on the entry gives the bytes to parse;
                                    // a non-byte[] result fails the cast and goes to the fallback.
                                    bytes = (byte[]) cls.getMethod((String) methodName[0], null).invoke(entry, null);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        invokeError = rethrown;
                                        break;
                                    }
                                }
                                ByteArrayInputStream stream;
                                try {
                                    // Wraps the bytes without copying them; null bytes throw
                                    // NullPointerException here and lead to the fallback.
                                    stream = new ByteArrayInputStream(bytes);
                                } catch (Throwable caught) {
                                    scanError = caught;
                                    break;
                                }
                                Object parsed;
                                try {
                                    Object[] args = {stream};
                                    int i9 = -ExpandableListView.getPackedPositionChild(0L);
                                    int i10 = i9 * 399;
                                    int i11 = (i10 & ~0x18e) + (i10 | 0xfffffe71);
                                    int i12 = i9 & 0;
                                    int i13 = ~i9;
                                    int i14 = i13 & ~0 | i12;
                                    int i15 = i14 & ~0 | ~i14;
                                    int i16 = ~i15 & ~0 | i15 & 0;
                                    int i17 = 0 ^ i9 | 0 & i9;
                                    int i18 = ~(i17 & ~0) & (i17 | 0xffffffff);
                                    int i19 = 0 ^ i | 0 & i;
                                    int i20 = (i16 ^ i18 | i16 & i18 | (i19 & 0 | ~i19 & ~0)) * 398;
                                    int i21 = i9 & ~0;
                                    int i22 = (i11 ^ i20) + ((i11 & i20) << 1) - ~((i13 | i21) * -1194) - 1;
                                    int i23 = ~i21 & (i9 | 0xffffffff);
                                    int i24 = i23 & ~0 | ~i23;
                                    int i25 = i9 ^ 0 | i12;
                                    int i26 = -(-(((i25 | 0xffffffff) & ~(i25 & ~0)
                                            | ((i24 | 0xffffffff) & ~(i24 & ~0) | ~(0 ^ i2 | 0 & i2))) * 398));
                                    char key = (char) ((i22 ^ i26) + ((i26 & i22) << 1));
                                    int red = Color.red(0);
                                    int i27 = red * 503;
                                    int i28 = red ^ 0x5aaf5f02 | red & 0x5aaf5f02;
                                    int i29 = ((i27 | 0x2e93acee) << 1) - (i27 ^ 0x2e93acee) - ~-(-(i28 * -502)) - 1;
                                    int i30 = ~red & ~0 | red & 0;
                                    int i31 = i30 ^ 0xa550a0fd | i30 & 0xa550a0fd;
                                    int i32 = (i31 | 0xffffffff) & ~(i31 & ~0);
                                    int i33 = ~(red & ~0) & (red | 0xffffffff);
                                    int i34 = i33 ^ i4 | i33 & i4;
                                    int i35 = i34 & 0 | ~i34 & ~0;
                                    int i36 = i32 ^ i35 | i32 & i35;
                                    int i37 = i28 & i | i28 ^ i;
                                    int i38 = (i37 | 0xffffffff) & ~(i37 & ~0);
                                    int i39 = (i36 & i38 | i36 ^ i38) * -502;
                                    int i40 = ((i29 | i39) << 1) - (i39 ^ i29);
                                    int i41 = i33 ^ i3 | i33 & i3 | 0x5aaf5f02;
                                    int i42 = (i41 | 0xffffffff) & ~(i41 & ~0);
                                    int i43 = red | 0x5aaf5f02 | i;
                                    int i44 = ~i43 & ~0 | i43 & 0;
                                    int i45 = -(-((i42 & i44 | i42 ^ i44) * 502));
                                    Object[] typeName = new Object[1];
                                    decodeString(key, "", "",
                                            "",
                                            (i40 ^ i45) + ((i45 & i40) << 1), typeName);
                                    Class<?> cls = Class.forName((String) typeName[0]);
                                    int indexOf = TextUtils.indexOf("", "");
                                    int i46 = indexOf * -496 - 495 - 1;
                                    int i47 = indexOf & 0 | ~indexOf & ~0;
                                    int i48 = i47 ^ 0xfffffffe | i47 & ~1;
                                    int i49 = ((i48 | 0xffffffff) & ~(i48 & ~0)) * 497;
                                    int i50 = ((i46 | i49) << 1) - (i46 ^ i49);
                                    int i51 = ~(indexOf & ~0) & (indexOf | 0xffffffff);
                                    int i52 = i51 & ~1 | i51 ^ 0xfffffffe;
                                    int i53 = ~(i52 & i | i52 ^ i);
                                    int i54 = 0xfffffffe | i2;
                                    int i55 = ~(i54 ^ indexOf | i54 & indexOf);
                                    int i56 = (i53 ^ i55 | i53 & i55) * 497;
                                    int i57 = (i50 & i56) + (i56 | i50);
                                    int i58 = ~(i47 ^ i2 | i47 & i2);
                                    int i59 = i47 & 1 | i47 ^ 1;
                                    int i60 = ~i59 & ~0 | i59 & 0;
                                    int i61 = i58 & i60 | i58 ^ i60;
                                    int i62 = indexOf | 0xfffffffe;
                                    int i63 = i62 & i | i62 ^ i;
                                    int i64 = (i63 | 0xffffffff) & ~(i63 & ~0);
                                    int i65 = (i64 & i61 | i61 ^ i64) * 497;
                                    Object[] methodName = new Object[1];
                                    decodeKeyed("",
                                            (i57 ^ i65) + ((i65 & i57) << 1), methodName);
                                    // The factory parses the stream into the object that is
                                    // compared against both expected slots.
                                    parsed = cls.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        invokeError = rethrown;
                                        break;
                                    }
                                }
                                int slot;
                                try {
                                    // The inner loop below is bounded by the literal 2, matching
                                    // the length used when expected was created.
                                    int length1 = expected.length;
                                    slot = 0;
                                } catch (Throwable caught) {
                                    scanError = caught;
                                    break;
                                }
                                while (true) {
                                    Object candidate;
                                    try {
                                        // After both slots miss, move on to the next entry and go
                                        // back to the outer loop.
                                        if (slot >= 2) {
                                            entryIndex++;
                                            break;
                                        }
                                        candidate = expected[slot];
                                    } catch (Throwable caught) {
                                        scanError = caught;
                                        break entryLoop;
                                    }
                                    Object extracted;
                                    try {
                                        int i10 = -Color.rgb(0, 0, 0);
                                        int i11 = -964 - ~-(-(i10 * -963)) - 1;
                                        int i12 = (i11 & 0x3b000000) + (i11 | 0x3b000000);
                                        int i13 = i10 & 0 | ~i10 & ~0;
                                        int i14 = 0xffffff ^ i | 0xffffff & i;
                                        int i15 = i14 & 0 | ~i14 & ~0;
                                        int i16 = -(-((i13 ^ i15 | i13 & i15) * -964));
                                        int i17 = ((i12 | i16) << 1) - (i16 ^ i12);
                                        int i18 = ~(0xffffff ^ i2 | 0xffffff & i2);
                                        int i19 = i10 | 0xffffff;
                                        int i20 = ~i19 & ~0 | i19 & 0;
                                        int i21 = -(-((i20 & i18 | i18 ^ i20) * -964));
                                        int resolveOpacity = Drawable.resolveOpacity(0, 0);
                                        Object[] typeName = new Object[1];
                                        decodeString((char) (((i17 | i21) << 1) - (i21 ^ i17)), "",
                                                "",
                                                "",
                                                resolveOpacity, typeName);
                                        Class<?> cls = Class.forName((String) typeName[0]);
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int i22 = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                        int i23 = i22 * -380;
                                        int i24 = ~i22;
                                        int i25 = i4 ^ 1 | i4 & 1;
                                        int i26 = ~(i25 & ~0) & (i25 | 0xffffffff) | ~(i24 ^ 0xfffffffe | i24 & ~1);
                                        int i27 = ~(i22 | 1);
                                        int i28 = i24 ^ 1 | i24 & 1;
                                        Object[] methodName = new Object[1];
                                        decodeKeyed("",
                                                (i23 ^ 0x17e) + ((i23 & 0x17e) << 1)
                                                - ~-(-((i22 & 0 | i24 & ~0 | i5) * -381)) - 1
                                                + (i26 ^ i27 | i26 & i27) * 381
                                                - ~(((i28 | 0xffffffff) & ~(i28 & ~0)) * 381) - 1, methodName);
                                        // The value is extracted again for each slot by calling
                                        // the same no-argument method on the parsed object, so it
                                        // runs twice for an entry that matches neither slot.
                                        extracted = cls.getMethod((String) methodName[0], null).invoke(parsed, null);
                                    } catch (Throwable caught) {
                                        try {
                                            Throwable cause = caught.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw caught;
                                        } catch (Throwable rethrown) {
                                            invokeError = rethrown;
                                            break entryLoop;
                                        }
                                    }
                                    Object[] result;
                                    int i10;
                                    try {
                                        // equals is called on the expected object, so that
                                        // object's class decides what counts as a match.
                                        if (!candidate.equals(extracted)) {
                                            // Works out to slot + 1 here: slot 0 gives 0 + 1 = 1,
                                            // and slot 1 gives (1 << 1) + 0 = 2, which ends the
                                            // inner loop.
                                            slot = ((slot & 1) << 1) + (slot ^ 1);
                                            continue;
                                        }
                                        result = new Object[4];
                                        int[] firstSlot = (int[]) (result[0] = new int[1]);
                                        int[] secondSlot = (int[]) (result[1] = new int[1]);
                                        // On a match, result[1] becomes ~i6 & i8 with i6 = i & 1
                                        // and i8 = i | 1, which equals i ^ 1: i = 4 gives ~0 & 5 =
                                        // 5, and i = 5 gives ~1 & 5 = 4.
                                        result[3] = new int[1];
                                        ((int[]) firstSlot)[0] = i;
                                        ((int[]) secondSlot)[0] = ~i6 & i8;
                                        result[2] = null;
                                        // A third mix of i and constants, used only on the match
                                        // path as the last argument.
                                        i10 = 798323086 + (~(i | 0x20f121f9) | 0x1b044c02) * 305
                                                + (~(0x20f121f9 | i3) | 0x1bc44df2) * 305;
                                    } catch (Throwable caught) {
                                        scanError = caught;
                                        break entryLoop;
                                    }
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = i10;
                                        // The second argument is 16 on the match path and 0 on
                                        // both other paths.
                                        args[1] = 16;
                                        args[0] = code;
                                        Object method = ReflectionCache.methods.get(methodKey);
                                        if (method == null) {
                                            // The cache-miss branch here builds its loadClass
                                            // arguments from different framework calls than the
                                            // other two sites but stores under the same key, so
                                            // the first site to resolve the method fixes the
                                            // Method every other path uses.
                                            Class cls = (Class) ReflectionCache.loadClass((char) KeyEvent.keyCodeFromString(""),
                                                    (byte) KeyEvent.getModifierMetaStateMask() + 1844,
                                                    20 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                            byte zero = (byte) 0;
                                            byte zeroByte = (byte) zero;
                                            Object[] name = new Object[1];
                                            nameFromTable(zero, zeroByte, (byte) zeroByte, name);
                                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.methods.put(methodKey, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable caught) {
                                        try {
                                            Throwable cause = caught.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw caught;
                                        } catch (Throwable rethrown) {
                                            invokeError = rethrown;
                                            break entryLoop;
                                        }
                                    }
                                    // A failure during the call itself lands in the catch above
                                    // this step and then at the fallback, so a match can still
                                    // return the fallback value.
                                    try {
                                        ((int[]) result[3])[0] = intValue;
                                        return result;
                                    } catch (Throwable caught) {
                                        invokeError = caught;
                                        break entryLoop;
                                    }
                                }
                            }
                        }
                    }
                }
                // Fallback result: reached when no entry matches or any inspection step fails.
                Object[] result = new Object[4];
                int[] firstSlot = (int[]) (result[0] = new int[1]);
                int[] secondSlot = (int[]) (result[1] = new int[1]);
                // result[1] keeps i unchanged here, as on the null-context path.
                result[3] = new int[1];
                ((int[]) firstSlot)[0] = i;
                ((int[]) secondSlot)[0] = i;
                result[2] = null;
                // The fallback's own mix of i and constants, separate from the null-context and
                // match values.
                int i2 = -124241096 + (~(0xd615b8a1 | i) | 0x20a84356) * -283 + 647432416 + ~(i | 0xf6bdfbf7) * 283;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = i2;
                    args[1] = zeroArg;
                    args[0] = code;
                    Object method = ReflectionCache.methods.get(methodKey);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getSize(0),
                                1843 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                20 - (ViewConfiguration.getScrollBarSize() >> 8));
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] name = new Object[1];
                        nameFromTable(zero, zeroByte, (byte) zeroByte, name);
                        method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(methodKey, method);
                    }
                    // Unlike the inspection steps, a failure here is not absorbed; it goes through
                    // the failed label and is rethrown.
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                }
                ((int[]) result[3])[0] = intValue;
                return result;
            }
            // Surfaces the exception raised inside the invoked method when it arrived wrapped, and
            // otherwise rethrows the caught one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            // Rethrown unchanged; the outer catch passes it through rethrow so checked exceptions
            // need no declaration.
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a name from the name table; the result is stored in out[0].
    private static void nameFromTable(short start, byte bias, int count, Object[] out) {
        // The name has count × 3 + 1 bytes. With count 0, as at every call site here, one byte is
        // written and the loop returns before any table read.
        int size = count * 3 + 1;
        byte[] table = nameTable;
        // The read position is pre-incremented before each table read, so with start 0 the first
        // delta comes from table[4], then table[5], and so on.
        int pos = 3 - start * 3;
        // First byte value: with bias 0 it is 101, and each bias step takes away 2.
        int value = 101 - bias * 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        // A null table only shifts the first byte by last, which is 0 when count is 0; any larger
        // count would then fail reading the null table.
        if (table == null) {
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // The byte is written before the end check, so the last byte is always stored; each
            // later byte equals the previous one plus the next table delta, wrapping on the byte
            // cast.
            bytes[index] = (byte) value;
            if (index == last) {
                // The two-argument byte constructor puts its second argument, 0, in each char's
                // high byte and the byte in the low byte, so a byte of 101 becomes the char with
                // code 101.
                out[0] = new String(bytes, 0);
                return;
            }
            pos++;
            byte delta = table[pos];
            index++;
            value = delta + value;
        }
    }

    static void initNameTable() {
        // An empty table means that only length-0 requests to nameFromTable can finish.
        nameTable = new byte[]{};
        // The seed is stored next to the table; no method shown reads it.
        nameTableSeed = 124;
    }

    static void initMethodTable() {
        // Same setup as initNameTable, for the table methodNameFromTable reads.
        methodTable = new byte[]{};
        methodTableSeed = 131;
    }

    // Builds a method name from the method table; the result is stored in out[0].
    private static void methodNameFromTable(int count, byte start, short bias, Object[] out) {
        // Same length rule as nameFromTable: count × 3 + 1 bytes, and with count 0 the table is
        // never read.
        int size = count * 3 + 1;
        byte[] table = methodTable;
        // The first byte is bias + 114, so bias 5 with count 0 gives a single byte of 119 and bias
        // 0 gives 114.
        int value = bias + 114;
        // Reads start at start × 4 + 4 and move forward one byte per output byte; this read comes
        // after the write, unlike nameFromTable.
        int pos = start * 4 + 4;
        byte[] bytes = new byte[size];
        int index = -1;
        int last = size - 1;
        // A null table moves the read position one slot further and adds last to the first byte;
        // with count 0 last is 0, so only the position changes.
        if (table == null) {
            pos++;
            value = last + value;
        }
        while (true) {
            index++;
            // Pre-increment from -1 puts the first byte at index 0.
            bytes[index] = (byte) value;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            // The delta is read before pos advances, so with start 0 the second byte uses
            // table[4].
            byte delta = table[pos];
            pos++;
            value += delta;
        }
    }

    /**
     * Throws any Throwable without the compiler asking for a throws clause: the cast to T is
     * erased and does nothing at run time, and the RuntimeException return type lets callers write
     * throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The same object is thrown again, so its type, message and stack trace reach the caller
        // unchanged.
        throw (T) thrown;
    }
}
