/*
 * Rebuilds plain APDU commands from a recorded exchange and also runs a set of environment checks.
 * decrypt walks the input list alongside the script's command states. A PseudoRandomAuthentication
 * state captures that entry's randoms and yields the session response. Pass-through entries are
 * buffered until a non-chained command ends the chain, then handed to decryptBody and re-split by
 * chainCommand. probeEnvironment combines reflective class checks, a reflected numeric reading and
 * file comparisons into a four-slot status array, while decodeString, decodeName and decodeAltName
 * rebuild text from static tables and the static counters branchStateA and branchStateB are
 * advanced by nearly every method as it runs.
 */
package com.assaabloy.seos.access;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.PseudoRandomAuthentication;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.assaabloy.seos.access.internal.frame.SecureMessagingFrame;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.decoder.runtime.DecodeCursor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns one script built from its parameters; every other field is static, so the
 * decoding tables and the branch counters are shared by all instances and all callers.
 */
public class SeosOfflineScriptParser {
    /**
     * Delta table walked by decodeName; the static block fills it through initNameTable.
     */
    private static byte[] nameBytes = null;
    /**
     * Holds 109 once class initialization finishes; probeEnvironment takes nameSeed & 3 (109 & 3 =
     * 1) as the start byte of one decodeName call.
     */
    private static int nameSeed;
    /**
     * Delta table walked by decodeAltName, which subtracts its deltas instead of adding them.
     */
    private static byte[] altNameBytes;
    private static int altNameSeed;
    /**
     * Step counters for decodeString: each step adds a constant to one of them and stores the sum
     * modulo 128 in the other, and the parity of some sums picks the branch in the byte and code
     * loops.
     */
    private static int decodeStateA;
    private static int decodeStateB;
    /**
     * Step counters shared by decrypt, decryptBody, chainCommand and probeEnvironment; each update
     * stores a sum modulo 128, so they stay within 0 to 127, and several branches test whether a
     * sum is odd or even.
     */
    private static int branchStateA;
    private static int branchStateB;
    /**
     * Source characters for decodeString; each entry is first passed through a reflectively
     * resolved int-to-Character method, then indexed by positions computed from the input.
     */
    private static char[] charTable;
    /**
     * Argument to a reflected int method in decodeString whose result is combined with every table
     * entry that method reads.
     */
    private static int charShift;
    /**
     * Consulted by decodeString only when decodeFromBytes is false; true selects the char-array
     * path, which reads the input from its last character backwards.
     */
    private static boolean reverseInput;
    /**
     * When true, decodeString takes the byte path and returns from it, so the reverseInput and
     * code-array paths are skipped; the static block sets it to true.
     */
    private static boolean decodeFromBytes;

    /**
     * Supplies commandStates(), which decrypt indexes with the same position as the input list.
     */
    private final SeosOfflineScript script;

    static {
        // Assignment order matters here: nameSeed is set to 0 and later overwritten with 109 by
        // initNameTable, and altNameBytes is cleared to null just before initAltNameTable replaces
        // it, so the later write wins in each case.
        nameSeed = 0;
        altNameBytes = null;
        initAltNameTable();
        decodeStateA = 0;
        // Both counter pairs start at 0 and 1, so the first step in each method adds its constant
        // to 1.
        decodeStateB = 1;
        initNameTable();
        branchStateA = 0;
        branchStateB = 1;
        charTable = new char[]{};
        charShift = -834329856;
        reverseInput = true;
        decodeFromBytes = true;
    }

    /**
     * Builds the script once from the parameters; decrypt reads its command states on every call.
     */
    public SeosOfflineScriptParser(ScriptParameters scriptParameters) {
        script = new SeosOfflineScript(scriptParameters);
    }

