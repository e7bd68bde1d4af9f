/*
 * Builds the put-data APDU that writes a wrapped object as its TLV encoding, and protects that
 * object with a key-encryption key when it is an instance of a class whose name is decoded at run
 * time. createCommand, toString and protect each update one of a pair of static counters, stateC
 * and stateE, reading the other; the parity of the new value picks a branch, so one call can shape
 * the branch taken by the next. Static helpers decode class, method and field names from byte
 * tables or a char buffer and resolve them through ReflectionCache, storing each Method under a
 * fixed int key so it is looked up once. probeEnvironment inspects a Context, a reflected Set, the
 * API level and a reflected lookup by name, and returns a four-slot array whose second slot
 * becomes token ^ 1 or token ^ 0xa on its two flagged paths. Reflection failures are unwrapped and
 * rethrown unchecked through sneakyThrow.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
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

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AdfAware;
import com.assaabloy.seos.access.domain.KeysetObject;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.runtime.support.LoopCounter;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Command with no result value that carries one writable object. It is also KEK-protectable, so
 * callers may call protect before the command is built.
 */
public class PutData extends VoidResultCommand implements KekProtected {

    /**
     * Object to be written. The constructor does not check for null, so a null object fails with a
     * NullPointerException at the first tlvEncode, seosTag or cast.
     */
    private final WritableSeosObject seosObject;
    /**
     * Byte table read by decodeWithTableA. Each decoded byte is the previous one minus the next
     * table entry.
     */
    private static byte[] tableA = null;
    private static int tableAOffset = 0;
    /**
     * Passed as the third of four arguments to the reflected mixing call in decodeChars, once per
     * decoded character.
     */
    private static long keySeed = -5753452359076094956L;
    /**
     * stateC and stateE are shared by every instance and every static method here. Each update
     * takes the other counter, adds a constant, and keeps the result modulo 128, so both stay in
     * 0..127.
     */
    private static int stateC = 1;
    private static int stateE = 0;
    /**
     * Byte table read by decodeWithTableD, and also indexed directly at position 5 by protect to
     * seed that decoder.
     */
    private static byte[] tableD = null;
    private static int tableDOffset = 0;
    /**
     * Counters stepped only inside decodeChars. counterB is derived from counterA, and counterA
     * from counterB, on every loop pass.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Source characters for decodeChars, indexed from a caller-supplied offset plus or minus the
     * loop position.
     */
    private static char[] charBuffer = new char[]{};
    private static int tableGOffset = 0;
    /**
     * Byte table read by decodeWithTableG when it resolves names for the reflected helpers used in
     * decodeChars.
     */
    private static byte[] tableG = null;

    static {
        // Runs once, when the class is initialised. All three tables are assigned here, before any
        // static method of this class can read them.
        initTableG();
        initTableD();
        initTableA();
    }

    /**
     * Package-private, so only code in this package creates the command. The object is stored as
     * given, with no copy.
     */
    PutData(WritableSeosObject seosObject) {
        this.seosObject = seosObject;
    }

