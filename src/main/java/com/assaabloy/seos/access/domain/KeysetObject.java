/*
 * KeysetObject holds a non-null key number and a non-null flags object for a writable Seos object.
 * Each instance starts with an empty data array and keys priority, and it can also hold a
 * symmetric key pair stored by protectWithKek and read back by wrappingKeys. Its accessors and
 * overrides return values from its fields or from the base class, and each one steps two shared
 * static counters, flagCounter and flagIndex, modulo 128. The static evaluateContext method builds
 * a four-slot result array whose last slot comes from a cached, reflectively resolved three-int
 * method, choosing a default or a matched result by walking objects reached through the given
 * Context. The private helpers buildNameA, buildNameB, decryptStringA and decryptStringB write
 * strings into one-element output arrays, and rethrow lets any Throwable escape without a throws
 * clause.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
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
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.runtime.decoder.DecodeState;
import com.runtime.decoder.StringCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * The type parameter ties the flags object to a KeysetFlags subtype, so getKeyFlags returns the
 * subclass's own flag type without a cast.
 */
public abstract class KeysetObject<T extends KeysetFlags> extends WritableSeosObjectBase {
    /**
     * Key length in bytes, available to subclasses.
     */
    protected static final int KEY_SIZE = 16;
    private final KeyNumber keyNumber;
    private final T flags;
    /**
     * Null until protectWithKek stores a pair, so wrappingKeys returns null for a keyset that was
     * never protected.
     */
    private SymmetricKeyPair kekWrappingKeys;
    private EncryptionAlgorithm encryptionAlgorithm;

    /**
     * The tag for the base constructor is derived from keyNumber before any validation can run,
     * because the super call must come first. A null keyNumber therefore reaches the base class as
     * a null tag and is only rejected after the base object is built.
     */
    protected KeysetObject(final KeyNumber keyNumber, final T keyFlags) {
        // Every keyset starts with an empty data array, the false flag and KEYS_PRIORITY, and
        // amrObjectPriority later returns that priority through the base class.
        super(keyNumber != null ? keyNumber.seosTag() : null, new
        byte[] {}
        , false, AmrObjectPriority.KEYS_PRIORITY);

        // Both checks run before either field is assigned, so a null keyNumber or keyFlags makes
        // construction fail with no partly filled keyset.
        DataValidator.notNull(keyNumber, "");
        DataValidator.notNull(keyFlags, "");
        this.keyNumber = keyNumber;
        this.flags = keyFlags;
    }

    /**
     * DataValidator rejects a null pair before the store, so this method never sets
     * kekWrappingKeys to null.
     */
    public void protectWithKek(final SymmetricKeyPair wrappingKeys) {
        // flagCounter is derived from flagIndex; for example, flagIndex 1 gives (1 + 41) % 128 =
        // 42, and the parity of that sum picks the branch.
        int i = flagIndex + 41;
        flagCounter = i % 128;
        if (i % 2 == 0) {
            DataValidator.notNull(wrappingKeys, "");
            kekWrappingKeys = wrappingKeys;
            int i1 = flagIndex + 53;
            flagCounter = i1 % 128;
            if (i1 % 2 == 0) {
                return;
            }
            throw null;
        }
        DataValidator.notNull(wrappingKeys, "");
        kekWrappingKeys = wrappingKeys;
        throw null;
    }

    /**
     * Package-private, so only code in this package can read the stored wrapping pair.
     */
    SymmetricKeyPair wrappingKeys() {
        int i = flagIndex + 115;
        flagCounter = i % 128;
        if (i % 2 == 0) {
            return kekWrappingKeys;
        }
        throw null;
    }

    public KeyNumber getKeyNumber() {
        // flagCounter is read once into i, so both writes to flagIndex come from the same start
        // value. With flagCounter 0, the first write sets flagIndex to 103 and the second to 119,
        // which is the value left behind.
        int i = flagCounter;
        int i1 = i + 103;
        flagIndex = i1 % 128;
        KeyNumber keyNumber = this.keyNumber;
        int i3 = i + 119;
        flagIndex = i3 % 128;
        return keyNumber;
    }

    public T getKeyFlags() {
        // flagIndex is read once into j, so both writes to flagCounter come from the same start
        // value. With flagIndex 1, flagCounter ends at (1 + 111) % 128 = 112.
        int j = flagIndex;
        int i = j + 99;
        flagCounter = i % 128;
        T flags = this.flags;
        int i2 = j + 111;
        flagCounter = i2 % 128;
        return flags;
    }

    /**
     * Read and written only by decryptStringA and decryptStringB, apart from the static
     * initializer.
     */
    private static int flagStateA, flagStateB;
    private static int decodeOffset, decodeKeyIndex;
    /**
     * Byte tables read by buildNameA (table A) and buildNameB (table B). Their contents are
     * assigned by initDecodeA and initDecodeB.
     */
    private static byte [] decodeTableA, decodeTableB;
    /**
     * Key values fixed by the static initializer. decryptStringA combines the long with a fixed
     * mask, and decryptStringB combines the chars with a fixed mask.
     */
    private static long decodeKeyLong;
    private static char decodeKeyCharA, decodeKeyCharC, decodeKeyCharD, decodeKeyCharE;
    /**
     * Stepped by the instance accessors and overrides. Each method computes one counter from the
     * other plus a constant and keeps the result below 128.
     */
    private static int flagCounter, flagIndex;
    static {
        // decodeKeyIndex is set to 0 and then overwritten with 150 by initDecodeB, so it holds 150
        // after this block. decryptStringA uses its low four bits, 150 & 0xf = 6.
        decodeKeyIndex = 0;
        initDecodeB();
        flagStateA = 0;
        flagStateB = 1;
        initDecodeA();
        flagCounter = 0;
        flagIndex = 1;
        // These key values are assigned once here and then only read, inside decryptStringA and
        // decryptStringB.
        decodeKeyLong = -5686922464054478657L;
        decodeKeyCharD = '\ua057';
        decodeKeyCharC = '\u1fe8';
        decodeKeyCharE = '\u2d64';
        decodeKeyCharA = '\u5a34';
    }
    /**
     * Assigns the table that buildNameA walks. It runs from the static initializer, after
     * initDecodeB.
     */
    static void initDecodeA() {
        decodeTableA = new byte[] {};
        decodeOffset = 21;
    }
    /**
     * Assigns the table that buildNameB walks and the index whose low bits decryptStringA passes
     * on.
     */
    static void initDecodeB() {
        decodeTableB = new byte[] {};
        decodeKeyIndex = 150;
    }
    /**
     * Returns the priority held by the base class, which this class sets to KEYS_PRIORITY in its
     * constructor.
     */
    @Override
    public AmrObjectPriority amrObjectPriority() {
        int i = flagCounter + 27;
        flagIndex = i % 128;
        AmrObjectPriority amrObjectPriority1 = super.amrObjectPriority();
        int i2 = flagIndex + 83;
        flagCounter = i2 % 128;
        return amrObjectPriority1;
    }