    /**
     * Returns a new list and leaves the input list unchanged; the script must provide a command
     * state for each input index, since commandStates().get(i) is called for every i. Any
     * Throwable raised along the way, checked or not, leaves through sneakyThrow unchanged.
     */
    public List<ApduCommand> decrypt(List<ApduCommand> input) {
        try {
            final List<ApduCommand> output = new ArrayList<>();
            // Collects the data of consecutive chained pass-through APDUs, so that a
            // secure-messaging frame is parsed only once its whole body is present; it is reset
            // after each completed chain.
            final ByteArrayOutputStream chainingBuffer = new ByteArrayOutputStream();
            // Stays null until a PseudoRandomAuthentication state is met; chains completed before
            // that keep their buffered data as is, because decryptBody only decrypts with a
            // non-null response. A later authentication replaces it, so each chain uses the most
            // recent session.
            KeyExchangeResponse keyExchangeResponse = null;

            for (int i = 0; i < input.size(); i++) {
                Command command = script.commandStates().get(i);

                // A null state marks an entry to rebuild; entries whose state is of any other type
                // apart from PseudoRandomAuthentication add nothing to the output.
                if (command == null) {
                    // Pass-through command
                    final ApduCommand apdu = input.get(i);

                    // Buffer input data
                    chainingBuffer.write(apdu.getData(), 0, apdu.getData().length);

                    // Do not process chained input
                    if (!apdu.isChained()) {
                        // If no other method has moved the counters yet, branchStateB is still 1,
                        // so the guard is 1 + 107 = 108, stored as branchStateA = 108; 108 is
                        // even, so that chain takes the normal path below.
                        int guard = branchStateB + 107;
                        branchStateA = guard % 128;
                        // An odd guard runs the same decryption and appends the rebuilt commands,
                        // then throws a NullPointerException that sneakyThrow passes to the
                        // caller, so the partly filled output list is never returned.
                        if (guard % 2 != 0) {
                            // Counter-driven trap: processes the entry, then faults
                            final byte[] trappedData = decryptBody(keyExchangeResponse, chainingBuffer, apdu);
                            chainingBuffer.reset();
                            output.addAll(chainCommand(apdu, trappedData));
                            ((Object) null).hashCode();
                            throw null;
                        }

                        // decryptBody reads the whole buffered chain, so it has to run before the
                        // reset that follows.
                        final byte[] decryptedData = decryptBody(keyExchangeResponse, chainingBuffer, apdu);

                        // Clean buffer for next entry
                        chainingBuffer.reset();

                        // Process output
                        output.addAll(chainCommand(apdu, decryptedData));
                    }

                } else if (command instanceof PseudoRandomAuthentication) {
                    // Capture parameters for new session
                    ((PseudoRandomAuthentication) command).initIfdRandomsFromApduCommand(input.get(i));
                    // Runs after the randoms from this entry's APDU are captured; the response it
                    // yields replaces any earlier one for all entries that follow.
                    keyExchangeResponse = (KeyExchangeResponse) command.parseResponse(null);

                }
                // Runs on every iteration whatever the state; only branchStateA changes here,
                // while decryptBody and chainCommand also write branchStateB, which the next guard
                // reads.
                int loopGuard = branchStateB + 61;
                branchStateA = loopGuard % 128;
            }

            // Example: if branchStateA is 44 after the loop, the sum is 95, which is odd, so the
            // output is returned; an even sum instead raises ArithmeticException from the division
            // by zero, which sneakyThrow rethrows.
            int exitGuard = branchStateA + 51;
            branchStateB = exitGuard % 128;
            if (exitGuard % 2 == 0) {
                // Counter-driven trap: faults with an ArithmeticException
                int trap = 27 / 0;
            }

            // Holds only the rebuilt pass-through commands, in input order, each chain re-split
            // into blocks of at most 255 bytes.
            return output;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets the compiler see that this
            // path ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads from the shared buffer, so the caller resets the buffer after this call, not before
     * it. Returns the buffered bytes themselves when the command does not use secure messaging,
     * when the frame has no CRYPTOGRAM object, or when no session response exists yet; otherwise
     * returns the response's decryption of a copy of the CRYPTOGRAM value.
     */
    private byte[] decryptBody(KeyExchangeResponse r, ByteArrayOutputStream b, ApduCommand c) {
        // The counter steps in this method alternate between branchStateA and branchStateB, and
        // only the secure-messaging guard below is tested.
        int entryGuard = branchStateB + 97;
        branchStateA = entryGuard % 128;

        // Buffered data of the command
        byte[] decryptedData = b.toByteArray();

        // Commands without secure messaging skip frame parsing, so their buffered data is returned
        // unchanged.
        if (c.usesSecureMessaging()) {
            int secureGuard = branchStateA + 81;
            branchStateB = secureGuard % 128;
            // An even sum parses the frame and then throws a NullPointerException, which ends the
            // whole decrypt call through sneakyThrow.
            if (secureGuard % 2 == 0) {
                // Counter-driven trap: parses the frame, then faults
                SecureMessagingFrame.parse(decryptedData).find(SecureMessagingFrame.Opcode.CRYPTOGRAM);
                ((Object) null).hashCode();
                throw null;
            }

            // Secure messaging data carries its payload in the CRYPTOGRAM data object
            SecureMessagingFrame frame = SecureMessagingFrame.parse(decryptedData);
            // The same opcode is looked up again below to read its value; this check keeps data
            // without a CRYPTOGRAM object unchanged.
            if (frame.find(SecureMessagingFrame.Opcode.CRYPTOGRAM) != null) {
                int foundGuard = branchStateB + 21;
                branchStateA = foundGuard % 128;

                // Without a session response, the raw frame bytes pass through exactly as they
                // were buffered.
                if (r != null) {
                    // Decrypt the secure container
                    decryptedData = r.decrypt(ArrayUtils.copy(frame.find(SecureMessagingFrame.Opcode.CRYPTOGRAM).value));
                    // Counter bookkeeping only; it does not affect the returned data.
                    int decryptedGuard = branchStateA + 113;
                    branchStateB = decryptedGuard % 128;
                }
            }
        }

        // All three return cases reach this exit step, since none of them returns early.
        int exitGuard = branchStateB + 117;
        branchStateA = exitGuard % 128;
        return decryptedData;
    }

    /**
     * Turns one buffered body into commands of at most 255 bytes each, every one a copy of the
     * template command with its own data. Example: 600 bytes give blocks of 255, 255 and 90,
     * flagged chained, chained and not chained. Empty data yields an empty list, so a completed
     * chain whose body is empty adds no command to decrypt's output.
     */
    private static List<ApduCommand> chainCommand(ApduCommand apduCommand, byte[] data) throws IOException {

        final List<ApduCommand> output = new ArrayList<>();
        final InputStream dataStream = new ByteArrayInputStream(data);

        // Split data into chunks of at most 255 bytes, each carried by a copy of the command
        while (!(dataStream.available() <= 0)) {
            // available() on a byte-array stream counts the bytes not yet read, so each block
            // takes up to 255 of them.
            final int blockSize = Math.min(255, dataStream.available());
            final byte[] chunk = new byte[blockSize];

            // A short read would leave the block partly zero-filled; this check turns it into an
            // IllegalStateException instead.
            if (dataStream.read(chunk, 0, blockSize) != blockSize) {
                throw new IllegalStateException("");
            }

            // Checked after the read, so only the last block is marked as not chained.
            final boolean chained = !(dataStream.available() <= 0);
            if (chained) {
                int chainedGuard = branchStateA + 89;
                branchStateB = chainedGuard % 128;
            }
            // The copy is requested without data and with the computed chaining flag; the first
            // argument is false for every block.
            final ApduCommand outputCommand = apduCommand.copyWithoutData(false, chained);

            // Each block gets a freshly allocated array, so no two output commands share storage.
            outputCommand.setData(chunk);

            output.add(outputCommand);

            // Counter bookkeeping only; no branch in this method reads it.
            int loopGuard = branchStateA + 55;
            branchStateB = loopGuard % 128;
        }

        return output;
    }

    // Decodes a string through the character table, storing it in out[0]
    private static void decodeString(int base, int[] codes, String chars, String bytes, Object[] out) {
        // Writes its result to out[0] instead of returning it, and takes one of three paths: the
        // byte path when decodeFromBytes is true, the reversed char path when reverseInput is
        // true, and otherwise the int-code path. Each path maps every input unit, offset by base,
        // to a table entry combined with a reflected shift. Reflective methods are resolved once
        // and kept in ReflectionCache.methods under fixed int keys. Any failure leaves through the
        // failed block, which rethrows the cause when there is one.
        try {
            // Only the input chosen by the flags must be non-null: the byte path reads byteData
            // and the reversed path reads charData, and a null there raises a NullPointerException
            // that leaves through the outer catch.
            byte[] byteData = bytes != null ? bytes.getBytes("") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            // Holds the length and the current index; in the byte and reversed paths the index is
            // advanced only by the reflected two-argument method that receives the cursor, so
            // those loops end only if that method moves it.
            DecodeCursor cursor = new DecodeCursor();
            // Works on a local reference: the mapped table replaces it below, and the static
            // charTable keeps its entries.
            char[] table = SeosOfflineScriptParser.charTable;
            Throwable failure;
            // Every reflective failure inside this block is stored in failure and leaves through
            // break failed, which jumps to the cause-unwrapping code after the block.
            failed: {
                // A null table skips the mapping; otherwise every entry is passed through the
                // mapping method.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int index = 0; index < length; index++) {
                        int charStep = decodeStateB + 19;
                        decodeStateA = charStep % 128;
                        char original = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) original};
                            // Resolved on the first use and stored under its key, so later
                            // characters and later calls reuse the same Method.
                            Object method = ReflectionCache.methods.get(729814081);
                            if (method == null) {
                                char classKey = (char) Color.red(0);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class<?>) ReflectionCache.loadClass(classKey,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 478,
                                        52 - TextUtils.indexOf("", '0', 0, 0))).getMethod("", int.class);
                                ReflectionCache.methods.put(729814081, method);
                            }
                            // The mapping method is called as a static method with a null
                            // receiver, and its result is unboxed from Character.
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                        mapped[index] = mappedChar;
                    }
                    // Only the mapped copy is indexed by the paths below.
                    table = mapped;
                }
                // The shift is resolved once per call, before any input is read, so every
                // character in one call uses the same value.
                int shiftKey = SeosOfflineScriptParser.charShift;
                int shift;
                try {
                    Object[] args = {shiftKey};
                    Object method = ReflectionCache.methods.get(1603121196);
                    if (method == null) {
                        char classKey = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 52143);
                        int classIndex = 1736 - KeyEvent.keyCodeFromString("");
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class<?> cls = (Class<?>) ReflectionCache.loadClass(classKey, classIndex,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20);
                        byte start = (byte) -1;
                        byte offset = (byte) (start + 1);
                        Object[] name = new Object[1];
                        // With lengthKey 0, decodeAltName computes a length of 1 - 0 * 2 = 1, so
                        // it writes only its starting value and never reads altNameBytes.
                        decodeAltName(start, offset, (byte) offset, name);
                        method = cls.getMethod((String) name[0], int.class);
                        ReflectionCache.methods.put(1603121196, method);
                    }
                    // A result that is not an Integer fails the cast inside the try and also
                    // leaves through break failed.
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                // Returns from inside this block, so with decodeFromBytes true the two other paths
                // are never reached.
                if (decodeFromBytes) {
                    int entryStep = decodeStateB + 101;
                    decodeStateA = entryStep % 128;
                    // Requires bytes to have been non-null; the decoded array has one char per
                    // input byte.
                    cursor.length = byteData.length;
                    char[] decoded = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        int byteStep = decodeStateA + 71;
                        decodeStateB = byteStep % 128;
                        // The parity of decodeStateA + 71 picks the branch; no line in this loop
                        // writes decodeStateA, so every byte in one call takes the same branch.
                        // Example: decodeStateA = 30 gives 101, which is odd, so the else branch
                        // runs.
                        if (byteStep % 2 == 0) {
                            decoded[cursor.index] = (char) (table[byteData[cursor.length * 1 + cursor.index] / base] / shift);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methods.get(-547433537);
                                if (method == null) {
                                    method = ((Class<?>) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0, 0),
                                            89 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            TextUtils.getCapsMode("", 0, 0) + 47))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methods.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break failed;
                            }
                        } else {
                            // This branch reads byteData from the last element backwards, adds
                            // base to the table index and subtracts the shift from the entry.
                            decoded[cursor.index] = (char) (table[byteData[cursor.length - 1 - cursor.index] + base] - shift);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.methods.get(-547433537);
                                if (method == null) {
                                    method = ((Class<?>) ReflectionCache.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                            89 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            46 - android.os.Process.getGidForName("")))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methods.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break failed;
                            }
                        }
                    }
                    String text = new String(decoded);
                    int exitStep = decodeStateB + 25;
                    decodeStateA = exitStep % 128;
                    // out[0] is set only after the whole loop completes, so a failure part way
                    // leaves the caller's slot untouched.
                    out[0] = text;
                    return;
                }
                if (SeosOfflineScriptParser.reverseInput) {
                    // Requires chars to be non-null; each output char is taken from the input
                    // mirrored around its middle (position length - 1 - index), less base, through
                    // the table, less the shift.
                    cursor.length = charData.length;
                    char[] decoded = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        decoded[cursor.index] = (char) (table[charData[cursor.length - 1 - cursor.index] - base] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methods.get(-547433537);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        Color.alpha(0) + 89, TextUtils.indexOf("", '0', 0) + 48))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // Reached only when both flags are false; requires codes to be non-null, and this
                // loop moves the index itself instead of calling the cursor method.
                cursor.length = codes.length;
                char[] decoded = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    int codeStep = decodeStateA + 115;
                    decodeStateB = codeStep % 128;
                    int nextIndex;
                    // An odd step reads codes from the end and moves to the next index; an even
                    // step computes a different position and halves the index.
                    if (codeStep % 2 != 0) {
                        decoded[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - base] - shift);
                        nextIndex = cursor.index + 1;
                    } else {
                        decoded[cursor.index] = (char) (table[codes[(cursor.length >>> 1) % cursor.index] * base] * shift);
                        nextIndex = cursor.index >> 1;
                    }
                    cursor.index = nextIndex;
                }
                out[0] = new String(decoded);
                return;
            }
            // Reflective invocation wraps exceptions thrown by the target, so the cause is
            // rethrown when present to surface the underlying error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the environment probes; the result holds the seed, a status code, an optional detail line and a hash
    public static Object[] probeEnvironment(int seed, int salt) {
        // Returns Object[4]: slot 0 is int[]{seed}, slot 1 an int[] status code, slot 2 a String
        // or null, slot 3 an int[] hash from a reflected three-int method called with salt, a flag
        // and a seed-derived value. The status equals seed when no check triggers, otherwise seed
        // with bits flipped: seed ^ 1 when a probe returns true, seed ^ 2 when the probe stage
        // fails, seed ^ 0xa from the numeric check, seed ^ 0x14 from the file checks. The hash
        // flag is 0 when the status equals seed and 16 otherwise.
        try {
            int entry = branchStateA + 73;
            SeosOfflineScriptParser.branchStateB = entry % 128;
            Throwable failure;
            // Failures of the later reflective calls are stored in failure and jump to the
            // unwrapping code at the end; the probe stage instead catches Exception and falls back
            // to the seed ^ 2 result.
            failed: {
                Object[] result;
                resolved: {
                    probeFailed: {
                        String[] probeNames;
                        int probeIndex;
                        try {
                            // An exception while decoding either probe name jumps straight to that
                            // fallback.
                            probeNames = new String[2];
                            int firstOffset = 127 - ~(ViewConfiguration.getEdgeSlop() >> 16) - 1;
                            Object[] firstName = new Object[1];
                            // 127 - ~x - 1 equals 127 + x, and x = getEdgeSlop() >> 16 is 0 for
                            // any edge slop below 65536, so the offset is then 127.
                            decodeString(firstOffset, null, null,
                                    "",
                                    firstName);
                            probeNames[0] = (String) firstName[0];
                            // ~-(-y) is ~y, so 128 - ~y - 1 equals 128 + y for the indexOf result
                            // y.
                            int secondOffset = 128 - ~-(-TextUtils.indexOf("", '0', 0)) - 1;
                            Object[] secondName = new Object[1];
                            decodeString(secondOffset, null, null,
                                    "",
                                    secondName);
                            probeNames[1] = (String) secondName[0];
                            probeIndex = 0;
                        } catch (Exception ignored) {
                            break probeFailed;
                        }
                        // Tries the probe names in order; each pass first checks whether both have
                        // already been tried.
                        while (true) {
                            try {
                                // Reached only when neither probe returned true, so the status
                                // equals seed and the hash flag is 0.
                                if (probeIndex >= 2) {
                                    result = new Object[4];
                                    int[] seedHolder = (int[]) (result[0] = new int[1]);
                                    int[] codeHolder = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    seedHolder[0] = seed;
                                    codeHolder[0] = seed;
                                    result[2] = null;
                                    // Each result path has its own seed-derived formula for the
                                    // hash input; int arithmetic wraps silently on overflow.
                                    int hashInput = -1893606470 + (~(0xfa7aebf6 | ~seed) | 0x584002) * -591
                                            + (0xe27a62b6 | seed | 0x1858c942) * 591;
                                    int hash;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = hashInput;
                                        args[1] = 0;
                                        args[0] = salt;
                                        // All hash calls in this method share the cache key
                                        // -92680163, so whichever path runs first resolves the
                                        // method and the others reuse it.
                                        Object method = ReflectionCache.methods.get(-92680163);
                                        if (method == null) {
                                            Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                                    Color.rgb(0, 0, 0) + 16779059, TextUtils.indexOf("", "") + 20);
                                            byte start = (byte) 0;
                                            byte offset = (byte) (start - 1);
                                            Object[] name = new Object[1];
                                            // Base 0, start -1 and halfLength 0 make decodeName
                                            // build a one-byte name from its starting value
                                            // without reading nameBytes.
                                            decodeName(start, offset, (byte) (offset + 1), name);
                                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.methods.put(-92680163, method);
                                        }
                                        hash = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        // Exceptions from this call are unwrapped and rethrown; an
                                        // Exception is caught by the loop's handler and leads to
                                        // the seed ^ 2 fallback, while an Error leaves the method.
                                        Throwable cause = t.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw t;
                                    }
                                    ((int[]) result[3])[0] = hash;
                                    break resolved;
                                }
                            } catch (Exception ignored) {
                                break;
                            }
                            int current = SeosOfflineScriptParser.branchStateB;
                            // ((c | 0x6f) << 1) - (c ^ 0x6f) equals c + 0x6f, so this stores
                            // (branchStateB + 111) % 128 in branchStateA.
                            int probeStep = ((current | 0x6f) << 1) - (current ^ 0x6f);
                            branchStateA = probeStep % 128;
                            int inverted;
                            try {
                                // The class name comes from decodeString with an offset computed
                                // from seed and TextUtils.getTrimmedLength; the probe method is
                                // then looked up on that class by name with no parameters.
                                String probeName = probeNames[probeIndex];
                                int trimmed = -TextUtils.getTrimmedLength("");
                                int scaled = trimmed * 628;
                                int maskA = ~(0xffffff80 ^ seed | ~0x7f & seed);
                                inverted = ~seed;
                                int maskB = seed & 0 | inverted & ~0 | 0x7f;
                                int maskC = trimmed ^ seed | trimmed & seed;
                                Object[] className = new Object[1];
                                decodeString((scaled ^ 0x1378c) + ((scaled & 0x1378c) << 1) + (seed | 0x7f | (trimmed & 0 | ~trimmed & ~0)) * -627
                                        + (maskA & trimmed | trimmed ^ maskA) * -627
                                        + (maskB & 0 | ~maskB & ~0 | ~(maskC & ~0) & (maskC | 0xffffffff)) * 627, null, null,
                                        "",
                                        className);
                                Class<?> probeClass = Class.forName((String) className[0]);
                                // A false result moves on to the next name; a null result or any
                                // reflective error raises an Exception that ends the loop and
                                // takes the seed ^ 2 fallback.
                                if (!(Boolean) probeClass.getMethod(probeName).invoke(probeClass, (Object[]) null)) {
                                    probeIndex++;
                                    continue;
                                }
                            } catch (Exception ignored) {
                                break;
                            }
                            int stateA = branchStateA;
                            // (a & b) + (a | b) equals a + b, so this stores (branchStateA + 59) %
                            // 128.
                            int hitStep = (stateA & 0x3b) + (stateA | 0x3b);
                            SeosOfflineScriptParser.branchStateB = hitStep % 128;
                            try {
                                result = new Object[4];
                                int[] seedHolder = (int[]) (result[0] = new int[1]);
                                int[] codeHolder = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                seedHolder[0] = seed;
                                // Keeps every bit of seed except bit 0, which comes from ~seed, so
                                // the code is seed ^ 1; for seed 6 it is 7.
                                codeHolder[0] = seed & ~1 | inverted & 1;
                                result[2] = null;
                                int maskD = 0x30142031 | inverted;
                                int hashInput = -2136784554 + (~(0xcfebdfce | inverted) | 0x10102011 | ~(0x2ae74c2a | inverted)) * -1136
                                        + (~(0xcfebdfce | seed) | ~(0x2ae74c2a | seed) | ~(maskD | 0xd518b3d5)) * -568
                                        + (~maskD | ~(inverted | 0xd518b3d5) | ~(0xefefdfee | seed)) * 568;
                                int hash;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = hashInput;
                                    // 16 accompanies a status that differs from seed, unlike the 0
                                    // used when the status equals seed.
                                    args[1] = 16;
                                    args[0] = salt;
                                    Object method = ReflectionCache.methods.get(-92680163);
                                    if (method == null) {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) (1
                                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                                View.MeasureSpec.makeMeasureSpec(0, 0) + 1843,
                                                TextUtils.getCapsMode("", 0, 0) + 20);
                                        byte start = (byte) 0;
                                        byte offset = (byte) (start - 1);
                                        Object[] name = new Object[1];
                                        decodeName(start, offset, (byte) (offset + 1), name);
                                        method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(-92680163, method);
                                    }
                                    hash = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                ((int[]) result[3])[0] = hash;
                            } catch (Exception ignored) {
                                break;
                            }
                            // A probe hit leaves through break resolved with status seed ^ 1 and
                            // is then returned by the mismatch check below.
                            int exitStep = branchStateA + 34 - 1;
                            SeosOfflineScriptParser.branchStateB = exitStep % 128;
                            break resolved;
                        }
                    }
                    // A probe could not run
                    int inverted = ~seed;
                    // Fallback for a failure to decode the probe names, or an Exception from a
                    // probe or from the probe-stage hash call.
                    result = new Object[4];
                    int[] seedHolder = (int[]) (result[0] = new int[1]);
                    int[] codeHolder = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    seedHolder[0] = seed;
                    // Flips bit 1 of seed: for seed 5 (binary 101) the code is 7 (binary 111).
                    codeHolder[0] = seed & ~2 | inverted & 2;
                    result[2] = null;
                    int hashInput = -1614696426 + (~(0x1144ebfd | seed) | 0x6310000) * 336
                            + (~(seed | 0x1671c004) | 0x1042bf9) * -168 + (0x1144ebfd | ~(inverted | 0x1671c004)) * 168;
                    int hash;
                    try {
                        Object[] args = new Object[3];
                        args[2] = hashInput;
                        args[1] = 16;
                        args[0] = salt;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                    - 1), View.resolveSize(0, 0) + 1843, 20 - View.MeasureSpec.getSize(0));
                            byte start = (byte) 0;
                            byte offset = (byte) (start - 1);
                            Object[] name = new Object[1];
                            decodeName(start, offset, (byte) (offset + 1), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        hash = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Unlike in the probe loop, a failure of this hash call is not swallowed:
                        // it goes to the unwrapping code and leaves the method.
                        failure = t;
                        break failed;
                    }
                    ((int[]) result[3])[0] = hash;
                }
                // Only a status equal to seed continues to the later checks, so a probe hit or the
                // fallback is returned here.
                if (seed != ((int[]) result[1])[0]) {
                    int current = SeosOfflineScriptParser.branchStateB;
                    int mismatchStep = (current & 0x63) + (current | 0x63);
                    branchStateA = mismatchStep % 128;
                    return result;
                }
                long probeValue;
                try {
                    // Resolves a no-argument static method returning Long once and caches it under
                    // key 1080681465.
                    Object method = ReflectionCache.methods.get(1080681465);
                    if (method == null) {
                        Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                Color.blue(0) + 2001, View.getDefaultSize(0, 0) + 20);
                        // nameSeed & 3 is 1 after initialization, so start is 1, offset -1 and
                        // halfLength 0, and decodeName again builds a one-byte name without
                        // reading nameBytes.
                        byte start = (byte) (nameSeed & 3);
                        byte offset = (byte) -start;
                        Object[] name = new Object[1];
                        decodeName(start, offset, (byte) (offset + 1), name);
                        method = cls.getMethod((String) name[0], (Class<?>[]) null);
                        ReflectionCache.methods.put(1080681465, method);
                    }
                    probeValue = (Long) ((Method) method).invoke(null, (Object[]) null);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                long constant = -280840939;
                long negativeFactor = -518;
                long positiveFactor = 519;
                long allOnes = -1;
                long seedLong = seed;
                // x ^ -1 is ~x, so mask is ~constant | ~seedLong.
                long mask = constant ^ allOnes | seedLong ^ allOnes;
                // Mixes the long reading with seed and fixed factors in 64-bit arithmetic, which
                // wraps silently on overflow.
                long mixed = negativeFactor * constant + negativeFactor * probeValue + (probeValue | mask ^ allOnes) * positiveFactor
                        + -519 * ((mask | probeValue) ^ allOnes | (constant | probeValue | seedLong) ^ allOnes)
                        + positiveFactor * ((probeValue | seedLong) ^ allOnes | constant)
                        + 308556472;
                int inverted = ~seed;
                // & binds more loosely than +, so the upper 32 bits of mixed are masked by the
                // whole sum that follows, not by 1754752898 alone.
                int high = (int) (mixed >> 32) & 1754752898 + (~(0xa4586aaf | inverted | 0xb151eafb) | 0xa0506aab) * -828
                        + (0xb559eaff | inverted) * -828 + 1898703872;
                // Same precedence as above: the lower 32 bits are masked by the full sum on these
                // two lines.
                int low = (int) mixed & 1271973180 + (0x982ac15d | seed) * -859
                        + (~(0x982ac15d | inverted) | ~(0xefd53fa7 | seed)) * 859 + (~(0xedd51707 | inverted) | 0x20028a0) * 859;
                Object[] secondResult;
                // (a & b) | (a ^ b) equals a | b, so the branch runs only when the OR of the two
                // masked halves is exactly 1.
                if ((high & low | high ^ low) == 1) {
                    secondResult = new Object[4];
                    int[] seedHolder = (int[]) (secondResult[0] = new int[1]);
                    int[] codeHolder = (int[]) (secondResult[1] = new int[1]);
                    secondResult[3] = new int[1];
                    seedHolder[0] = seed;
                    // Flips bits 1 and 3 of seed; for seed 0 the code is 10.
                    codeHolder[0] = seed ^ 0xa;
                    secondResult[2] = null;
                    int maskE = 0x2962adf5 | inverted;
                    int hashInput = 846868810 + (seed | 0x2e8f81fc) * -50 + (~(0xf972fff7 | seed) | ~(maskE | 0x2e8f81fc)) * 50
                            + (~(0x2e8f81fc | inverted) | (~maskE | 0xd0105202)) * 50;
                    int hash;
                    try {
                        Object[] args = new Object[3];
                        args[2] = hashInput;
                        args[1] = 16;
                        args[0] = salt;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) Color.blue(0), 1843 - Color.alpha(0),
                                    Drawable.resolveOpacity(0, 0) + 20);
                            byte start = (byte) 0;
                            byte offset = (byte) (start - 1);
                            Object[] name = new Object[1];
                            decodeName(start, offset, (byte) (offset + 1), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        hash = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) secondResult[3])[0] = hash;
                    int current = SeosOfflineScriptParser.branchStateB;
                    // ((c | 0x49) << 1) - (c ^ 0x49) equals c + 0x49, that is branchStateB + 73.
                    int flaggedStep = ((current | 0x49) << 1) - (current ^ 0x49);
                    branchStateA = flaggedStep % 128;
                } else {
                    secondResult = new Object[4];
                    int[] seedHolder = (int[]) (secondResult[0] = new int[1]);
                    int[] codeHolder = (int[]) (secondResult[1] = new int[1]);
                    secondResult[3] = new int[1];
                    seedHolder[0] = seed;
                    codeHolder[0] = seed;
                    secondResult[2] = null;
                    int hashInput = -1949012978 + (~(0xfbb454b7 | inverted) | 0xff1ed741 | ~(0x44bab48 | seed)) * -564
                            + ~(0xff5fff49 | seed) * 1128 + (~(0xff1ed741 | inverted) | 0xfb145401) * 564;
                    int hash;
                    try {
                        Object[] args = new Object[3];
                        args[2] = hashInput;
                        args[1] = 0;
                        args[0] = salt;
                        Object method = ReflectionCache.methods.get(-92680163);
                        if (method == null) {
                            Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    1842 - TextUtils.indexOf("", '0', 0), 68 - AndroidCharacter.getMirror('0'));
                            byte start = (byte) 0;
                            byte offset = (byte) (start - 1);
                            Object[] name = new Object[1];
                            decodeName(start, offset, (byte) (offset + 1), name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(-92680163, method);
                        }
                        hash = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    ((int[]) secondResult[3])[0] = hash;
                }
                // Only the else branch keeps the status equal to seed, so a triggered numeric
                // check is returned here with status seed ^ 0xa.
                if (seed != ((int[]) secondResult[1])[0]) {
                    int mismatchStep = SeosOfflineScriptParser.branchStateB + 65;
                    branchStateA = mismatchStep % 128;
                    return secondResult;
                }
                // The first file's line is kept only when it differs from the expected text
                String firstLine;
                // firstLine keeps the text it read only on the path that breaks out of keepLine,
                // which skips the assignment of null at the end of clearLine.
                keepLine: {
                    clearLine: {
                        // An unreadable file, a read error or an empty file all end in readFailed
                        // or its fall-through, and both lead to firstLine = null.
                        readFailed: {
                            try {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                // The sign of the timeout (-1, 0 or 1) plus 126 gives the decode
                                // offset, which is 127 for any positive timeout.
                                int pathOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                                Object[] decodedPath = new Object[1];
                                decodeString(pathOffset, null, null,
                                        "",
                                        decodedPath);
                                String path = (String) decodedPath[0];
                                File file = new File(path);
                                // An unreadable file skips reading and ends in the counter step
                                // below, then firstLine = null.
                                if (file.canRead()) {
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    boolean matches;
                                    try {
                                        // readLine returns null for an empty file; calling equals
                                        // on null then throws, and the handlers turn that into
                                        // firstLine = null.
                                        firstLine = bufferedReader.readLine();
                                        int trimmedLength = TextUtils.getTrimmedLength("");
                                        int scaled = trimmedLength * -830;
                                        int scaledSum = (scaled & 0x19cc0) + (scaled | 0x19cc0);
                                        int notSeed = seed & 0 | inverted & ~0;
                                        int mixA = ~(0xffffff80 ^ notSeed | ~0x7f & notSeed);
                                        int mixB = trimmedLength ^ 0x7f | trimmedLength & 0x7f;
                                        int mixC = mixB & seed | mixB ^ seed;
                                        int mixD = ~mixC & ~0 | mixC & 0;
                                        int weightedA = (mixA & mixD | mixA ^ mixD) * -831;
                                        int mixE = 0xffffff80 ^ trimmedLength | ~0x7f & trimmedLength;
                                        int mixF = mixE & seed | mixE ^ seed;
                                        int notTrimmed = ~trimmedLength;
                                        int mixG = notSeed & notTrimmed | notTrimmed ^ notSeed;
                                        int mixH = (mixG | 0xffffffff) & ~(mixG & ~0);
                                        int mixI = trimmedLength & seed | trimmedLength ^ seed;
                                        int mixJ = (mixI | 0xffffffff) & ~(mixI & ~0);
                                        int mixK = mixJ & mixH | mixH ^ mixJ;
                                        int mixL = seed ^ 0x7f | seed & 0x7f;
                                        int mixM = (mixL | 0xffffffff) & ~(mixL & ~0);
                                        Object[] expected = new Object[1];
                                        decodeString((scaledSum & weightedA) + (weightedA | scaledSum) - ~(((mixF | 0xffffffff) & ~(mixF & ~0)) * -1662) - 1
                                                - ~-(-((mixK & mixM | mixK ^ mixM) * 831)) - 1, null, null,
                                                "", expected);
                                        // Compares the line read with the expected text decoded
                                        // from a seed-derived offset.
                                        matches = firstLine.equals((String) expected[0]);
                                    } catch (Throwable t) {
                                        // Closes both readers before rethrowing; the rethrown
                                        // error reaches readFailed only if it is an Exception.
                                        reader.close();
                                        bufferedReader.close();
                                        throw t;
                                    }
                                    // A differing line leaves through keepLine, so firstLine
                                    // survives as the text read.
                                    if (!matches) {
                                        reader.close();
                                        bufferedReader.close();
                                        break keepLine;
                                    }
                                    // A matching line takes clearLine, which sets firstLine to
                                    // null.
                                    reader.close();
                                    bufferedReader.close();
                                    break clearLine;
                                }
                            } catch (Exception ignored) {
                                break readFailed;
                            }
                            int unreadableStep = branchStateA + 60 - 1;
                            SeosOfflineScriptParser.branchStateB = unreadableStep % 128;
                            // The NullPointerException thrown inside is caught at once by the
                            // empty handler, so both parities reach firstLine = null.
                            if (unreadableStep % 2 == 0) {
                                try {
                                    throw null;
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    firstLine = null;
                }
                boolean secondMatches;
                try {
                    char mirror = AndroidCharacter.getMirror('0');
                    // Offset for the second file path mixes the character code from getMirror('0')
                    // with seed; the ((a | b) << 1) - (a ^ b) form used below equals a + b.
                    int weightedA = mirror * 677 - 53325 + (mirror ^ seed | mirror & seed | 0xffffffb0) * -676;
                    int mixA = ~(0xffffffb0 ^ mirror | ~0x4f & mirror);
                    int mixB = inverted ^ mirror | inverted & mirror;
                    int mixC = ~mixB & ~0 | mixB & 0;
                    int weightedB = -(-((mixA & mixC | mixA ^ mixC) * 676));
                    int sumA = (weightedA & weightedB) + (weightedA | weightedB);
                    int mixD = ~(mirror & ~0) & (mirror | 0xffffffff);
                    int mixE = ~(mixD & ~0x4f | mixD ^ 0xffffffb0);
                    int mixF = ~(seed & ~0) & (seed | 0xffffffff);
                    int mixG = mixF & ~0x4f | 0xffffffb0 ^ mixF;
                    int mixH = ~mixG & ~0 | mixG & 0;
                    int mixI = mirror | 0x4f;
                    int weightedC = -(-((~(mixI & seed | mixI ^ seed) | (mixE & mixH | mixE ^ mixH)) * 676));
                    Object[] decodedPath = new Object[1];
                    decodeString(((sumA | weightedC) << 1) - (weightedC ^ sumA), null, null,
                            "",
                            decodedPath);
                    String path = (String) decodedPath[0];
                    File file = new File(path);
                    // An unreadable second file, a read error or an empty file all leave
                    // secondMatches false, the last because equals on a null line throws.
                    if (file.canRead()) {
                        Reader reader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        try {
                            String line = bufferedReader.readLine();
                            int argb = Color.argb(0, 0, 0, 0);
                            int mixJ = seed & 0 | inverted & ~0 | 0xffffff80;
                            int mixK = (mixJ | 0xffffffff) & ~(mixJ & ~0);
                            int mixL = 0xffffff80 ^ argb | ~0x7f & argb;
                            int mixM = ~mixL & ~0 | mixL & 0;
                            int weightedD = argb * -244 + 31243 - 1 + (mixK & mixM | mixK ^ mixM) * -245;
                            int mixN = 0xffffff80 ^ seed | ~0x7f & seed;
                            int weightedE = ((mixN | 0xffffffff) & ~(mixN & ~0)) * -245;
                            int mixO = 0xffffff80 | seed;
                            int mixP = ~(mixO & ~0) & (mixO | 0xffffffff);
                            Object[] expected = new Object[1];
                            decodeString(((weightedD | weightedE) << 1) - (weightedD ^ weightedE) + (argb & mixP | argb ^ mixP) * 245, null, null, "",
                                    expected);
                            secondMatches = line.equals((String) expected[0]);
                        } finally {
                            reader.close();
                            bufferedReader.close();
                        }
                    } else {
                        secondMatches = false;
                    }
                } catch (Exception ignored) {
                    secondMatches = false;
                }
                // The third file is read only after the second matched, and the flagged result
                // needs both matches plus a non-null firstLine.
                if (secondMatches) {
                    boolean thirdMatches;
                    thirdDone: {
                        thirdFailed: {
                            try {
                                int delay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                                int weightedA = delay * -337 + 43053;
                                int notDelay = ~delay;
                                int mixA = delay & 0 | notDelay & ~0;
                                int mixB = ~(seed & ~0) & (seed | 0xffffffff);
                                int mixC = mixA & mixB | mixA ^ mixB;
                                int mixD = (mixC | 0xffffffff) & ~(mixC & ~0);
                                int mixE = ~0x7f & delay | 0xffffff80 ^ delay;
                                int mixF = (mixE | 0xffffffff) & ~(mixE & ~0);
                                int mixG = delay ^ seed | delay & seed;
                                int weightedB = (mixD & mixF | mixD ^ mixF | (~mixG & ~0 | mixG & 0)) * -338;
                                // ((a | b) << 1) - (a ^ b) equals a + b, so each of these steps is
                                // a plain sum of the weighted terms.
                                int sumA = ((weightedA | weightedB) << 1) - (weightedA ^ weightedB);
                                int mixH = notDelay ^ 0x7f | notDelay & 0x7f;
                                int weightedC = (~mixH & ~0 | mixH & 0) * 338;
                                int sumB = ((sumA | weightedC) << 1) - (weightedC ^ sumA);
                                int mixI = notDelay ^ inverted | notDelay & inverted;
                                int mixJ = delay & 0x7f | delay ^ 0x7f;
                                int weightedD = (~(mixJ & seed | mixJ ^ seed) | (~mixI & ~0 | mixI & 0)) * 338;
                                Object[] decodedPath = new Object[1];
                                decodeString((sumB ^ weightedD) + ((weightedD & sumB) << 1), null, null,
                                        "",
                                        decodedPath);
                                String path = (String) decodedPath[0];
                                File file = new File(path);
                                // A readable third file sets thirdMatches from its first line; a
                                // null line throws and ends in the thirdFailed path.
                                if (file.canRead()) {
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    try {
                                        String line = bufferedReader.readLine();
                                        int gidForName = android.os.Process.getGidForName("");
                                        int scaled = gidForName * -381;
                                        int notGid = ~(gidForName & ~0) & (gidForName | 0xffffffff);
                                        int mixK = ~(seed | 0x80);
                                        int mixL = ~(notGid ^ 0x80 | notGid & 0x80);
                                        int mixM = ~(inverted ^ 0x80 | inverted & 0x80);
                                        Object[] expected = new Object[1];
                                        decodeString((scaled ^ 0x6000) + ((scaled & 0x6000) << 1) - ~-(-(notGid * -191)) - 1
                                                + (gidForName & mixK | gidForName ^ mixK) * 191
                                                + (mixL & mixM | mixL ^ mixM) * 191, null, null, "", expected);
                                        thirdMatches = line.equals((String) expected[0]);
                                    } finally {
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                    break thirdDone;
                                }
                            } catch (Exception ignored) {
                                break thirdFailed;
                            }
                            // For an unreadable third file the parity of branchStateA + 107
                            // decides: an even sum sets thirdMatches true, an odd one false.
                            int unreadableStep = branchStateA + 108 - 1;
                            SeosOfflineScriptParser.branchStateB = unreadableStep % 128;
                            if (unreadableStep % 2 == 0) {
                                thirdMatches = true;
                                break thirdDone;
                            }
                        }
                        // Reached after an Exception in the third check or an odd sum for an
                        // unreadable file.
                        thirdMatches = false;
                    }
                    // Otherwise falls through to the clean result, which also covers a null
                    // firstLine from an unreadable or matching first file.
                    if (thirdMatches && firstLine != null) {
                        Object[] flaggedResult = new Object[4];
                        int[] seedHolder = (int[]) (flaggedResult[0] = new int[1]);
                        int[] codeHolder = (int[]) (flaggedResult[1] = new int[1]);
                        flaggedResult[3] = new int[1];
                        seedHolder[0] = seed;
                        // Flips bits 2 and 4 of seed; seed 0 gives 20.
                        codeHolder[0] = seed ^ 0x14;
                        // The only result that carries text in slot 2: the first line of the first
                        // file, exactly as read.
                        flaggedResult[2] = firstLine;
                        int hashInput = 197335024 + (~(0xd3b14852 | seed) | 0x84e1409) * 345
                                + (~(0xd3b14852 | inverted) | 0xd0900850) * 345 + ~(0xf7b1ebf6 | seed) * 345;
                        int hash;
                        try {
                            Object[] args = new Object[3];
                            args[2] = hashInput;
                            args[1] = 16;
                            args[0] = salt;
                            Object method = ReflectionCache.methods.get(-92680163);
                            if (method == null) {
                                Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) Color.argb(0, 0, 0, 0),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 1843,
                                        TextUtils.getOffsetAfter("", 0) + 20);
                                byte start = (byte) 0;
                                byte offset = (byte) (start - 1);
                                Object[] name = new Object[1];
                                decodeName(start, offset, (byte) (offset + 1), name);
                                method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.methods.put(-92680163, method);
                            }
                            hash = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break failed;
                        }
                        ((int[]) flaggedResult[3])[0] = hash;
                        return flaggedResult;
                    }
                }
                // Reached when every check left the status equal to seed; slot 2 stays null and
                // the hash flag is 0.
                Object[] cleanResult = new Object[4];
                int[] seedHolder = (int[]) (cleanResult[0] = new int[1]);
                int[] codeHolder = (int[]) (cleanResult[1] = new int[1]);
                cleanResult[3] = new int[1];
                seedHolder[0] = seed;
                codeHolder[0] = seed;
                cleanResult[2] = null;
                int maskF = ~(0xdba29bda | inverted);
                // Constant terms and seed-derived masks combine in wrapping int arithmetic to form
                // this path's hash input.
                int hashInput = 1876799130 + (0xd22083d2 | maskF) * -970 - 1114402608 + (maskF | 0x9821808) * 970;
                int hash;
                try {
                    Object[] args = new Object[3];
                    args[2] = hashInput;
                    args[1] = 0;
                    args[0] = salt;
                    Object method = ReflectionCache.methods.get(-92680163);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class<?> cls = (Class<?>) ReflectionCache.loadClass((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 1843, 20 - TextUtils.getTrimmedLength(""));
                        byte start = (byte) 0;
                        byte offset = (byte) (start - 1);
                        Object[] name = new Object[1];
                        decodeName(start, offset, (byte) (offset + 1), name);
                        method = cls.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(-92680163, method);
                    }
                    hash = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break failed;
                }
                ((int[]) cleanResult[3])[0] = hash;
                return cleanResult;
            }
            // Unwraps the cause of a failed reflective call, as decodeString does, before
            // rethrowing through sneakyThrow.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rebuilds a name from the delta table, storing it in out[0]
    private static void decodeName(short base, short start, int halfLength, Object[] out) {
        // Builds a string of 2 * halfLength + 1 bytes into out[0]. The first byte is 101 - base;
        // each later byte adds table[start + 5], table[start + 6] and so on, since position starts
        // at start + 4 and rises before each read. With halfLength 0 only the first byte is
        // written and the table is never read. The String(byte[], int) constructor puts 0 in each
        // char's high byte, so every byte becomes a char from 0 to 255.
        byte[] table = nameBytes;
        int value = 101 - base;
        int length = halfLength * 2 + 1;
        int position = start + 4;
        byte[] decoded = new byte[length];
        int index = 0;
        // A null nameBytes replaces the start value with position + length; with halfLength 0 no
        // table access follows, so such a call still returns.
        if (table == null) {
            value = position + length;
        }
        while (true) {
            int next = index + 1;
            decoded[index] = (byte) value;
            position++;
            // Stops right after writing the last byte, so the table is read length - 1 times.
            if (next == length) {
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = table[position];
            index = next;
            value += delta;
        }
    }

    // Rebuilds a name from the alternate delta table, storing it in out[0]
    private static void decodeAltName(int position, int lengthKey, short base, Object[] out) {
        // Works like decodeName over altNameBytes: length is 1 - 2 * lengthKey, so lengthKey must
        // be 0 or negative for a valid array size. The first byte is 76 - 2 * base, later bytes
        // subtract table[position + 5], table[position + 6] and so on, and the result goes to
        // out[0].
        byte[] table = altNameBytes;
        int index = position + 4;
        int value = 76 - base * 2;
        int length = 1 - lengthKey * 2;
        byte[] decoded = new byte[length];
        int written = 0;
        // A null altNameBytes replaces the start value with length minus that value.
        if (table == null) {
            value = length + -value;
        }
        while (true) {
            int next = written + 1;
            decoded[written] = (byte) value;
            index++;
            if (next == length) {
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = table[index];
            written = next;
            // The delta is subtracted, the reverse of decodeName's addition.
            value += -delta;
        }
    }

    /**
     * Called from the static block after nameSeed is set to 0, so its value of 109 is the one that
     * remains.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 109;
    }

    /**
     * Called right after altNameBytes is cleared in the static block, so the array set here is the
     * one decodeAltName reads.
     */
    static void initAltNameTable() {
        altNameBytes = new byte[]{};
        altNameSeed = 52;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable, checked or
        // not, is thrown unchanged without being declared; the RuntimeException return type lets
        // callers write throw sneakyThrow(...) so the compiler sees their path end.
        throw (T) thrown;
    }
}
