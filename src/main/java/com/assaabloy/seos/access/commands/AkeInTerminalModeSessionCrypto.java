/*
 * Builds the terminal-mode ECC general authenticate APDU for a key reference, with a card response
 * captured at construction as its data, and turns the TLV reply into session crypto built from
 * AES-128 command keys, optional response keys and session data. Around this, static helpers
 * produce strings from byte tables and from two block ciphers. resolveReflectively uses those
 * strings to look up classes and methods at run time, compares values read through a Context
 * against two expected objects, and fills a four-slot result through a cached check method.
 * Reflective methods are cached in ReflectionCache.methodCache under fixed integer keys. Four
 * static counters, kept in 0 to 127, are rewritten by almost every method with no locking, and
 * their parity picks branches in parseResponse and createCommand.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.assaabloy.seos.access.internal.frame.TlvParser;
import com.assaabloy.seos.access.internal.frame.TlvRecord;
import com.assaabloy.seos.access.util.SeosException;
import com.stringprotect.cipher.BlowfishCipher;
import com.stringprotect.cipher.StringCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class AkeInTerminalModeSessionCrypto implements Command {
    /**
     * Signed byte steps that decodeStringA adds to its running value after the first byte. A null
     * table switches decodeStringA to a different start value. initDecodeA sets it to an empty
     * array.
     */
    private static byte[] decodeTableA = null;
    private static int decodeOffsetA = 0;
    /**
     * Step table read the same way by decodeStringB. When it is null, decodeStringB replaces its
     * start value with position plus last index instead of adding to it.
     */
    private static byte[] decodeTableB = null;
    private static int decodeOffsetB = 0;
    /**
     * stateA and stateB are advanced only by the two cipher helpers. Every write takes a sum
     * modulo 128, and each sum adds a positive constant to a value already in 0 to 127, so both
     * stay in that range.
     */
    private static int stateA;
    private static int stateB;
    /**
     * stateC and stateD are advanced by the command methods and shared by every instance.
     * parseResponse and createCommand choose branches from their parity, so the path taken depends
     * on the calls that came before.
     */
    private static int stateC;
    private static int stateD;
    /**
     * The four round-key chars are written only in the static block. decryptTeaString XORs teaKey0
     * and teaKey2 with a long constant and keeps only the low 16 bits through the char cast.
     * teaKey1 and teaKey3 are passed unchanged as the fourth argument of the reflective round
     * call.
     */
    private static char teaKey2;
    private static char teaKey3;
    private static char teaKey0;
    private static char teaKey1;
    /**
     * Key material for decryptBlowfishString, which maps each entry through a reflective
     * int-to-int call before use. The rounds read keys[0] through keys[17]. The static block sets
     * it to an empty array, which gives a key count of zero.
     */
    private static int[] blowfishKey;
    /**
     * Sent as the data field of the APDU built by createCommand. The constructor stores the
     * caller's array itself, so later changes by the caller show up in the command.
     */
    private final byte[] cardResponse;
    /**
     * Together with global, this selects the key reference passed to
     * generalAuthenticateEccTerminalMode.
     */
    private final KeyNumber keyNumber;
    private final boolean global;

    static {
        // Table B is filled first and table A before any method of the class can run, so the
        // decode helpers start with non-null tables. stateB and stateD start at 1, so a
        // parseResponse call made before any other command method takes its returning branch.
        initDecodeB();
        stateA = 0;
        stateB = 1;
        initDecodeA();
        stateC = 0;
        stateD = 1;
        teaKey2 = '\ue595';
        teaKey3 = '\u7315';
        teaKey0 = '\u1ade';
        teaKey1 = '\u7d81';
        blowfishKey = new int[]{};
    }

    /**
     * Parses the card's reply and advances stateC and stateD. stateC = (stateD + 73) % 128 keeps
     * the parity of stateD + 73, so nextStep = stateC + 25 is odd exactly when stateD was odd on
     * entry, and only then is the result returned. Example: stateD = 1 gives stateC = 74 and
     * nextStep = 99, which is odd, so the result is returned and stateD becomes 99.
     */
    @Override
    public Object parseResponse(byte[] response) {
        int step = stateD + 73;
        stateC = step % 128;
        int parity = step % 2;
        // Parsing runs before the parity test, so a reply without the auth response tag throws
        // SeosException whatever the counters hold.
        KeyExchangeResponse keyExchangeResponse = parseKeyExchangeResponse(response);
        int nextStep = stateC + 25;
        stateD = nextStep % 128;
        // The ternary maps an odd nextStep to 24. stateD has just received that odd value, so
        // repeated calls keep returning until another method makes stateD even.
        if ((nextStep % 2 == 0 ? 10 : 24) == 24) {
            return keyExchangeResponse;
        }
        // This is reached only when nextStep is even. throw null raises a NullPointerException,
        // and the catch rethrows it unchanged to the caller.
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Package-private constructor. The card response, key number and global flag are stored by
     * reference with no null checks, and they are first used when createCommand runs.
     */
    AkeInTerminalModeSessionCrypto(byte[] cardResponse, KeyNumber keyNumber, boolean global) {
        this.cardResponse = cardResponse;
        this.keyNumber = keyNumber;
        this.global = global;
    }

    /**
     * Always returns false, and updating the counters is its only side effect. Example: stateC =
     * 74 gives step 179 and stateD = 51, then nextStep 134 and stateC = 6.
     */
    @Override
    public boolean supportsSecureMessaging() {
        int step = stateC + 105;
        int current = stateD = step % 128;
        int parity = step % 2;
        int nextStep = current + 83;
        stateC = nextStep % 128;
        int nextParity = nextStep % 2;
        return false;
    }

    @Override
    public ApduCommand createCommand(SelectionResult result) {
        // step is derived from stateD. An odd step selects branch 42, which builds the command and
        // then divides by zero, so an ArithmeticException reaches the caller. An even step selects
        // 96, which builds the command normally.
        int step = stateD + 93;
        stateC = step % 128;
        int branch = step % 2 != 0 ? 42 : 96;
        int zero = 0;
        ApduCommand command;
        if (branch != 96) {
            command = SeosApduFactory.generalAuthenticateEccTerminalMode(keyNumber.keyReference(global));
            // The command data is the card response stored at construction, passed as given.
            command.setData(cardResponse);
            try {
                int crash = 78 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            command = SeosApduFactory.generalAuthenticateEccTerminalMode(keyNumber.keyReference(global));
            command.setData(cardResponse);
        }
        // stateD is not changed inside this method, so nextStep = step - 30 has the same parity as
        // step. Reaching this point means step was even, so nextStep is even and the command is
        // returned. Example: stateD = 99 gives step 192 and stateC = 64, then nextStep 162 and
        // stateC = 34, and the command is returned.
        int nextStep = stateD + 63;
        stateC = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : zero) != 0) {
            return command;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Turns a TLV-encoded key exchange reply into session crypto. Encryption and MAC keys are
     * built as AES-128 keys from their tags. The response-direction keys are built only when both
     * of their tags are present. The session data tag is passed to SessionEstablishmentResult, and
     * its sessionCrypto() result is returned.
     */
    public KeyExchangeResponse parseKeyExchangeResponse(byte[] response) {
        TlvRecord record = TlvParser.parse(response);
        // The auth response tag is the only tag checked for presence. The key and session data
        // tags are read with get and no presence check.
        if (!record.has(TlvParser.TAG_AUTH_RESPONSE)) {
            // A missing auth response tag is the one rejection here, and it carries an empty
            // message.
            throw new SeosException("");
        }
        SymmetricKeyBc encKey = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, record.get(TlvParser.TAG_ENC_KEY));
        SymmetricKeyBc macKey = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, record.get(TlvParser.TAG_MAC_KEY));
        SymmetricKeyBc responseEncKey = null;
        SymmetricKeyBc responseMacKey = null;
        boolean hasResponseKeys = false;
        // Both response tags must be present. If only one is, neither response key is built and
        // the two-key KeyDerivationResult is used.
        if (record.has(TlvParser.TAG_RESPONSE_ENC_KEY) && record.has(TlvParser.TAG_RESPONSE_MAC_KEY)) {
            hasResponseKeys = true;
        }
        if (hasResponseKeys) {
            responseEncKey = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, record.get(TlvParser.TAG_RESPONSE_ENC_KEY));
            responseMacKey = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, record.get(TlvParser.TAG_RESPONSE_MAC_KEY));
        }
        byte[] sessionData = record.get(TlvParser.TAG_SESSION_DATA);
        // The four-argument form carries separate keys for the response direction. The
        // two-argument form gets only the command keys.
        KeyDerivationResult keyDerivationResult = hasResponseKeys ? new KeyDerivationResult(encKey, macKey, responseEncKey, responseMacKey) : new KeyDerivationResult(encKey, macKey);
        // AES-128 is fixed for every key and for the session built from them.
        return new SessionEstablishmentResult(EncryptionAlgorithm.AES_128, keyDerivationResult, sessionData).sessionCrypto();
    }

    // Decodes an obfuscated string in two-char blocks with a TEA-style cipher.
    private static void decryptTeaString(String encoded, int resultLength, Object[] out) {
        try {
            // A null input leaves source null, so reading source.length below throws
            // NullPointerException. The outer catch rethrows it through sneakyThrow.
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            // cursor.index marks the start of the current two-char block. Nothing else in this
            // method changes it, so the loop relies on the reflective call after each block to
            // move it forward.
            StringCursor cursor = new StringCursor();
            // result matches the input length, and only its first resultLength chars become the
            // output. A resultLength above source.length makes the String constructor throw
            // IndexOutOfBoundsException.
            char[] result = new char[source.length];
            cursor.index = 0;
            char[] block = new char[2];
            // Each pass reads the chars at cursor.index and cursor.index + 1. An input of odd
            // length therefore reads past its end on the final block and throws
            // ArrayIndexOutOfBoundsException.
            while ((cursor.index < source.length ? 0 : 1) == 0) {
                // This counter update leaves the decoded chars unaffected.
                int step = stateB + 43;
                stateA = step % 128;
                int parity = step % 2;
                block[0] = source[cursor.index];
                block[1] = source[cursor.index + 1];
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds. The last
                // round uses 58224 - 15 * 40503 = -549321, and the loop ends with sum at -589824.
                // Int arithmetic carries the negative values through unchanged.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable error;
                    decode: {
                        // round runs from 0 to 15. At 16 the finished block is stored and the
                        // cursor step is called.
                        if ((round < 16 ? 0 : 1) != 1) {
                            int innerStep = stateA + 1;
                            stateB = innerStep % 128;
                            int innerParity = innerStep % 2;
                            char rightChar = block[1];
                            char leftChar = block[0];
                            // Java binds + tighter than ^, so this computes (leftChar + sum) ^
                            // ((leftChar << 4) + k), where k is the low 16 bits of teaKey0 XOR the
                            // long constant.
                            int leftMix = leftChar + sum ^ (leftChar << 4) + (char) (int) (teaKey0 ^ 0x4e3f407314d47848L);
                            int leftShift = leftChar >>> 5;
                            char key1 = teaKey1;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key1;
                                args[2] = leftShift;
                                args[1] = leftMix;
                                args[0] = (int) rightChar;
                                // The round function is a static method found by reflection and
                                // cached under key 1531987314. The first miss resolves and stores
                                // it, and every later lookup, including the one for the other
                                // half, reuses the cached Method.
                                Object method = ReflectionCache.methodCache.get(1531987314);
                                // On a miss, the class is loaded through ReflectionCache.loadClass
                                // with three arguments computed from platform calls. The method
                                // name comes from decodeStringB, and the method must take four
                                // ints.
                                if (method == null) {
                                    char classChar = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    int classOffset = 1397 - TextUtils.getOffsetBefore("", 0);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class loaderClass = (Class) ReflectionCache.loadClass(classChar, classOffset,
                                            19 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                    byte offset = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeStringB((byte) 20, offset, (byte) offset, methodName);
                                    method = loaderClass.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(1531987314, method);
                                }
                                // The invoke result is cast to Character and unboxed, so the
                                // target must return a char. Any failure, including an
                                // InvocationTargetException, leaves through the decode label with
                                // error set.
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            // The right half is replaced first, and the left-half step below mixes
                            // this new right value. The two halves must therefore be updated in
                            // this order.
                            block[1] = newRight;
                            char currentLeft = block[0];
                            // Same mix as the left half, with teaKey2 used in place of teaKey0.
                            int rightMix = newRight + sum ^ (newRight << 4)
                                    + (char) (int) (teaKey2 ^ 0x4e3f407314d47848L);
                            int rightShift = newRight >>> 5;
                            char key3 = teaKey3;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) key3;
                                args[2] = rightShift;
                                args[1] = rightMix;
                                args[0] = (int) currentLeft;
                                Object method = ReflectionCache.methodCache.get(1531987314);
                                if (method == null) {
                                    // This miss path computes different platform-derived loadClass
                                    // arguments but uses the same cache key, so whichever half
                                    // misses first does the lookup.
                                    Class loaderClass = (Class) ReflectionCache.loadClass((char) (-1
                                            - TextUtils.lastIndexOf("", '0')),
                                            1397 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                            19 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                    byte offset = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeStringB((byte) 20, offset, (byte) offset, methodName);
                                    method = loaderClass.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(1531987314, method);
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break decode;
                            }
                            block[0] = newLeft;
                            // sum and round change only after both halves succeed. A failure in
                            // either call exits before reaching them.
                            sum -= 40503;
                            round++;
                            int endStep = stateB + 15;
                            stateA = endStep % 128;
                            int endParity = endStep % 2;
                            continue;
                        }
                        // After 16 rounds the block is written back to the same positions it was
                        // read from.
                        result[cursor.index] = block[0];
                        result[cursor.index + 1] = block[1];
                        // This two-argument call receives the cursor twice, is cached under key
                        // 1679226610, and its return value is ignored.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1679226610);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) TextUtils.indexOf("",
                                        "", 0, 0), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 907,
                                        (android.os.Process.myPid() >> 22) + 16))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1679226610, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Leaves the inner loop so the outer loop tests cursor.index again.
                            break;
                        } catch (Throwable thrown) {
                            error = thrown;
                        }
                    }
                    // Every failure path arrives here. A wrapped cause, such as the target
                    // exception of a failed invoke, is thrown in place of its wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // The output is a prefix of the decoded chars, and chars past resultLength are
            // dropped.
            out[0] = new String(result, 0, resultLength);
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables leave this method without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an obfuscated string with a Blowfish-style cipher keyed by blowfishKey.
    private static void decryptBlowfishString(int[] encoded, int resultLength, Object[] out) {
        try {
            // The cipher object carries the block position in index and the two 32-bit halves in
            // left and right, across the rounds and the reflective calls.
            BlowfishCipher cipher = new BlowfishCipher();
            char[] block = new char[4];
            // Each input int yields two 16-bit chars, so result holds encoded.length * 2 chars
            // before it is trimmed to resultLength.
            char[] result = new char[encoded.length * 2];
            // In the first pass, when blowfishKey is non-null, each entry is mapped through a
            // reflective int-to-int method. Only the length of the mapped array is used
            // afterwards, as keyCount.
            int[] schedule = blowfishKey;
            Throwable error;
            decode: {
                if (schedule != null) {
                    int length = schedule.length;
                    int[] decoded = new int[length];
                    for (int index = 0; (index < length ? 1 : 0) == 1; index++) {
                        int step = stateB + 3;
                        stateA = step % 128;
                        int parity = step % 2;
                        int entry = schedule[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            // The mapping method is cached under key 1559710604 and shared with
                            // the second pass, so whichever pass misses first resolves it.
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                Class loaderClass = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0,
                                        0, 0), ExpandableListView.getPackedPositionGroup(0L) + 1863,
                                        19 - Gravity.getAbsoluteGravity(0, 0));
                                byte start = (byte) 0;
                                byte offset = (byte) start;
                                Object[] methodName = new Object[1];
                                decodeStringB(start, offset, (byte) offset, methodName);
                                method = loaderClass.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decode;
                        }
                        // A failed mapping exits through the decode label before any block is
                        // processed.
                        decoded[index] = intValue;
                    }
                    schedule = decoded;
                }
                // If blowfishKey is null, schedule stays null and reading its length throws
                // NullPointerException, which the outer handler rethrows.
                int keyCount = schedule.length;
                int[] keys = new int[keyCount];
                // The second pass maps blowfishKey again into keySource, and these values, not
                // those from the first pass, fill keys.
                int[] keySource = blowfishKey;
                if (keySource != null) {
                    int sourceLength = keySource.length;
                    int[] decoded = new int[sourceLength];
                    for (int index = 0; index < sourceLength; index++) {
                        int step = stateA + 23;
                        stateB = step % 128;
                        int parity = step % 2;
                        int entry = keySource[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                // This miss path mirrors the first pass, with different
                                // platform-derived arguments for loadClass.
                                char classChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class loaderClass = (Class) ReflectionCache.loadClass(classChar,
                                        1864 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        TextUtils.getOffsetAfter("", 0) + 19);
                                byte start = (byte) 0;
                                byte offset = (byte) start;
                                Object[] methodName = new Object[1];
                                decodeStringB(start, offset, (byte) offset, methodName);
                                method = loaderClass.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break decode;
                        }
                        decoded[index] = intValue;
                    }
                    keySource = decoded;
                }
                // Copies keyCount mapped entries. Both passes map the same array, so the lengths
                // agree. The rounds read keys[0] through keys[17], so any processed block needs at
                // least 18 entries.
                System.arraycopy(keySource, 0, keys, 0, keyCount);
                cipher.index = 0;
                blocks: while (true) {
                    // The loop ends once cipher.index reaches encoded.length, and the first
                    // resultLength chars then form the output.
                    if ((cipher.index < encoded.length ? 12 : 19) == 19) {
                        out[0] = new String(result, 0, resultLength);
                        return;
                    }
                    // Each block takes two ints. The high and low 16 bits of each become two
                    // chars, which are rejoined into left and right. Example: encoded[index] =
                    // 0x00120034 gives chars 0x0012 and 0x0034 and left = 0x00120034. An
                    // odd-length input reads past its end on the last block.
                    block[0] = (char) (encoded[cipher.index] >> 16);
                    block[1] = (char) encoded[cipher.index];
                    block[2] = (char) (encoded[cipher.index + 1] >> 16);
                    block[3] = (char) encoded[cipher.index + 1];
                    cipher.left = (block[0] << 16) + block[1];
                    cipher.right = (block[2] << 16) + block[3];
                    // expandKey receives the shared keys array before the rounds of each block and
                    // again after the block's halves are split.
                    BlowfishCipher.expandKey(keys);
                    // In each of the sixteen rounds, left is XORed with keys[round] and passed
                    // through BlowfishCipher.round. The reflective call turns that into the new
                    // right while the old right moves to left.
                    for (int round = 0; round < 16; round++) {
                        int step = stateB + 123;
                        stateA = step % 128;
                        int parity = step % 2;
                        cipher.left ^= keys[round];
                        int mixed = BlowfishCipher.round(cipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            // The round combiner is cached under key -2017208632. It receives the
                            // cipher object three times with the mixed value as its second
                            // argument, and it must return an Integer.
                            Object method = ReflectionCache.methodCache.get(-2017208632);
                            if (method == null) {
                                char classChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                int classOffset = Drawable.resolveOpacity(0, 0) + 956;
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionCache.loadClass(classChar, classOffset,
                                        16 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2017208632, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break blocks;
                        }
                        cipher.left = cipher.right;
                        cipher.right = intValue;
                    }
                    // Undoes the swap made by the last round, then XORs right with keys[16] and
                    // left with keys[17].
                    int swap = cipher.left;
                    cipher.left = cipher.right;
                    cipher.right = swap;
                    cipher.right ^= keys[16];
                    cipher.left ^= keys[17];
                    int finalLeft = cipher.left;
                    int finalRight = cipher.right;
                    // Unsigned shifts split each half back into two chars, so a high char never
                    // carries sign bits.
                    block[0] = (char) (cipher.left >>> 16);
                    block[1] = (char) cipher.left;
                    block[2] = (char) (cipher.right >>> 16);
                    block[3] = (char) cipher.right;
                    BlowfishCipher.expandKey(keys);
                    // Output positions count cipher.index in ints, so a block at index 2 fills
                    // result[4] through result[7].
                    result[cipher.index * 2] = block[0];
                    result[cipher.index * 2 + 1] = block[1];
                    result[cipher.index * 2 + 2] = block[2];
                    result[cipher.index * 2 + 3] = block[3];
                    // This step call, cached under key 1249939603 with the cipher passed twice, is
                    // the only code here that can change cipher.index between blocks. A failure
                    // breaks out of the block loop into the shared error handling.
                    try {
                        Object[] args = new Object[2];
                        args[1] = cipher;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1249939603);
                        if (method == null) {
                            char classChar = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class loaderClass = (Class) ReflectionCache.loadClass(classChar,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1167,
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19);
                            byte start = (byte) 1;
                            byte offset = (byte) (start - 1);
                            Object[] methodName = new Object[1];
                            decodeStringB(start, offset, (byte) offset, methodName);
                            method = loaderClass.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1249939603, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    int step = stateA + 81;
                    stateB = step % 128;
                    int parity = step % 2;
                }
            }
            // Any failure of the reflective calls ends here. The cause of a wrapped exception is
            // thrown instead of the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns four slots. Slots 0 and 1 hold one-element int arrays, slot 2 is null, and slot 3
     * holds the Integer from a reflective check method called with token, a mode value and a
     * checksum derived from value. Without a context it uses mode 0. With a context it reads
     * values through it, and a match against an expected object yields mode 16 and a flipped low
     * bit in slot 1. Otherwise the mode-0 default is used. Only a failure of the check call that
     * fills the returned array escapes.
     */
    public static Object[] resolveReflectively(Context context, int value, int token) {
        try {
            // A single key serves all three check-call sites, so whichever runs first resolves and
            // caches the method for the others.
            Integer checkMethodKey = -92680163;
            Integer zero = 0;
            Throwable error;
            invokeFailed: {
                // With a null context, the lookups are skipped and the result is built directly.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value;
                    result[2] = null;
                    // inverted is ~value. The checksum blends it with constants and becomes the
                    // third check argument.
                    int inverted = ~value;
                    int checksum = 161882562 + (~(0xccd818f6 | inverted) | 0x2dfb1302) * -933
                            + (~(inverted | 0x2dfb1302) | 0xc00008f4) * 933 - 814590134;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = checksum;
                        args[1] = zero;
                        args[0] = token;
                        // The check method is static, takes three ints and returns an Integer. Its
                        // name comes from decodeStringA with lengthSeed 0, which produces a
                        // one-character name.
                        Object method = ReflectionCache.methodCache.get(checkMethodKey);
                        if (method == null) {
                            Class loaderClass = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("",
                                    '0') + 1), TextUtils.lastIndexOf("", '0', 0, 0) + 1844, 20 - Color.blue(0));
                            byte start = (byte) 0;
                            byte offset = (byte) (start - 1);
                            Object[] methodName = new Object[1];
                            decodeStringA(start, offset, (byte) (offset + 1), methodName);
                            method = loaderClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(checkMethodKey, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break invokeFailed;
                    }
                    ((int[]) result[3])[0] = intValue;
                    return result;
                }
                // Setup for the context path. A failure here or in any later lookup skips to the
                // default result built after the labelled blocks.
                fallback: {
                    int notValue;
                    int invertedValue;
                    int complement;
                    Object[] expected;
                    String firstArgument;
                    Throwable setupError;
                    try {
                        int red = Color.red(0);
                        int term6 = red * 960;
                        // notValue, invertedValue and complement all reduce to ~value, because x &
                        // 0 | y & ~0 is y and ~(v & ~0) & (v | -1) is ~v. The later formulas use
                        // them interchangeably.
                        notValue = ~value;
                        invertedValue = value & 0 | notValue & ~0;
                        int term7 = 0xffffffd9 ^ invertedValue | ~0x26 & invertedValue;
                        int term8 = term7 & 0 | ~term7 & ~0;
                        int term9 = red ^ value | red & value;
                        int term10 = term9 & 0 | ~term9 & ~0;
                        // The length formulas here and below rely on identities such as ((a | b)
                        // << 1) - (a ^ b) = a + b, (a & b) + (a | b) = a + b, (a ^ b) + ((a & b)
                        // << 1) = a + b and a - ~b - 1 = a + b. Each length is therefore a sum of
                        // constants and platform-call results.
                        int term11 = ((term6 | 0xfffee372) << 1) - (term6 ^ 0xfffee372) - ~((term8 ^ term10 | term8 & term10) * 959) - 1;
                        int term12 = ((term11 | 0x9219) << 1) - (term11 ^ 0x9219);
                        int term13 = ~(0xffffffd9 | value);
                        complement = ~(value & ~0) & (value | 0xffffffff);
                        int term14 = complement ^ red | red & complement;
                        int term15 = ~(term14 & ~0) & (term14 | 0xffffffff);
                        int term16 = -(-((term13 & term15 | term13 ^ term15) * 959));
                        Object[] className = new Object[1];
                        decryptTeaString("",
                                (term12 & term16) + (term16 | term12), className);
                        // Array.newInstance gives an array of the decoded class with two slots, so
                        // storing an object of another type raises ArrayStoreException.
                        expected = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
                        int[] cipherText = {};
                        int term17 = ExpandableListView.getPackedPositionGroup(0L) + 31;
                        Object[] argument = new Object[1];
                        // The first constructor argument is decoded with a length of
                        // getPackedPositionGroup(0L) plus 31.
                        decryptBlowfishString(cipherText, term17, argument);
                        firstArgument = (String) argument[0];
                    } catch (Throwable thrown) {
                        setupError = thrown;
                        break fallback;
                    }
                    reflectionFailed: {
                        Object firstExpected;
                        Throwable lookupError;
                        try {
                            Object[] args = {firstArgument};
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            // 37 - ~s - 1 equals 37 + s, where s is the sign (-1, 0 or 1) of the
                            // elapsed CPU time.
                            int term6 = 37 - ~(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1;
                            Object[] className = new Object[1];
                            decryptTeaString("",
                                    term6, className);
                            // Each expected object is built through a String constructor of the
                            // decoded class found with getDeclaredConstructor.
                            firstExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable thrown) {
                            // The nested try turns the wrapped cause, or the throwable itself,
                            // into lookupError and leaves reflectionFailed, which leads to the
                            // default result.
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break reflectionFailed;
                            }
                        }
                        String secondArgument;
                        try {
                            expected[0] = firstExpected;
                            int[] cipherText = {};
                            int term6 = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                            Object[] argument = new Object[1];
                            // (t ^ 0x1f) + ((t & 0x1f) << 1) equals t + 31, the requested length
                            // of the second argument.
                            decryptBlowfishString(cipherText, (term6 ^ 0x1f) + ((term6 & 0x1f) << 1), argument);
                            secondArgument = (String) argument[0];
                        } catch (Throwable thrown) {
                            setupError = thrown;
                            break fallback;
                        }
                        Object secondExpected;
                        try {
                            Object[] args = {secondArgument};
                            int term6 = -Color.alpha(0);
                            Object[] className = new Object[1];
                            decryptTeaString("",
                                    (term6 & 0x26) + (term6 | 0x26), className);
                            secondExpected = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break reflectionFailed;
                            }
                        }
                        try {
                            // Both expected slots are filled before any lookup on the context, and
                            // the comparison loop below walks exactly these two.
                            expected[1] = secondExpected;
                        } catch (Throwable thrown) {
                            setupError = thrown;
                            break fallback;
                        }
                        Object service;
                        try {
                            int[] classCipher = {};
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            // The class-name length is term6 + 23, where term6 is the sign of a
                            // complexToFraction result.
                            int term6 = -(-(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                            Object[] className = new Object[1];
                            decryptBlowfishString(classCipher, (term6 & 0x17) + (term6 | 0x17), className);
                            Class<?> type = Class.forName((String) className[0]);
                            // 16 - ~(-g) - 1 reduces to 16 - g, where g is the getGidForName
                            // result.
                            int term7 = 16 - ~-android.os.Process.getGidForName("") - 1;
                            Object[] methodName = new Object[1];
                            decryptTeaString("",
                                    term7, methodName);
                            // getMethod with null parameter types finds a no-argument method,
                            // which is invoked on the context. The result becomes the receiver of
                            // the two-argument call further down.
                            service = type.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break reflectionFailed;
                            }
                        }
                        Object contextValue;
                        try {
                            int[] classCipher = {};
                            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                            int term6 = 0xffffffe8 ^ value | ~0x17 & value;
                            int term7 = complement | makeMeasureSpec;
                            int term8 = ~(term6 & ~0) & (term6 | 0xffffffff) | (term7 & 0 | ~term7 & ~0);
                            int term9 = notValue | 0x17;
                            int term10 = term9 & 0 | ~term9 & ~0;
                            int term11 = ~makeMeasureSpec;
                            int term12 = term11 ^ 0xffffffe8 | term11 & ~0x17;
                            int term13 = term12 ^ value | term12 & value;
                            int term14 = term13 & 0 | ~term13 & ~0;
                            int term15 = term11 ^ invertedValue | term11 & invertedValue;
                            int term16 = term15 ^ 0x17 | term15 & 0x17;
                            int term17 = ~(term16 & ~0) & (term16 | 0xffffffff);
                            int term18 = ~(term11 & ~0 | makeMeasureSpec & 0 | 0x17);
                            int term19 = ~(invertedValue ^ 0x17 | invertedValue & 0x17);
                            Object[] className = new Object[1];
                            // The class-name length is a constant plus terms built from value and
                            // a MeasureSpec result, weighted by -515, -516 and 516.
                            decryptBlowfishString(classCipher, makeMeasureSpec * -515 + 11891 + (term8 ^ term10 | term8 & term10) * -516
                                    - ~-(-((term14 ^ term17 | term14 & term17) * 516)) - 1 + (term18 & term19 | term18 ^ term19) * 516, className);
                            Class<?> type = Class.forName((String) className[0]);
                            int[] methodCipher = {};
                            int term20 = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int term21 = term20 * 141 - 3906 + (value ^ 0xe | value & 0xe) * 140;
                            int term22 = ~(term20 & ~0) & (term20 | 0xffffffff);
                            int term23 = term22 | 0xe;
                            int term24 = invertedValue ^ 0xe | invertedValue & 0xe;
                            int term25 = (~(term23 & ~0) & (term23 | 0xffffffff) | (term24 & 0 | ~term24 & ~0)) * -280;
                            int term26 = ~0xe & term20 | 0xfffffff1 ^ term20;
                            int term27 = (term26 | 0xffffffff) & ~(term26 & ~0);
                            int term28 = term20 & complement | complement ^ term20;
                            int term29 = (term28 | 0xffffffff) & ~(term28 & ~0);
                            int term30 = term29 & term27 | term27 ^ term29;
                            int term31 = term22 ^ 0xe | term22 & 0xe;
                            int term32 = term31 & value | term31 ^ value;
                            int term33 = ~term32 & ~0 | term32 & 0;
                            Object[] methodName = new Object[1];
                            decryptBlowfishString(methodCipher, ((term21 | term25) << 1) - (term25 ^ term21) - ~((term30 & term33 | term30 ^ term33) * 140) - 1, methodName);
                            // A second no-argument method on the context supplies the value passed
                            // as the String argument of the next call.
                            contextValue = type.getMethod((String) methodName[0], null).invoke(context, null);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break reflectionFailed;
                            }
                        }
                        Object info;
                        try {
                            Object[] args = new Object[2];
                            // Passes contextValue and 64 to a method, invoked on service, that
                            // takes a String and an int.
                            args[1] = 64;
                            args[0] = contextValue;
                            int indexOf = TextUtils.indexOf("", '0', 0);
                            int term6 = indexOf * 503;
                            int term7 = ((term6 | 0x42ce) << 1) - (term6 ^ 0x42ce);
                            int term8 = indexOf ^ 0x22 | indexOf & 0x22;
                            int term9 = -(-(term8 * -502));
                            int term10 = (term7 ^ term9) + ((term7 & term9) << 1);
                            int term11 = ~(indexOf & ~0) & (indexOf | 0xffffffff);
                            int term12 = term11 ^ 0xffffffdd | term11 & ~0x22;
                            int term13 = term11 ^ invertedValue | term11 & invertedValue;
                            int term14 = ~term12 & ~0 | term12 & 0 | (term13 | 0xffffffff) & ~(term13 & ~0);
                            int term15 = term8 & value | term8 ^ value;
                            int term16 = ~(term15 & ~0) & (term15 | 0xffffffff);
                            int term17 = -(-((term14 & term16 | term14 ^ term16) * -502));
                            int term18 = term11 | invertedValue | 0x22;
                            int term19 = (term18 | 0xffffffff) & ~(term18 & ~0);
                            int term20 = ~term15;
                            Object[] className = new Object[1];
                            decryptTeaString("",
                                    (term10 & term17) + (term17 | term10) - ~-(-((term20 & term19 | term19 ^ term20) * 502)) - 1, className);
                            Class<?> type = Class.forName((String) className[0]);
                            int[] methodCipher = {};
                            // 16777230 - ~x - 1 reduces to 16777230 + x. With Color.rgb(0, 0, 0)
                            // being the packed value 0xff000000, the length is 14.
                            int term21 = 16777230 - ~-(-Color.rgb(0, 0, 0)) - 1;
                            Object[] methodName = new Object[1];
                            decryptBlowfishString(methodCipher, term21, methodName);
                            info = type.getMethod((String) methodName[0], String.class, int.class).invoke(service, args);
                        } catch (Throwable thrown) {
                            try {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            } catch (Throwable rethrown) {
                                lookupError = rethrown;
                                break reflectionFailed;
                            }
                        }
                        scanFailed: {
                            Object[] entries;
                            int entryCount;
                            int index;
                            Throwable scanError;
                            try {
                                int[] classCipher = {};
                                int term7 = 30 - TextUtils.indexOf("", "", 0, 0);
                                Object[] className = new Object[1];
                                decryptBlowfishString(classCipher, term7, className);
                                Class<?> type = Class.forName((String) className[0]);
                                int[] fieldCipher = {};
                                char mirror = AndroidCharacter.getMirror('0');
                                int term8 = ~(mirror & ~0) & (mirror | 0xffffffff);
                                int term9 = 0x25 ^ value | 0x25 & value;
                                int term10 = (term9 | 0xffffffff) & ~(term9 & ~0);
                                int term11 = mirror * -947 - 36061 - 1 - ~((term8 & term10 | term8 ^ term10) * -948) - 1;
                                int term12 = mirror & 0 | ~mirror & ~0;
                                int term13 = term12 & 0x25 | term12 ^ 0x25;
                                int term14 = term13 & notValue | term13 ^ notValue;
                                int term15 = (~term14 & ~0 | term14 & 0) * -948;
                                Object[] fieldName = new Object[1];
                                decryptBlowfishString(fieldCipher, (term11 ^ term15) + ((term11 & term15) << 1) + (mirror ^ 0x25 | mirror & 0x25) * 948, fieldName);
                                // The decoded field of info is read as an Object array. Entries
                                // are scanned in order, and the first one whose parsed value
                                // matches an expected object decides the result.
                                entries = (Object[]) type.getField((String) fieldName[0]).get(info);
                                entryCount = entries.length;
                                index = 0;
                            } catch (Throwable thrown) {
                                scanError = thrown;
                                break scanFailed;
                            }
                            scan: while (index < entryCount) {
                                Object entry;
                                String factoryArgument;
                                try {
                                    entry = entries[index];
                                    int[] argumentCipher = {};
                                    int term7 = -Color.rgb(0, 0, 0);
                                    Object[] argument = new Object[1];
                                    // ~0xfffffa is 0xff000005, so the sum is term7 + 0xff000005.
                                    // With term7 = -Color.rgb(0, 0, 0) = 0x01000000, that gives 5.
                                    decryptBlowfishString(argumentCipher, (term7 & ~0xfffffa) + (term7 | 0xff000005), argument);
                                    factoryArgument = (String) argument[0];
                                } catch (Throwable thrown) {
                                    scanError = thrown;
                                    // A failure inside the scan breaks out of the scan loop and
                                    // the labelled blocks, and then the default result is built.
                                    break;
                                }
                                Object factory;
                                try {
                                    Object[] args = {factoryArgument};
                                    int indexOf = TextUtils.indexOf("", '0', 0);
                                    int term7 = indexOf * 491;
                                    int term8 = ~(indexOf & ~0) & (indexOf | 0xffffffff);
                                    int term9 = term8 | 0xffffffd9;
                                    int term10 = 0xffffffd9 ^ value | ~0x26 & value;
                                    Object[] className = new Object[1];
                                    decryptTeaString("",
                                            ((term7 | 0xffffb76a) << 1) - (term7 ^ 0xffffb76a) + (term9 ^ invertedValue | term9 & invertedValue) * -490
                                            + (~(0xffffffd9 ^ indexOf | ~0x26 & indexOf) | (term10 & 0 | ~term10 & ~0)) * 490
                                            + term8 * 490, className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int term11 = -(ViewConfiguration.getTapTimeout() >> 16);
                                    Object[] methodName = new Object[1];
                                    decryptTeaString("",
                                            ((term11 | 0xb) << 1) - (term11 ^ 0xb), methodName);
                                    // The factory comes from a static method that takes the
                                    // decoded String, and a new one is requested for every entry.
                                    factory = type.getMethod((String) methodName[0], String.class).invoke(null, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                byte[] entryBytes;
                                try {
                                    int[] classCipher = {};
                                    int term7 = -KeyEvent.normalizeMetaState(0);
                                    int term8 = term7 * 868 + 24304;
                                    int term9 = ~term7;
                                    int term10 = term7 & 0 | term9 & ~0;
                                    int term11 = ~(term10 ^ invertedValue | term10 & invertedValue);
                                    int term12 = 0xffffffe3 | invertedValue;
                                    int term13 = ~(term12 & ~0) & (term12 | 0xffffffff);
                                    int term14 = (term11 ^ term13 | term11 & term13) * -867;
                                    int term15 = ((term8 | term14) << 1) - (term14 ^ term8);
                                    int term16 = ~(~(term7 & ~0) & (term7 | 0xffffffff) | 0xffffffe3);
                                    int term17 = term9 ^ value | term9 & value;
                                    int term18 = term17 & 0 | ~term17 & ~0;
                                    int term19 = 0xffffffe3 ^ value | ~0x1c & value;
                                    int term20 = (term16 ^ term18 | term16 & term18 | (term19 & 0 | ~term19 & ~0)) * -1734;
                                    int term21 = term9 | 0xffffffe3;
                                    int term22 = term21 & complement | term21 ^ complement;
                                    int term23 = (term22 | 0xffffffff) & ~(term22 & ~0);
                                    int term24 = term9 ^ 0x1c | term9 & 0x1c;
                                    int term25 = ~(term24 & value | term24 ^ value);
                                    int term26 = ~0x1c & term7 | 0xffffffe3 ^ term7;
                                    int term27 = term26 & value | term26 ^ value;
                                    Object[] className = new Object[1];
                                    decryptBlowfishString(classCipher, (term15 ^ term20) + ((term20 & term15) << 1)
                                            + (term23 & term25 | term23 ^ term25 | (~term27 & ~0 | term27 & 0)) * 867, className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int[] methodCipher = {};
                                    int term28 = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                                    int term29 = term28 * 1773 - 9735;
                                    int term30 = term28 & 0 | ~term28 & ~0;
                                    int term31 = term30 & ~0xb | term30 ^ 0xfffffff4;
                                    int term32 = 0xfffffff4 ^ value | ~0xb & value;
                                    int term33 = ~(term32 & ~0) & (term32 | 0xffffffff) | (~term31 & ~0 | term31 & 0);
                                    int term34 = ~(invertedValue ^ term28 | invertedValue & term28 | 0xb);
                                    int term35 = -(-((term33 & term34 | term33 ^ term34) * 886));
                                    int term36 = ((term29 | term35) << 1) - (term35 ^ term29);
                                    int term37 = invertedValue ^ 0xb | invertedValue & 0xb;
                                    int term38 = ~term37 & ~0 | term37 & 0;
                                    int term39 = -(-((term38 & term28 | term28 ^ term38) * -1772));
                                    int term40 = complement ^ term28 | term28 & complement;
                                    Object[] methodName = new Object[1];
                                    decryptBlowfishString(methodCipher, (term36 ^ term39) + ((term39 & term36) << 1) - ~((~term40 & ~0 | term40 & 0) * 886) - 1, methodName);
                                    // A no-argument method on the entry returns its bytes. A
                                    // result that is not a byte[] fails the cast and ends the
                                    // scan.
                                    entryBytes = (byte[]) type.getMethod((String) methodName[0], null).invoke(entry, null);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                ByteArrayInputStream stream;
                                Throwable entryError;
                                try {
                                    // The bytes are read through an in-memory stream, so there is
                                    // nothing to close afterwards.
                                    stream = new ByteArrayInputStream(entryBytes);
                                } catch (Throwable thrown) {
                                    entryError = thrown;
                                    break;
                                }
                                Object parsed;
                                try {
                                    Object[] args = {stream};
                                    int axisFromString = MotionEvent.axisFromString("");
                                    int term7 = axisFromString * 302;
                                    int term8 = (term7 & 0x5982) + (term7 | 0x5982);
                                    int term9 = ~axisFromString;
                                    int term10 = term9 & invertedValue | term9 ^ invertedValue;
                                    int term11 = (term10 | 0xffffffff) & ~(term10 & ~0);
                                    int term12 = -(-((term11 & 0x26 | term11 ^ 0x26) * -602));
                                    int term13 = ~(axisFromString & ~0) & (axisFromString | 0xffffffff);
                                    int term14 = ~(term13 & value | term13 ^ value) | ~(term13 ^ 0xffffffd9 | term13 & ~0x26);
                                    int term15 = axisFromString & notValue | notValue ^ axisFromString;
                                    int term16 = term15 & 0x26 | term15 ^ 0x26;
                                    int term17 = (term16 | 0xffffffff) & ~(term16 & ~0);
                                    int term18 = invertedValue | 0x26;
                                    Object[] className = new Object[1];
                                    decryptTeaString("",
                                            (term8 & term12) + (term12 | term8) + (term17 & term14 | term14 ^ term17) * -301
                                            + ((term18 | 0xffffffff) & ~(term18 & ~0)) * 301, className);
                                    Class<?> type = Class.forName((String) className[0]);
                                    int[] methodCipher = {};
                                    int term19 = -(-(ViewConfiguration.getScrollBarSize() >> 8));
                                    Object[] methodName = new Object[1];
                                    decryptBlowfishString(methodCipher, (term19 & 0x13) + (term19 | 0x13), methodName);
                                    // The factory parses the stream through a method taking an
                                    // InputStream, and its result is the object examined below.
                                    parsed = type.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                                } catch (Throwable thrown) {
                                    try {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    } catch (Throwable rethrown) {
                                        lookupError = rethrown;
                                        break;
                                    }
                                }
                                int position;
                                try {
                                    int expectedCount = expected.length;
                                    position = 0;
                                } catch (Throwable thrown) {
                                    entryError = thrown;
                                    break;
                                }
                                // Tries both expected objects against the value read from parsed
                                // before moving on to the next entry.
                                while (true) {
                                    Object candidate;
                                    try {
                                        if (position >= 2) {
                                            // index - 84 followed by ((t | 0x55) << 1) - (t ^
                                            // 0x55) = t + 85 nets index + 1. For index 3, t = -81
                                            // and the new index is 4.
                                            int term8 = index - 83 - 1;
                                            index = ((term8 | 0x55) << 1) - (term8 ^ 0x55);
                                            continue scan;
                                        }
                                        candidate = expected[position];
                                    } catch (Throwable thrown) {
                                        entryError = thrown;
                                        break;
                                    }
                                    Object parsedValue;
                                    try {
                                        int term8 = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        int term9 = term8 * -209;
                                        int term10 = (term9 ^ 0xffffe43e) + ((term9 & ~0x1bc1) << 1);
                                        int term11 = ~term8;
                                        int term12 = term11 | 0xffffffdd;
                                        int term13 = (~(term12 & ~0) & (term12 | 0xffffffff)) * 210;
                                        int term14 = 0xffffffdd ^ complement | ~0x22 & complement;
                                        int term15 = term14 & 0 | ~term14 & ~0;
                                        int term16 = ~(term8 & ~0) & (term8 | 0xffffffff);
                                        int term17 = term16 ^ value | term16 & value;
                                        int term18 = term17 & 0 | ~term17 & ~0;
                                        int term19 = ((term10 | term13) << 1) - (term13 ^ term10) - ~((term15 ^ term18 | term18 & term15) * 210)
                                                - 1;
                                        int term20 = term11 | notValue;
                                        int term21 = ~(term20 & 0x22 | term20 ^ 0x22);
                                        int term22 = ~0x22 & term8 | 0xffffffdd ^ term8 | value;
                                        int term23 = ~term22 & ~0 | term22 & 0;
                                        int term24 = (term23 & term21 | term21 ^ term23) * 210;
                                        Object[] className = new Object[1];
                                        decryptTeaString("",
                                                (term19 ^ term24) + ((term19 & term24) << 1), className);
                                        Class<?> type = Class.forName((String) className[0]);
                                        // The thread priority enters the method-name length only
                                        // after adding 0x14 and shifting right by 6.
                                        int threadPriority = android.os.Process.getThreadPriority(0);
                                        int term25 = (threadPriority ^ 0x14) + ((threadPriority & 0x14) << 1) >> 6;
                                        int term26 = term25 * 592;
                                        int term27 = ((term26 | 0xffffcafe) << 1) - (term26 ^ 0xffffcafe);
                                        int term28 = ~term25;
                                        int term29 = term28 ^ 0x17 | term28 & 0x17;
                                        int term30 = (~(term29 & ~0) & (term29 | 0xffffffff)) * -1182;
                                        int term31 = term25 & 0 | term28 & ~0;
                                        int term32 = term31 & ~0x17 | term31 ^ 0xffffffe8 | complement;
                                        int term33 = (term32 | 0xffffffff) & ~(term32 & ~0);
                                        int term34 = term25 ^ 0x17 | term25 & 0x17;
                                        int term35 = ~term34 & ~0 | term34 & 0;
                                        int term36 = (term27 ^ term30) + ((term27 & term30) << 1) - ~((term33 & term35 | term33 ^ term35) * -591)
                                                - 1;
                                        int term37 = (term25 | 0xffffffff) & ~(term25 & ~0);
                                        int term38 = term37 & value | value ^ term37;
                                        int term39 = (term38 & ~0x17 | term38 ^ 0xffffffe8) * 591;
                                        Object[] methodName = new Object[1];
                                        decryptTeaString("",
                                                (term36 & term39) + (term39 | term36), methodName);
                                        // The compared value is the result of a no-argument method
                                        // on parsed, looked up on the decoded class.
                                        parsedValue = type.getMethod((String) methodName[0], null).invoke(parsed, null);
                                    } catch (Throwable thrown) {
                                        try {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        } catch (Throwable rethrown) {
                                            lookupError = rethrown;
                                            break;
                                        }
                                    }
                                    Object[] match;
                                    int checksum;
                                    try {
                                        // The expected object's equals decides the match. A
                                        // non-matching candidate moves position on to the next
                                        // slot.
                                        if (!candidate.equals(parsedValue)) {
                                            position++;
                                            continue;
                                        }
                                        match = new Object[4];
                                        int[] first = (int[]) (match[0] = new int[1]);
                                        int[] second = (int[]) (match[1] = new int[1]);
                                        match[3] = new int[1];
                                        ((int[]) first)[0] = value;
                                        ((int[]) second)[0] = ~(value & 1) & (value | 1);
                                        match[2] = null;
                                        // The match checksum mixes value and notValue with
                                        // constants of its own, and the check is called with 16
                                        // instead of 0.
                                        checksum = -1388462170 + (value | 0xf2aea013 | 0xed81cc0c) * -381
                                                + (~(0xf2aea013 | notValue) | 0x122e2013 | 0xd014c0c) * 381 + 1999475808;
                                    } catch (Throwable thrown) {
                                        entryError = thrown;
                                        break;
                                    }
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = checksum;
                                        args[1] = 16;
                                        args[0] = token;
                                        Object method = ReflectionCache.methodCache.get(checkMethodKey);
                                        if (method == null) {
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            Class loaderClass = (Class) ReflectionCache.loadClass((char) (complexToFraction
                                                    > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                                    (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1)
                                                    + 1843, 20 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                            byte start = (byte) 0;
                                            byte offset = (byte) (start - 1);
                                            Object[] methodName = new Object[1];
                                            decodeStringA(start, offset, (byte) (offset + 1), methodName);
                                            method = loaderClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                                            ReflectionCache.methodCache.put(checkMethodKey, method);
                                        }
                                        // If this check call fails, the loop breaks and the
                                        // default result is built, which calls the check method
                                        // again with mode 0.
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        try {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        } catch (Throwable rethrown) {
                                            lookupError = rethrown;
                                            break;
                                        }
                                    }
                                    try {
                                        ((int[]) match[3])[0] = intValue;
                                        return match;
                                    } catch (Throwable thrown) {
                                        lookupError = thrown;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // No matching entry or a lookup failed: build the default result.
                Object[] result = new Object[4];
                // The default result has the same shape as the null-context branch: value in slots
                // 0 and 1, null in slot 2 and the check result in slot 3.
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                ((int[]) first)[0] = value;
                ((int[]) second)[0] = value;
                result[2] = null;
                // This checksum uses constants distinct from those in the null-context branch.
                int mask = value | 0x24c7b904;
                int checksum = -1962095122 + (~mask | 0x1f9ae4fd) * -668 + (~(value | 0x1f9ae4fd) | 0x24c7b904) * 1336
                        + (mask | 0x1f9ae4fd) * 668;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = checksum;
                    args[1] = zero;
                    args[0] = token;
                    Object method = ReflectionCache.methodCache.get(checkMethodKey);
                    if (method == null) {
                        Class loaderClass = (Class) ReflectionCache.loadClass((char) View.combineMeasuredStates(0,
                                0), 1843 - Gravity.getAbsoluteGravity(0, 0),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                        byte start = (byte) 0;
                        byte offset = (byte) (start - 1);
                        Object[] methodName = new Object[1];
                        decodeStringA(start, offset, (byte) (offset + 1), methodName);
                        method = loaderClass.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(checkMethodKey, method);
                    }
                    // A failure here is the one that escapes the context path. It reaches the
                    // unwrapping below through invokeFailed and then leaves the method.
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    error = thrown;
                    break invokeFailed;
                }
                ((int[]) result[3])[0] = intValue;
                return result;
            }
            // Unwraps a reflective wrapper so callers see the throwable raised by the check method
            // itself.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a String from running byte values. The length is 1 - 2 * lengthSeed, and each byte
     * after the first adds decodeTableA[position + 1] as position steps on from positionSeed + 4.
     * Every call in this class passes lengthSeed 0, so the loop stores one byte and returns before
     * reading the table.
     */
    private static void decodeStringA(short valueSeed, short positionSeed, short lengthSeed, Object[] out) {
        int length = 1 - (lengthSeed * 2);
        int value = 101 - (valueSeed * 2);
        int position = positionSeed + 4;
        byte[] table = decodeTableA;
        int index = 0;
        byte[] bytes = new byte[length];
        int last = length - 1;
        // A null table adds last to the start value, whereas decodeStringB replaces its start
        // value in that case.
        if (table == null) {
            value += last;
        }
        while (true) {
            int next = position + 1;
            bytes[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) uses its second argument as the high byte of every char.
                // Each byte therefore becomes one char holding its unsigned value with a high byte
                // of 0.
                out[0] = new String(bytes, 0);
                return;
            }
            value += table[next];
            index++;
            position = next;
        }
    }

    /**
     * Uses the same scheme as decodeStringA with its own seeds. The length is 1 - 3 * lengthSeed,
     * and position is advanced before each table read. Every call in this class passes lengthSeed
     * 0, so each result is a single char and the table is not read.
     */
    private static void decodeStringB(int valueSeed, int positionSeed, short lengthSeed, Object[] out) {
        final int length = 1 - lengthSeed * 3;
        int position = 3 - positionSeed * 2;
        final byte[] table = AkeInTerminalModeSessionCrypto.decodeTableB;
        int value = valueSeed * 2 + 67;
        int index = 0;
        final byte[] bytes = new byte[length];
        final int last = length - 1;
        if (table == null) {
            // Unlike decodeStringA, a null table replaces the start value here instead of adding
            // to it.
            value = position + last;
        }
        while (true) {
            ++position;
            bytes[index] = (byte) value;
            final int next = index + 1;
            if (index == last) {
                break;
            }
            index = next;
            value += table[position];
        }
        out[0] = new String(bytes, 0);
    }

    /**
     * Called from the static block. It gives decodeStringA a non-null empty table, which is read
     * only when more than one byte is requested.
     */
    static void initDecodeA() {
        decodeTableA = new byte[]{};
        decodeOffsetA = 128;
    }

    /**
     * Called first in the static block. It gives decodeStringB a non-null empty table, read only
     * for results longer than one char.
     */
    static void initDecodeB() {
        decodeTableB = new byte[]{};
        decodeOffsetB = 14;
    }

    /**
     * E is inferred as RuntimeException at each throw sneakyThrow(...) site. The unchecked cast
     * lets checked throwables leave methods that declare none. The return type lets callers write
     * throw, so the compiler treats the path as ending.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
