/*
 * Holds the outcome of a selection step: an encryption algorithm, a hash algorithm, the selected
 * ADF Oid and a diversifier, all fixed at construction and exposed through getters. Each getter
 * and toString also advances two static counters, flagCursor and flagIndex, modulo 128, and
 * several of them return only when a sum of those counters has the expected parity, throwing
 * otherwise. The static buildCallArgs assembles a four-slot table of single-int arrays for a code
 * and token, choosing its contents from a Context, the platform level and other system values it
 * reaches through reflection. Method objects for those calls are cached in
 * ReflectionCache.methodCache under integer keys, and member names are rebuilt at runtime by
 * decode, decodeName and decodeLabel; failures are rethrown unchecked through rethrow.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.cipher.runtime.CipherState;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Instance fields are final and set once in the constructor, so an instance's four values never
 * change; all mutable state is static and shared by every instance and by buildCallArgs.
 */
public class SelectionResult {

    private final Oid selectedAdf;
    private final Diversifier diversifier;
    private final HashAlgorithm hashAlgorithm;
    private final EncryptionAlgorithm encryptionAlgorithm;

    /**
     * Stores the four arguments as given, with no null checks; the parameter order (encryption,
     * hash, ADF, diversifier) differs from the field order.
     */
    public SelectionResult(EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm, Oid selectedAdf, Diversifier diversifier) {
        this.selectedAdf = selectedAdf;
        this.diversifier = diversifier;
        this.hashAlgorithm = hashAlgorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    /**
     * Returns the hash algorithm only when flagCursor + 101 is even, that is when flagCursor is
     * odd; otherwise throw null raises NullPointerException. With the starting flagCursor of 1,
     * step is 102 and flagIndex is first set to 102; cursor then becomes 14, so flagIndex ends at
     * 14 before the field is returned.
     */
    public HashAlgorithm hashAlgorithm() {
        int cursor = flagCursor;
        int step = cursor + 101;
        flagIndex = step % 128;
        if (step % 2 == 0) {
            HashAlgorithm hashAlgorithm = this.hashAlgorithm;
            cursor += 13;
            flagIndex = cursor % 128;
            return hashAlgorithm;
        }
        throw null;
    }

    /**
     * Has no branch, so it always returns the field; flagIndex is written twice and ends as
     * (flagCursor + 103) % 128, for example 104 when flagCursor is 1.
     */
    public EncryptionAlgorithm encryptionAlgorithm() {
        int cursor = flagCursor;
        int step = cursor + 107;
        flagIndex = step % 128;
        EncryptionAlgorithm encryptionAlgorithm = this.encryptionAlgorithm;
        int next = cursor + 103;
        flagIndex = next % 128;
        return encryptionAlgorithm;
    }

    /**
     * Reads flagIndex and leaves flagCursor at (flagIndex + 117) % 128. When flagIndex is even,
     * index + 117 is odd and the field is returned directly; with flagIndex 0, flagCursor becomes
     * 117 and the ADF Oid is returned.
     */
    public Oid selectedAdf() {
        int index = flagIndex;
        int step = index + 1;
        flagCursor = step % 128;
        Oid selectedAdf = this.selectedAdf;
        int next = index + 117;
        flagCursor = next % 128;
        if (next % 2 == 0) {
            // Deliberate division by zero: this branch always throws ArithmeticException.
            int trap = 34 / 0;
            return selectedAdf;
        }
        return selectedAdf;
    }

    /**
     * Chains both counters: flagCursor becomes (flagIndex + 89) % 128, then flagIndex becomes
     * (flagCursor + 89) % 128. The field is returned only when that second sum is even; otherwise
     * the null dereference raises NullPointerException. With flagIndex 0, flagCursor is 89, the
     * sum is 178, which is even, so the diversifier is returned and flagIndex ends at 50.
     */
    public Diversifier diversifier() {
        int step = flagIndex + 89;
        int cursor = flagCursor = step % 128;
        Diversifier diversifier = this.diversifier;
        int next = cursor + 89;
        flagIndex = next % 128;
        if (next % 2 == 0) {
            return diversifier;
        }
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Builds a new AlgorithmInfo from the two algorithm fields on every call; the counter update
     * afterwards has no branch, so this always returns.
     */
    public AlgorithmInfo algorithmInfo() {
        AlgorithmInfo info = new AlgorithmInfo(encryptionAlgorithm, hashAlgorithm);
        int step = flagCursor + 1;
        flagIndex = step % 128;
        return info;
    }

    @Override
    public String toString() {
        // Builds the description first, then returns it only when flagIndex + 71 is odd, i.e. when
        // flagIndex is even. With flagIndex 0, step is 71, flagCursor becomes 71 and the string is
        // returned, while an odd flagIndex reaches throw null.
        String description = "SelectionResult{" +
                "hashAlgorithm=" + hashAlgorithm +
                ", encryptionAlgorithm=" + encryptionAlgorithm +
                ", selectedAdf=" + selectedAdf +
                ", diversifier=" + diversifier +
                '}';
        int step = flagIndex + 71;
        flagCursor = step % 128;
        if (step % 2 != 0) {
            return description;
        }
        throw null;
    }

    /**
     * Assigned once in the static initializer and read only by decode, where it is XORed with a
     * second literal to form the mask applied to every decoded value.
     */
    private static long xorKey;

    // Counters shared by all members; their parity selects the branch that runs.
    private static int flagCursor = 1;
    private static int flagIndex = 0;

    private static int labelOffset = 0;
    /**
     * Table read by decodeLabel one byte at a time; it is assigned by initLabelBytes during class
     * initialization.
     */
    private static byte[] labelBytes;
    /**
     * Read by buildCallArgs to derive decodeName arguments: after initNameBytes sets it to 6,
     * first is 3 and second is 0, and a count of 0 makes decodeName build a one-character name
     * without reading the table.
     */
    private static int nameOffset;
    /**
     * Table read by decodeName and, through its length and its second byte, by buildCallArgs when
     * it derives decodeName arguments.
     */
    private static byte[] nameBytes = null;

    /**
     * Counters used only by decode; decode runs its decoding branch only when cursorB + 95 is
     * even, which holds for the starting cursorB of 1.
     */
    private static int cursorA;
    private static int cursorB;

    static {
        // Both tables and their offsets are filled before the counters are reset, and the counter
        // values written here match the field initializers, so first use sees flagIndex 0,
        // flagCursor 1, cursorA 0 and cursorB 1.
        nameOffset = 0;
        labelBytes = null;
        initLabelBytes();
        cursorA = 0;
        cursorB = 1;
        initNameBytes();
        flagIndex = 0;
        flagCursor = 1;
        // Assigned last; decode reads it, and decode is not called during initialization, so it
        // always sees this value.
        xorKey = -6008884738787450786L;
    }

    /**
     * Installs the name table and its offset; buildCallArgs reads both when it builds decodeName
     * arguments.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameOffset = 6;
    }

    /**
     * Installs the label table read by decodeLabel and sets labelOffset to 216.
     */
    static void initLabelBytes() {
        labelBytes = new byte[]{};
        labelOffset = 216;
    }

    // Rebuilds a member name from the embedded name table.
    private static void decodeName(int base, int offset, int count, Object[] ret) {
        // Output length is 1 - 3 * count, so count must be zero or negative: 0 gives one byte and
        // -1 gives four. The first byte is base + 97, and table reading starts at index offset * 3
        // + 4.
        int len = 1 - (count * 3);
        int j = offset * 3 + 4;
        int ri = base + 97;
        byte[] name = new byte[len];
        // rem is the last index; the loop writes name[z] before testing z == rem, so exactly len
        // bytes are written and the table is read len - 1 times.
        int rem = len - 1;
        int z = 0;
        // With no table, the start value is lowered by rem and the table index moves forward by
        // one.
        if (nameBytes == null) {
            ri = ri + (-rem);
            j = j + 1;
        }
        while (true) {
            // Only the low eight bits of ri survive the cast, so the running difference wraps
            // modulo 256.
            name[z] = (byte) ri;
            int i = z + 1;
            if (z == rem)
                break;
            // Each later byte is the previous value minus the next table byte.
            ri = ri + -nameBytes[j];
            j++;
            z = i;
        }
        // The two-argument String constructor takes 0 as the high byte, so each byte b becomes the
        // character b & 0xff, giving characters 0 to 255.
        ret[0] = new String(name, 0);
    }

    // Rebuilds a member name from the embedded label table.
    private static void decodeLabel(int base, int count, byte offset, Object[] ret) {
        // Unlike decodeName, the length 1 + 2 * count grows with a positive count, the table index
        // starts at 3 - 3 * offset, and the first byte is base * 3 + 74.
        int j = (3) - (offset * 3);
        int len = 1 + count * 2;
        int ri = base * 3 + 74;
        int z = 0;
        byte[] name = new byte[len];
        // With no table, the start value becomes len - j instead.
        if (labelBytes == null) {
            ri = len + (-j);
        }
        while (true) {
            name[z] = (byte) ri;
            z++;
            if (z == len)
                break;
            // The index is pre-incremented, so the first table byte read sits one past the
            // starting index; the narrowing cast wraps modulo 256 as in decodeName, and the String
            // is built the same way.
            ri = ri + -labelBytes[++j];
        }
        ret[0] = new String(name, 0);
    }

    // Decodes a string character by character through reflectively resolved cipher steps.
    private static void decode(String source, int seed, Object[] ret) {
        // Only an even cursorB + 95 enters the decoding branch; an odd sum falls through to the
        // null dereference, and the resulting NullPointerException reaches the outer catch, which
        // rethrows it unchanged.
        try {
            int i = cursorB + 95;
            cursorA = i % 128;
            if (i % 2 == 0) {
                char[] chars = source != null ? source.toCharArray() : null;
                // CipherState carries the seed and the current position; both reflected steps
                // receive it, so they share that state across the whole string.
                CipherState state = new CipherState();
                state.seed = seed;
                // Two passes: the first turns each input character into a masked long, the second
                // narrows each long to a character and builds the result; each pass ends only when
                // state.index reaches the input length.
                int length = chars.length;
                long[] values = new long[length];
                state.index = 0;
                Throwable failure;
                decoding:
                while (true) {
                    // Entered once the first pass has consumed all characters; state.index is
                    // reset so the second pass starts at position 0.
                    if (state.index >= chars.length) {
                        char[] decoded = new char[length];
                        state.index = 0;
                        while (state.index < chars.length) {
                            // Casting the long to char keeps only its low 16 bits.
                            decoded[state.index] = (char) values[state.index];
                            try {
                                Object[] objects = {state, state};
                                // The step method is looked up once and cached under key
                                // 839647612; every later call, from either pass, reuses the cached
                                // Method.
                                Object value = ReflectionCache.methodCache.get(839647612);
                                if (value == null) {
                                    // The platform values here are shifted right by 16, which
                                    // gives zero for any value below 65536, leaving the literal
                                    // constants as the class arguments.
                                    Class class1 = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getLongPressTimeout() >> 16), 1006 - (ViewConfiguration.getPressedStateDuration() >> 16), 15 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    decodeLabel(first, second, (byte) second, nameOut);
                                    value = class1.getMethod((String) nameOut[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(839647612, value);
                                }
                                ((Method) value).invoke(null, objects);
                            } catch (Throwable throwable) {
                                // Any failure in a reflected call ends both passes: the labelled
                                // break leaves the outer loop, and the failure is unwrapped below.
                                failure = throwable;
                                break decoding;
                            }
                            int step = cursorA + 51;
                            cursorB = step % 128;
                        }
                        ret[0] = new String(decoded);
                        return;
                    }
                    int step = cursorA + 65;
                    cursorB = step % 128;
                    // The position is captured before the reflected calls, so the value is stored
                    // at the index the character was read from even if the state changes during
                    // those calls.
                    int position = state.index;
                    char current = chars[state.index];
                    long longValue;
                    try {
                        // The character is passed boxed as an int together with the state; the
                        // method cached under key 19467782 returns the value as a Long.
                        Object[] objects = {(int) current, state, state};
                        Object value = ReflectionCache.methodCache.get(19467782);
                        if (value == null) {
                            char lookupChar = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            int lookupIndex = 2233 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            float complexValue = TypedValue.complexToFloat(0);
                            // complexToFloat(0) is 0, so the sign expression adds nothing and the
                            // third class argument is 19.
                            value = ((Class) ReflectionCache.resolveClass(lookupChar, lookupIndex, 19 - (complexValue > 0.0f ? 1 : (complexValue == 0.0f ? 0 : -1))))
                                    .getMethod("", int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(19467782, value);
                        }
                        longValue = (Long) ((Method) value).invoke(null, objects);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break;
                    }
                    // Every value is XORed with the same mask, xorKey ^ the literal, so XORing it
                    // again would restore the value the method returned.
                    values[position] = longValue ^ (xorKey ^ 0x2c16bbe08905f4efL);
                    try {
                        Object[] objects = {state, state};
                        Object value = ReflectionCache.methodCache.get(839647612);
                        if (value == null) {
                            // These expressions give the same arguments as the other lookup for
                            // key 839647612: Color.rgb(0, 0, 0) is 0xFF000000, so -16776210 minus
                            // it is 1006, and Color.alpha(0) + 15 is 15.
                            Class class1 = (Class) ReflectionCache.resolveClass((char) TextUtils.getOffsetAfter("", 0), -16776210 - Color.rgb(0, 0, 0), Color.alpha(0) + 15);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeLabel(first, second, (byte) second, nameOut);
                            value = class1.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(839647612, value);
                        }
                        ((Method) value).invoke(null, objects);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break;
                    }
                }
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so when a cause is present it is the original
                // exception and is rethrown instead of the wrapper.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions escape a method that declares none; the throw
            // keyword here only satisfies the compiler.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a four-slot table: slot 0 holds code, slot 1 holds code or a variant of it, slot 2 is
     * null, and slot 3 holds the int returned by the method cached under key -92680163, called
     * with token, a flag of 0 or 16, and a check value mixed from code. The flag is 16 exactly
     * when slot 1 differs from code. The variant is chosen from ctx, a bit of an int field read
     * from an object that ctx returns, membership tests on a reflected Set, the exact SDK level,
     * and a reflected property or parsed value.
     */
    public static Object[] buildCallArgs(
            final Context ctx,
            final int code,
            final int token) {
        try {
            int[] currentIdx;
            int[] maxIdx;
            int[] lastIdx;

            // The counter updates in this method only change state shared with the getters; no
            // branch here reads them, so they never decide which table is built.
            int index = flagIndex;
            int step = index + 91;
            flagCursor = step % 128;
            Throwable failure;
            // Every reflected call failure leaves this block through break failed and lands on the
            // unwrap-and-rethrow at the end; successful paths return from inside the block.
            failed:
            {
                // With no Context, none of the platform checks run: slot 1 equals code and the
                // flag is 0.
                if (ctx == null) {
                    Object[] table = new Object[4];
                    table[0] = currentIdx = new int[1];
                    table[1] = maxIdx = new int[1];
                    table[2] = null;
                    table[3] = lastIdx = new int[1];

                    currentIdx[0] = code;
                    maxIdx[0] = code;

                    // The check value depends only on code and fixed masks; each path below has
                    // its own mixing expression for its third argument.
                    int checkValue = -1642588998 + (~(0xdec09e94 | code) | 0x202c2162) * -140 + ~(0xfeecbff6 | code) * 70
                            + (~(code | 0x266c3572) | 0xf8acabe6) * 70;
                    int result;
                    try {
                        Object[] args = new Object[]{token, 0, checkValue};
                        Object invoke = ReflectionCache.methodCache.get(-92680163);
                        if (invoke == null) {
                            // The lookup runs only if no earlier call, from any path in this
                            // method, has cached a method under -92680163; the first path to run
                            // resolves it, and every later call reuses it.
                            Class lookupClass = (Class) ReflectionCache.resolveClass((char) Gravity.getAbsoluteGravity(0, 0),
                                    (KeyEvent.getMaxKeyCode() >> 16) + 1843,
                                    (ViewConfiguration.getFadingEdgeLength() >> 16) + 20);
                            // The name arguments come from the name table's length rather than
                            // from constants.
                            byte first = (byte) nameBytes.length;
                            byte second = (byte) (first - 4);
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) second, nameOut);
                            invoke = lookupClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, invoke);
                        }
                        result = (Integer) ((Method) invoke).invoke(null, args);
                    } catch (final Throwable th) {
                        failure = th;
                        break failed;
                    }
                    // Slot 3 is filled only after the call succeeds, so a failure never returns a
                    // partly filled table.
                    lastIdx[0] = result;
                    return table;
                }

                // index + 90 - 1 equals flagIndex + 89, which is the value stored in flagCursor.
                index += 90;
                int next = index - 1;
                flagCursor = next % 128;
                int notCode;
                int notCodeCopy;
                Object contextValue;
                int invertedCode;
                try {
                    // resolveSize with size 0 and an unspecified spec returns 0, so zero is 0 and
                    // the seed is 0xd88f; the pattern (a ^ b) + ((a & b) << 1) is just a + b.
                    int zero = -(-View.resolveSize(0, 0));
                    Object[] classOut = new Object[1];
                    decode("", (zero ^ 0xd88f) + ((zero & 0xd88f) << 1), classOut);
                    Class<?> contextClass = Class.forName((String) classOut[0]);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // timeSign is the negated sign of elapsedRealtime, so it is -1 whenever the
                    // clock reads a positive value.
                    int timeSign = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    int keyBase = timeSign * 765 - 6431723 - 1;
                    // ~(code & ~0) & (code | 0xffffffff) reduces to ~code, and notCodeCopy a few
                    // lines below also reduces to ~code; for code 5 both are -6.
                    notCode = ~(code & ~0) & (code | 0xffffffff);
                    int signOrNotCode = notCode ^ timeSign | notCode & timeSign;
                    int inverseSignOrNotCode = ~signOrNotCode;
                    int keyTerm = -(-((signOrNotCode & 0 | inverseSignOrNotCode & ~0 | 0x1074) * 764));
                    // The seed for the method name mixes timeSign and ~code through masks with
                    // 0x1074; the (x ^ y) + ((x & y) << 1) steps are plain additions.
                    int keyPartial = (keyBase ^ keyTerm) + ((keyTerm & keyBase) << 1);
                    int notSign = ~timeSign;
                    int notSignMask = notSign & 0x1074 | notSign ^ 0x1074;
                    int inverseNotSignMask = (notSignMask | 0xffffffff) & ~(notSignMask & ~0);
                    invertedCode = ~code;
                    notCodeCopy = code & 0 | invertedCode & ~0;
                    int codeMask = notCodeCopy ^ 0x1074 | notCodeCopy & 0x1074;
                    int inverseCodeMask = (codeMask | 0xffffffff) & ~(codeMask & ~0);
                    int maskTerm = -(-((inverseNotSignMask & inverseCodeMask | inverseNotSignMask ^ inverseCodeMask) * -1528));
                    int notSignOr = notSign | 0x1074;
                    int inverseNotSignOr = (notSignOr | 0xffffffff) & ~(notSignOr & ~0);
                    int signMix = ~0x1074 & timeSign | 0xffffef8b ^ timeSign;
                    int inverseSignMix = ~signMix & ~0 | signMix & 0;
                    int combined = inverseNotSignOr & inverseSignMix | inverseNotSignOr ^ inverseSignMix;
                    Object[] methodOut = new Object[1];
                    decode("", (keyPartial ^ maskTerm) + ((keyPartial & maskTerm) << 1)
                            - ~((combined & inverseSignOrNotCode | combined ^ inverseSignOrNotCode) * 764) - 1, methodOut);
                    // A null parameter-type array and a null argument array select and call a
                    // no-argument method on ctx. Failures here are unwrapped and rethrown directly
                    // rather than routed through break failed.
                    contextValue = contextClass.getMethod((String) methodOut[0], null).invoke(ctx, null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }

                // flingZero is 0 for fling velocities below 65536; ((a | b) << 1) - (a ^ b) and (a
                // & b) + (a | b) both equal a + b, so the seed below is an arithmetic mix of code
                // and constants.
                int flingZero = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
                int flingScaled = flingZero * 51;
                int flingBase = ((flingScaled | 0xffeb5741) << 1) - (flingScaled ^ 0xffeb5741);
                int codeTerm = (flingZero | code) * -50;
                int flingSum = (flingBase & codeTerm) + (codeTerm | flingBase);
                int notFling = flingZero & 0 | ~flingZero & ~0;
                int notFlingMask = notFling & ~0x6bef | notFling ^ 0xffff9410;
                int notFlingCode = ~(notFlingMask & code | notFlingMask ^ code);
                int notCodeMask = ~0x6bef & notCode | 0xffff9410 ^ notCode;
                int notCodeFling = notCodeMask & flingZero | notCodeMask ^ flingZero;
                int inverseNotCodeFling = ~notCodeFling & ~0 | notCodeFling & 0;
                int flingTerm = (notFlingCode & inverseNotCodeFling | notFlingCode ^ inverseNotCodeFling) * 50;
                int codeMaskAgain = 0xffff9410 ^ notCode | ~0x6bef & notCode;
                int inverseCodeMaskAgain = (codeMaskAgain | 0xffffffff) & ~(codeMaskAgain & ~0);
                int flingMask = 0xffff9410 ^ flingZero | ~0x6bef & flingZero;
                int inverseFlingMask = (flingMask | 0xffffffff) & ~(flingMask & ~0);
                int inverseUnion = inverseCodeMaskAgain & inverseFlingMask | inverseCodeMaskAgain ^ inverseFlingMask;
                int notFlingCodeCopy = ~(flingZero & notCodeCopy | notCodeCopy ^ flingZero);
                Object[] valueClassOut = new Object[1];
                decode("", (flingSum ^ flingTerm) + ((flingTerm & flingSum) << 1)
                        + (notFlingCodeCopy & inverseUnion | inverseUnion ^ notFlingCodeCopy) * 50, valueClassOut);
                Class<?> valueClass = Class.forName((String) valueClassOut[0]);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // -~-(-s) works out so that fieldKey is 42556 + s, where s is the sign of
                // elapsedRealtimeNanos; this gives 42557 when the clock is positive.
                int fieldKey = 42556 - ~-(-(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)) - 1;
                Object[] fieldOut = new Object[1];
                decode("", fieldKey, fieldOut);
                int flagged;
                // Only the bit with value 2 of the int field is tested; when it is set, slot 1
                // becomes code ^ 1 and the flag is 16.
                if ((valueClass.getField((String) fieldOut[0]).getInt(contextValue) & 2) != 0) {
                    int advanced = flagCursor + 57;
                    int advancedIndex = advanced % 128;
                    flagIndex = advancedIndex;
                    // (a & 15) + (a | 15) equals a + 15.
                    int settled = (advancedIndex & 0xf) + (advancedIndex | 0xf);
                    flagCursor = settled % 128;
                    flagged = 1;
                } else {
                    int advanced = flagIndex + 57;
                    flagCursor = advanced % 128;
                    flagged = 0;
                }

                Object[] table;
                if (flagged != 0) {
                    int current = flagIndex;
                    // Equals flagIndex + 0x4d.
                    int advanced = (current ^ 0x4d) + ((current & 0x4d) << 1);
                    flagCursor = advanced % 128;

                    table = new Object[4];
                    table[0] = currentIdx = new int[1];
                    table[1] = maxIdx = new int[1];
                    table[2] = null;
                    table[3] = lastIdx = new int[1];

                    currentIdx[0] = code;
                    // code ^ 1 differs from code for every input, so this path always returns at
                    // the slot-1 test below.
                    maxIdx[0] = code ^ 1;

                    int checkValue = -831809295 + (~(0xf7fde7ec | invertedCode) | ~(0xcfdf5c1f | code) | ~(0x3af7ffff | code)) * 765
                            + (~(0xc7dd440c | invertedCode) | 0x8021813) * 1530
                            + (~(0xc7dd440c | code) | ~(0x32f5e7ec | invertedCode | 0x3822bbf3)) * 765;
                    int result;
                    try {
                        Object[] args = new Object[]{token, 16, checkValue};
                        Object invoke = ReflectionCache.methodCache.get(-92680163);
                        if (invoke == null) {
                            char lookupChar = (char) KeyEvent.keyCodeFromString("");
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class lookupClass = (Class) ReflectionCache.resolveClass(lookupChar,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1842,
                                    19 - ImageFormat.getBitsPerPixel(0));
                            byte first = (byte) nameBytes.length;
                            byte second = (byte) (first - 4);
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) second, nameOut);
                            invoke = lookupClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, invoke);
                        }
                        result = (Integer) ((Method) invoke).invoke(null, args);
                    } catch (final Throwable th) {
                        failure = th;
                        break failed;
                    }
                    lastIdx[0] = result;
                } else {
                    // This table, and the reflected call that fills it, are only returned by the
                    // flagged path; in the unflagged case the call still runs, but the checks
                    // below build and return a different table.
                    table = new Object[4];
                    table[0] = currentIdx = new int[1];
                    table[1] = maxIdx = new int[1];
                    table[2] = null;
                    table[3] = lastIdx = new int[1];

                    currentIdx[0] = code;
                    maxIdx[0] = code;

                    int checkValue = -1614696426 + (~(0x20b58ac2 | invertedCode) | 0x5425409) * 168 + ~(0xfabdabf6 | code) * 168
                            + (~(0xda1da136 | invertedCode) | 0x20a00ac0 | ~(0x25f7decb | code)) * 168;
                    int result;
                    try {
                        Object[] args = new Object[]{token, 0, checkValue};
                        Object invoke = ReflectionCache.methodCache.get(-92680163);
                        if (invoke == null) {
                            char lookupChar = (char) Drawable.resolveOpacity(0, 0);
                            int lookupIndex = View.resolveSize(0, 0) + 1843;
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class lookupClass = (Class) ReflectionCache.resolveClass(lookupChar, lookupIndex,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 20);
                            byte first = (byte) nameBytes.length;
                            byte second = (byte) (first - 4);
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) second, nameOut);
                            invoke = lookupClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, invoke);
                        }
                        result = (Integer) ((Method) invoke).invoke(null, args);
                    } catch (final Throwable th) {
                        failure = th;
                        break failed;
                    }
                    lastIdx[0] = result;
                }

                // The flagged path returns here; the unflagged path leaves slot 1 equal to code,
                // so it continues to the platform checks.
                if (maxIdx[0] != code) {
                    return table;
                }

                Set set;
                try {
                    // A cached no-argument static method that returns a Set; the Set's contents
                    // decide, together with the SDK level, whether the exact-level table is
                    // returned.
                    Object invoke = ReflectionCache.methodCache.get(-1309175216);
                    if (invoke == null) {
                        Class lookupClass = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("", "", 0, 0),
                                ExpandableListView.getPackedPositionType(0L) + 1530,
                                18 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        byte first = (byte) nameBytes.length;
                        byte second = (byte) (first - 4);
                        Object[] nameOut = new Object[1];
                        decodeName(first, second, (byte) second, nameOut);
                        invoke = lookupClass.getMethod((String) nameOut[0], null);
                        ReflectionCache.methodCache.put(-1309175216, invoke);
                    }
                    set = (Set) ((Method) invoke).invoke(null, null);
                } catch (final Throwable th) {
                    failure = th;
                    break failed;
                }
                char scrollChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                long realtime = SystemClock.elapsedRealtime();
                float pointLength = PointF.length(0.0F, 0.0F);
                Class constantClass = (Class) ReflectionCache.resolveClass(scrollChar,
                        (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 1529,
                        18 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                byte[] source = nameBytes;
                // The name arguments for the first field are the table's second byte negated, and
                // then that value minus 2.
                byte constantFirst = (byte) -source[1];
                byte constantSecond = (byte) (constantFirst - 2);
                Object[] constantOut = new Object[1];
                decodeName(constantFirst, constantSecond, (byte) constantSecond, constantOut);
                platformCheck:
                {
                    // The SDK test below runs if the Set contains the value of either of two
                    // static fields; if it contains neither, break platformCheck skips straight to
                    // the property checks.
                    if (!set.contains(constantClass.getField((String) constantOut[0]).get(null))) {
                        Class fallbackClass = (Class) ReflectionCache.resolveClass((char) TextUtils.getCapsMode("", 0, 0),
                                1530 - Drawable.resolveOpacity(0, 0), KeyEvent.keyCodeFromString("") + 18);
                        byte fallbackFirst = (byte) source.length;
                        byte fallbackSecond = (byte) (fallbackFirst - 4);
                        Object[] fallbackOut = new Object[1];
                        decodeName(fallbackFirst, fallbackSecond, (byte) fallbackSecond, fallbackOut);
                        if (!set.contains(fallbackClass.getField((String) fallbackOut[0]).get(null))) {
                            break platformCheck;
                        }
                    }
                    // Only SDK level 30 exactly returns here, with slot 1 equal to code and flag
                    // 0; other levels fall through even when the Set matched.
                    if (Build.VERSION.SDK_INT == 30) {
                        int current = flagIndex;
                        // Equals flagIndex + 0x77.
                        int advanced = ((current | 0x77) << 1) - (current ^ 0x77);
                        flagCursor = advanced % 128;

                        Object[] sdkTable = new Object[4];
                        sdkTable[0] = currentIdx = new int[1];
                        sdkTable[1] = maxIdx = new int[1];
                        sdkTable[2] = null;
                        sdkTable[3] = lastIdx = new int[1];

                        currentIdx[0] = code;
                        maxIdx[0] = code;

                        int mask = ~(code | 0x282bb02);
                        // In int arithmetic, -1610796318 + 1724910152 is 114113834, so this check
                        // value is that constant plus the two mask products of code.
                        int checkValue = -1610796318 + (0x28a206 | mask) * -658 + 1724910152 + (mask | 0x280004) * 658;
                        int result;
                        try {
                            Object[] args = new Object[]{token, 0, checkValue};
                            Object invoke = ReflectionCache.methodCache.get(-92680163);
                            if (invoke == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                // 1891 - getMirror('0') is 1843 because '0' has no mirror form and
                                // is returned unchanged, giving the same second argument as the
                                // other lookups under this key.
                                Class lookupClass = (Class) ReflectionCache.resolveClass((char) (1
                                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                        1891 - AndroidCharacter.getMirror('0'),
                                        20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                byte first = (byte) source.length;
                                byte second = (byte) (first - 4);
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) second, nameOut);
                                invoke = lookupClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, invoke);
                            }
                            result = (Integer) ((Method) invoke).invoke(null, args);
                        } catch (final Throwable th) {
                            failure = th;
                            break failed;
                        }
                        lastIdx[0] = result;
                        return sdkTable;
                    }
                }

                // matches comes from one of two checks chosen by SDK level; any Exception in
                // either check leaves through break undecided and makes matches false.
                boolean matches;
                decided:
                {
                    undecided:
                    {
                        newerPlatform:
                        {
                            try {
                                // Levels up to 33 use the property comparison; levels above 33
                                // skip to the parsed-value check after this block.
                                if (Build.VERSION.SDK_INT > 33) {
                                    break newerPlatform;
                                }
                                int offsetZero = -(-TextUtils.getOffsetAfter("", 0));
                                Object[] keyOut = new Object[1];
                                // ((a | b) << 1) - (a ^ b) equals a + b, so with offsetZero 0 the
                                // seed is 0xe08f.
                                decode("", ((offsetZero | 0xe08f) << 1) - (offsetZero ^ 0xe08f), keyOut);
                                String key = (String) keyOut[0];
                                Object property;
                                try {
                                    Object[] keyArgs = {key};
                                    Object getter = ReflectionCache.methodCache.get(750495215);
                                    if (getter == null) {
                                        char lookupChar = (char) (15698 - ExpandableListView.getPackedPositionGroup(0L));
                                        int lookupIndex = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1642;
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        Class lookupClass = (Class) ReflectionCache.resolveClass(lookupChar, lookupIndex,
                                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17);
                                        // With nameOffset 6, first is 3 and second is 0, so
                                        // decodeName builds a one-character name.
                                        byte first = (byte) (nameOffset - 3);
                                        byte second = (byte) (first - 3);
                                        Object[] nameOut = new Object[1];
                                        decodeName(first, second, (byte) second, nameOut);
                                        getter = lookupClass.getMethod((String) nameOut[0], String.class);
                                        ReflectionCache.methodCache.put(750495215, getter);
                                    }
                                    property = ((Method) getter).invoke(null, keyArgs);
                                } catch (Throwable th) {
                                    // Only the cause of a wrapped exception is rethrown; if it is
                                    // an Exception, the enclosing catch turns it into matches
                                    // false, while an Error escapes to rethrow.
                                    Throwable cause = th.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw th;
                                }
                                int cacheShift = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                                Object[] expectedOut = new Object[1];
                                decode("", (cacheShift & 0x843b) + (cacheShift | 0x843b), expectedOut);
                                // matches is true only when the property equals the decoded
                                // expected string; a null property throws NullPointerException,
                                // which also ends as matches false.
                                matches = property.equals((String) expectedOut[0]);
                            } catch (Exception e) {
                                break undecided;
                            }
                            // Reached only after a completed comparison; break decided keeps
                            // matches as computed, whether true or false.
                            int settled = flagIndex + 111;
                            flagCursor = settled % 128;
                            break decided;
                        }
                        int cursor = flagCursor;
                        // Equals flagCursor + 0x2b.
                        int advancedCursor = (cursor ^ 0x2b) + ((cursor & 0x2b) << 1);
                        flagIndex = advancedCursor % 128;
                        String query;
                        try {
                            int packedGroup = ExpandableListView.getPackedPositionGroup(0L);
                            // The query seed is built from the packed group of position 0 and
                            // ~code; if decoding throws an Exception, matches ends false.
                            int queryBase = packedGroup * 370 - -17677491 - 1 - ~-(-((packedGroup ^ 0xbaa1
                                    | packedGroup & 0xbaa1 | notCodeCopy) * -369)) - 1;
                            int notGroup = packedGroup & 0 | ~packedGroup & ~0;
                            int notCodeOrGroup = notCode | notGroup;
                            int inverseCodeOrGroup = ~notCodeOrGroup & ~0 | notCodeOrGroup & 0;
                            int queryTerm = -(-((inverseCodeOrGroup & 0xbaa1 | inverseCodeOrGroup ^ 0xbaa1) * -369));
                            int groupOrCode = packedGroup | code;
                            int groupMix = ~groupOrCode & ~0 | groupOrCode & 0
                                    | ~(~0xbaa1 & packedGroup | 0xffff455e ^ packedGroup);
                            int notGroupCode = notGroup ^ notCodeCopy | notGroup & notCodeCopy;
                            int inverseGroupCode = ~(notGroupCode & 0xbaa1 | notGroupCode ^ 0xbaa1);
                            Object[] queryOut = new Object[1];
                            decode("",
                                    ((queryBase | queryTerm) << 1) - (queryBase ^ queryTerm)
                                            - ~-(-((groupMix & inverseGroupCode | groupMix ^ inverseGroupCode) * 369)) - 1,
                                    queryOut);
                            query = (String) queryOut[0];
                        } catch (Exception e) {
                            break undecided;
                        }
                        int check;
                        try {
                            Object[] queryArgs = {query};
                            // A cached static method that takes the decoded query and returns a
                            // long, which is then mixed with code below.
                            Object parser = ReflectionCache.methodCache.get(2028288649);
                            if (parser == null) {
                                Class lookupClass = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getTapTimeout() >> 16) + 64511),
                                        1454 - (ViewConfiguration.getScrollBarSize() >> 8), Color.red(0) + 19);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) second, nameOut);
                                parser = lookupClass.getMethod((String) nameOut[0], String.class);
                                ReflectionCache.methodCache.put(2028288649, parser);
                            }
                            long longValue = (Long) ((Method) parser).invoke(null, queryArgs);
                            // The mix is computed in 64 bits; its high half (mixed >> 32) and its
                            // low half ((int) mixed) are masked separately in the final test.
                            long seedConstant = -453013614;
                            long allBits = -1;
                            long invertedSeed = seedConstant ^ allBits;
                            long codeValue = code;
                            long seedCode = (invertedSeed | codeValue) ^ allBits;
                            long factor = 140;
                            long invertedResult = longValue ^ allBits;
                            long invertedCodeValue = codeValue ^ allBits;
                            long mixed = 141 * seedConstant + -139 * longValue + -280 * ((invertedSeed | longValue) ^ allBits | seedCode)
                                    + (seedCode | (invertedResult | codeValue) ^ allBits) * factor + factor
                                    * (allBits ^ (seedConstant | (invertedResult | invertedCodeValue)) | ((invertedSeed | invertedResult | codeValue) ^ allBits | (invertedSeed | invertedCodeValue | longValue) ^ allBits))
                                    + 1109325019;
                            // check is 29 when (high & S1 | low & S2) equals 1, where S1 and S2
                            // are sums mixed from code, and 60 otherwise; the whole parenthesised
                            // value is compared before the ternary picks.
                            check = ((int) (mixed >> 32) & 513096098 + (~(invertedCode | 0x4ec7bcce | 0x6e298dc) | 0x6c298cc) * 220
                                    + (0x4ec7bcce | ~(invertedCode | 0x6e298dc)) * -440 + (0x4ee7bcde | code) * 220 | (int) mixed
                                    & 530852815 + (~(invertedCode | 0x36794e1a) | 0x41841021) * -108
                                    + (~(0x8c23a3c4 | code) | 0x4210200 | ~(invertedCode | 0x73dc5c3b)) * 54
                                    + (code | 0x4210200) * 54) == 1 ? 29 : 60;
                        } catch (Throwable th) {
                            try {
                                // A failing parser call is unwrapped; an Exception cause turns
                                // into matches false, and any other Throwable escapes to rethrow.
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            } catch (Exception e) {
                                break undecided;
                            }
                        }
                        // check only ever holds 29 or 60, so this branch means the masked value
                        // equalled 1.
                        if (check != 60) {
                            int current = flagIndex;
                            int advanced = ((current | 0x53) << 1) - (current ^ 0x53);
                            flagCursor = advanced % 128;
                            matches = true;
                            break decided;
                        }
                        int current = flagIndex;
                        int advanced = ((current | 0x29) << 1) - (current ^ 0x29);
                        flagCursor = advanced % 128;
                    }
                    // Reached by break undecided or by a check of 60, so every failure or mismatch
                    // in either check lands here.
                    matches = false;
                }

                // With no match, the returned table has slot 1 equal to code and flag 0.
                if (!matches) {
                    Object[] fallbackTable = new Object[4];
                    fallbackTable[0] = currentIdx = new int[1];
                    fallbackTable[1] = maxIdx = new int[1];
                    fallbackTable[2] = null;
                    fallbackTable[3] = lastIdx = new int[1];

                    currentIdx[0] = code;
                    maxIdx[0] = code;

                    // In int arithmetic, 529266524 - 66345138 is 462921386, so this check value is
                    // that constant plus two mask products of code.
                    int checkValue = 529266524 + (~(code | 0x52fec6f) | 0xc066) * 449 - 66345138
                            + (~(0x1ec67 | invertedCode | 0x52ec06e) | 0xc066) * 449;
                    int result;
                    try {
                        Object[] args = new Object[]{token, 0, checkValue};
                        Object invoke = ReflectionCache.methodCache.get(-92680163);
                        if (invoke == null) {
                            long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class lookupClass = (Class) ReflectionCache.resolveClass((char) ((realtimeNanos < 0L ? -1
                                            : realtimeNanos == 0L ? 0 : 1) - 1),
                                    1844 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            byte first = (byte) nameBytes.length;
                            byte second = (byte) (first - 4);
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) second, nameOut);
                            invoke = lookupClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, invoke);
                        }
                        result = (Integer) ((Method) invoke).invoke(null, args);
                    } catch (final Throwable th) {
                        failure = th;
                        break failed;
                    }
                    lastIdx[0] = result;
                    return fallbackTable;
                }

                // With a match, the returned table has slot 1 set to code ^ 0xa and flag 16.
                Object[] resultTable = new Object[4];
                resultTable[0] = currentIdx = new int[1];
                resultTable[1] = maxIdx = new int[1];
                resultTable[2] = null;
                resultTable[3] = lastIdx = new int[1];

                currentIdx[0] = code;
                // ~(code & 0xa) & (code | 0xa) is code ^ 0xa, which flips bits 1 and 3: code 5
                // gives 15 and code 10 gives 0.
                maxIdx[0] = ~(code & 0xa) & (code | 0xa);

                int checkValue = -352931434 + (~(0x1d676834 | code) | 0x2290140b) * 104
                        + ~(invertedCode | 0x22943c3b | 0xe29897cb) * -104 + (0x22943c3b | code) * 104;
                int result;
                try {
                    Object[] args = new Object[]{token, 16, checkValue};
                    Object invoke = ReflectionCache.methodCache.get(-92680163);
                    if (invoke == null) {
                        Class lookupClass = (Class) ReflectionCache.resolveClass((char) View.resolveSizeAndState(0, 0, 0),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 1843, AndroidCharacter.getMirror('0') - 28);
                        byte first = (byte) nameBytes.length;
                        byte second = (byte) (first - 4);
                        Object[] nameOut = new Object[1];
                        decodeName(first, second, (byte) second, nameOut);
                        invoke = lookupClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, invoke);
                    }
                    result = (Integer) ((Method) invoke).invoke(null, args);
                } catch (final Throwable th) {
                    failure = th;
                    break failed;
                }
                lastIdx[0] = result;
                // A counter update only; the returned table is already complete.
                int settled = flagIndex + 89;
                flagCursor = settled % 128;
                return resultTable;
            }
            // Reached only through break failed, after a reflected call threw; the wrapper's
            // cause, if present, is rethrown in its place.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged
        // whatever its type; the declared RuntimeException is never returned, and it only lets
        // callers write throw rethrow(t).
        throw (T) thrown;
    }
}