    /**
     * Equality is decided entirely by the base class. The key number, flags and wrapping keys held
     * here play no part, so two keysets differing only in those fields are equal whenever the base
     * says so.
     */
    @Override
    public boolean equals(Object object) {
        int i = flagCounter + 65;
        flagIndex = i % 128;
        boolean equals = super.equals(object);
        int i2 = flagIndex + 35;
        flagCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return equals;
        }
        throw null;
    }

    /**
     * Hashing is delegated to the base class, which keeps it consistent with equals above; the
     * fields of this class do not contribute.
     */
    @Override
    public int hashCode() {
        int i = flagCounter + 3;
        flagIndex = i % 128;
        if (i % 2 != 0) {
            return super.hashCode();
        }
        super.hashCode();
        throw null;
    }

    /**
     * Returns whatever data the base class holds. This class only supplies the empty initial
     * array.
     */
    @Override
    public byte[] seosData() {
        int i = flagCounter + 107;
        flagIndex = i % 128;
        byte[] bytes3 = super.seosData();
        int i2 = flagCounter + 25;
        flagIndex = i2 % 128;
        if (i2 % 2 != 0) {
            return bytes3;
        }
        throw null;
    }

    /**
     * Returns the base class's tag, which the constructor derived from keyNumber.
     */
    @Override
    public SeosTag seosTag() {
        int i = flagIndex + 33;
        flagCounter = i % 128;
        if (i % 2 == 0) {
            return super.seosTag();
        }
        super.seosTag();
        throw null;
    }

    /**
     * Encoding is produced by the base class, so the flags and wrapping keys stored here are not
     * encoded by this override.
     */
    @Override
    public byte[] tlvEncode() {
        int i = flagIndex + 31;
        flagCounter = i % 128;
        byte[] bytes5 = super.tlvEncode();
        int i2 = flagCounter + 47;
        flagIndex = i2 % 128;
        if (i2 % 2 != 0) {
            return bytes5;
        }
        throw null;
    }

    /**
     * The text comes from the base class, so the key number, flags and wrapping keys do not appear
     * in it unless the base class adds them.
     */
    @Override
    public String toString() {
        int i = flagCounter + 53;
        flagIndex = i % 128;
        String string5 = super.toString();
        int i2 = flagIndex + 95;
        flagCounter = i2 % 128;
        return string5;
    }

    /**
     * The result comes from the base class. This class sets no separate state for empty writes.
     */
    @Override
    public boolean writeEmpty() {
        int i = flagCounter + 49;
        flagIndex = i % 128;
        if (i % 2 != 0) {
            return super.writeEmpty();
        }
        super.writeEmpty();
        throw null;
    }

    /**
     * Every normal return is an Object[4]: slot 0 is an int[1] holding i, slot 1 is an int[1]
     * holding i or i with bit 0 inverted, slot 2 is null, and slot 3 is an int[1] holding the
     * result of the cached three-int method called with i1 as its first argument. A null context
     * returns the default shape at once. Otherwise the matched shape is returned when a prepared
     * candidate equals a value derived from an element reached through context, and the default
     * shape when nothing matches or a step throws.
     */
    public static Object[] evaluateContext(Context context, int i, int i1) {
        try {
            // Cache key shared by all three lookups of the three-int method. Whichever path
            // resolves the method first stores it, and the other paths reuse it.
            Integer integer = -92680163;
            // Middle argument of the two default-shape calls; the matched path passes 16 instead.
            Integer integer1 = 0;
            Throwable e;
            // Breaking out of l1 with e set is the only route to the rethrow after this block.
            // That happens only when the three-int call fails in the null-context path or the
            // default path.
            l1: {
                if (context == null) {
                    Object[] os = new Object[4];
                    int[] is = (int[]) (os[0] = new int[1]);
                    int[] is1 = (int[]) (os[1] = new int[1]);
                    os[3] = new int[1];
                    ((int[]) is)[0] = i;
                    ((int[]) is1)[0] = i;
                    os[2] = null;
                    // Third argument for the null-context call, built only from the bits of i,
                    // fixed masks and multipliers of plus or minus 318.
                    int i2 = -653291970 + (~(0xf6c9d7ee | i) | ~(~i | 0x2bb6a951 | 0xd9762ab5)) * -318
                            + (~(i | 0x2bb6a951) | 0xd04002a4) * -318 + (~(i | 0xd44956ae) | 0x2689d54a) * 318;
                    int intValue;
                    try {
                        Object[] os1 = new Object[3];
                        os1[2] = i2;
                        os1[1] = integer1;
                        os1[0] = i1;
                        // The method is resolved and cached at most once per cache entry. After
                        // that, every call reuses the stored Method object.
                        Object o = ReflectionCache.cache.get(integer);
                        if (o == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class c = (Class) ReflectionCache.loadClass((char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                    - 1), 1843 - View.getDefaultSize(0, 0),
                                    20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            Object[] os2 = new Object[1];
                            // All three arguments are zero, so buildNameA builds a name of 0 * 4 +
                            // 1 = 1 character.
                            buildNameA(b, b1, (byte) b1, os2);
                            // The lookup asks for three int parameters, which matches the three
                            // Integer values placed in os1 and unboxed by invoke.
                            o = c.getMethod((String) os2[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(integer, o);
                        }
                        // Static invocation with a null receiver; the boxed result is unboxed into
                        // slot 3 below.
                        intValue = (Integer) ((Method) o).invoke(null, os1);
                    } catch (Throwable e1) {
                        e = e1;
                        break l1;
                    }
                    ((int[]) os[3])[0] = intValue;
                    return os;
                }
                // Breaking out of l2 or l3, or out of the l4 loop, lands on the default result
                // after this block. Failures while walking the context therefore produce a result
                // instead of an exception.
                l2: {
                    int i2;
                    int i3;
                    Object[] os;
                    String s;
                    Throwable e1;
                    try {
                        int i4 = -TextUtils.indexOf("", '0');
                        int i5 = i4 * 46 - 46;
                        // Reduces to ~i, because i | 0xffffffff is all ones and i & ~0 is i. This
                        // value and i3 = ~i below are reused by many later steps.
                        i2 = ~(i & ~0) & (i | 0xffffffff);
                        int i6 = 0 ^ i2 | 0 & i2;
                        int i7 = i6 & 0 | ~i6 & ~0;
                        int i8 = -(-((i4 ^ i7 | i7 & i4) * -90));
                        // ((a | b) << 1) - (a ^ b) equals a + b, as do (a & b) + (a | b) and (a ^
                        // b) + ((a & b) << 1). Most index arguments passed to the string helpers
                        // in this method are sums built this way; for example, a = 5 and b = 3
                        // give (7 << 1) - 6 = 8.
                        int i9 = ((i5 | i8) << 1) - (i5 ^ i8);
                        int i10 = 0 ^ i | 0 & i;
                        int i11 = i10 & 0 | ~i10 & ~0;
                        int i12 = ~i4;
                        int i13 = ~(i12 | i4 & ~0);
                        int i14 = -(-((i13 & i11 | i11 ^ i13) * -45));
                        int i15 = (i9 ^ i14) + ((i9 & i14) << 1);
                        int i16 = i4 & 0 | i12 & ~0;
                        int i17 = i16 & i | i16 ^ i;
                        int i18 = ~i17 & ~0 | i17 & 0;
                        i3 = ~i;
                        int i19 = i4 & i3 | i3 ^ i4;
                        int i20 = (i18 & 0 | 0 ^ i18 | (i19 | 0xffffffff) & ~(i19 & ~0)) * 45;
                        Object[] os1 = new Object[1];
                        decryptStringA("",
                                (i15 & i20) + (i20 | i15), os1);
                        // Creates a two-slot array of a class chosen by name. Slots 0 and 1 are
                        // filled below with instances built from two further strings, and these
                        // two objects are the only candidates the inner loop compares against.
                        os = (Object[]) Array.newInstance(Class.forName((String) os1[0]), 2);
                        int i21 = -(-TextUtils.indexOf("", '0', 0, 0));
                        Object[] os2 = new Object[1];
                        decryptStringB("",
                                (i21 & 0x20) + (i21 | 0x20), os2);
                        s = (String) os2[0];
                    } catch (Throwable e2) {
                        e1 = e2;
                        break l2;
                    }
                    l3: {
                        Object o;
                        Throwable e2;
                        try {
                            Object[] os1 = {s};
                            int offsetBefore = TextUtils.getOffsetBefore("", 0);
                            Object[] os2 = new Object[1];
                            decryptStringA("",
                                    offsetBefore, os2);
                            // Builds the first candidate through a constructor taking one String.
                            // If that throws, the cause, when present, is kept instead of its
                            // wrapper, and leaving l3 leads to the default result.
                            o = Class.forName((String) os2[0]).getDeclaredConstructor(String.class).newInstance(os1);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break l3;
                            }
                        }
                        String s1;
                        try {
                            // The first candidate is stored before the second string is built; an
                            // exception at any later step still ends at the default result.
                            os[0] = o;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int i4 = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            int i5 = i4 * -665;
                            int i6 = (i5 & 0x29c0) + (i5 | 0x29c0);
                            int i7 = -(-((~(i4 & ~0) & (i4 | 0xffffffff)) * -333));
                            int i8 = ~i4;
                            int i9 = i8 | i2;
                            int i10 = (i9 | 0xffffffff) & ~(i9 & ~0);
                            int i11 = i ^ 0x20 | i & 0x20;
                            int i12 = ~(i11 & ~0) & (i11 | 0xffffffff);
                            int i13 = (i6 ^ i7) + ((i7 & i6) << 1) + (i12 & i10 | i10 ^ i12) * 333;
                            int i14 = i8 & i | i8 ^ i;
                            int i15 = (i14 | 0xffffffff) & ~(i14 & ~0);
                            int i16 = i2 | 0x20;
                            int i17 = (i16 | 0xffffffff) & ~(i16 & ~0);
                            int i18 = -(-((i15 & i17 | i15 ^ i17) * 333));
                            Object[] os1 = new Object[1];
                            decryptStringB("",
                                    (i13 & i18) + (i13 | i18), os1);
                            s1 = (String) os1[0];
                        } catch (Throwable e3) {
                            e1 = e3;
                            break l2;
                        }
                        Object o1;
                        try {
                            Object[] os1 = {s1};
                            int i4 = -1 - ExpandableListView.getPackedPositionChild(0L);
                            Object[] os2 = new Object[1];
                            decryptStringA("",
                                    i4, os2);
                            // Builds the second candidate the same way as the first, from the
                            // string built just above.
                            o1 = Class.forName((String) os2[0]).getDeclaredConstructor(String.class).newInstance(os1);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break l3;
                            }
                        }
                        try {
                            os[1] = o1;
                        } catch (Throwable e3) {
                            e1 = e3;
                            break l2;
                        }
                        int i4;
                        Object o2;
                        try {
                            int i5 = (ViewConfiguration.getLongPressTimeout() >> 16) + 23;
                            Object[] os1 = new Object[1];
                            decryptStringB("",
                                    i5, os1);
                            Class<?> c = Class.forName((String) os1[0]);
                            int i6 = -Color.green(0);
                            int i7 = i6 * 193;
                            int i8 = (i7 & 0xcd1) + (i7 | 0xcd1);
                            i4 = i & 0 | i3 & ~0;
                            int i9 = ~i6 & ~0 | i6 & 0;
                            int i10 = i9 & 0x11 | i9 ^ 0x11;
                            int i11 = -(-((~i10 & ~0 | i10 & 0 | i4) * -192));
                            int i12 = (i8 & i11) + (i11 | i8);
                            int i13 = ~(i6 & ~0) & (i6 | 0xffffffff);
                            int i14 = i13 | 0xffffffee;
                            int i15 = i14 & 0 | ~i14 & ~0;
                            int i16 = 0xffffffee ^ i2 | ~0x11 & i2;
                            int i17 = i16 & 0 | ~i16 & ~0;
                            int i18 = -(-((i15 ^ i17 | i17 & i15) * -384));
                            int i19 = i13 ^ 0xffffffee | i13 & ~0x11;
                            int i20 = ~(i19 & i | i19 ^ i);
                            int i21 = 0xffffffee | i4;
                            int i22 = i21 & i6 | i21 ^ i6;
                            int i23 = (i22 | 0xffffffff) & ~(i22 & ~0);
                            int i24 = i20 & i23 | i20 ^ i23;
                            int i25 = i6 | 0x11;
                            int i26 = i25 & i | i25 ^ i;
                            int i27 = (i26 | 0xffffffff) & ~(i26 & ~0);
                            Object[] os2 = new Object[1];
                            decryptStringB("",
                                    ((i12 | i18) << 1) - (i18 ^ i12) + (i27 & i24 | i24 ^ i27) * 192, os2);
                            // A public no-argument method chosen by name is invoked on context.
                            // Its result o2 becomes the receiver of the (String, int) call further
                            // down.
                            o2 = c.getMethod((String) os2[0], null).invoke(context, null);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break l3;
                            }
                        }
                        int i5;
                        Object o3;
                        try {
                            byte b = (byte) KeyEvent.getModifierMetaStateMask();
                            int i6 = b * -958 - 22991 - 1;
                            int i7 = ~b | i;
                            int i8 = ~(~0x18 & i4 | 0xffffffe7 ^ i4) | (i7 | 0xffffffff) & ~(i7 & ~0);
                            int i9 = i4 | b;
                            int i10 = ~i9 & ~0 | i9 & 0;
                            int i11 = -(-((i8 & i10 | i8 ^ i10) * 959));
                            int i12 = (i6 & i11) + (i6 | i11);
                            int i13 = b | 0x18;
                            int i14 = -(-(((i13 | 0xffffffff) & ~(i13 & ~0)) * -959));
                            int i15 = ((i12 | i14) << 1) - (i14 ^ i12);
                            int i16 = ~(b & ~0) & (b | 0xffffffff);
                            int i17 = i16 & i4 | i16 ^ i4;
                            int i18 = (i17 | 0xffffffff) & ~(i17 & ~0);
                            int i19 = ~0x18 & i | 0xffffffe7 ^ i;
                            int i20 = (i19 | 0xffffffff) & ~(i19 & ~0);
                            int i21 = i18 & i20 | i18 ^ i20;
                            int i22 = b & i | b ^ i;
                            int i23 = (i22 | 0xffffffff) & ~(i22 & ~0);
                            int i24 = (i23 & i21 | i21 ^ i23) * 959;
                            Object[] os1 = new Object[1];
                            decryptStringB("",
                                    ((i15 | i24) << 1) - (i24 ^ i15), os1);
                            Class<?> c = Class.forName((String) os1[0]);
                            int i25 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                            int i26 = i25 * 46;
                            int i27 = (i26 & 0x284) + (i26 | 0x284);
                            int i28 = 0xfffffff1 ^ i4 | ~0xe & i4;
                            i5 = ~i28;
                            int i29 = i28 & 0 | i5 & ~0;
                            int i30 = (i25 ^ i29 | i25 & i29) * -90;
                            int i31 = (i27 ^ i30) + ((i27 & i30) << 1);
                            int i32 = 0xfffffff1 ^ i | ~0xe & i;
                            int i33 = i32 & 0 | ~i32 & ~0;
                            int i34 = i25 | 0xe;
                            int i35 = ~(i34 & ~0) & (i34 | 0xffffffff);
                            int i36 = (i33 ^ i35 | i35 & i33) * -45;
                            int i37 = i25 & 0 | ~i25 & ~0;
                            int i38 = i37 & i | i37 ^ i;
                            int i39 = i25 | i3;
                            Object[] os2 = new Object[1];
                            decryptStringB("",
                                    ((i31 | i36) << 1) - (i31 ^ i36)
                                    - ~((~i39 & ~0 | i39 & 0 | (~i38 & ~0 | i38 & 0 | 0xfffffff1)) * 45) - 1, os2);
                            // A second no-argument method on context gives o3, which is passed as
                            // the String argument of the call below.
                            o3 = c.getMethod((String) os2[0], null).invoke(context, null);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break l3;
                            }
                        }
                        Object o4;
                        try {
                            Object[] os1 = new Object[2];
                            // The arguments are o3 and the fixed int 64, matching the (String,
                            // int) parameter list requested in the lookup below.
                            os1[1] = 64;
                            os1[0] = o3;
                            int offsetBefore = TextUtils.getOffsetBefore("", 0);
                            int i6 = offsetBefore * 989 - 32570 - 1;
                            int i7 = 0xffffffde | i4 | offsetBefore;
                            int i8 = ~i7 & ~0 | i7 & 0;
                            int i9 = offsetBefore ^ 0x21 | offsetBefore & 0x21 | i;
                            int i10 = i9 & 0 | ~i9 & ~0;
                            int i11 = -(-((i8 ^ i10 | i8 & i10) * 988));
                            int i12 = (i6 & i11) + (i6 | i11);
                            int i13 = -(-((offsetBefore | 0xffffffde) * -988));
                            int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                            int i15 = ~(offsetBefore & ~0) & (offsetBefore | 0xffffffff);
                            int i16 = i15 & ~0x21 | i15 ^ 0xffffffde;
                            int i17 = ~i16 & ~0 | i16 & 0;
                            int i18 = ~0x21 & i | 0xffffffde ^ i;
                            int i19 = (i18 | 0xffffffff) & ~(i18 & ~0);
                            int i20 = i17 & i19 | i17 ^ i19;
                            int i21 = offsetBefore & i2 | i2 ^ offsetBefore;
                            int i22 = i21 & 0x21 | i21 ^ 0x21;
                            int i23 = (i22 | 0xffffffff) & ~(i22 & ~0);
                            int i24 = (i20 & i23 | i20 ^ i23) * 988;
                            Object[] os2 = new Object[1];
                            decryptStringB("",
                                    (i14 & i24) + (i24 | i14), os2);
                            Class<?> c = Class.forName((String) os2[0]);
                            int alpha = Color.alpha(0);
                            int i25 = alpha * -445;
                            int i26 = (i25 & ~0x1855) + (i25 | 0xffffe7aa);
                            int i27 = alpha & 0 | ~alpha & ~0;
                            int i28 = i27 & ~0xe | i27 ^ 0xfffffff1;
                            int i29 = (~i28 & ~0 | i28 & 0 | i5) * 446;
                            int i30 = (i26 & i29) + (i29 | i26);
                            int i31 = ~(alpha & ~0) & (alpha | 0xffffffff);
                            int i32 = i31 | 0xe;
                            int i33 = (i32 | 0xffffffff) & ~(i32 & ~0);
                            int i34 = 0xfffffff1 ^ alpha | alpha & ~0xe;
                            int i35 = i34 & i | i34 ^ i;
                            int i36 = ~i35 & ~0 | i35 & 0;
                            int i37 = (i36 & i33 | i33 ^ i36) * 446;
                            int i38 = (i30 ^ i37) + ((i37 & i30) << 1);
                            int i39 = -(-(~(i31 & ~0xe | i31 ^ 0xfffffff1) * 446));
                            Object[] os3 = new Object[1];
                            decryptStringB("",
                                    (i38 ^ i39) + ((i39 & i38) << 1), os3);
                            // o4 is the object whose array field the outer loop walks.
                            o4 = c.getMethod((String) os3[0], String.class, int.class).invoke(o2, os1);
                        } catch (Throwable e3) {
                            try {
                                Throwable cause = e3.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e3;
                            } catch (Throwable e4) {
                                e2 = e4;
                                break l3;
                            }
                        }
                        int i6;
                        Object[] os1;
                        int length;
                        try {
                            int indexOf = TextUtils.indexOf("", "", 0, 0);
                            Object[] os2 = new Object[1];
                            decryptStringA("",
                                    indexOf, os2);
                            Class<?> c = Class.forName((String) os2[0]);
                            int i7 = 10 - Drawable.resolveOpacity(0, 0);
                            Object[] os3 = new Object[1];
                            decryptStringB("", i7, os3);
                            // A public field of o4, chosen by name, is read and cast to Object[].
                            // If its value is not an object array, the cast fails and the method
                            // falls back to the default result.
                            os1 = (Object[]) c.getField((String) os3[0]).get(o4);
                            length = os1.length;
                            i6 = 0;
                        } catch (Throwable e3) {
                            e2 = e3;
                            break l3;
                        }
                        // Outer loop over the elements of os1, indexed by i6. Any failure inside
                        // it breaks out and yields the default result.
                        l4: while (true) {
                            Object o5;
                            String s2;
                            try {
                                if (i6 >= length) {
                                    break;
                                }
                                o5 = os1[i6];
                                int i7 = -1 - TextUtils.lastIndexOf("", '0', 0);
                                Object[] os2 = new Object[1];
                                decryptStringA("", i7, os2);
                                s2 = (String) os2[0];
                            } catch (Throwable e3) {
                                e2 = e3;
                                break;
                            }
                            Object o6;
                            try {
                                Object[] os2 = {s2};
                                int i7 = -android.os.Process.getGidForName("");
                                int i8 = ~(i7 & ~0) & (i7 | 0xffffffff);
                                int i9 = i8 | 0xffffffdb;
                                int i10 = 0xffffffdb | i2;
                                int i11 = i7 * -445 - 16019 - 1 - ~((i9 & 0 | ~i9 & ~0 | (i10 & 0 | ~i10 & ~0)) * 446)
                                        - 1;
                                int i12 = i8 ^ 0x24 | i8 & 0x24;
                                int i13 = ~i12 & ~0 | i12 & 0;
                                int i14 = ~0x24 & i7 | 0xffffffdb ^ i7;
                                int i15 = i14 & i | i14 ^ i;
                                int i16 = (i15 | 0xffffffff) & ~(i15 & ~0);
                                int i17 = -(-((i13 & i16 | i13 ^ i16) * 446));
                                int i18 = ~i7;
                                int i19 = i18 & ~0x24 | i18 ^ 0xffffffdb;
                                Object[] os3 = new Object[1];
                                decryptStringB("",
                                        (i11 ^ i17) + ((i17 & i11) << 1) - ~-(-((~i19 & ~0 | i19 & 0) * 446)) - 1, os3);
                                Class<?> c = Class.forName((String) os3[0]);
                                int i20 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 11;
                                Object[] os4 = new Object[1];
                                decryptStringB("", i20, os4);
                                // A static method taking one String is invoked with a null
                                // receiver and s2. The object it returns is the receiver of the
                                // InputStream call below.
                                o6 = c.getMethod((String) os4[0], String.class).invoke(null, os2);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break;
                                }
                            }
                            byte[] bs;
                            try {
                                int i7 = ViewConfiguration.getLongPressTimeout() >> 16;
                                Object[] os2 = new Object[1];
                                decryptStringA("",
                                        i7, os2);
                                Class<?> c = Class.forName((String) os2[0]);
                                int i8 = -AndroidCharacter.getMirror('0');
                                int i9 = i8 * 367 + 21653 - ~-(-((i8 ^ 0x3b | i8 & 0x3b) * -366)) - 1;
                                int i10 = 0xffffffc4 ^ i | ~0x3b & i;
                                int i11 = i10 & 0 | ~i10 & ~0;
                                int i12 = (i8 ^ i11 | i11 & i8) * -366;
                                int i13 = ((i9 | i12) << 1) - (i9 ^ i12);
                                int i14 = ~(i8 & ~0) & (i8 | 0xffffffff);
                                int i15 = ~(i14 & 0x3b | i14 ^ 0x3b);
                                int i16 = 0xffffffc4 ^ i8 | i8 & ~0x3b;
                                int i17 = i16 & i | i16 ^ i;
                                int i18 = ~i17 & ~0 | i17 & 0;
                                int i19 = (i18 & i15 | i15 ^ i18) * 366;
                                Object[] os3 = new Object[1];
                                decryptStringB("",
                                        (i13 & i19) + (i13 | i19), os3);
                                // Each element supplies a byte[] through a no-argument method, and
                                // those bytes are wrapped unchanged in a ByteArrayInputStream.
                                bs = (byte[]) c.getMethod((String) os3[0], null).invoke(o5, null);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                stream = new ByteArrayInputStream(bs);
                            } catch (Throwable e3) {
                                e2 = e3;
                                break;
                            }
                            Object o7;
                            try {
                                Object[] os2 = {stream};
                                int i7 = -(-ImageFormat.getBitsPerPixel(0));
                                Object[] os3 = new Object[1];
                                decryptStringB("",
                                        (i7 ^ 0x26) + ((i7 & 0x26) << 1), os3);
                                Class<?> c = Class.forName((String) os3[0]);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int i8 = -(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                int i9 = i8 * 46;
                                int i10 = 0xffffffec ^ i2 | ~0x13 & i2;
                                int i11 = ~(i10 & ~0) & (i10 | 0xffffffff);
                                int i12 = (i9 & 0x36a) + (i9 | 0x36a) + (i11 & i8 | i8 ^ i11) * -90;
                                int i13 = ~(~0x13 & i | 0xffffffec ^ i);
                                int i14 = i8 ^ 0x13 | i8 & 0x13;
                                int i15 = i14 & 0 | ~i14 & ~0;
                                int i16 = -(-((i13 ^ i15 | i13 & i15) * -45));
                                int i17 = (i12 & i16) + (i16 | i12);
                                int i18 = ~(i8 & ~0) & (i8 | 0xffffffff);
                                int i19 = i18 & i | i18 ^ i;
                                int i20 = ~i19 & ~0 | i19 & 0;
                                int i21 = 0xffffffec ^ i20 | i20 & ~0x13;
                                int i22 = i8 & i4 | i4 ^ i8;
                                int i23 = ~i22 & ~0 | i22 & 0;
                                int i24 = -(-((i23 & i21 | i21 ^ i23) * 45));
                                Object[] os4 = new Object[1];
                                decryptStringB("",
                                        ((i17 | i24) << 1) - (i24 ^ i17), os4);
                                // The method taking an InputStream turns each element's bytes into
                                // o7; the comparison value for that element is derived from o7.
                                o7 = c.getMethod((String) os4[0], InputStream.class).invoke(o6, os2);
                            } catch (Throwable e3) {
                                try {
                                    Throwable cause = e3.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e3;
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break;
                                }
                            }
                            int i7;
                            try {
                                int length1 = os.length;
                                // The inner loop starts at candidate 0 and is bounded by the
                                // constant 2, the same size passed to Array.newInstance.
                                i7 = 0;
                            } catch (Throwable e3) {
                                e2 = e3;
                                break;
                            }
                            while (true) {
                                Object o8;
                                try {
                                    // Once both candidates are checked, i6 moves to the next
                                    // element: (i6 & 1) + (i6 | 1) equals i6 + 1, so i6 = 2 gives
                                    // 0 + 3 = 3.
                                    if (i7 >= 2) {
                                        i6 = (i6 & 1) + (i6 | 1);
                                        break;
                                    }
                                    o8 = os[i7];
                                } catch (Throwable e3) {
                                    e2 = e3;
                                    break l4;
                                }
                                Object o9;
                                try {
                                    int i8 = -Color.green(0);
                                    int i9 = i8 * -129;
                                    int i10 = 0xffffffdd ^ i3 | ~0x22 & i3;
                                    int i11 = i10 ^ i8 | i10 & i8;
                                    int i12 = (i9 & 0x1166) + (i9 | 0x1166)
                                            - ~((~(i11 & ~0) & (i11 | 0xffffffff)) * 130) - 1;
                                    int i13 = -(-(~(0xffffffdd ^ i8 | ~0x22 & i8) * -260));
                                    int i14 = i8 & 0 | ~i8 & ~0 | 0x22;
                                    int i15 = ~i14 & ~0 | i14 & 0;
                                    int i16 = i8 & ~0x22 | 0xffffffdd ^ i8;
                                    int i17 = i16 & i | i16 ^ i;
                                    int i18 = (i17 | 0xffffffff) & ~(i17 & ~0);
                                    Object[] os2 = new Object[1];
                                    decryptStringB("",
                                            ((i12 | i13) << 1) - (i12 ^ i13) - ~((i18 & i15 | i15 ^ i18) * 130) - 1,
                                            os2);
                                    Class<?> c = Class.forName((String) os2[0]);
                                    int i19 = -1 - ~-TextUtils.lastIndexOf("", '0') - 1;
                                    Object[] os3 = new Object[1];
                                    decryptStringA("",
                                            i19, os3);
                                    // The comparison value o9 comes from a no-argument method on
                                    // o7 and is recomputed for each candidate.
                                    o9 = c.getMethod((String) os3[0], null).invoke(o7, null);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break l4;
                                    }
                                }
                                Object[] os2;
                                int i8;
                                try {
                                    // Uses the candidate's equals method. A mismatch moves on to
                                    // the next candidate, and the first match ends the whole
                                    // search with the matched result.
                                    if (!o8.equals(o9)) {
                                        i7++;
                                        continue;
                                    }
                                    os2 = new Object[4];
                                    int[] is = (int[]) (os2[0] = new int[1]);
                                    int[] is1 = (int[]) (os2[1] = new int[1]);
                                    os2[3] = new int[1];
                                    ((int[]) is)[0] = i;
                                    ((int[]) is1)[0] = i & ~1 | i3 & 1;
                                    os2[2] = null;
                                    // Third argument of the matched-path call, computed from i and
                                    // i3 with fixed masks and multipliers of plus or minus 168 and
                                    // 336.
                                    i8 = -1614696426 + (~(0x15c6eb1c | i) | 0xa311423) * 336
                                            + (~(i | 0x1af3bf23) | 0x504401c) * -168
                                            + (0x15c6eb1c | ~(0x1af3bf23 | i3)) * 168;
                                } catch (Throwable e3) {
                                    e2 = e3;
                                    break l4;
                                }
                                int intValue;
                                try {
                                    Object[] os3 = new Object[3];
                                    os3[2] = i8;
                                    // The middle argument is 16 here, whereas both default paths
                                    // pass 0.
                                    os3[1] = 16;
                                    os3[0] = i1;
                                    Object o10 = ReflectionCache.cache.get(integer);
                                    if (o10 == null) {
                                        char c = (char) Gravity.getAbsoluteGravity(0, 0);
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        // Runs only when no earlier call has stored the Method
                                        // under the shared key.
                                        Class c1 = (Class) ReflectionCache.loadClass(c,
                                                1843 - (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1),
                                                TextUtils.lastIndexOf("", '0', 0) + 21);
                                        byte b = (byte) 0;
                                        byte b1 = (byte) b;
                                        Object[] os4 = new Object[1];
                                        buildNameA(b, b1, (byte) b1, os4);
                                        o10 = c1.getMethod((String) os4[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(integer, o10);
                                    }
                                    intValue = (Integer) ((Method) o10).invoke(null, os3);
                                } catch (Throwable e3) {
                                    try {
                                        Throwable cause = e3.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e3;
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break l4;
                                    }
                                }
                                try {
                                    ((int[]) os2[3])[0] = intValue;
                                    // Returns the matched-shape array. The first element with an
                                    // equal candidate decides the result, and any later elements
                                    // are not examined.
                                    return os2;
                                } catch (Throwable e3) {
                                    e2 = e3;
                                    break l4;
                                }
                            }
                        }
                    }
                }
                // No match or a reflective step failed: fall back to the default result
                Object[] os = new Object[4];
                // Same shape as the null-context result: both int slots hold i unchanged and slot
                // 2 is null.
                int[] is = (int[]) (os[0] = new int[1]);
                int[] is1 = (int[]) (os[1] = new int[1]);
                os[3] = new int[1];
                ((int[]) is)[0] = i;
                ((int[]) is1)[0] = i;
                os[2] = null;
                // Third argument for the default call, built from the bits of i with its own fixed
                // masks and multipliers of plus or minus 70 and minus 140.
                int i2 = -1103629506 + (~(0xe22e1b29 | i) | 0xd0a0d4) * -140 + ~(0xe2febbfd | i) * 70
                        + (~(i | 0x22feb8dd) | 0xc0d0a3f4) * 70;
                int intValue;
                try {
                    Object[] os1 = new Object[3];
                    os1[2] = i2;
                    os1[1] = integer1;
                    os1[0] = i1;
                    Object o = ReflectionCache.cache.get(integer);
                    if (o == null) {
                        char c = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class c1 = (Class) ReflectionCache.loadClass(c, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1842,
                                20 - View.MeasureSpec.getMode(0));
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        Object[] os2 = new Object[1];
                        buildNameA(b, b1, (byte) b1, os2);
                        o = c1.getMethod((String) os2[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(integer, o);
                    }
                    // A failure in this call exits l1 and is rethrown, so the method can still end
                    // in an exception after choosing the default result.
                    intValue = (Integer) ((Method) o).invoke(null, os1);
                } catch (Throwable e1) {
                    e = e1;
                    break l1;
                }
                ((int[]) os[3])[0] = intValue;
                return os;
            }
            // If the failure carries a cause, the cause is thrown instead of its wrapper;
            // otherwise the caught throwable itself is thrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable throwable) {
            // rethrow throws its argument itself; the throw keyword only lets the compiler treat
            // this as the end of the method.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a string of s * 4 + 1 characters. The first character comes from 101 - b * 3, and
     * each later character adds the next byte of decodeTableA, starting at index i * 2 + 4. new
     * String(bytes, 0) uses 0 as every high byte, so each character equals its byte read as
     * unsigned.
     */
    private static void buildNameA(int i, final byte b, final short s, final Object[] objectArr) {
        int length = s * 4 + 1;
        int i4 = i * 2 + 4;
        byte[] bArr = decodeTableA;
        int i3 = 101 - b * 3;
        byte[] bytes = new byte[length];
        int i5 = length - 1;
        int i6;
        // With a null table, the start value is shifted by the start index and the index moves one
        // place ahead. Only a one-character name can then be built, because any longer name reads
        // the table.
        if (bArr == null) {
            int i7 = i4;
            i7++;
            i6 = 0;
            i3 = i4 + i3;
            i4 = i7;
        } else {
            i6 = 0;
        }

        do {
            bytes[i6] = (byte) i3;
            // Stops right after writing the last slot, so a length of 1 returns before the table
            // is read.
            if (i6 == i5) {
                objectArr[0] = new String(bytes, 0);
                return;
            }
            byte next = bArr[i4];
            i6++;
            i4++;
            i3 = next + i3;
        } while (true);
    }

    /**
     * Builds a string of i * 4 + 1 characters, starting from b * 2 + 107. Each later character
     * subtracts a byte of decodeTableB, and the first byte read is at index s + 5, because the
     * index is incremented before each write.
     */
    private static void buildNameB(byte b, short s, int i, Object[] objectArr) {
        int i3 = (b * 2) + 107;
        byte[] bArr = decodeTableB;
        int length = (i * 4) + 1;
        int i4 = (s) + 4;
        byte[] bytes = new byte[length];
        int i2;
        if (bArr == null) {
            // With a null table, the start value becomes the start index minus the computed value.
            // Only a one-character name avoids reading the table.
            i3 = -i3 + i4;
            i2 = 0;
        } else {
            i2 = 0;
        }

        do {
            i4++;
            bytes[i2] = (byte) i3;
            // The count is incremented before the comparison, so exactly length characters are
            // written before the string is built.
            if (++i2 == length) {
                objectArr[0] = new String(bytes, 0);
                return;
            }
            i3 = -bArr[i4] + i3;
        } while (true);
    }private static void decryptStringA(java.lang.String s, int k, Object[] objects) {

        // Expands s with decodeKeyLong, masked, and k through DecodeState.prepare. It then
        // rewrites each character from index 4 onward through a cached three-long method and
        // returns everything after the first four characters in objects[0]. Any throwable leaves
        // through rethrow.
        try {
            int i1 = flagStateA;
            int i2 = i1 + 77;
            flagStateB = i2 % 128;
            if (i2 % 2 == 0) {
                int i4 = 66 / 0;
            }
            char[] sArray;
            if (s == null) {
                sArray = null;
            } else {
                i1 += 111;
                flagStateB = i1 % 128;
                sArray = s.toCharArray();
            }
            DecodeState state = new DecodeState();
            // The first four characters of the prepared array act as a rotating key. Each
            // character at index 4 or higher is XORed with cArr[index % 4] before the transform,
            // so index 9 uses cArr[1].
            char[] cArr = DecodeState.prepare(decodeKeyLong ^0x28fcb50c7cf4d4cbL, sArray, k);
            // Processing starts past the four key characters, which are never overwritten, so
            // every position reads an unchanged key character.
            state.index = 4;

            while (state.index < cArr.length) {
                int i3 = flagStateA + 35;
                flagStateB = i3 % 128;
                // offset is the position within the output, index - 4, and it is passed to the
                // transform together with the masked character and decodeKeyLong.
                state.offset = state.index - 4;
                int index = state.index;
                long value = cArr[state.index] ^ cArr[state.index % 4];
                long offset = state.offset;
                long key = decodeKeyLong;

                try {
                    // Reflective methods are resolved once and cached
                    Object method = ReflectionCache.cache.get(-255104783);
                    if (method == null) {
                        char c = (char) (MotionEvent.axisFromString("") + 64684);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class clazz = (Class) ReflectionCache.loadClass(c,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1586,
                                18 - TextUtils.lastIndexOf("", '0'));
                        // The method name depends on the low four bits of decodeKeyIndex and on
                        // decodeTableB[2], so both must be in place before the first call resolves
                        // the method.
                        byte b1 = (byte) (decodeKeyIndex & 0xf);
                        byte b2 = (byte) (decodeTableB[2] + 1);
                        Object[] name = new Object[1];
                        buildNameB(b1, b2, (byte) (b2 + 1), name);
                        // The lookup asks for three long parameters, matching value, offset and
                        // key. The returned Character is written back in place at the current
                        // index.
                        method = clazz.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(-255104783, method);
                    }
                    cArr[index] = (Character) ((Method) method).invoke(null, new Object[]{value, offset, key});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                try {
                    Object method = ReflectionCache.cache.get(1413830415);
                    if (method == null) {
                        // The second cached method is resolved under its own key, 1413830415, with
                        // a name built from the fixed byte 7.
                        Class clazz = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                1863 - TextUtils.getOffsetBefore("", 0), 19 - View.getDefaultSize(0, 0));
                        byte b1 = (byte) (decodeTableB[2] + 1);
                        Object[] name = new Object[1];
                        buildNameB((byte) 7, b1, (byte) (b1 + 1), name);
                        method = clazz.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(1413830415, method);
                    }
                    ((Method) method).invoke(null, new Object[]{state, state});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // The result leaves out the four leading key characters, so it is four characters
            // shorter than the prepared array.
            objects[0] = new String(cArr, 4, cArr.length - 4);
        } catch (
                Throwable throwable) {
            throw rethrow(throwable);
        }

    }
    /**
     * Transforms the characters of s two at a time through 16 rounds of a cached four-int method.
     * Each pair is written to the same positions of an output buffer, and the first i characters
     * are returned in objects[0].
     */
    private static void decryptStringB(java.lang.String s, int i, Object[] objects) {
        try {
            char[] sArray;
            if (s == null) {
                sArray = null;
            } else {
                int i1 = flagStateB + 119;
                flagStateA = i1 % 128;
                sArray = s.toCharArray();
                if (i1 % 2 != 0) {
                    int i2 = 22 / 0;
                }
            }
            StringCursor cursor = new StringCursor();
            // The output buffer has the same length as the input. Pairs are read from position and
            // position + 1, so the input length is expected to be even.
            char[] cArrCopy = new char[sArray.length];
            cursor.position = 0;
            char[] intValue = new char[2];
            while (cursor.position < sArray.length) {
                int i1 = flagStateA + 71;
                flagStateB = i1 % 128;
                if (i1 % 2 == 0) {
                    intValue[0] = sArray[cursor.position];
                    intValue[0] = sArray[cursor.position >>> 0];
                } else {
                    intValue[0] = sArray[cursor.position];
                    intValue[1] = sArray[cursor.position + 1];
                }

                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, in int
                // arithmetic: 17721 after round 1 and -22782 after round 2.
                int sum = 58224;
                for (int i3 = 0; (i3 < 16); i3++) {
                    int i4 = flagStateA + 93;
                    flagStateB = i4 % 128;
                    char c = intValue[1];
                    char c1 = intValue[0];
                    // By precedence this is (c1 + sum) ^ ((c1 << 4) + masked key character), and
                    // i7 is c1 shifted right by 5. The cached method combines these with the right
                    // character and decodeKeyCharA to produce the new right character.
                    int i6 = c1 + sum ^ (c1 << 4) + (char) (int) (decodeKeyCharE ^ 0x4e3f407314d47848L);
                    int i7 = c1 >>> 5;
                    char a = decodeKeyCharA;
                    try {
                        Object method = ReflectionCache.cache.get(1531987314);
                        if (method == null) {
                            Class clazz = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                    View.getDefaultSize(0, 0) + 1397, Drawable.resolveOpacity(0, 0) + 19);
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            buildNameB(b, b1, (byte) (b1 + 1), name);
                            method = clazz.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(1531987314, method);
                        }
                        // The new right character replaces intValue[1] before the second
                        // half-round reads it, so the two halves of a round run in sequence.
                        intValue[1] = (Character) ((Method) method).invoke(null, new Object[]{(int) c, i6, i7, (int) a});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    char c2 = intValue[0];
                    char charValue = intValue[1];
                    // The second half-round mirrors the first on the updated right character,
                    // using decodeKeyCharD in the shift term and decodeKeyCharC as the final
                    // operand.
                    int i8 = charValue + sum ^ (charValue << 4) + (char) (int) (decodeKeyCharD ^ 0x4e3f407314d47848L);
                    int i9 = charValue >>> 5;
                    char c3 = decodeKeyCharC;
                    try {
                        // Uses the same cache key, 1531987314, as the first half-round, so this
                        // lookup normally finds the Method stored there.
                        Object method = ReflectionCache.cache.get(1531987314);
                        if (method == null) {
                            char c4 = (char) Drawable.resolveOpacity(0, 0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class clazz = (Class) ReflectionCache.loadClass(c4,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1396,
                                    19 - TextUtils.getOffsetBefore("", 0));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            buildNameB(b, b1, (byte) (b1 + 1), name);
                            method = clazz.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(1531987314, method);
                        }
                        intValue[0] = (Character) ((Method) method).invoke(null, new Object[]{(int) c2, i8, i9, (int) c3});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Steps sum after both halves, so each round uses a different sum value.
                    sum -= 40503;
                }
                // After 16 rounds, the transformed pair is stored at the same two positions it was
                // read from.
                cArrCopy[cursor.position] = intValue[0];
                cArrCopy[cursor.position + 1] = intValue[1];

                try {
                    Object method = ReflectionCache.cache.get(1679226610);
                    if (method == null) {
                        char c = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(c,
                                907 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                KeyEvent.normalizeMetaState(0) + 16)).getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(1679226610, method);
                    }
                    ((Method) method).invoke(null, new Object[]{cursor, cursor});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Only the first i characters form the result, so i must lie between 0 and the input
            // length for the String constructor to succeed.
            objects[0] = new String(cArrCopy, 0, i) ;
        } catch (
                Throwable throwable) {
            throw rethrow(throwable);
        }


    }
    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a method that declares no
     * throws clause. The method never returns normally; its RuntimeException return type only lets
     * callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
