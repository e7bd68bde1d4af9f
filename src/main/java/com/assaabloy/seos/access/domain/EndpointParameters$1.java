/*
 * Builds strings at run time and uses them in checkSignature, which loads classes and methods by
 * name, queries the given Context reflectively and compares a value taken from each entry of the
 * returned data with two expected objects. decryptInts runs a 16-round Feistel network over pairs
 * of ints, and decodeChars runs a keystream over chars. Both take their step functions from
 * ReflectionCache.methodCache; each cache slot is filled once with a Method found through
 * ReflectionCache.resolveClass and a name built by readNameA or readNameB. The static initializer
 * has to finish before any of this, because the name builders read stringDataA and stringDataB and
 * the ciphers read encodedInts and the key fields. checkSignature returns four slots holding
 * one-element int arrays, and the arguments of the reflective call that fills the last slot differ
 * between the null-context, matching and default paths.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.cipher.state.BlowfishCipher;
import com.cipher.state.StreamState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class EndpointParameters$1 {
    /**
     * Byte source for readNameA; only loadStringsA assigns it, and readNameA reads from it only
     * when it builds a name longer than one byte.
     */
    private static byte[] stringDataA = null;
    private static int stringOffsetA = 0;
    /**
     * Byte source for readNameB; only loadStringsB assigns it, and readNameB reads from it only
     * when it builds a name longer than one byte.
     */
    private static byte[] stringDataB = null;
    private static int stringOffsetB = 0;
    /**
     * Step counters. Each update sets one counter to the other plus a small positive constant
     * modulo 128. Both start non-negative, so they stay within 0..127; for example, stateA 0 plus
     * 67 gives stateB 67.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Key source for decryptInts. Each entry goes through a cached int-to-int reflective call
     * before use. The decoded array sets the number of subkeys and also provides their values.
     */
    private static int[] encodedInts;
    /**
     * keyLong, keyInt and keyChar are each XORed with one shared 64-bit constant inside
     * decodeChars and folded into every output char, so changing any of them changes every string
     * decodeChars produces.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static {
        // Fills stringDataB before stringDataA. Neither loader reads the other's array, so the
        // only ordering need is that both run before the first call to readNameA or readNameB.
        loadStringsB();
        stateA = 0;
        stateB = 1;
        loadStringsA();
        // decryptInts needs a non-null array here. A null would pass its first null test but fail
        // later at source.length in System.arraycopy with a NullPointerException.
        encodedInts = new int[]{};
        keyLong = 1080560914056155102L;
        keyInt = 545066974;
        keyChar = '\ub990';
    }

    // Decrypts pairs of ints with the Blowfish-style cipher and stores the first length chars as a string in out[0]
    private static void decryptInts(int[] blocks, int length, Object[] out) {
        // The whole body sits in one try, so any Throwable, checked or not, leaves through
        // sneakyThrow without a throws clause on this method.
        try {
            // cipher carries the two 32-bit halves and the current block index. The reflective
            // round and advance calls receive it as an argument, so they read and change the same
            // state that this loop uses.
            BlowfishCipher cipher = new BlowfishCipher();
            char[] words = new char[4];
            // Each int of blocks gives two 16-bit chars, so chars has room for blocks.length * 2
            // of them. length picks how many become the result and must not exceed that size, or
            // the String constructor throws.
            char[] chars = new char[blocks.length * 2];
            int[] keys = encodedInts;
            Throwable error;
            failure: {
                // The ternary test is true exactly when keys is non-null. A null array skips this
                // loop and then fails at keys.length with a NullPointerException, which
                // sneakyThrow passes on.
                if ((keys != null ? 0 : 1) != 1) {
                    // This sets stateB to (stateA + 67) % 128. The shared counters only change
                    // here; the decoded values do not depend on them.
                    int counter = stateA + 67;
                    stateB = counter % 128;
                    int parity = counter % 2;
                    int count = keys.length;
                    int[] decoded = new int[count];
                    int index = 0;
                    // Loops while index < count. The ternary gives 4 inside the range and 94 at
                    // the end, and only 94 ends the loop, so an empty keys array runs no pass.
                    while ((index < count ? 4 : 94) != 94) {
                        int value = keys[index];
                        int result;
                        try {
                            Object[] args = {value};
                            // The method cached under 1559710604 maps one int to another. The
                            // first lookup resolves it from a class found by resolveClass and a
                            // one-char name from readNameB, and every later entry and call reuses
                            // it.
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class type = (Class) ReflectionCache.resolveClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        1862 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                        19 - KeyEvent.keyCodeFromString(""));
                                byte zeroByte = (byte) 0;
                                byte zeroByteCopy = (byte) zeroByte;
                                Object[] name = new Object[1];
                                readNameB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy | 0x31), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            // invoke is called with a null receiver, so the cached method has to
                            // be static. Its Integer result is unboxed, so a null return would
                            // throw NullPointerException here.
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            // A failed lookup or invocation leaves the whole failure block. It is
                            // rethrown after it, unwrapped to its cause when there is one.
                            break failure;
                        }
                        decoded[index] = result;
                        index++;
                        int next = stateB + 99;
                        stateA = next % 128;
                        int nextParity = next % 2;
                    }
                    // From here on keys holds the converted values. Below, only its length is
                    // used, to size the subkeys.
                    keys = decoded;
                }
                int keyCount = keys.length;
                int[] subkeys = new int[keyCount];
                // source is decoded from encodedInts entry by entry, through the same cached
                // method as keys above. The subkey values therefore come from this second pass.
                int[] source = encodedInts;
                if (source != null) {
                    // This sets stateB to (stateA + 65) % 128, in the same way as the counter step
                    // in the first loop.
                    int counter = stateA + 65;
                    stateB = counter % 128;
                    int parity = counter % 2;
                    int sourceLength = source.length;
                    int[] decodedSource = new int[sourceLength];
                    for (int index = 0; index < sourceLength; index++) {
                        int value = source[index];
                        int result;
                        try {
                            Object[] args = {value};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        android.os.Process.getGidForName("") + 1864,
                                        19 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                byte zeroByte = (byte) 0;
                                byte zeroByteCopy = (byte) zeroByte;
                                Object[] name = new Object[1];
                                readNameB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy | 0x31), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break failure;
                        }
                        decodedSource[index] = result;
                    }
                    source = decodedSource;
                }
                // keys and source are both built from encodedInts, so keyCount equals
                // source.length and the copy fills subkeys exactly.
                System.arraycopy(source, 0, subkeys, 0, keyCount);
                // Blocks start at index 0. Nothing in this loop advances the index itself, so the
                // loop ends only after the call cached under 1249939603 moves cipher.blockIndex to
                // blocks.length or beyond.
                cipher.blockIndex = 0;
                rounds: while (true) {
                    // The test is true once blockIndex has reached blocks.length. Then the first
                    // length chars become the string in out[0]. With an empty blocks array this
                    // happens at once, and length must then be 0.
                    if ((cipher.blockIndex < blocks.length ? 28 : 83) != 28) {
                        out[0] = new String(chars, 0, length);
                        return;
                    }
                    int counter = stateA + 79;
                    stateB = counter % 128;
                    int parity = counter % 2;
                    // Each int splits into a high and a low 16-bit char, and rejoining them
                    // restores the int: 0x00010002 gives words 1 and 2, and (1 << 16) + 2 is
                    // 0x00010002 again. blockIndex + 1 must lie inside blocks, so the ints are
                    // read in pairs.
                    words[0] = (char) (blocks[cipher.blockIndex] >> 16);
                    words[1] = (char) blocks[cipher.blockIndex];
                    words[2] = (char) (blocks[cipher.blockIndex + 1] >> 16);
                    words[3] = (char) blocks[cipher.blockIndex + 1];
                    cipher.leftHalf = (words[0] << 16) + words[1];
                    cipher.rightHalf = (words[2] << 16) + words[3];
                    // expandKey is applied to the same subkeys array before the rounds and again
                    // after the output words are formed. The rounds read that array, so any change
                    // it makes carries into the next block.
                    BlowfishCipher.expandKey(subkeys);
                    // Sixteen rounds. Each XORs the left half with subkeys[round], passes the
                    // result through feistel, and hands it with the cipher to the cached
                    // four-argument call. The old right half then becomes left, and the call's
                    // result becomes right.
                    for (int round = 0; round < 16; round++) {
                        cipher.leftHalf ^= subkeys[round];
                        int mixed = BlowfishCipher.feistel(cipher.leftHalf);
                        int result;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            // The method cached under -2017208632 is looked up with the parameter
                            // list (Object, int, Object, Object). The argument array is filled to
                            // match: the cipher in slots 0, 2 and 3, and the feistel result in
                            // slot 1.
                            Object method = ReflectionCache.methodCache.get(-2017208632);
                            if (method == null) {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.resolveClass((char) ((packedPositionForChild < 0L ? -1
                                        : packedPositionForChild == 0L ? 0 : 1) + 1),
                                        957 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                        17 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2017208632, method);
                            }
                            // The call returns the new right half. Because the cipher is passed
                            // in, the method can also read the current halves and blockIndex.
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            // Leaves the rounds loop, which is the last statement of the failure
                            // block, so control reaches the rethrow code below with error set.
                            break rounds;
                        }
                        cipher.leftHalf = cipher.rightHalf;
                        cipher.rightHalf = result;
                    }
                    // Undoes the last round's swap, then XORs right with subkeys[16] and left with
                    // subkeys[17]. subkeys must therefore have at least 18 entries; with fewer, an
                    // ArrayIndexOutOfBoundsException goes out through sneakyThrow.
                    int swap = cipher.leftHalf;
                    cipher.leftHalf = cipher.rightHalf;
                    cipher.rightHalf = swap;
                    cipher.rightHalf ^= subkeys[16];
                    cipher.leftHalf ^= subkeys[17];
                    int finalLeft = cipher.leftHalf;
                    int finalRight = cipher.rightHalf;
                    // The unsigned shift takes the top 16 bits, and the char cast takes the low
                    // 16. Together the four words hold the two halves exactly.
                    words[0] = (char) (cipher.leftHalf >>> 16);
                    words[1] = (char) cipher.leftHalf;
                    words[2] = (char) (cipher.rightHalf >>> 16);
                    words[3] = (char) cipher.rightHalf;
                    BlowfishCipher.expandKey(subkeys);
                    // Chars for the block at int index i go to 2i through 2i+3. For example, with
                    // blocks.length 4 and i = 2, they fill chars 4..7 of the 8 available.
                    chars[cipher.blockIndex * 2] = words[0];
                    chars[cipher.blockIndex * 2 + 1] = words[1];
                    chars[cipher.blockIndex * 2 + 2] = words[2];
                    chars[cipher.blockIndex * 2 + 3] = words[3];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cipher;
                        args[0] = cipher;
                        // The call cached under 1249939603 takes the cipher twice, and its return
                        // value is ignored. It is the only step in this loop that can move
                        // cipher.blockIndex forward.
                        Object method = ReflectionCache.methodCache.get(1249939603);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.resolveClass((char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                                    - 1), (android.os.Process.myPid() >> 22) + 1168, 19 - TextUtils.indexOf("", ""));
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] name = new Object[1];
                            readNameB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy | 0x2f), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1249939603, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break;
                    }
                }
            }
            // Reached only through a break with error set. The cause is preferred, so when a
            // reflective call fails with InvocationTargetException, the exception thrown inside
            // the invoked method is what propagates.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Writing throw in front of it tells Java that this path
            // ends the method.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes data with a keystream derived from keyText and maskText; the keystream steps run through cached reflective calls
    private static void decodeChars(char seed, String keyText, String maskText, String data, int shift, Object[] out) {
        // As in decryptInts, every Throwable from the body leaves through sneakyThrow unchanged.
        try {
            // A null data or keyText stays null and fails at its first .length below with a
            // NullPointerException.
            char[] input = (char[]) (data != null ? data.toCharArray() : data);
            // The 24/12 ternary is only a non-null test. A non-null maskText gives 24, which is
            // not 12, so the text is converted; a null stays null and fails at maskChars.length.
            char[] maskChars = (char[]) ((maskText != null ? 24 : 12) != 12 ? maskText.toCharArray() : maskText);
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            StreamState state = new StreamState();
            int keyLength = keyChars.length;
            // The loop writes into keyCopy and maskCopy at one position per step, so these arrays
            // act as a running state that each later step reads.
            char[] keyCopy = new char[keyLength];
            int maskLength = maskChars.length;
            char[] maskCopy = new char[maskLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(maskChars, 0, maskCopy, 0, maskLength);
            // keyCopy[0] ^= seed needs a key of at least one char, and maskCopy[2] += shift needs
            // a mask of at least three; shorter inputs throw ArrayIndexOutOfBoundsException. The
            // char cast reduces the shift modulo 65536: a mask char of 10 plus a shift of 70000
            // gives 10 + 4464 = 4474.
            keyCopy[0] ^= seed;
            maskCopy[2] += (char) shift;
            int inputLength = input.length;
            char[] output = new char[inputLength];
            // state.index is the current position in data, and each completed step advances it by
            // one. output therefore gets exactly one char per input char, and an empty data array
            // gives an empty string.
            state.index = 0;
            while ((state.index < inputLength ? 1 : 0) != 0) {
                Throwable error;
                step: {
                    int first;
                    int second;
                    try {
                        Object[] args = {state};
                        // first and second come from two cached one-argument calls on state. first
                        // indexes maskCopy, and second indexes both arrays, so both values must
                        // fall inside them or an ArrayIndexOutOfBoundsException is thrown.
                        Object method = ReflectionCache.methodCache.get(-2147178761);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class type = (Class) ReflectionCache.resolveClass((char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1378,
                                    19 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] name = new Object[1];
                            readNameB(zeroByte, zeroByteCopy, (byte) zeroByteCopy, name);
                            method = type.getMethod((String) name[0], Object.class);
                            ReflectionCache.methodCache.put(-2147178761, method);
                        }
                        // The Integer results are unboxed, so a null return from either call would
                        // throw NullPointerException inside this try and be rethrown as a failure.
                        first = (Integer) ((Method) method).invoke(null, args);
                        Object[] secondArgs = {state};
                        Object secondMethod = ReflectionCache.methodCache.get(-1346553599);
                        if (secondMethod == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                    AndroidCharacter.getMirror('0') + 1482, 18 - Color.red(0));
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] name = new Object[1];
                            readNameB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy + 2), name);
                            secondMethod = type.getMethod((String) name[0], Object.class);
                            ReflectionCache.methodCache.put(-1346553599, secondMethod);
                        }
                        second = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    // keyCopy[state.index % 4] cycles through the first four key chars, so the key
                    // needs at least four; step 5, for example, reads keyCopy[1]. The product
                    // still fits an int: 65535 * 32718 = 2144174130, below 2^31.
                    int product = keyCopy[state.index % 4] * 32718;
                    char maskChar = maskCopy[first];
                    try {
                        // The third cached call takes state, the product and the mask char as an
                        // int, and returns nothing. state.value, read a few lines below, is the
                        // field it can set for this step.
                        Object[] args = new Object[3];
                        args[2] = (int) maskChar;
                        args[1] = product;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-1500492389);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0')),
                                    2020 - ExpandableListView.getPackedPositionChild(0L), 20 - Color.red(0));
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] name = new Object[1];
                            readNameB(zeroByte, zeroByteCopy, (byte) (zeroByteCopy + 1), name);
                            method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-1500492389, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    // The fourth call combines the product of keyCopy[second] with the mask char
                    // at first and returns a char. Its Character result is unboxed into mixedChar.
                    int keyProduct = keyCopy[second] * 32718;
                    char nextMaskChar = maskCopy[first];
                    char mixedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) nextMaskChar;
                        args[0] = keyProduct;
                        Object method = ReflectionCache.methodCache.get(-1551595854);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((char) (android.os.Process.getGidForName("") + 1),
                                    View.getDefaultSize(0, 0) + 2195, 19 - (android.os.Process.myPid() >> 22)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1551595854, method);
                        }
                        mixedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break step;
                    }
                    // The new mask char and state.value replace position second in both arrays.
                    // Each later step therefore depends on all earlier ones, and the order of
                    // steps cannot change.
                    maskCopy[second] = mixedChar;
                    keyCopy[second] = state.value;
                    int position = state.index;
                    char inputChar = input[state.index];
                    // The output char is keyCopy[second] XOR the input char XOR the three static
                    // key fields, each first XORed with the same 64-bit constant. The long result
                    // is cut to its low 16 bits by the casts.
                    output[position] = (char) (int) (keyCopy[second] ^ inputChar ^ (keyLong ^ 0xefeec6d207d0fdeL)
                            ^ (int) (keyInt ^ 0xefeec6d207d0fdeL)
                            ^ (char) (int) (keyChar ^ 0xefeec6d207d0fdeL));
                    state.index++;
                    int counter = stateA + 65;
                    stateB = counter % 128;
                    int parity = counter % 2;
                    // continue skips the error code after the step block; only a break out of step
                    // reaches it.
                    continue;
                }
                // Prefers the cause, so that the exception thrown inside an invoked method
                // surfaces rather than its InvocationTargetException wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The output is built from the whole array. Every slot was written, because the loop
            // only ends when state.index equals inputLength.
            String decoded = new String(output);
            int counter = stateA + 19;
            stateB = counter % 128;
            int parity = counter % 2;
            out[0] = decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Compares the package's signature data with two expected values through reflection and fills the four result slots;
    // a failure during the comparison falls through to the default result
    public static Object[] checkSignature(Context context, int input, int seed) {
        // cacheKey and zero are shared by the three reflective three-int calls in this method, one
        // on each return path.
        try {
            Integer cacheKey = -92680163;
            Integer zero = 0;
            Throwable error;
            failure: {
                // A null context skips every lookup. Slots 0 and 1 both get input, slot 2 is null,
                // and slot 3 gets the result of the cached call on seed, 0 and a value mixed from
                // input.
                if (context == null) {
                    Object[] result = new Object[4];
                    // Each int slot is a fresh one-element array. The same four-slot shape is
                    // built on every path, so a caller can read slot 3 the same way whichever path
                    // returned.
                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) firstSlot)[0] = input;
                    ((int[]) secondSlot)[0] = input;
                    result[2] = null;
                    int inverted = ~input;
                    // mixed depends only on input, through fixed masks and multipliers. The sums
                    // and products wrap around on int overflow without error.
                    int mixed = 1119554460 + (~(input | 0xde1df52) | ~(0x8b50b4b | inverted)) * 959 + 1640673803
                            + (~(input | 0x8b50b4b) | ~(inverted | 0xde1df52)) * 959;
                    int code;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = seed;
                        // The first three-int call to run, on whichever path, resolves the method
                        // through resolveClass and readNameA and stores it; the other paths then
                        // reuse it.
                        Object method = ReflectionCache.methodCache.get(cacheKey);
                        if (method == null) {
                            char marker = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int offset = 1843 - TextUtils.indexOf("", "", 0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class type = (Class) ReflectionCache.resolveClass(marker, offset,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 21);
                            byte zeroByte = (byte) 0;
                            byte zeroByteCopy = (byte) zeroByte;
                            Object[] name = new Object[1];
                            readNameA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(cacheKey, method);
                        }
                        code = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        // A failure in this call goes to the shared rethrow at the end of the
                        // method rather than to a default result.
                        break failure;
                    }
                    ((int[]) result[3])[0] = code;
                    return result;
                }
                // Failures from here through the scan are stored in checkError or signatureError
                // and lead to the default result after this block. Only a failure of that last
                // reflective call is rethrown.
                check: {
                    int inverted;
                    int invertedCopy;
                    Object[] expected;
                    String firstValue;
                    int negated;
                    Throwable checkError;
                    try {
                        int[] blocks = {};
                        // These term chains combine input, its complement and platform values into
                        // the length argument for decryptInts. Changing any operand or constant
                        // changes the decoded class name.
                        int term6 = ViewConfiguration.getScrollBarSize() >> 8;
                        int term7 = term6 * -589;
                        inverted = ~input;
                        int term8 = 0xffffffd9 ^ inverted | ~0x26 & inverted;
                        int term9 = ~(term8 & ~0) & (term8 | 0xffffffff);
                        int term10 = ~(0xffffffd9 | term6);
                        int term11 = term9 ^ term10 | term9 & term10;
                        int term12 = ~(inverted ^ term6 | inverted & term6);
                        int term13 = ~(term6 & ~0) & (term6 | 0xffffffff);
                        int term14 = term13 | 0x26;
                        int term15 = term14 ^ input | term14 & input;
                        negated = ~(input & ~0) & (input | 0xffffffff);
                        int term16 = 0xffffffd9 ^ negated | ~0x26 & negated;
                        int term17 = term16 & 0 | ~term16 & ~0;
                        int term18 = ~(0xffffffd9 ^ term6 | ~0x26 & term6);
                        int term19 = term13 ^ negated | term13 & negated;
                        int term20 = ~term19 & ~0 | term19 & 0;
                        invertedCopy = input & 0 | inverted & ~0;
                        int term21 = invertedCopy | 0x26;
                        int term22 = ~term21 & ~0 | term21 & 0;
                        Object[] className = new Object[1];
                        decryptInts(blocks, ((term7 | 0x57ba) << 1) - (term7 ^ 0x57ba)
                                + (term11 ^ term12 | term11 & term12 | (term15 & 0 | ~term15 & ~0)) * 590
                                - ~-(-((~(term6 & negated | negated ^ term6) | (term17 ^ term18 | term17 & term18)) * -1180)) - 1
                                + (term20 & term22 | term20 ^ term22) * 590, className);
                        // expected is a two-element array whose component class is named by the
                        // decoded string. It holds the two objects that every entry's value is
                        // compared against.
                        expected = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        // The marker and the shift passed to decodeChars are derived from platform
                        // calls and from input through the terms above. firstValue therefore
                        // depends on input.
                        char marker = (char) (9824 - ~-(-(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)) - 1);
                        int indexOf = TextUtils.indexOf("", '0');
                        int term23 = indexOf * 477;
                        int term24 = ((term23 | 0x7e412d75) << 1) - (term23 ^ 0x7e412d75);
                        int term25 = ~indexOf & ~0 | indexOf & 0 | 0x476a0911;
                        int term26 = (term25 | 0xffffffff) & ~(term25 & ~0);
                        int term27 = 0xb895f6ee ^ indexOf | 0xb895f6ee & indexOf | input;
                        int term28 = ~(term27 & ~0) & (term27 | 0xffffffff);
                        int term29 = (term26 & term28 | term26 ^ term28) * -476;
                        int term30 = 0xb895f6ee ^ indexOf | 0xb895f6ee & indexOf | input;
                        int term31 = ((term24 | term29) << 1) - (term24 ^ term29) - ~-(-((~(term30 & ~0) & (term30 | 0xffffffff)) * 952)) - 1;
                        int term32 = 0xb895f6ee & negated | 0xb895f6ee ^ negated;
                        int term33 = term32 & indexOf | term32 ^ indexOf;
                        int term34 = ((term33 | 0xffffffff) & ~(term33 & ~0)) * 476;
                        Object[] decoded = new Object[1];
                        decodeChars(marker, "", "",
                                "",
                                (term31 ^ term34) + ((term34 & term31) << 1), decoded);
                        // firstValue becomes the only constructor argument of the first expected
                        // object.
                        firstValue = (String) decoded[0];
                    } catch (Throwable caught) {
                        checkError = caught;
                        break check;
                    }
                    compare: {
                        Object firstExpected;
                        Throwable signatureError;
                        try {
                            Object[] args = {firstValue};
                            int[] blocks = {};
                            int term6 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                            int term7 = term6 * 141;
                            int term8 = (term7 & ~0x2969) + (term7 | 0xffffd696);
                            int term9 = -(-((input | 0x26) * 140));
                            int term10 = (term8 ^ term9) + ((term9 & term8) << 1);
                            int term11 = ~term6;
                            int term12 = term11 & 0x26 | term11 ^ 0x26;
                            int term13 = ~(term12 & ~0) & (term12 | 0xffffffff);
                            int term14 = invertedCopy ^ 0x26 | invertedCopy & 0x26;
                            int term15 = ~(term14 & ~0) & (term14 | 0xffffffff);
                            int term16 = (term13 ^ term15 | term15 & term13) * -280;
                            int term17 = ((term10 | term16) << 1) - (term16 ^ term10);
                            int term18 = 0xffffffd9 ^ term6 | ~0x26 & term6;
                            int term19 = (term18 | 0xffffffff) & ~(term18 & ~0);
                            int term20 = term6 & inverted | inverted ^ term6;
                            int term21 = ~term20 & ~0 | term20 & 0;
                            int term22 = term21 & term19 | term19 ^ term21;
                            int term23 = term12 | input;
                            int term24 = (term23 | 0xffffffff) & ~(term23 & ~0);
                            int term25 = (term22 & term24 | term22 ^ term24) * 140;
                            Object[] className = new Object[1];
                            decryptInts(blocks, (term17 ^ term25) + ((term25 & term17) << 1), className);
                            // Construction goes through a declared constructor taking one String.
                            // Any failure, unwrapped to its cause, ends the comparison and leads
                            // to the default result.
                            firstExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable caught) {
                            try {
                                // This inner throw-and-catch only prefers the cause over the
                                // wrapper before storing it. Nothing escapes, because the catch
                                // below takes every Throwable.
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                signatureError = rethrown;
                                break compare;
                            }
                        }
                        String secondValue;
                        try {
                            // Slot 0 is filled before the second value is built. If building that
                            // value fails, control goes to the default result, so the half-filled
                            // array is never compared.
                            expected[0] = firstExpected;
                            int[] blocks = {};
                            int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                            int term6 = packedPositionType * -589;
                            int term7 = 0xffffffe0 ^ inverted | ~0x1f & inverted;
                            int term8 = (term7 | 0xffffffff) & ~(term7 & ~0);
                            int term9 = ~0x1f & packedPositionType | 0xffffffe0 ^ packedPositionType;
                            int term10 = (term9 | 0xffffffff) & ~(term9 & ~0);
                            int term11 = term8 & term10 | term8 ^ term10;
                            int term12 = negated ^ packedPositionType | negated & packedPositionType;
                            int term13 = ~term12 & ~0 | term12 & 0;
                            int term14 = term11 & term13 | term11 ^ term13;
                            int term15 = ~(packedPositionType & 0 | ~packedPositionType & ~0 | 0x1f | input);
                            int term16 = ((term6 | 0x4791) << 1) - (term6 ^ 0x4791) - ~((term14 & term15 | term14 ^ term15) * 590) - 1;
                            int term17 = 0xffffffe0 | negated;
                            int term18 = ~0x1f & packedPositionType | 0xffffffe0 ^ packedPositionType;
                            int term19 = ~term17 & ~0 | term17 & 0 | (~term18 & ~0 | term18 & 0);
                            int term20 = invertedCopy ^ packedPositionType | invertedCopy & packedPositionType;
                            int term21 = (term20 | 0xffffffff) & ~(term20 & ~0);
                            int term22 = -(-((term19 & term21 | term19 ^ term21) * -1180));
                            int term23 = (term16 ^ term22) + ((term22 & term16) << 1);
                            int term24 = (packedPositionType | 0xffffffff) & ~(packedPositionType & ~0);
                            int term25 = term24 & inverted | term24 ^ inverted;
                            int term26 = (term25 | 0xffffffff) & ~(term25 & ~0);
                            int term27 = inverted ^ 0x1f | inverted & 0x1f;
                            int term28 = ~term27 & ~0 | term27 & 0;
                            int term29 = (term26 & term28 | term26 ^ term28) * 590;
                            Object[] decoded = new Object[1];
                            // secondValue is decrypted with a length derived from input in the
                            // same style, and it becomes the constructor argument of the second
                            // expected object.
                            decryptInts(blocks, (term23 ^ term29) + ((term29 & term23) << 1), decoded);
                            secondValue = (String) decoded[0];
                        } catch (Throwable caught) {
                            checkError = caught;
                            break check;
                        }
                        Object secondExpected;
                        try {
                            Object[] args = {secondValue};
                            int[] blocks = {};
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int term6 = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            int term7 = term6 * 567 - 22034 - 1;
                            int term8 = term6 & 0 | ~term6 & ~0;
                            int term9 = term8 | 0x27;
                            int term10 = term8 & input | term8 ^ input;
                            int term11 = (~term10 & ~0 | term10 & 0 | (term9 | 0xffffffff) & ~(term9 & ~0)) * -566;
                            int term12 = ((term7 | term11) << 1) - (term7 ^ term11);
                            int term13 = 0xffffffd8 ^ term6 | ~0x27 & term6;
                            int term14 = (~term13 & ~0 | term13 & 0) * 566;
                            int term15 = (term6 | 0xffffffff) & ~(term6 & ~0) | 0xffffffd8;
                            int term16 = term15 & input | term15 ^ input;
                            Object[] className = new Object[1];
                            decryptInts(blocks, (term12 & term14) + (term14 | term12) + (~term16 & ~0 | term16 & 0) * 566, className);
                            secondExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                signatureError = rethrown;
                                break compare;
                            }
                        }
                        try {
                            // After this store both expected slots are set. Every comparison below
                            // relies on that, because it reads indices 0 and 1 without a null
                            // check.
                            expected[1] = secondExpected;
                        } catch (Throwable caught) {
                            checkError = caught;
                            break check;
                        }
                        Object manager;
                        try {
                            int[] blocks = {};
                            int trimmedLength = TextUtils.getTrimmedLength("");
                            int term6 = ~trimmedLength;
                            int term7 = trimmedLength & 0 | term6 & ~0;
                            int term8 = term7 & ~0x17 | term7 ^ 0xffffffe8;
                            int term9 = ~term8 & ~0 | term8 & 0;
                            int term10 = term6 & inverted | term6 ^ inverted;
                            int term11 = ~term10;
                            int term12 = trimmedLength * 483 + 5566 + (term9 & term11 | term9 ^ term11) * -241;
                            int term13 = (trimmedLength | 0x17) * -482;
                            int term14 = trimmedLength & ~0x17 | 0xffffffe8 ^ trimmedLength;
                            int term15 = ~term14 & ~0 | term14 & 0;
                            int term16 = ~(term10 ^ 0x17 | term10 & 0x17);
                            Object[] className = new Object[1];
                            decryptInts(blocks, (term12 & term13) + (term12 | term13) + (term15 & term16 | term15 ^ term16) * 241, className);
                            // The context class is loaded by a decrypted name, and the method name
                            // comes from decodeChars. The no-argument call on context gives
                            // manager, the receiver of the two-argument call further down.
                            Class<?> contextClass = Class.forName((String) className[0]);
                            int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                            int term17 = -Color.argb(0, 0, 0, 0);
                            Object[] methodName = new Object[1];
                            decodeChars((char) ((combineMeasuredStates ^ 0x966d) + ((0x966d & combineMeasuredStates) << 1)),
                                    "", "",
                                    "",
                                    (term17 & 0x1a0ec639) + (term17 | 0x1a0ec639), methodName);
                            // Both null arguments stand for no parameter types and no arguments,
                            // so the method found must take none.
                            manager = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                signatureError = rethrown;
                                break compare;
                            }
                        }
                        Object packageName;
                        try {
                            int[] blocks = {};
                            int term6 = -(-TextUtils.lastIndexOf("", '0'));
                            Object[] className = new Object[1];
                            // A second no-argument method on context, found the same way, gives
                            // the value passed as the first argument of the lookup on manager.
                            decryptInts(blocks, ((term6 | 0x18) << 1) - (term6 ^ 0x18), className);
                            Class<?> contextClass = Class.forName((String) className[0]);
                            int[] nameBlocks = {};
                            int indexOf = TextUtils.indexOf("", "");
                            int term7 = indexOf * -494 - 6916;
                            int term8 = indexOf ^ 0xe | indexOf & 0xe;
                            int term9 = -(-(((term8 | 0xffffffff) & ~(term8 & ~0)) * -495));
                            int term10 = ~(indexOf & ~0) & (indexOf | 0xffffffff);
                            int term11 = ~(term10 & ~0xe | term10 ^ 0xfffffff1);
                            int term12 = indexOf | inverted;
                            int term13 = (term12 | 0xffffffff) & ~(term12 & ~0);
                            Object[] methodName = new Object[1];
                            decryptInts(nameBlocks, (term7 & term9) + (term7 | term9) + (indexOf ^ inverted | indexOf & inverted) * 495
                                    + (term13 & term11 | term11 ^ term13) * 495, methodName);
                            packageName = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                signatureError = rethrown;
                                break compare;
                            }
                        }
                        Object info;
                        try {
                            Object[] args = new Object[2];
                            // args pairs that value with the int 64, to match the (String, int)
                            // signature looked up below. A value that is not a String fails at
                            // invoke and leads to the default result.
                            args[1] = 64;
                            args[0] = packageName;
                            int[] blocks = {};
                            int term6 = ImageFormat.getBitsPerPixel(0) + 34;
                            Object[] className = new Object[1];
                            // Class and method names for the lookup on manager both come from
                            // decryptInts, with lengths computed from platform calls and small
                            // constants.
                            decryptInts(blocks, term6, className);
                            Class<?> managerClass = Class.forName((String) className[0]);
                            int[] nameBlocks = {};
                            int term7 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] methodName = new Object[1];
                            decryptInts(nameBlocks, (term7 ^ 0xe) + ((term7 & 0xe) << 1), methodName);
                            // The result, info, is searched for a field below, so its runtime
                            // class must declare it as a public field.
                            info = managerClass.getMethod((String) methodName[0], String.class, int.class).invoke(manager, args);
                        } catch (Throwable caught) {
                            try {
                                Throwable cause = caught.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw caught;
                            } catch (Throwable rethrown) {
                                signatureError = rethrown;
                                break compare;
                            }
                        }
                        Object[] entries;
                        int entryCount;
                        int entryIndex;
                        try {
                            int[] blocks = {};
                            int term7 = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                            Object[] className = new Object[1];
                            decryptInts(blocks, ((term7 | 0x1f) << 1) - (term7 ^ 0x1f), className);
                            Class<?> infoClass = Class.forName((String) className[0]);
                            char marker = (char) TextUtils.indexOf("", "", 0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int term8 = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                            Object[] fieldName = new Object[1];
                            decodeChars(marker, "", "",
                                    "", term8, fieldName);
                            // The field has to hold an Object array. Its length bounds the scan,
                            // so an empty array gives no comparisons and leads to the default
                            // result, and a missing field or a null array also reaches it through
                            // checkError.
                            entries = (Object[]) infoClass.getField((String) fieldName[0]).get(info);
                            entryCount = entries.length;
                            entryIndex = 0;
                        } catch (Throwable caught) {
                            checkError = caught;
                            break check;
                        }
                        // For each entry, its bytes are parsed, and a value read from the parsed
                        // object is compared with expected[0], then expected[1]. The first equal
                        // pair returns the matching result; a failure or running out of entries
                        // ends at the default result.
                        scan: while (entryIndex < entryCount) {
                            Object entry;
                            String typeName;
                            try {
                                entry = entries[entryIndex];
                                int term7 = -ExpandableListView.getPackedPositionType(0L);
                                int term8 = term7 * -129;
                                int term9 = (term8 ^ 0x3f662f) + ((term8 & 0x3f662f) << 1);
                                int term10 = -(-(~(0xffff841a | negated | term7) * 130));
                                int term11 = ((term9 | term10) << 1) - (term10 ^ term9);
                                int term12 = 0xffff841a | term7;
                                int term13 = -(-((~term12 & ~0 | term12 & 0) * -260));
                                int term14 = (term11 ^ term13) + ((term11 & term13) << 1);
                                int term15 = ~(term7 & ~0) & (term7 | 0xffffffff);
                                int term16 = 0xffff841a ^ term7 | term7 & ~0x7be5 | input;
                                int term17 = (~term16 & ~0 | term16 & 0 | ~(term15 & 0x7be5 | term15 ^ 0x7be5)) * 130;
                                // The marker and shift for decodeChars come from platform calls
                                // and input through these terms. The decoded text, typeName, is
                                // the argument of the static factory lookup below.
                                char marker = (char) ((term14 & term17) + (term17 | term14));
                                int argb = Color.argb(0, 0, 0, 0);
                                int term18 = argb * -317 - -1588718086 - 1;
                                int term19 = ~argb;
                                int term20 = term19 | 0x41824044;
                                int term21 = term20 ^ input | term20 & input;
                                int term22 = ~(term21 & ~0) & (term21 | 0xffffffff);
                                int term23 = negated ^ argb | negated & argb;
                                int term24 = term23 ^ 0xbe7dbfbb | term23 & 0xbe7dbfbb;
                                int term25 = term24 & 0 | ~term24 & ~0;
                                int term26 = -(-((term22 ^ term25 | term22 & term25) * -318));
                                int term27 = 0x41824044 & argb | 0x41824044 ^ argb;
                                int term28 = (term27 | 0xffffffff) & ~(term27 & ~0);
                                int term29 = argb ^ input | argb & input;
                                int term30 = term29 & 0 | ~term29 & ~0;
                                int term31 = argb & 0 | term19 & ~0;
                                int term32 = term31 & input | term31 ^ input;
                                int term33 = ~term32 & ~0 | term32 & 0;
                                Object[] decoded = new Object[1];
                                decodeChars(marker, "", "", "",
                                        ((term18 | term26) << 1) - (term26 ^ term18) + (term28 ^ term30 | term28 & term30) * -318
                                        + (term33 & 0x41824044 | 0x41824044 ^ term33) * 318, decoded);
                                typeName = (String) decoded[0];
                            } catch (Throwable caught) {
                                checkError = caught;
                                break;
                            }
                            Object factory;
                            try {
                                Object[] args = {typeName};
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int term7 = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                                int term8 = term7 * -103;
                                int term9 = ~term7;
                                int term10 = term9 & 0 | term9 ^ 0;
                                int term11 = ~term10 & ~0 | term10 & 0;
                                int term12 = 0 ^ input | 0 & input;
                                int term13 = (term12 | 0xffffffff) & ~(term12 & ~0);
                                int term14 = negated | term7 | 0xffffffff;
                                int term15 = (term8 & 0x67) + (term8 | 0x67) + (term11 & term13 | term11 ^ term13) * 104
                                        + ((term14 | 0xffffffff) & ~(term14 & ~0)) * -104;
                                int term16 = (term7 & input | term7 ^ input) * 104;
                                char marker = (char) (((term15 | term16) << 1) - (term16 ^ term15));
                                int lastIndexOf = TextUtils.lastIndexOf("", '0');
                                int term17 = lastIndexOf * -721;
                                int term18 = (term17 & 0xb2e316d) + (term17 | 0xb2e316d);
                                int term19 = ~(lastIndexOf & ~0) & (lastIndexOf | 0xffffffff);
                                int term20 = ~(term19 ^ 0xa2a253dc | term19 & 0xa2a253dc);
                                int term21 = ~(lastIndexOf ^ 0x5d5dac23 | lastIndexOf & 0x5d5dac23);
                                int term22 = (inverted ^ term20 | term20 & inverted | term21) * 1444;
                                int term23 = ((term18 | term22) << 1) - (term22 ^ term18);
                                int term24 = lastIndexOf ^ input | lastIndexOf & input;
                                int term25 = ~term24 & ~0 | term24 & 0;
                                int term26 = term25 & term21 | term21 ^ term25;
                                int term27 = input ^ 0x5d5dac23 | input & 0x5d5dac23;
                                int term28 = ~term27 & ~0 | term27 & 0;
                                int term29 = -(-((term26 & term28 | term26 ^ term28) * -1444));
                                int term30 = lastIndexOf & 0 | ~lastIndexOf & ~0;
                                int term31 = term30 & 0x5d5dac23 | term30 ^ 0x5d5dac23;
                                int term32 = (term31 | 0xffffffff) & ~(term31 & ~0);
                                int term33 = ~(lastIndexOf | 0xa2a253dc);
                                Object[] className = new Object[1];
                                decodeChars(marker, "", "",
                                        "",
                                        (term23 ^ term29) + ((term23 & term29) << 1) + (term33 & term32 | term32 ^ term33) * 722, className);
                                // The factory class and its method name both come from
                                // decodeChars. The method takes one String.
                                Class<?> factoryClass = Class.forName((String) className[0]);
                                char nameMarker = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                int term34 = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                int term35 = term34 * -1529 - -631112997 - 1;
                                int term36 = ~(term34 & ~0) & (term34 | 0xffffffff);
                                int term37 = term36 ^ 0x4c7277f6 | term36 & 0x4c7277f6;
                                int term38 = term37 ^ invertedCopy | term37 & invertedCopy;
                                int term39 = ~(term38 & ~0) & (term38 | 0xffffffff);
                                int term40 = term36 ^ 0xb38d8809 | term36 & 0xb38d8809;
                                int term41 = term40 ^ input | term40 & input;
                                int term42 = ~(term41 & ~0) & (term41 | 0xffffffff);
                                int term43 = term39 ^ term42 | term42 & term39;
                                int term44 = 0x4c7277f6 ^ term34 | 0x4c7277f6 & term34;
                                int term45 = term44 ^ input | term44 & input;
                                int term46 = ~(term45 & ~0) & (term45 | 0xffffffff);
                                int term47 = -(-((term43 ^ term46 | term43 & term46) * 765));
                                int term48 = ~term34;
                                int term49 = term34 & 0 | term48 & ~0;
                                int term50 = term49 ^ 0x4c7277f6 | term49 & 0x4c7277f6;
                                int term51 = term48 ^ inverted | term48 & inverted;
                                int term52 = term36 ^ input | term36 & input;
                                int term53 = ~term52 & ~0 | term52 & 0;
                                int term54 = 0x4c7277f6 ^ negated | 0x4c7277f6 & negated;
                                int term55 = ~(term34 & term54 | term54 ^ term34);
                                Object[] methodName = new Object[1];
                                decodeChars(nameMarker, "", "",
                                        "",
                                        (term35 & term47) + (term47 | term35) + (term50 & 0 | ~term50 & ~0 | (term51 & 0 | ~term51 & ~0)) * 1530
                                        - ~-(-((term53 & term55 | term53 ^ term55) * 765)) - 1, methodName);
                                // The method is invoked with a null receiver, so it has to be
                                // static. typeName is its only argument, and its result is kept as
                                // the receiver of the parse call.
                                factory = factoryClass.getMethod((String) methodName[0], String.class).invoke(null, args);
                            } catch (Throwable caught) {
                                try {
                                    Throwable cause = caught.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw caught;
                                } catch (Throwable rethrown) {
                                    signatureError = rethrown;
                                    // This unlabeled break leaves the scan loop. Control then
                                    // falls out of the compare block and reaches the default
                                    // result.
                                    break;
                                }
                            }
                            byte[] bytes;
                            try {
                                int[] blocks = {};
                                int term7 = -(-android.os.Process.getGidForName(""));
                                Object[] className = new Object[1];
                                decryptInts(blocks, ((term7 | 0x1d) << 1) - (term7 ^ 0x1d), className);
                                Class<?> entryClass = Class.forName((String) className[0]);
                                char marker = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int term8 = -TextUtils.getOffsetBefore("", 0);
                                Object[] methodName = new Object[1];
                                decodeChars(marker, "", "",
                                        "",
                                        (term8 & 0x99938ec7) + (term8 | 0x99938ec7), methodName);
                                // A no-argument method on the entry's class must return a byte
                                // array. The cast fails for any other type, and that failure also
                                // ends the scan.
                                bytes = (byte[]) entryClass.getMethod((String) methodName[0], null).invoke(entry, null);
                            } catch (Throwable caught) {
                                try {
                                    Throwable cause = caught.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw caught;
                                } catch (Throwable rethrown) {
                                    signatureError = rethrown;
                                    break;
                                }
                            }
                            ByteArrayInputStream stream;
                            try {
                                // The stream wraps the entry's bytes and is the only argument of
                                // the parse method found below.
                                stream = new ByteArrayInputStream(bytes);
                            } catch (Throwable caught) {
                                signatureError = caught;
                                break;
                            }
                            Object parsed;
                            try {
                                Object[] args = {stream};
                                char marker = (char) TextUtils.indexOf("", "");
                                int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                                int term7 = normalizeMetaState * -167;
                                int term8 = (term7 ^ 0x17e4b5d2) + ((term7 & 0x17e4b5d2) << 1);
                                int term9 = ~(normalizeMetaState & ~0) & (normalizeMetaState | 0xffffffff);
                                int term10 = term9 ^ 0xa2a253dd | term9 & 0xa2a253dd;
                                int term11 = ~term10 & ~0 | term10 & 0;
                                int term12 = ~(0xa2a253dd ^ input | 0xa2a253dd & input);
                                int term13 = -(-((term11 ^ term12 | term12 & term11) * 336));
                                int term14 = 0x5d5dac22 & normalizeMetaState | normalizeMetaState ^ 0x5d5dac22;
                                int term15 = ~term14 & ~0 | term14 & 0;
                                int term16 = normalizeMetaState ^ input | normalizeMetaState & input;
                                int term17 = ~(term16 & ~0) & (term16 | 0xffffffff);
                                int term18 = invertedCopy ^ normalizeMetaState | normalizeMetaState & invertedCopy;
                                int term19 = ~term18 & ~0 | term18 & 0;
                                Object[] className = new Object[1];
                                decodeChars(marker, "", "",
                                        "",
                                        ((term8 | term13) << 1) - (term13 ^ term8) + (term15 & term17 | term15 ^ term17) * -168
                                        + (term19 & 0xa2a253dd | 0xa2a253dd ^ term19) * 168, className);
                                Class<?> factoryClass = Class.forName((String) className[0]);
                                int[] blocks = {};
                                float complexToFloat = TypedValue.complexToFloat(0);
                                int term20 = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                Object[] methodName = new Object[1];
                                decryptInts(blocks, (term20 & 0x13) + (term20 | 0x13), methodName);
                                // The parse method is looked up by a decrypted name with one
                                // InputStream parameter and invoked on the factory object. Its
                                // result is the object whose value is compared.
                                parsed = factoryClass.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                            } catch (Throwable caught) {
                                try {
                                    Throwable cause = caught.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw caught;
                                } catch (Throwable rethrown) {
                                    signatureError = rethrown;
                                    break;
                                }
                            }
                            int expectedIndex;
                            try {
                                int expectedCount = expected.length;
                                // expectedIndex starts at 0 for each entry, so every entry is
                                // compared against both expected objects in order.
                                expectedIndex = 0;
                            } catch (Throwable caught) {
                                signatureError = caught;
                                break;
                            }
                            while (true) {
                                Object expectedValue;
                                try {
                                    // The bound 2 matches the size given to Array.newInstance.
                                    // Once both values have been tried, entryIndex + 2 - 1 moves
                                    // to the next entry (3 becomes 4), and the scan continues.
                                    if (expectedIndex >= 2) {
                                        entryIndex = entryIndex + 2 - 1;
                                        continue scan;
                                    }
                                    expectedValue = expected[expectedIndex];
                                } catch (Throwable caught) {
                                    signatureError = caught;
                                    break;
                                }
                                Object actual;
                                try {
                                    char marker = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int term8 = pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1;
                                    Object[] className = new Object[1];
                                    decodeChars(marker, "", "",
                                            "",
                                            term8, className);
                                    // The class and method names come from decodeChars. The
                                    // no-argument method is invoked on parsed, and its result,
                                    // actual, is what gets compared.
                                    Class<?> parsedClass = Class.forName((String) className[0]);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    char nameMarker = (char) (1
                                            - ~-(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                                    int term9 = ViewConfiguration.getDoubleTapTimeout() >> 16;
                                    int term10 = term9 * -716 - 2016123130;
                                    int term11 = ~(term9 & ~0) & (term9 | 0xffffffff);
                                    int term12 = (term11 ^ 0x89483872 | term11 & 0x89483872) * -1434;
                                    int term13 = (term10 ^ term12) + ((term10 & term12) << 1);
                                    int term14 = inverted | 0x89483872;
                                    int term15 = term9 ^ 0x89483872 | term9 & 0x89483872;
                                    int term16 = ~(term15 & ~0) & (term15 | 0xffffffff) | (~term14 & ~0 | term14 & 0);
                                    int term17 = term9 & 0 | ~term9 & ~0;
                                    int term18 = term17 ^ 0x76b7c78d | term17 & 0x76b7c78d;
                                    int term19 = ~(term18 & input | term18 ^ input);
                                    int term20 = -(-((term16 & term19 | term16 ^ term19) * 717));
                                    int term21 = ((term13 | term20) << 1) - (term13 ^ term20);
                                    int term22 = 0x76b7c78d & term11 | term11 ^ 0x76b7c78d;
                                    int term23 = term22 & inverted | term22 ^ inverted;
                                    int term24 = (term23 | 0xffffffff) & ~(term23 & ~0);
                                    int term25 = ~term15;
                                    int term26 = term24 & term25 | term24 ^ term25;
                                    int term27 = ~(input ^ 0x89483872 | input & 0x89483872);
                                    int term28 = (term26 & term27 | term26 ^ term27) * 717;
                                    Object[] methodName = new Object[1];
                                    decodeChars(nameMarker, "", "",
                                            "",
                                            (term21 & term28) + (term28 | term21), methodName);
                                    actual = parsedClass.getMethod((String) methodName[0], null).invoke(parsed, null);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        signatureError = rethrown;
                                        break;
                                    }
                                }
                                Object[] matched;
                                int mixed;
                                try {
                                    // equals is called on the expected object, so that object's
                                    // class decides what counts as a match. On a mismatch,
                                    // expectedIndex goes +44 and then -1-41-1, a net +1: starting
                                    // from 0 it becomes 44 and then 1.
                                    if (!expectedValue.equals(actual)) {
                                        expectedIndex += 44;
                                        expectedIndex = expectedIndex - 1 - 41 - 1;
                                        continue;
                                    }
                                    matched = new Object[4];
                                    int[] firstSlot = (int[]) (matched[0] = new int[1]);
                                    int[] secondSlot = (int[]) (matched[1] = new int[1]);
                                    matched[3] = new int[1];
                                    ((int[]) firstSlot)[0] = input;
                                    ((int[]) secondSlot)[0] = ~(input & 1) & (input | 1);
                                    matched[2] = null;
                                    int term9 = ~(inverted | 0x10384709);
                                    // The mixing here uses other masks and multipliers than the
                                    // other two paths, so the third argument also depends on which
                                    // path returns.
                                    mixed = 818897574 + (0xe4c488f4 | term9) * -712
                                            + (~(0x10384709 | (inverted | 0xb0b7302)) | ~(0xf4fccffd | input)) * -712
                                            + (0xb0b7302 | term9) * 712;
                                } catch (Throwable caught) {
                                    signatureError = caught;
                                    break;
                                }
                                int code;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    // The middle argument is 16 on this path and 0 on the other
                                    // two, so the code placed in slot 3 depends on whether a match
                                    // was found.
                                    args[1] = 16;
                                    args[0] = seed;
                                    Object method = ReflectionCache.methodCache.get(cacheKey);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("", "", 0),
                                                1842 - android.os.Process.getGidForName(""),
                                                20 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                        byte zeroByte = (byte) 0;
                                        byte zeroByteCopy = (byte) zeroByte;
                                        Object[] name = new Object[1];
                                        readNameA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, name);
                                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(cacheKey, method);
                                    }
                                    code = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        signatureError = rethrown;
                                        break;
                                    }
                                }
                                try {
                                    ((int[]) matched[3])[0] = code;
                                    // Returns at the first matching pair. Later entries and the
                                    // second expected object are never examined once a match is
                                    // found.
                                    return matched;
                                } catch (Throwable caught) {
                                    signatureError = caught;
                                    break;
                                }
                            }
                            // Reached only after the inner loop breaks on a failure. This break
                            // ends the whole scan, and control falls through to the default
                            // result.
                            break;
                        }
                    }
                }
                // Default result, reached when no entry matched or any step of the search failed.
                // Slots 0 and 1 both hold input, and slot 2 is null.
                Object[] result = new Object[4];
                int[] firstSlot = (int[]) (result[0] = new int[1]);
                int[] secondSlot = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                ((int[]) firstSlot)[0] = input;
                ((int[]) secondSlot)[0] = input;
                result[2] = null;
                int inverted = ~input;
                // mask is shared by two of the three product terms below. With the fixed
                // constants, the sum is a pure function of input that wraps around on overflow.
                int mask = ~(0x1d4a9d80 | input);
                int mixed = 1702664844 + (~(0xdd888e78 | inverted) | mask) * 1150 + (~(0xe2b5627f | inverted) | mask) * -575
                        + (~(input | 0xdd888e78) | ~(inverted | 0x22777187)) * 575;
                int code;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    // zero as the middle argument is the same as on the null-context path. Only
                    // the value mixed from input distinguishes the two.
                    args[1] = zero;
                    args[0] = seed;
                    Object method = ReflectionCache.methodCache.get(cacheKey);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class type = (Class) ReflectionCache.resolveClass((char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                ExpandableListView.getPackedPositionGroup(0L) + 1843,
                                20 - View.resolveSizeAndState(0, 0, 0));
                        byte zeroByte = (byte) 0;
                        byte zeroByteCopy = (byte) zeroByte;
                        Object[] name = new Object[1];
                        readNameA(zeroByte, zeroByteCopy, (byte) zeroByteCopy, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(cacheKey, method);
                    }
                    code = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    // Unlike the search failures above, a failure of this final call is rethrown
                    // through the shared code below.
                    error = caught;
                    break failure;
                }
                ((int[]) result[3])[0] = code;
                return result;
            }
            // The cause is preferred over an InvocationTargetException wrapper, and sneakyThrow
            // then sends it to the caller unchanged.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a method name from the running sum of the bytes in stringDataA
    private static void readNameA(short valueSeed, short lengthSeed, int startSeed, Object[] out) {
        // With the zero seeds that every caller passes, length is 1 - 0 * 3 = 1. The loop stores
        // the starting value 101 once and returns before reading data. A lengthSeed of 1 would
        // give length -2 and a NegativeArraySizeException.
        int length = 1 - lengthSeed * 3;
        byte[] data = stringDataA;
        int position = startSeed * 2 + 4;
        int value = valueSeed * 4 + 101;
        byte[] bytes = new byte[length];
        int index;
        // With no data, the starting value and position are taken from the seeds instead. A length
        // above 1 would then fail at data[position] with a NullPointerException.
        if (data == null) {
            value = position + length;
            index = 0;
            position++;
        } else {
            index = 0;
        }
        // Each pass stores the current value, stops once length bytes are stored, and otherwise
        // adds the next data byte. Stored bytes keep only their low 8 bits, so 120 plus 20 stores
        // -116.
        while (true) {
            int next = index + 1;
            bytes[index] = (byte) value;
            if (next == length) {
                // The String constructor with a high byte of 0 maps each byte to the char with the
                // same low 8 bits, so a stored -116 becomes char 140.
                out[0] = new String(bytes, 0);
                return;
            }
            value += data[position];
            index = next;
            position++;
        }
    }

    // Builds a method name from the running difference of the bytes in stringDataB
    private static void readNameB(int lengthSeed, short startSeed, short valueSeed, Object[] out) {
        // Callers pass 0, 0 and a third value such as 0x31. That gives value 116 - 49 = 67 and
        // length 1, so the name is one char and data is never read.
        int value = 116 - valueSeed;
        byte[] data = stringDataB;
        int length = 1 - lengthSeed * 3;
        int position = 4 - startSeed * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // With no data, the starting value becomes position minus value and position moves on one.
        // A longer name would then fail at data[position].
        if (data == null) {
            index = 0;
            value = position++ + -value;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            // Checks for the last slot before reading more data, so a one-byte name never touches
            // the array.
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            // Unlike readNameA, each step subtracts the next data byte: a value of 67 and a byte
            // of -3 give 70.
            byte step = data[position];
            index++;
            position++;
            value += -step;
        }
    }

    static void loadStringsA() {
        // Runs only from the static initializer. readNameA sees this array on every later call.
        stringDataA = new byte[]{};
        stringOffsetA = 20;
    }

    static void loadStringsB() {
        // Runs first in the static initializer. readNameB sees this array on every later call.
        stringDataB = new byte[]{};
        stringOffsetB = 206;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is, checked or not.
        // The method never returns, which is why callers write throw sneakyThrow(...) so that the
        // statement ends their path.
        throw (T) thrown;
    }
}