    /**
     * Returns a put-data APDU whose data is the object's TLV encoding. It first steps stateE from
     * stateC; an even step takes the else-if branch. For example, with the initial stateC of 1,
     * step is 86, stateE becomes 86 and the branch is even. The selection result is used only when
     * the object is AdfAware.
     */
    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        // step % 128 keeps stateE in 0..127, while the raw step, not the reduced value, decides
        // the branch below.
        int step = stateC + 85;
        stateE = step % 128;
        if ((step % 2 != 0 ? 32 : 80) != 80) {
            boolean adfAware = seosObject instanceof AdfAware;
            int zero = 0;
            int flag;
            try {
                int trap = 67 / 0;
                flag = !adfAware ? 97 : zero;
            } catch (Throwable t) {
                throw t;
            }
            if (flag != 0) {
                ApduCommand apduCommand = SeosApduFactory.putDataCommand();
                apduCommand.setData(seosObject.tlvEncode());
                return apduCommand;
            }
        } else if (!(seosObject instanceof AdfAware)) {
            // An object that is not AdfAware is encoded as it stands. This return leaves stateC
            // unchanged and ignores selectionResult.
            ApduCommand apduCommand = SeosApduFactory.putDataCommand();
            apduCommand.setData(seosObject.tlvEncode());
            return apduCommand;
        }
        ((AdfAware) seosObject)
                .writtenTo(selectionResult.selectedAdf(), selectionResult.diversifier(),
                selectionResult.encryptionAlgorithm(), selectionResult.hashAlgorithm(), 5);
        // Steps stateC from stateE. For example, stateE 86 gives 101, so stateC becomes 101 for
        // the next call that reads it.
        int nextStep = stateE + 15;
        stateC = nextStep % 128;
        int parity = nextStep % 2;
        // The AdfAware object was given the selected ADF, the diversifier, both algorithms and the
        // constant 5 before this point. So whatever writtenTo records is in place when tlvEncode
        // produces the command data.
        ApduCommand apduCommand = SeosApduFactory.putDataCommand();
        apduCommand.setData(seosObject.tlvEncode());
        return apduCommand;
    }

    /**
     * Formats the command as "Put Data {tag=...}" with the object's tag in hex. It also steps
     * stateE from stateC + 9; for example, stateC 1 makes stateE 10. The output does not depend on
     * the counters.
     */
    @Override
    public String toString() {
        // A null tag or object throws here, before either counter is touched.
        String obj = new StringBuilder("Put Data {tag=").append(seosObject.seosTag().toHexString()).append('}').toString();
        int step = stateC + 9;
        stateE = step % 128;
        int parity = step % 2;
        return obj;
    }

    /**
     * Delegates KEK protection to the wrapped object when it is an instance of a class named by
     * decoding tableD. It first sets stateC to (stateE + 17) % 128. For example, the initial
     * stateE of 0 gives 17, which is odd, so the first branch runs. Any throwable, checked ones
     * included, leaves through sneakyThrow.
     */
    @Override
    public void protect(SymmetricKeyPair symmetricKeyPair) {
        try {
            int step = stateE + 17;
            stateC = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                WritableSeosObject seosObject = this.seosObject;
                // The decode seed is tableD[5] - 1, cast back to a byte, so values wrap within
                // -128..127. The same seed is used as offset, length seed and value seed. With
                // seed s, the name is 3s + 45 bytes long and is read from table position 2s + 4
                // onward.
                byte seed = (byte) (tableD[5] - 1);
                byte seedCopy = (byte) seed;
                Object[] className = new Object[1];
                decodeWithTableD(seed, seedCopy, (byte) seedCopy, className);
                // Only an instance of the decoded class is cast to KeysetObject and protected. For
                // any other object the method returns without protecting it and without an error,
                // so callers cannot tell the two cases apart from the return.
                if ((Class.forName((String) className[0]).isInstance(seosObject) ? 48 : 51) != 51) {
                    ((KeysetObject) this.seosObject).protectWithKek(symmetricKeyPair);
                    // Steps stateC from stateE again, but only after a successful protectWithKek
                    // call.
                    int nextStep = stateE + 113;
                    stateC = nextStep % 128;
                    int parity = nextStep % 2;
                }
                return;
            }
            WritableSeosObject seosObject = this.seosObject;
            byte seed = (byte) (tableD[5] - 1);
            byte seedCopy = (byte) seed;
            Object[] className = new Object[1];
            decodeWithTableD(seed, seedCopy, (byte) seedCopy, className);
            Class.forName((String) className[0]).isInstance(seosObject);
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable thrown) {
            // sneakyThrow declares RuntimeException, which lets this throw statement compile while
            // the original throwable, checked or not, passes through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes length characters of charBuffer, starting at offset, into out[0] using reflectively resolved helpers.
    private static void decodeChars(char key, int offset, int length, Object[] out) {
        try {
            // The counter object is shared with the reflected two-argument call below. Nothing in
            // this method increments counter.index, so the loop's progress depends on that call
            // receiving counter.
            LoopCounter counter = new LoopCounter();
            // One long per output character, filled in the first pass and narrowed to chars in the
            // second.
            long[] values = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                // The first pass runs while counter.index is below length. A length of 0 skips
                // both passes and yields an empty string.
                if ((counter.index < length ? 83 : 24) != 24) {
                    // counterB is set to (counterA + 81) % 128, and the parity of the raw sum
                    // chooses the branch. For example, counterA 0 gives 81, which is odd, so the
                    // else branch reading charBuffer[offset + index] runs.
                    int step = counterA + 81;
                    counterB = step % 128;
                    if ((step % 2 == 0 ? 0 : 1) != 1) {
                        int slot = counter.index;
                        // This branch reads charBuffer backwards, at offset minus the position,
                        // while the other branch reads forwards.
                        char source = PutData.charBuffer[offset - counter.index];
                        long mapped;
                        try {
                            Object[] args = {(int) source};
                            // Resolved Methods are cached under fixed int keys. A hit skips class
                            // loading and name decoding; the first miss resolves and stores the
                            // Method for later calls.
                            Object method = ReflectionCache.methods.get(-1686882066);
                            if (method == null) {
                                // The three loadClass arguments are built from platform calls on
                                // empty or zero inputs plus fixed offsets.
                                Class owner = (Class) ReflectionCache.loadClass((char) (TextUtils.getOffsetBefore("", 0) + 47457),
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1149,
                                        19 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                byte base = (byte) 0;
                                byte shifted = (byte) (base + 2);
                                Object[] name = new Object[1];
                                // With a length seed of 0, decodeWithTableG makes a one-byte name
                                // and returns before reading its table.
                                decodeWithTableG(base, shifted, (byte) (shifted - 2), name);
                                // The Method looked up here must be public, take one int and be
                                // static, since it is invoked with a null receiver.
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-1686882066, method);
                            }
                            // The char is passed as its int code. The result is unboxed from Long,
                            // so any other return type fails with a ClassCastException.
                            mapped = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // Any failure in this pass is kept in failure and breaks the loop. The
                            // method then rethrows the failure's cause when it has one.
                            failure = t;
                            break;
                        }
                        long position = counter.index;
                        long seed = PutData.keySeed;
                        long mixed;
                        try {
                            // Argument order for the mixing call: mapped value, position, keySeed,
                            // then the key char widened to int.
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mapped;
                            Object method = ReflectionCache.methods.get(-489853958);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 58377),
                                        TextUtils.getCapsMode("", 0, 0) + 1021,
                                        18 - ExpandableListView.getPackedPositionGroup(0L));
                                byte base = (byte) 0;
                                byte shifted = (byte) base;
                                Object[] name = new Object[1];
                                decodeWithTableG(base, shifted, (byte) shifted, name);
                                // The parameter list must match long, long, long, int exactly, or
                                // getMethod throws NoSuchMethodException.
                                method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methods.put(-489853958, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        // slot was captured before the reflected calls, so the value lands at the
                        // position this iteration started with, even if the next call moves
                        // counter.index.
                        values[slot] = mixed;
                        try {
                            Object[] args = new Object[2];
                            // The same counter object fills both parameters of the
                            // two-Object-argument call.
                            args[1] = counter;
                            args[0] = counter;
                            Object method = ReflectionCache.methods.get(-1271829362);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        View.resolveSize(0, 0) + 1286, -16777189 - Color.rgb(0, 0, 0));
                                byte base = (byte) 0;
                                byte shifted = (byte) (base + 1);
                                Object[] name = new Object[1];
                                decodeWithTableG(base, shifted, (byte) (shifted - 1), name);
                                // Both parameters are declared as Object, matching the two counter
                                // arguments passed below.
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    } else {
                        int slot = counter.index;
                        char source = PutData.charBuffer[offset + counter.index];
                        long mapped;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methods.get(-1686882066);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                // Same cache key as the other branch, so whichever branch resolves
                                // the Method first serves both.
                                Class owner = (Class) ReflectionCache.loadClass((char) (47457
                                        - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                                        1149 - Gravity.getAbsoluteGravity(0, 0), 19 - View.resolveSizeAndState(0, 0, 0));
                                byte base = (byte) 0;
                                byte shifted = (byte) (base + 2);
                                Object[] name = new Object[1];
                                decodeWithTableG(base, shifted, (byte) (shifted - 2), name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-1686882066, method);
                            }
                            mapped = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        long position = counter.index;
                        long seed = PutData.keySeed;
                        long mixed;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mapped;
                            Object method = ReflectionCache.methods.get(-489853958);
                            if (method == null) {
                                // These arguments come from different platform calls than the twin
                                // branch, but share its cache key -489853958.
                                Class owner = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getTapTimeout() >> 16) + 58377),
                                        1021 - Gravity.getAbsoluteGravity(0, 0),
                                        17 - ExpandableListView.getPackedPositionChild(0L));
                                byte base = (byte) 0;
                                byte shifted = (byte) base;
                                Object[] name = new Object[1];
                                decodeWithTableG(base, shifted, (byte) shifted, name);
                                method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methods.put(-489853958, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        values[slot] = mixed;
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object method = ReflectionCache.methods.get(-1271829362);
                            if (method == null) {
                                // The uptime sign and scroll-friction sign feed the loadClass
                                // arguments; the cache key is the same as in the other branch.
                                long uptime = SystemClock.uptimeMillis();
                                char ownerKey = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
                                int ownerOffset = View.MeasureSpec.getSize(0) + 1286;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class owner = (Class) ReflectionCache.loadClass(ownerKey, ownerOffset,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 26);
                                byte base = (byte) 0;
                                byte shifted = (byte) (base + 1);
                                Object[] name = new Object[1];
                                decodeWithTableG(base, shifted, (byte) (shifted - 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    // counterA becomes (counterB + 25) % 128. For example, counterB 81 gives
                    // counterA 106 for the next pass or the next call.
                    int nextStep = counterB + 25;
                    counterA = nextStep % 128;
                    int parity = nextStep % 2;
                    continue;
                }
                // Second pass: turns each mixed long into a char, again relying on the reflected
                // call to advance counter.index from 0.
                char[] chars = new char[length];
                counter.index = 0;
                while (true) {
                    // Once all positions are filled, the chars become the result string in out[0]
                    // and the method returns normally.
                    if ((counter.index < length ? 1 : 0) != 1) {
                        out[0] = new String(chars);
                        return;
                    }
                    // Casting through int to char keeps only the low 16 bits. For example, 0x10041
                    // becomes 0x0041.
                    chars[counter.index] = (char) (int) values[counter.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = counter;
                        args[0] = counter;
                        Object method = ReflectionCache.methods.get(-1271829362);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) View.resolveSize(0, 0),
                                    1286 - KeyEvent.normalizeMetaState(0),
                                    26 - ExpandableListView.getPackedPositionChild(0L));
                            byte base = (byte) 0;
                            byte shifted = (byte) (base + 1);
                            Object[] name = new Object[1];
                            decodeWithTableG(base, shifted, (byte) (shifted - 1), name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-1271829362, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                }
                // Reached only after the inner loop breaks on a failure. The code after the outer
                // loop then rethrows it.
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Rethrowing getCause gives callers the target's own exception instead.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a four-slot result from token and input; the variant depends on reflective checks of the context and platform.
    public static Object[] probeEnvironment(Context context, int token, int input) {
        // On every path, result slot 0 holds int[]{token}, slot 2 holds null, and slot 3 holds the
        // value returned by the reflected three-int check. Only slot 1 and the middle argument of
        // that check vary by path.
        try {
            Throwable failure;
            // Reflective failures break out of this block to the code after it, which unwraps and
            // rethrows them.
            probe: {
                // A null context takes this short path and returns a plain result without any
                // reflection on the context.
                if ((context == null ? 14 : 61) != 61) {
                    int state = PutData.stateE;
                    // ((a | b) << 1) - (a ^ b) equals a + b, so step is stateE + 29. For example,
                    // stateE 0 gives stateC 29.
                    int step = ((state | 0x1d) << 1) - (state ^ 0x1d);
                    PutData.stateC = step % 128;
                    int parity = step % 2;
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = token;
                    second[0] = token;
                    result[2] = null;
                    // The selector mixes token with fixed constants using int arithmetic that
                    // wraps on overflow. It is the third argument of the check.
                    int selector = -910993636 + (~(0xf6bfabf7 | ~token) | 0x4138001) * -591 + (token | 0xd4b3a253 | 0x261f89a5) * 591;
                    int checked;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        args[1] = 0;
                        // Argument order is input, then 0 or 16, then the selector. The plain
                        // paths pass 0 and the flagged paths pass 16.
                        args[0] = input;
                        // Every path in this method uses cache key -92680163, so one resolution of
                        // the three-int method serves all of them.
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                    TextUtils.getTrimmedLength("") + 1843, TextUtils.getTrimmedLength("") + 20);
                            byte base = (byte) 0;
                            byte shifted = (byte) base;
                            Object[] name = new Object[1];
                            // Seeds 0, 0, -1 give decodeWithTableA a one-byte name, which is
                            // written before any table read.
                            decodeWithTableA(base, shifted, (byte) (shifted - 1), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        checked = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) result[3])[0] = checked;
                    return result;
                }
                // stateC is written twice here; it ends as (stateE + 123) % 128.
                int state = PutData.stateE;
                int step = (state ^ 0x75) + ((state & 0x75) << 1);
                PutData.stateC = step % 128;
                int parity = step % 2;
                int nextStep = state + 123;
                PutData.stateC = nextStep % 128;
                int nextParity = nextStep % 2;
                int notToken;
                Object reflected;
                try {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // The double negation leaves the sign of uptime unchanged. It adds 0, 1 or -1
                    // to the key 0xf276 below, because (a & b) + (a | b) equals a + b.
                    int uptimeSign = -(-(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                    int keyCode = KeyEvent.keyCodeFromString("");
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    // The class name is 24 characters long, plus the sign of the packed position.
                    int nameLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 24;
                    Object[] targetName = new Object[1];
                    decodeChars((char) ((uptimeSign & 0xf276) + (uptimeSign | 0xf276)), keyCode, nameLength, targetName);
                    Class<?> targetClass = Class.forName((String) targetName[0]);
                    int gidSign = -android.os.Process.getGidForName("");
                    // (g & ~0) + (g | 0xffffffff) equals g - 1, so the key is the negated group id
                    // minus one, narrowed to a char.
                    char methodKey = (char) ((gidSign & ~0) + (gidSign | 0xffffffff));
                    int red = Color.red(0);
                    int redScaled = red * -419;
                    int redOffset = (redScaled & 0x25d3) + (redScaled | 0x25d3);
                    int tokenTerm = ~(token ^ 0x17 | token & 0x17) * 420;
                    // x & 0 | ~x & ~0 is just ~x. Many lines below are bitwise forms of plain not,
                    // or, xor or add.
                    int redInverted = red & 0 | ~red & ~0;
                    int partialSum = (redOffset & tokenTerm) + (redOffset | tokenTerm) - ~((redInverted ^ 0x17 | redInverted & 0x17) * -420) - 1;
                    int redMasked = ~(redInverted | 0xffffffe8);
                    // notToken equals ~token. It is reused in the field-offset and name-offset
                    // sums further down.
                    notToken = ~(token & ~0) & (token | 0xffffffff);
                    int notTokenMasked = notToken | 0x17;
                    int tokenBits = notTokenMasked & 0 | ~notTokenMasked & ~0;
                    int maskTerm = (redMasked ^ tokenBits | redMasked & tokenBits) * 420;
                    int methodOffset = (partialSum & maskTerm) + (partialSum | maskTerm);
                    int capsSign = -TextUtils.getCapsMode("", 0, 0);
                    int capsSignInverted = ~(capsSign & ~0) & (capsSign | 0xffffffff);
                    int combined = capsSignInverted ^ notToken | capsSignInverted & notToken;
                    int combinedMasked = combined ^ 0x12 | combined & 0x12;
                    int lengthBase = capsSign * -432 + 7812 - ~((~(combinedMasked & ~0) & (combinedMasked | 0xffffffff)) * 433) - 1;
                    int capsSignNot = capsSign & 0 | ~capsSign & ~0;
                    int tokenMasked = 0xffffffed ^ token | ~0x12 & token;
                    int tokenMaskedNot = tokenMasked & 0 | ~tokenMasked & ~0;
                    int lengthTerm = -(-((capsSignNot ^ tokenMaskedNot | tokenMaskedNot & capsSignNot) * -433));
                    int signToken = capsSignNot | token;
                    int signTokenNot = (signToken | 0xffffffff) & ~(signToken & ~0);
                    int signMasked = capsSign | 0x12;
                    int signMaskedNot = (signMasked | 0xffffffff) & ~(signMasked & ~0);
                    Object[] methodName = new Object[1];
                    // ((a | b) << 1) - (a ^ b) is a + b, so the method-name length is lengthBase +
                    // lengthTerm plus a token-derived term.
                    decodeChars(methodKey, methodOffset, ((lengthBase | lengthTerm) << 1) - (lengthBase ^ lengthTerm)
                            + (signTokenNot & signMaskedNot | signTokenNot ^ signMaskedNot) * 433, methodName);
                    // Passing null for both arrays means a no-argument method, invoked on context.
                    // The returned object is read through a decoded field below.
                    reflected = targetClass.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable t) {
                    // Failures here are rethrown directly rather than through break probe. They
                    // reach the outer catch and sneakyThrow either way.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // A second class name, used to look up a public int field on the object returned
                // above.
                char classKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                float complexValue = TypedValue.complexToFloat(0);
                int classOffset = 41 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                int classLength = 34 - (KeyEvent.getMaxKeyCode() >> 16);
                Object[] className = new Object[1];
                decodeChars(classKey, classOffset, classLength, className);
                Class<?> infoClass = Class.forName((String) className[0]);
                int maxKeySign = -(KeyEvent.getMaxKeyCode() >> 16);
                // The key is 0x764e plus the negated maximum key code shifted right by 16, using
                // the same add identity as above.
                char fieldKey = (char) ((maxKeySign & 0x764e) + (maxKeySign | 0x764e));
                int capsMode = TextUtils.getCapsMode("", 0, 0);
                int capsNot = ~(capsMode & ~0) & (capsMode | 0xffffffff);
                int capsNotMasked = capsNot ^ 0xffffffb4 | capsNot & ~0x4b;
                int capsNotToken = capsNotMasked ^ token | capsNotMasked & token;
                int notTokenCaps = notToken | capsMode;
                int notTokenCapsMasked = notTokenCaps ^ 0x4b | notTokenCaps & 0x4b;
                int capsMasked = 0xffffffb4 ^ capsMode | ~0x4b & capsMode;
                int fieldOffsetBase = capsMode * -317 + 23926 - 1
                        - ~-(-((~(notTokenCapsMasked & ~0) & (notTokenCapsMasked | 0xffffffff)
                        | (capsNotToken & 0 | ~capsNotToken & ~0)) * -318)) - 1
                        + (capsMasked & 0 | ~capsMasked & ~0 | ~(capsMode | token)) * -318;
                int capsToken = capsNot ^ token | capsNot & token;
                int capsTokenNot = ~capsToken & ~0 | capsToken & 0;
                int fieldOffsetTerm = (~0x4b & capsTokenNot | 0xffffffb4 ^ capsTokenNot) * 318;
                long threadTime = SystemClock.currentThreadTimeMillis();
                // ~x is -x - 1, so scratch is 4 plus the sign of threadTime compared with -1. For
                // example, a thread time of 1200 ms gives 5, the length of the field name decoded
                // next. Later the value is reset to 0 and reused as a decoder seed.
                int scratch = 4 - ~-(-(threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)) - 1;
                Object[] fieldName = new Object[1];
                decodeChars(fieldKey, ((fieldOffsetBase | fieldOffsetTerm) << 1) - (fieldOffsetTerm ^ fieldOffsetBase), scratch, fieldName);
                int flagSet;
                // Reads the named int field from the returned object and tests the bit of value 2.
                // A clear bit goes straight to the plain result.
                if (((infoClass.getField((String) fieldName[0]).getInt(reflected) & 2) != 0 ? 3 : 93) == 3) {
                    int current = PutData.stateE;
                    // advanced is stateE + 105. The flag is set only when the bit is present and
                    // advanced is odd. For example, stateE 0 gives 105, which is odd, so flagSet
                    // is 1.
                    int advanced = (current ^ 0x69) + ((current & 0x69) << 1);
                    PutData.stateC = advanced % 128;
                    if ((advanced % 2 == 0 ? 37 : 23) == 23) {
                        flagSet = 1;
                    } else {
                        flagSet = 0;
                    }
                } else {
                    flagSet = 0;
                }
                Object[] result;
                if (flagSet != 0) {
                    int current = PutData.stateE;
                    // advanced is stateE + 17 by the add identity. It is stored as stateC with no
                    // effect on the result.
                    int advanced = ((current | 0x11) << 1) - (current ^ 0x11);
                    PutData.stateC = advanced % 128;
                    int remainder = advanced % 2;
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = token;
                    // ~(t & 1) & (t | 1) is t ^ 1, so slot 1 always differs from token here. For
                    // example, token 6 stores 7, which sends the code past the later checks at the
                    // comparison below.
                    second[0] = ~(token & 1) & (token | 1);
                    result[2] = null;
                    int selector = -1030551508 + (~(0x13c26440 | token) | 0xf4d2a3f8) * 262 - 984902384
                            + (~(0x13c26440 | ~token) | 0x10c22040 | 0xe41083b8) * 262;
                    int checked;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        // 16 in the middle argument marks the flagged call, where the plain paths
                        // pass 0.
                        args[1] = 16;
                        args[0] = input;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            float zeroComplex = TypedValue.complexToFloat(0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass((char) (zeroComplex > 0.0F ? 1
                                    : zeroComplex == 0.0F ? 0 : -1),
                                    1844 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    20 - TextUtils.getTrimmedLength(""));
                            byte base = (byte) 0;
                            byte shifted = (byte) base;
                            Object[] name = new Object[1];
                            decodeWithTableA(base, shifted, (byte) (shifted - 1), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        checked = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) result[3])[0] = checked;
                    int finalStep = PutData.stateE + 69;
                    PutData.stateC = finalStep % 128;
                    int finalParity = finalStep % 2;
                } else {
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = token;
                    // On the plain path slot 1 equals token, which is the condition for running
                    // the further checks below.
                    second[0] = token;
                    result[2] = null;
                    int selector = -424641806 + ~(0x3a936b01 | ~token | 0x3fc03f08) * 130 - 758315480
                            + (~(0x3fd37f09 | token) | 0x3a802b00) * 130;
                    int checked;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        args[1] = 0;
                        args[0] = input;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            char ownerKey = (char) (48 - AndroidCharacter.getMirror('0'));
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class owner = (Class) ReflectionCache.loadClass(ownerKey,
                                    (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 1842,
                                    20 - (KeyEvent.getMaxKeyCode() >> 16));
                            byte base = (byte) 0;
                            byte shifted = (byte) base;
                            Object[] name = new Object[1];
                            decodeWithTableA(base, shifted, (byte) (shifted - 1), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        checked = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) result[3])[0] = checked;
                }
                // The further checks run only when slot 1 still equals token, that is, only after
                // the plain branch. After the flagged branch slot 1 is token ^ 1, so the code
                // jumps to the closing step.
                if ((((int[]) result[1])[0] != token ? 86 : 2) != 86) {
                    Set set;
                    try {
                        // Resolves and caches a public static no-argument method that must return
                        // a Set; the set is then queried for membership.
                        Object method = ReflectionCache.methods.get(-1309175216);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("", '0') + 1),
                                    1529 - TextUtils.indexOf("", '0', 0), 18 - Color.green(0));
                            byte base = (byte) 0;
                            byte shifted = (byte) base;
                            Object[] name = new Object[1];
                            decodeWithTableA(base, shifted, (byte) (shifted - 1), name);
                            method = owner.getMethod((String) name[0], null);
                            ReflectionCache.methods.put(-1309175216, method);
                        }
                        // Null arrays mean no parameters and no arguments. The result is cast to
                        // Set without a generic type, so elements are compared with equals.
                        set = (Set) ((Method) method).invoke(null, null);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    // Loads a class and reads a static field named by decodeWithTableA with seeds
                    // 0, 2, -1, which give a one-byte name.
                    Class constantsClass = (Class) ReflectionCache.loadClass((char) (-1 - ImageFormat.getBitsPerPixel(0)),
                            View.MeasureSpec.getMode(0) + 1530, 18 - Color.blue(0));
                    byte base = (byte) 0;
                    byte shifted = (byte) (base + 2);
                    Object[] constantName = new Object[1];
                    decodeWithTableA(base, shifted, (byte) (shifted - 3), constantName);
                    versionCheck: {
                        // If the set lacks that field's value, the block runs. If it contains it,
                        // the code goes straight to the API-level test.
                        if ((!set.contains(constantsClass.getField((String) constantName[0]).get(null)) ? 30 : 69) != 69) {
                            // stateC becomes stateE + 13 reduced. An odd value such as 13, from
                            // stateE 0, continues to the second field lookup.
                            int current = PutData.stateE + 13;
                            PutData.stateC = current % 128;
                            if ((current % 2 == 0 ? 19 : 41) != 41) {
                                char ownerKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class owner = (Class) ReflectionCache.loadClass(ownerKey,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1529,
                                        19 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                byte copy = (byte) base;
                                Object[] name = new Object[1];
                                decodeWithTableA(base, copy, (byte) (copy - 1), name);
                                set.contains(owner.getField((String) name[0]).get(null));
                                try {
                                    throw null;
                                } catch (Throwable t) {
                                    throw t;
                                }
                            }
                            // A second static field of another class is tested against the set. If
                            // it is absent too, break versionCheck skips the API-level test.
                            Class owner = (Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("") + 1),
                                    AndroidCharacter.getMirror('0') + 1482,
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 18);
                            byte copy = (byte) base;
                            Object[] name = new Object[1];
                            decodeWithTableA(base, copy, (byte) (copy - 1), name);
                            if ((set.contains(owner.getField((String) name[0]).get(null)) ? 6 : 35) == 35) {
                                break versionCheck;
                            }
                        }
                        // Only API level 30 takes this branch; every other level goes to the
                        // name-based checks.
                        if (Build.VERSION.SDK_INT == 30) {
                            int notValue = ~token;
                            int tokenOr = 0x780bb472 | token;
                            int tokenOrInverted = ~tokenOr & ~0 | tokenOr & 0 | 0x84a40308;
                            int tokenUnion = 0x5b5acc87 & token | 0x5b5acc87 ^ token;
                            int tokenUnionNot = (tokenUnion | 0xffffffff) & ~(tokenUnion & ~0);
                            int weightedSum = 1505949818 - ~(~(0x7b5bfcf7 & token | 0x7b5bfcf7 ^ token) * 623) - 1
                                    + (0x580a8402 & notValue | notValue ^ 0x580a8402) * -623
                                    + (tokenOrInverted & tokenUnionNot | tokenOrInverted ^ tokenUnionNot) * 623;
                            int notCopy = token & 0 | notValue & ~0;
                            int notUnion = notCopy & 0x2e091773 | notCopy ^ 0x2e091773;
                            int notUnionInverted = (notUnion | 0xffffffff) & ~(notUnion & ~0);
                            int scaledUnion = (notUnionInverted & 0x7fb304e6 | 0x7fb304e6 ^ notUnionInverted) * -328;
                            int shiftedUnion = (0xfe983a05 & scaledUnion) + (scaledUnion | 0xfe983a05);
                            int scaledToken = -(-((0x7fb304e6 ^ token | 0x7fb304e6 & token) * 164));
                            int tokenMix = 0xd1f6e88c & token | 0xd1f6e88c ^ token;
                            int tokenMixNot = (tokenMix | 0xffffffff) & ~(tokenMix & ~0);
                            int tokenMixMasked = tokenMixNot & 0x2e010462 | 0x2e010462 ^ tokenMixNot;
                            int notMix = 0x2e091773 | (0x7fb304e6 & notValue | notValue ^ 0x7fb304e6);
                            int notMixInverted = ~notMix & ~0 | notMix & 0;
                            int combinedSum = (shiftedUnion & scaledToken) + (scaledToken | shiftedUnion)
                                    - ~-(-((tokenMixMasked & notMixInverted | tokenMixMasked ^ notMixInverted) * 164)) - 1;
                            // Same layout as the plain result: slot 1 equals token and the middle
                            // argument is 0.
                            Object[] apiResult = new Object[4];
                            int[] first = (int[]) (apiResult[0] = new int[1]);
                            int[] second = (int[]) (apiResult[1] = new int[1]);
                            apiResult[3] = new int[1];
                            first[0] = token;
                            second[0] = token;
                            apiResult[2] = null;
                            int selector = 2130150696 + (~(0xe9f502cb | notValue) | 0x10de292d) * -865 + ~(token | 0x160afd34) * 865
                                    + (~(notValue | 0x160afd34) | ~(0x10de292d | notValue)) * 865;
                            int checked;
                            try {
                                Object[] args = new Object[3];
                                args[2] = selector;
                                args[1] = 0;
                                args[0] = input;
                                Object method = ReflectionCache.methods.get(-92680163);
                                if (method == null) {
                                    char ownerKey = (char) TextUtils.indexOf("", "", 0);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class owner = (Class) ReflectionCache.loadClass(ownerKey,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1842,
                                            20 - View.combineMeasuredStates(0, 0));
                                    byte copy = (byte) base;
                                    Object[] name = new Object[1];
                                    decodeWithTableA(base, copy, (byte) (copy - 1), name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.methods.put(-92680163, method);
                                }
                                checked = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break probe;
                            }
                            ((int[]) apiResult[3])[0] = checked;
                            // stateE is set from stateC + 105. An even value, such as 106 from
                            // stateC 1, returns the plain-shaped result.
                            int current = PutData.stateC + 105;
                            PutData.stateE = current % 128;
                            if (current % 2 == 0) {
                                return apiResult;
                            }
                            try {
                                ((Object) null).hashCode();
                                throw null;
                            } catch (Throwable t) {
                                throw t;
                            }
                        }
                    }
                    // The nested labels route the outcome: break resolved keeps the matched value
                    // set inside, while leaving notMatched or failed sets matched to false.
                    boolean matched;
                    resolved: {
                        notMatched: {
                            failed: {
                                Exception error;
                                newerApi: {
                                    int notValue;
                                    String propertyName;
                                    try {
                                        // API levels above 33 read a long for a decoded name.
                                        // Lower levels jump past this block to the string
                                        // comparison.
                                        if ((Build.VERSION.SDK_INT > 33 ? 87 : 23) == 23) {
                                            break newerApi;
                                        }
                                        int deadChar = KeyEvent.getDeadChar(0, 0);
                                        int deadMask = ~(deadChar & ~0) & (deadChar | 0xffffffff) | 0xffff201e;
                                        int deadMaskNot = (deadMask | 0xffffffff) & ~(deadMask & ~0);
                                        int tokenMaskNot = ~(0xffff201e | token);
                                        // keyBase and the terms that follow build the decode key
                                        // from the dead-char value and token. The final key is
                                        // keySum + keyExtra, again using the add identity.
                                        int keyBase = deadChar * -103 - 5903239 - ~-(-((deadMaskNot & tokenMaskNot | deadMaskNot ^ tokenMaskNot) * 104)) - 1;
                                        notValue = ~token;
                                        int notCopy = token & 0 | notValue & ~0;
                                        int deadCombined = notCopy ^ deadChar | notCopy & deadChar | 0xdfe1;
                                        int keyTerm = -(-((~deadCombined & ~0 | deadCombined & 0) * -104));
                                        int keySum = (keyBase & keyTerm) + (keyBase | keyTerm);
                                        int keyExtra = (deadChar & token | deadChar ^ token) * 104;
                                        int indexSign = -TextUtils.lastIndexOf("", '0', 0);
                                        int emptySign = -TextUtils.indexOf("", "", 0, 0);
                                        int notCopyMasked = ~0x1c & notCopy | 0xffffffe3 ^ notCopy;
                                        int lengthBase = emptySign * 980 - 27384 + (~notCopyMasked & ~0 | notCopyMasked & 0) * 979;
                                        int lengthTerm = -(-((emptySign ^ token | emptySign & token) * -979));
                                        int lengthSum = ((lengthBase | lengthTerm) << 1) - (lengthBase ^ lengthTerm);
                                        int tokenMaskedNot = ~(~0x1c & token | 0xffffffe3 ^ token);
                                        int emptyCombined = emptySign & notCopy | notCopy ^ emptySign;
                                        int emptyCombinedNot = (emptyCombined | 0xffffffff) & ~(emptyCombined & ~0);
                                        int lengthExtra = (emptyCombinedNot & tokenMaskedNot | tokenMaskedNot ^ emptyCombinedNot) * 979;
                                        Object[] decoded = new Object[1];
                                        decodeChars((char) (((keySum | keyExtra) << 1) - (keyExtra ^ keySum)), (indexSign & 0x4f) + (indexSign | 0x4f),
                                                ((lengthSum | lengthExtra) << 1) - (lengthExtra ^ lengthSum), decoded);
                                        propertyName = (String) decoded[0];
                                    } catch (Exception ex) {
                                        // Any Exception while decoding the name counts as no
                                        // match. The seed scratch is reset to 0 first, because
                                        // later decoders use it.
                                        scratch = base;
                                        break notMatched;
                                    }
                                    int isSet;
                                    try {
                                        Object[] args = {propertyName};
                                        Object method = ReflectionCache.methods.get(2028288649);
                                        if (method == null) {
                                            Class owner = (Class) ReflectionCache.loadClass((char) (View.MeasureSpec.makeMeasureSpec(0, 0)
                                                    + 64511), MotionEvent.axisFromString("") + 1455,
                                                    19 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                            // The byte cast keeps only the low 8 bits of the table
                                            // length, and the length seed is 0, so the resolved
                                            // name is one byte.
                                            byte tableLength = (byte) tableA.length;
                                            Object[] name = new Object[1];
                                            decodeWithTableA(base, tableLength, (byte) (tableLength - 5), name);
                                            method = owner.getMethod((String) name[0], String.class);
                                            ReflectionCache.methods.put(2028288649, method);
                                        }
                                        // The reflected lookup takes the decoded name and must
                                        // return a Long, which is unboxed here.
                                        long fetched = (Long) ((Method) method).invoke(null, args);
                                        long constant = -984908609;
                                        scratch = base;
                                        long allOnes = -1;
                                        long notConstant = constant ^ allOnes;
                                        long tokenLong = token;
                                        long notTokenLong = tokenLong ^ allOnes;
                                        long factor = 54;
                                        long masked = (fetched ^ allOnes | constant) ^ allOnes;
                                        // Mixes the fetched value, a constant and token in 64-bit
                                        // arithmetic, which wraps on overflow.
                                        long mixed = 55 * constant + -107 * fetched
                                                + -108 * ((notConstant | fetched) ^ allOnes | (notTokenLong | fetched) ^ allOnes)
                                                + ((notConstant | tokenLong) ^ allOnes | masked | (notTokenLong | constant) ^ allOnes) * factor
                                                + factor * (masked | tokenLong)
                                                + 1641220014;
                                        // & binds looser than +, so high is the upper 32 bits of
                                        // mixed ANDed with a token-derived sum.
                                        int high = (int) (mixed >> 32) & 1577671030 + (0xe6337ff3 | notValue) * -490
                                                + (~(0xc4323e71 | token) | 0x22014182) * 490 + 2144108670;
                                        int notMasked = ~(0x4267dad8 | notValue);
                                        int low = (int) mixed & -2066197283 + (0x67edcf7d | notMasked) * 764
                                                + (~(0x67edcf7d | notValue) | 0x21080) * -1528 + (notMasked | 0x258a15a5) * 764;
                                        // (h & l) | (h ^ l) equals h | l, so the flag is set only
                                        // when the OR of both halves is exactly 1.
                                        isSet = (high & low | high ^ low) == 1 ? 1 : 0;
                                    } catch (Throwable t) {
                                        scratch = base;
                                        try {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        } catch (Exception ex) {
                                            error = ex;
                                            break failed;
                                        }
                                    }
                                    // A set flag resolves as matched after stepping stateE to
                                    // stateC + 87. A clear flag falls to not matched.
                                    if (isSet != 0) {
                                        int current = PutData.stateC;
                                        int advanced = (current & 0x57) + (current | 0x57);
                                        PutData.stateE = advanced % 128;
                                        int remainder = advanced % 2;
                                        matched = true;
                                        break resolved;
                                    }
                                    break notMatched;
                                }
                                // Lower API path: decodes a name and a second string, and compares
                                // the reflected value for that name with that string.
                                try {
                                    scratch = base;
                                    char nameKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    int slopSign = -(ViewConfiguration.getTouchSlop() >> 8);
                                    int slopScaled = slopSign * -661;
                                    int slopNot = ~slopSign;
                                    int slopNotMasked = slopNot ^ 0xffffff93 | slopNot & ~0x6c;
                                    int slopMaskedNot = ~slopNotMasked & ~0 | slopNotMasked & 0;
                                    int slopToken = slopSign | token;
                                    int slopTokenNot = (slopToken | 0xffffffff) & ~(slopToken & ~0);
                                    int tokenMasked = token ^ 0x6c | token & 0x6c;
                                    int tokenMaskedNot = ~tokenMasked & ~0 | tokenMasked & 0;
                                    int slopNotCopy = slopNot & ~0 | slopSign & 0;
                                    int slopNotCopyMasked = slopNotCopy & 0x6c | slopNotCopy ^ 0x6c;
                                    int slopMasked = slopSign & ~0x6c | 0xffffff93 ^ slopSign;
                                    // The name offset combines the touch slop sign, notToken and
                                    // token through several bitwise and multiply steps. The add
                                    // and subtract pairs are the same a + b identities used above.
                                    int nameOffset = ((slopScaled | 0xfffee924) << 1) - (slopScaled ^ 0xfffee924)
                                            + (slopMaskedNot & notToken | notToken ^ slopMaskedNot) * 1324
                                            - ~-(-((slopTokenNot & tokenMaskedNot | slopTokenNot ^ tokenMaskedNot) * -1324)) - 1
                                            - ~-(-((~slopMasked & ~0 | slopMasked & 0 | (~slopNotCopyMasked & ~0 | slopNotCopyMasked & 0)) * 662)) - 1;
                                    int indexOf = TextUtils.indexOf("", "", 0, 0);
                                    int indexScaled = indexOf * 592;
                                    int indexNot = ~indexOf;
                                    int indexNotMasked = indexNot ^ 0xd | indexNot & 0xd;
                                    int lengthBase = (indexScaled ^ 0xffffe20a) + ((indexScaled & ~0x1df5) << 1)
                                            - ~-(-((~indexNotMasked & ~0 | indexNotMasked & 0) * -1182)) - 1;
                                    int indexInverted = ~(indexOf & ~0) & (indexOf | 0xffffffff);
                                    int indexInvertedMasked = indexInverted & ~0xd | indexInverted ^ 0xfffffff2;
                                    int indexMasked = indexOf | 0xd;
                                    int lengthTerm = -(-((~(indexInvertedMasked & notToken | indexInvertedMasked ^ notToken)
                                            | (~indexMasked & ~0 | indexMasked & 0)) * -591));
                                    int lengthSum = (lengthBase ^ lengthTerm) + ((lengthTerm & lengthBase) << 1);
                                    int indexNotCopy = indexNot & ~0 | indexOf & 0;
                                    int indexToken = indexNotCopy & token | token ^ indexNotCopy;
                                    int lengthExtra = (indexToken & ~0xd | indexToken ^ 0xfffffff2) * 591;
                                    Object[] decoded = new Object[1];
                                    // The name length is lengthSum + lengthExtra by the add
                                    // identity.
                                    decodeChars(nameKey, nameOffset, ((lengthSum | lengthExtra) << 1) - (lengthExtra ^ lengthSum), decoded);
                                    String propertyName = (String) decoded[0];
                                    Object propertyValue;
                                    try {
                                        Object[] args = {propertyName};
                                        Object method = ReflectionCache.methods.get(750495215);
                                        if (method == null) {
                                            char ownerKey = (char) (15698 - TextUtils.getOffsetAfter("", 0));
                                            int ownerOffset = 1642 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            Class owner = (Class) ReflectionCache.loadClass(ownerKey, ownerOffset,
                                                    (degrees > 0.0 ? 1
                                                    : degrees == 0.0 ? 0 : -1) + 18);
                                            // scratch is 0 on this path, so the seeds are 0, 1 and
                                            // -1, and the name is one byte.
                                            byte next = (byte) (scratch + 1);
                                            Object[] name = new Object[1];
                                            decodeWithTableA(scratch, next, (byte) -next, name);
                                            method = owner.getMethod((String) name[0], String.class);
                                            ReflectionCache.methods.put(750495215, method);
                                        }
                                        // The returned value is kept as an Object and compared
                                        // with equals below.
                                        propertyValue = ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        // The target's own exception is rethrown, and the
                                        // enclosing catch turns any Exception into no match.
                                        Throwable cause = t.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw t;
                                    }
                                    int metaSign = -KeyEvent.normalizeMetaState(0);
                                    int metaScaled = metaSign * -716;
                                    int metaNot = ~(metaSign & ~0) & (metaSign | 0xffffffff);
                                    int keyBase = ((metaScaled | 0x4a34ef0) << 1) - (metaScaled ^ 0x4a34ef0)
                                            + (metaNot ^ 0xd3d0 | metaNot & 0xd3d0) * -1434;
                                    int tokenNot = ~token;
                                    int tokenNotMasked = tokenNot ^ 0xd3d0 | tokenNot & 0xd3d0;
                                    int tokenNotMaskedNot = ~tokenNotMasked & ~0 | tokenNotMasked & 0;
                                    int metaMasked = metaSign ^ 0xd3d0 | metaSign & 0xd3d0;
                                    int metaMaskedNot = (metaMasked | 0xffffffff) & ~(metaMasked & ~0);
                                    int maskedUnion = tokenNotMaskedNot & metaMaskedNot | tokenNotMaskedNot ^ metaMaskedNot;
                                    int metaInverted = ~metaSign;
                                    int metaInvertedMasked = metaInverted & ~0xd3d0 | metaInverted ^ 0xffff2c2f;
                                    int metaInvertedToken = metaInvertedMasked & token | metaInvertedMasked ^ token;
                                    int metaInvertedTokenNot = ~metaInvertedToken & ~0 | metaInvertedToken & 0;
                                    int keyTerm = (maskedUnion & metaInvertedTokenNot | maskedUnion ^ metaInvertedTokenNot) * 717;
                                    int keySum = (keyBase ^ keyTerm) + ((keyBase & keyTerm) << 1);
                                    int metaNotWide = metaNot | 0xffff2c2f;
                                    int metaNotWideTokenNot = ~(metaNotWide & tokenNot | metaNotWide ^ tokenNot);
                                    int metaOr = metaSign | 0xd3d0;
                                    int metaOrNot = ~metaOr & ~0 | metaOr & 0;
                                    int metaUnion = metaOrNot & metaNotWideTokenNot | metaNotWideTokenNot ^ metaOrNot;
                                    int tokenOr = token | 0xd3d0;
                                    int tokenOrNot = (tokenOr | 0xffffffff) & ~(tokenOr & ~0);
                                    int keyExtra = -(-((metaUnion & tokenOrNot | metaUnion ^ tokenOrNot) * 717));
                                    // (a & b) + (a | b) is a + b, so the key is keySum + keyExtra
                                    // narrowed to a char.
                                    char valueKey = (char) ((keySum & keyExtra) + (keyExtra | keySum));
                                    int gravitySign = -Gravity.getAbsoluteGravity(0, 0);
                                    int gravityScaled = gravitySign * -337;
                                    int offsetBase = ((gravityScaled | 0xa03b) << 1) - (gravityScaled ^ 0xa03b);
                                    int gravityNot = ~(gravitySign & ~0) & (gravitySign | 0xffffffff);
                                    int gravityTokenNot = gravityNot & tokenNot | gravityNot ^ tokenNot;
                                    int gravityTokenNotInverted = ~gravityTokenNot & ~0 | gravityTokenNot & 0;
                                    int gravityMasked = ~(0xffffff86 | gravitySign);
                                    int offsetTerm = (gravityTokenNotInverted & gravityMasked | gravityTokenNotInverted ^ gravityMasked
                                            | ~(gravitySign ^ token | gravitySign & token)) * -338;
                                    int offsetSum = (offsetBase & offsetTerm) + (offsetTerm | offsetBase);
                                    int gravityInverted = gravitySign & 0 | ~gravitySign & ~0;
                                    int gravityInvertedMasked = gravityInverted ^ 0x79 | gravityInverted & 0x79;
                                    int offsetExtra = -(-(((gravityInvertedMasked | 0xffffffff) & ~(gravityInvertedMasked & ~0)) * 338));
                                    int offsetPartial = (offsetSum ^ offsetExtra) + ((offsetSum & offsetExtra) << 1);
                                    int gravityInvertedToken = gravityInverted & tokenNot | gravityInverted ^ tokenNot;
                                    int gravityInvertedTokenNot = (gravityInvertedToken | 0xffffffff) & ~(gravityInvertedToken & ~0);
                                    int gravityTokenMasked = ~(gravitySign | 0x79 | token);
                                    int offsetLast = -(-((gravityTokenMasked & gravityInvertedTokenNot | gravityInvertedTokenNot ^ gravityTokenMasked) * 338));
                                    // The value offset is offsetPartial + offsetLast, again
                                    // through the add identity.
                                    int valueOffset = ((offsetPartial | offsetLast) << 1) - (offsetLast ^ offsetPartial);
                                    int repeatShift = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                    int repeatScaled = repeatShift * -109;
                                    int repeatNot = repeatShift & 0 | ~repeatShift & ~0;
                                    int tokenOne = token ^ 1 | token & 1;
                                    int tokenOneNot = ~tokenOne;
                                    int tokenOneNotCopy = tokenOne & 0 | tokenOneNot & ~0;
                                    int valueLengthBase = (repeatScaled ^ 0x6f) + ((repeatScaled & 0x6f) << 1)
                                            + (repeatNot & tokenOneNotCopy | repeatNot ^ tokenOneNotCopy) * -220;
                                    int repeatOne = repeatShift ^ 1 | repeatShift & 1;
                                    int repeatOneNot = ~repeatOne & ~0 | repeatOne & 0;
                                    int valueLengthTerm = -(-((repeatOneNot & tokenOneNot | repeatOneNot ^ tokenOneNot) * 220));
                                    int repeatInverted = ~(repeatShift & ~0) & (repeatShift | 0xffffffff);
                                    int repeatInvertedOne = ~(repeatInverted & 1 | repeatInverted ^ 1);
                                    int repeatWide = repeatShift | 0xfffffffe;
                                    int repeatWideNot = (repeatWide | 0xffffffff) & ~(repeatWide & ~0);
                                    Object[] expected = new Object[1];
                                    // The expected string's length is built from the key-repeat
                                    // timeout and token, using the same add identity plus a final
                                    // term.
                                    decodeChars(valueKey, valueOffset, ((valueLengthBase | valueLengthTerm) << 1) - (valueLengthTerm ^ valueLengthBase)
                                            + (repeatWideNot & repeatInvertedOne | repeatInvertedOne ^ repeatWideNot) * 110,
                                            expected);
                                    // A null value makes equals throw a NullPointerException. The
                                    // catch below treats that as no match rather than a failure of
                                    // the whole probe.
                                    matched = propertyValue.equals((String) expected[0]);
                                    break resolved;
                                } catch (Exception ex) {
                                    error = ex;
                                }
                            }
                        }
                        // Reached from notMatched and failed alike; error is kept but has no
                        // further effect on the result.
                        matched = false;
                    }
                    // No match yields the plain result with middle argument 0.
                    if ((matched ? 0 : 1) != 0) {
                        Object[] plainResult = new Object[4];
                        int[] first = (int[]) (plainResult[0] = new int[1]);
                        int[] second = (int[]) (plainResult[1] = new int[1]);
                        plainResult[3] = new int[1];
                        first[0] = token;
                        second[0] = token;
                        plainResult[2] = null;
                        int notValue = ~token;
                        int selector = 1310453094 + ~(0x178d0eca | notValue) * -560 + ~(token | 0x17ed3ecb) * -560
                                + (~(0xed9fc53c | notValue) | 0x12000ac2) * 560;
                        int checked;
                        try {
                            Object[] args = new Object[3];
                            args[2] = selector;
                            args[1] = 0;
                            args[0] = input;
                            Object method = ReflectionCache.methods.get(-92680163);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        1843 - View.getDefaultSize(0, 0), 20 - (android.os.Process.myPid() >> 22));
                                // scratch is 0 on every path into this block, so the seeds give a
                                // one-byte name, as at the other resolutions of this key.
                                byte copy = (byte) scratch;
                                Object[] name = new Object[1];
                                decodeWithTableA(scratch, copy, (byte) (copy - 1), name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methods.put(-92680163, method);
                            }
                            checked = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break probe;
                        }
                        ((int[]) plainResult[3])[0] = checked;
                        // stateE becomes stateC + 97 reduced. An even value, such as 98 from
                        // stateC 1, returns the plain result.
                        int current = PutData.stateC;
                        int advanced = ((current | 0x61) << 1) - (current ^ 0x61);
                        PutData.stateE = advanced % 128;
                        if (advanced % 2 == 0) {
                            return plainResult;
                        }
                        try {
                            throw null;
                        } catch (Throwable t) {
                            throw t;
                        }
                    }
                    int current = PutData.stateE;
                    // A match steps stateC to stateE + 123 and builds the second kind of flagged
                    // result.
                    int advanced = ((current | 0x7b) << 1) - (current ^ 0x7b);
                    PutData.stateC = advanced % 128;
                    int remainder = advanced % 2;
                    Object[] flaggedResult = new Object[4];
                    int[] first = (int[]) (flaggedResult[0] = new int[1]);
                    int[] second = (int[]) (flaggedResult[1] = new int[1]);
                    flaggedResult[3] = new int[1];
                    first[0] = token;
                    // ~(t & 0xa) & (t | 0xa) is t ^ 0xa. For example, token 6 stores 12, so
                    // callers can tell this path from the first flagged path, which stores token ^
                    // 1.
                    second[0] = ~(token & 0xa) & (token | 0xa);
                    flaggedResult[2] = null;
                    int notValue = ~token;
                    int notMasked = ~(token | 0x1ddd3ebf);
                    int selector = 1860692070 + (~(0xe23af54c | notValue) | 0x188002a0 | notMasked) * -713 + notMasked * 1426
                            + ~(notValue | 0x189836ac) * 713;
                    int checked;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        // 16 marks this as a flagged call, as on the bit-test path.
                        args[1] = 16;
                        args[0] = input;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            char ownerKey = (char) Color.argb(0, 0, 0, 0);
                            int ownerOffset = ExpandableListView.getPackedPositionType(0L) + 1843;
                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class owner = (Class) ReflectionCache.loadClass(ownerKey, ownerOffset,
                                    (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 20);
                            byte copy = (byte) scratch;
                            Object[] name = new Object[1];
                            decodeWithTableA(scratch, copy, (byte) (copy - 1), name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        checked = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break probe;
                    }
                    ((int[]) flaggedResult[3])[0] = checked;
                    return flaggedResult;
                }
                // Reached after the flagged bit-test branch. An odd stateE + 87, such as 87 from
                // stateE 0, returns that result.
                int closing = PutData.stateE + 87;
                PutData.stateC = closing % 128;
                if (closing % 2 != 0) {
                    return result;
                }
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }
            // Failures recorded by break probe come from Method.invoke or lookups. The cause is
            // rethrown when present, otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from tableD into out[0].
    private static void decodeWithTableD(int offset, byte lengthSeed, byte valueSeed, Object[] out) {
        byte[] table = tableD;
        // The output length is 3 * lengthSeed + 45. For example, a seed of -1 gives 42 bytes; the
        // start value is 99 - 2 * valueSeed, and table reads start at 2 * offset + 4.
        int length = lengthSeed * 3 + 45;
        int value = 99 - valueSeed * 2;
        int cursor = offset * 2 + 4;
        byte[] decoded = new byte[length];
        decode: {
            int delta;
            int written;
            int index;
            // With a null table the running value starts from cursor and the first delta is
            // length. Otherwise the first byte is value, and the running value restarts from it.
            if (table == null) {
                delta = length;
                written = 0;
                index = cursor;
            } else {
                int firstSlot = 0;
                written = firstSlot + 1;
                decoded[firstSlot] = (byte) value;
                // A one-byte result stops here, before any table read.
                if (written == length) {
                    break decode;
                }
                delta = table[cursor];
                index = cursor;
                cursor = value;
            }
            while (true) {
                index++;
                int slot = written;
                // Each new byte is the previous value plus the signed table byte minus 3. For
                // example, a previous value of 100 and a delta of 5 give 102.
                cursor = cursor + delta - 3;
                written = slot + 1;
                decoded[slot] = (byte) cursor;
                // The table is read only after this check, so exactly length - 1 entries are
                // consumed after the first byte.
                if (written == length) {
                    break;
                }
                delta = table[index];
            }
        }
        // The String(byte[], int) constructor with high byte 0 maps each byte b to the char b &
        // 0xff, so every char is in 0..255.
        out[0] = new String(decoded, 0);
    }

    // Decodes a string from tableA into out[0].
    private static void decodeWithTableA(int lengthSeed, int valueSeed, byte offsetSeed, Object[] out) {
        // The length is 3 * lengthSeed + 1, so seed 0 gives a one-byte name. The first byte is 101
        // - valueSeed.
        int length = lengthSeed * 3 + 1;
        int value = 101 - valueSeed;
        int index = offsetSeed + 4;
        byte[] table = tableA;
        byte[] decoded = new byte[length];
        int written;
        if (table == null) {
            // With no table, the first byte becomes length minus the start index instead of 101 -
            // valueSeed.
            value = length + -index;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            // index is bumped before any read, so the first table entry used is table[offsetSeed +
            // 5].
            index++;
            int next = written + 1;
            decoded[written] = (byte) value;
            // Returns as soon as length bytes are written, before reading further, so a one-byte
            // result never touches the table.
            if (next == length) {
                out[0] = new String(decoded, 0);
                return;
            }
            // Each further byte is the previous value minus the signed table entry. For example,
            // 100 minus -3 gives 103.
            value += -table[index];
            written = next;
        }
    }

    // Decodes a string from tableG into out[0].
    private static void decodeWithTableG(short offsetSeed, int valueSeed, int lengthSeed, Object[] out) {
        // The start value is 73 - valueSeed and the length is 3 * lengthSeed + 1. Table reads
        // begin at 4 - 2 * offsetSeed, so offsetSeed 1 starts at index 2.
        int value = 73 - valueSeed;
        int index = 4 - offsetSeed * 2;
        byte[] table = tableG;
        int length = lengthSeed * 3 + 1;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int written;
        // With no table, the start value becomes index minus value and reading begins one entry
        // later.
        if (table == null) {
            written = 0;
            int nextIndex = index;
            nextIndex++;
            value = index + -value;
            index = nextIndex;
        } else {
            written = 0;
        }
        while (true) {
            decoded[written] = (byte) value;
            // The check precedes any table read, so a one-byte result returns without reading the
            // table.
            if (written == last) {
                out[0] = new String(decoded, 0);
                return;
            }
            written++;
            byte delta = table[index];
            index++;
            // Each next byte is the previous value minus the signed table entry at the current
            // index.
            value += -delta;
        }
    }

    /**
     * Assigns tableA and its offset; called once from the static initializer, before
     * decodeWithTableA can run.
     */
    static void initTableA() {
        tableA = new byte[]{};
        tableAOffset = 97;
    }

    /**
     * Assigns tableD and its offset; called once from the static initializer.
     */
    static void initTableD() {
        tableD = new byte[]{};
        tableDOffset = 156;
    }

    /**
     * Assigns tableG and its offset; called first in the static initializer.
     */
    static void initTableG() {
        tableG = new byte[]{};
        tableGOffset = 7;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so any throwable, checked ones included,
        // is thrown unchanged. The method never returns, and its RuntimeException return type only
        // lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
