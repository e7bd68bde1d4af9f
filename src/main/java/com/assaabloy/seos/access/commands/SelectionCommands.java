/*
 * Provides static factories for the selection and general-authenticate commands, and an
 * environment probe that returns its findings as a four-slot array. Each factory builds its
 * command, then sets one of the two shared counters, firstSlot and secondSlot, from the other plus
 * a constant, modulo 128, so every value depends on the calls made before it. probeEnvironment
 * gets its class names, method names, file paths and expected lines from decodeString, and
 * resolves methods through ReflectionCache, where each Method is kept under a fixed int key once
 * found. decodeNameA and decodeNameB build method names from the byte tables set up in the static
 * initializer. Any failure is unwrapped to its cause and rethrown unchecked through rethrow.
 */
package com.assaabloy.seos.access.commands;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.codec.state.DecodeCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * Only a static holder; the private constructor keeps it from being instantiated.
 */
public final class SelectionCommands {

    /**
     * Byte table whose entries decodeNameA adds to a running value, one byte per output character
     * after the first; initEncodedA fills it during class initialization.
     */
    private static byte[] encodedBytesA = null;
    private static int encodedBaseA = 0;
    /**
     * Byte table whose entries decodeNameB subtracts from a running value, one byte per output
     * character after the first; initEncodedD fills it during class initialization.
     */
    private static byte[] encodedBytesD = null;
    private static int encodedBaseD = 0;
    // Counters that are stepped on every call; only their parity is ever consulted.
    private static int readCursor;
    /**
     * Partner of readCursor. decodeString sets readCursor from writeCursor when it starts, and
     * sets writeCursor from readCursor inside its loops, so one call's final writeCursor decides
     * the next call's readCursor.
     */
    private static int writeCursor;
    /**
     * firstSlot and secondSlot are stepped in turn: each factory and each stage of
     * probeEnvironment writes one of them as the other plus a constant, modulo 128. Since both
     * start at 0 or 1, they stay in 0..127.
     */
    private static int firstSlot;
    private static int secondSlot;
    /**
     * Lookup table used by decodeString. Each entry is first remapped through a cached reflective
     * char method, and the remapped copy is then indexed to produce the output characters. An
     * empty array gives an empty remapped table.
     */
    private static char[] alphabet;
    /**
     * Passed through a reflective int-to-int method inside decodeString; the value that comes back
     * is the offset applied to every output character.
     */
    private static int keySeed;
    /**
     * Chooses between decodeString's branches; the seed-bytes branch is checked before these flags
     * are consulted in order. No shown code changes either flag after the static initializer.
     */
    private static boolean backwardEnabled;
    private static boolean forwardEnabled;

    static {
        // Runs before initEncodedA. Both tables must exist before decodeNameA or decodeNameB run,
        // and the static initializer makes sure of this before any factory or probe call.
        initEncodedD();
        // readCursor starts even and writeCursor odd. decodeString's loop parity follows
        // writeCursor's parity, so these starting values decide which formula is used.
        readCursor = 0;
        writeCursor = 1;
        initEncodedA();
        // The counters start at 0 and 1. The factory traces below use these starting values, for
        // example firstSlot 0 plus 107 in selectGdf.
        firstSlot = 0;
        secondSlot = 1;
        alphabet = new char[]{};
        keySeed = -834329686;
        // Both flags are true, so decodeString takes its forward branch and returns from it. The
        // backward branch and the digits branch are never reached with these values.
        backwardEnabled = true;
        forwardEnabled = true;
    }

    private SelectionCommands() {
    }

    /**
     * Builds a SelectSeosAID command and sets firstSlot to (secondSlot + 103) % 128. For example,
     * with secondSlot 1 firstSlot becomes 104. The command is returned whatever the counter's
     * parity.
     */
    public static Command<Void> selectSeosByAID() {
        SelectSeosAID command = new SelectSeosAID();
        int counter = SelectionCommands.secondSlot + 103;
        SelectionCommands.firstSlot = counter % 128;
        int parity = counter % 2;
        return command;
    }

    /**
     * Builds a SelectGdf command and sets secondSlot to (firstSlot + 107) % 128. Only an odd
     * counter reaches the return. With firstSlot 0 the counter is 107, so marker is 24, secondSlot
     * becomes 107, and the command is returned.
     */
    public static Command<Void> selectGdf() {
        SelectGdf command = new SelectGdf();
        int counter = SelectionCommands.firstSlot + 107;
        SelectionCommands.secondSlot = counter % 128;
        int marker = counter % 2 != 0 ? 24 : 66;
        if (marker == 66) {
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return command;
    }

    /**
     * Wraps the privacy keyset in a SelectGdfWithPrivacy command. The counter is firstSlot + 117,
     * and only an odd counter (marker 13) reaches the return. For example, firstSlot 0 gives 117,
     * which sets secondSlot to 117 and returns the command.
     */
    public static Command<SelectionResult> selectGdfWithPrivacy(PrivacyKeyset keyset) {
        SelectGdfWithPrivacy command = new SelectGdfWithPrivacy(keyset);
        int counter = SelectionCommands.firstSlot + 117;
        SelectionCommands.secondSlot = counter % 128;
        int marker = counter % 2 != 0 ? 13 : 96;
        if (marker == 96) {
            try {
                int trap = 69 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return command;
    }

    /**
     * Passes the keyset, the first OID and any further OIDs straight to SelectAdfWithPrivacy. The
     * counter is firstSlot + 111; an odd counter gives marker 86 and the return. With firstSlot 0,
     * secondSlot becomes 111.
     */
    public static Command<SelectionResult> selectAdfWithPrivacy(PrivacyKeyset keyset, Oid oid, Oid... oids) {
        SelectAdfWithPrivacy command = new SelectAdfWithPrivacy(keyset, oid, oids);
        int counter = SelectionCommands.firstSlot + 111;
        SelectionCommands.secondSlot = counter % 128;
        int marker = counter % 2 == 0 ? 75 : 86;
        if (marker == 75) {
            try {
                int trap = 92 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return command;
    }

    /**
     * Builds the AdminSelectAdfWithPrivacy variant with the same arguments as
     * selectAdfWithPrivacy. The counter is firstSlot + 17. An odd counter clears marker, and only
     * marker 0 reaches the return. For example, firstSlot 0 gives 17 and returns the command.
     */
    public static Command<SelectionResult> extendedSelectAdfWithPrivacy(PrivacyKeyset keyset, Oid oid, Oid... oids) {
        AdminSelectAdfWithPrivacy command = new AdminSelectAdfWithPrivacy(keyset, oid, oids);
        int marker = 1;
        int counter = SelectionCommands.firstSlot + 17;
        SelectionCommands.secondSlot = counter % 128;
        if (counter % 2 != 0) {
            marker = 0;
        }
        if (marker != 0) {
            try {
                int trap = 76 / 0;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return command;
    }

    /**
     * Builds a GetChallenge command for the keyset. The counter is firstSlot + 17. An even counter
     * clears marker, and only marker 1, from an odd counter, reaches the return. For example,
     * firstSlot 0 gives 17, sets secondSlot to 17, and returns the command.
     */
    public static Command<byte[]> generalAuthenticateGetChallenge(SymmetricAuthenticationKeyset keyset) {
        GetChallenge command = new GetChallenge(keyset);
        int marker = 1;
        int counter = SelectionCommands.firstSlot + 17;
        SelectionCommands.secondSlot = counter % 128;
        if (counter % 2 == 0) {
            marker = 0;
        }
        if (marker != 1) {
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return command;
    }

    /**
     * Builds a PseudoRandomGetChallenge command from the keyset, the option and an earlier
     * SelectionResult. Unlike the selection factories, this one reads secondSlot and writes
     * firstSlot. Only an even counter reaches the return. For example, secondSlot 1 gives 50, so
     * firstSlot becomes 50 and the command is returned.
     */
    public static Command<byte[]> generalAuthenticatePseudoRandomGetChallenge(SymmetricAuthenticationKeyset keyset, short option, SelectionResult selectionResult) {
        PseudoRandomGetChallenge command = new PseudoRandomGetChallenge(keyset, option, selectionResult);
        int counter = SelectionCommands.secondSlot + 49;
        SelectionCommands.firstSlot = counter % 128;
        int marker = counter % 2 != 0 ? 1 : 0;
        if (marker != 0) {
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }
        return command;
    }

    /**
     * Builds a MutualAuthentication command from the keyset, the challenge from an earlier
     * get-challenge, the selection result and the mode flag. The counter is secondSlot + 95, and
     * the early return happens only when it is even. For example, secondSlot 1 gives 96, which
     * sets firstSlot to 96.
     */
    public static Command<KeyExchangeResponse> generalAuthenticateMutualAuthentication(SymmetricAuthenticationKeyset keyset, byte[] challenge, SelectionResult selectionResult, boolean caltaLioModeUsed) {
        MutualAuthentication command = new MutualAuthentication(keyset, challenge, selectionResult, caltaLioModeUsed);
        int counter = SelectionCommands.secondSlot + 95;
        SelectionCommands.firstSlot = counter % 128;
        int marker = counter % 2 == 0 ? 0 : 1;
        if (marker != 1) {
            return command;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Builds a PseudoRandomAuthentication command. The counter only sets secondSlot to (firstSlot
     * + 9) % 128, so the command is returned whatever its parity.
     */
    public static Command<KeyExchangeResponse> generalAuthenticatePseudoRandomAuthentication(SymmetricAuthenticationKeyset authenticationKeyset, final int limitedResources, final SelectionResult selectionResult, final boolean caltaLioModeUsed) {
        final PseudoRandomAuthentication pseudoRandomAuthentication = new PseudoRandomAuthentication(authenticationKeyset, limitedResources, selectionResult, caltaLioModeUsed);
        final int counter = SelectionCommands.firstSlot + 9;
        SelectionCommands.secondSlot = counter % 128;
        final int parity = counter % 2;
        return pseudoRandomAuthentication;
    }

    // Decodes an encoded string into decodedString[0]; the reflective call in each loop advances the cursor.
    private static void decodeString(int integerSeed, int[] digitsTable, String stringInput, String seedString, Object[] decodedString) {
        // Every failure inside, including the one stored by the labelled block, reaches the outer
        // catch. There rethrow lets checked exceptions leave a method that declares none.
        try {
            // Sets readCursor to (writeCursor + 51) % 128. With the initial writeCursor of 1,
            // readCursor becomes 52; it stays fixed for the rest of the call, so every loop step
            // inside sees the same parity.
            int entryCounter = SelectionCommands.writeCursor + 51;
            SelectionCommands.readCursor = entryCounter % 128;
            int entryParity = entryCounter % 2;
            // The seed string's bytes drive the forward branch, and a null seed leaves seedBytes
            // null. charInput is read only by the backward branch, and digitsTable only by the
            // last branch.
            byte[] seedBytes = seedString != null ? seedString.getBytes("") : null;
            char[] charInput = stringInput != null ? stringInput.toCharArray() : null;
            // Holds the length and index shared by the loops. The forward and backward loops never
            // increment cursor.index themselves, so each pass depends on the reflective call that
            // receives the cursor twice to move index toward length.
            DecodeCursor cursor = new DecodeCursor();
            char[] table = SelectionCommands.alphabet;
            Throwable failure;
            // A reflective failure anywhere in the block stores the throwable in failure and
            // breaks out here, skipping every return, so control reaches the cause unwrapping
            // below.
            decode: {
                // Remaps each alphabet entry through a reflective char method. A null table skips
                // the remapping and is indexed as it stands.
                if ((table != null ? 80 : 96) == 80) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int index = 0; index < length; index++) {
                        char entry = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) entry};
                            // The Method is looked up once under this fixed key; when it is
                            // absent, the class is resolved from values taken from platform calls,
                            // and the method found is stored for later calls.
                            Object method = ReflectionCache.cache.get(729814081);
                            if (method == null) {
                                char classKey = (char) (-1 - MotionEvent.axisFromString(""));
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.resolveClass(classKey,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 478,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 52))
                                        .getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, method);
                            }
                            // The reflective method returns a boxed Character, which is unboxed
                            // into the remapped slot.
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        decodedTable[index] = mapped;
                    }
                    // Only the local reference is replaced, so the static alphabet keeps its
                    // original entries between calls.
                    table = decodedTable;
                }
                // keySeed is turned into seedInt by a cached int-to-int method. The method's name
                // comes from decodeNameB with arguments (-1, 0, 0), which gives length 1 - 0 * 2 =
                // 1, so the name has a single character and no table byte is read.
                int seed = SelectionCommands.keySeed;
                int seedInt;
                try {
                    Object[] args = {seed};
                    Object method = ReflectionCache.cache.get(1603121196);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass((char) (52143 - View.getDefaultSize(0, 0)),
                                1736 - Color.argb(0, 0, 0, 0), 19 - android.os.Process.getGidForName(""));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeNameB(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(1603121196, method);
                    }
                    seedInt = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                // The forward branch sets writeCursor to (readCursor + 75) % 128 and sizes the
                // output to the seed bytes. Both arms of the parity test that follows do the same
                // thing.
                if (SelectionCommands.forwardEnabled) {
                    int branchCounter = SelectionCommands.readCursor + 75;
                    SelectionCommands.writeCursor = branchCounter % 128;
                    char[] output;
                    if (branchCounter % 2 == 0) {
                        cursor.length = seedBytes.length;
                        output = new char[cursor.length];
                    } else {
                        cursor.length = seedBytes.length;
                        output = new char[cursor.length];
                    }
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        // stepCounter is readCursor + 81. readCursor is (writeCursor + 51) % 128,
                        // so stepCounter has the same parity as writeCursor, and every update of
                        // writeCursor keeps that parity. Starting from writeCursor 1, stepCounter
                        // is odd (52 + 81 = 133), so the reversed-index arm below runs.
                        int stepCounter = SelectionCommands.readCursor + 81;
                        SelectionCommands.writeCursor = stepCounter % 128;
                        if ((stepCounter % 2 == 0 ? 16 : 88) != 88) {
                            output[cursor.index] = (char) (table[seedBytes[cursor.length % 1 / cursor.index] >> integerSeed] << seedInt);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (-1 - android.os.Process.getGidForName("")),
                                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 89, 47 - Color.green(0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        } else {
                            // Reads the seed bytes from last to first, offsets each by integerSeed
                            // to pick a table entry, then subtracts seedInt. For example, with
                            // three seed bytes, index 0 reads seedBytes[2] and index 2 reads
                            // seedBytes[0].
                            output[cursor.index] = (char) (table[seedBytes[cursor.length - 1 - cursor.index] + integerSeed] - seedInt);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    char classKey = (char) Color.blue(0);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.resolveClass(classKey,
                                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                            + 89, 47 - TextUtils.getOffsetAfter("", 0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                    }
                    // The early return means the backward and digits branches run only when
                    // forwardEnabled is false.
                    decodedString[0] = new String(output);
                    return;
                }
                // Mirrors the forward branch, but over the input characters. The output length
                // equals charInput's length, and the odd-step arm again reads from the last
                // character backward.
                if (SelectionCommands.backwardEnabled) {
                    cursor.length = charInput.length;
                    char[] output = new char[cursor.length];
                    cursor.index = 0;
                    int branchCounter = SelectionCommands.readCursor + 113;
                    SelectionCommands.writeCursor = branchCounter % 128;
                    int branchParity = branchCounter % 2;
                    while (cursor.index < cursor.length) {
                        int stepCounter = SelectionCommands.readCursor + 101;
                        SelectionCommands.writeCursor = stepCounter % 128;
                        if ((stepCounter % 2 == 0 ? 10 : 90) != 10) {
                            // Subtracts integerSeed from the reversed input character to choose
                            // the table slot, then subtracts seedInt from the entry. Index 0 reads
                            // the input's last character.
                            output[cursor.index] = (char) (table[charInput[cursor.length - 1 - cursor.index] - integerSeed] - seedInt);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 89, Color.green(0) + 47))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        } else {
                            output[cursor.index] = (char) (table[charInput[(cursor.length - 1) % cursor.index] * integerSeed] >>> seedInt);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    char classKey = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
                                    int classIndex = (ViewConfiguration.getJumpTapTimeout() >> 16) + 89;
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.resolveClass(classKey, classIndex,
                                            (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                            + 47)).getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                    }
                    decodedString[0] = new String(output);
                    return;
                }
                // The last branch maps digitsTable entries. Unlike the other loops, it advances
                // index itself, through position = index + 1.
                int position = 0;
                cursor.length = digitsTable.length;
                char[] output = new char[cursor.length];
                while (true) {
                    cursor.index = position;
                    if (cursor.index >= cursor.length) {
                        break;
                    }
                    int stepCounter = SelectionCommands.readCursor + 121;
                    SelectionCommands.writeCursor = stepCounter % 128;
                    if (stepCounter % 2 == 0) {
                        output[cursor.index] = (char) (table[digitsTable[(cursor.length << 0) % cursor.index] * integerSeed] % seedInt);
                    } else {
                        // Reverses digitsTable in the same way the other branches reverse their
                        // input: table[digits[length - 1 - index] - integerSeed] - seedInt.
                        output[cursor.index] = (char) (table[digitsTable[cursor.length - 1 - cursor.index] - integerSeed] - seedInt);
                    }
                    position = cursor.index + 1;
                }
                decodedString[0] = new String(output);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the underlying cause is rethrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Probes the runtime through reflective checks and file contents.
    // Returns {int[]{value}, int[]{adjusted value}, first file line or null, int[]{check result}}.
    public static Object[] probeEnvironment(int value, int intSeed) {
        try {
            // On entry, firstSlot is set to (secondSlot + 53) % 128; for example, secondSlot 1
            // gives 54.
            int entryCounter = SelectionCommands.secondSlot + 53;
            SelectionCommands.firstSlot = entryCounter % 128;
            int entryParity = entryCounter % 2;
            Throwable failure;
            // Block layout: leaving probe means a stored failure to unwrap; leaving resolved
            // carries the result of the check loop or the fallback to the comparison below;
            // leaving fallback means the check setup or a check threw.
            probe: {
                Object[] result;
                resolved: {
                    fallback: {
                        int inverted;
                        String[] checkNames;
                        int checkIndex;
                        Exception checkError;
                        try {
                            // Two check method names are decoded. Each seed comes from platform
                            // values, and the digits, input and seed string arguments are fixed,
                            // so decodeString's forward branch produces them.
                            checkNames = new String[2];
                            int longPressShift = ViewConfiguration.getLongPressTimeout() >> 16;
                            Object[] firstName = new Object[1];
                            // ((x | 0x7f) << 1) - (x ^ 0x7f) equals x + 0x7f, because (a | b) * 2
                            // - (a ^ b) = a + b. For example, a shift of 0 gives seed 127.
                            decodeString(((longPressShift | 0x7f) << 1) - (longPressShift ^ 0x7f), null, null,
                                    "",
                                    firstName);
                            checkNames[0] = (String) firstName[0];
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int timeoutSign = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                            // The second seed is built with the same kind of bitwise identities,
                            // here sums written as OR, XOR and AND combinations of timeoutSign and
                            // value, so this seed also depends on the caller's value.
                            int signScaled = timeoutSign * 483;
                            int signOffset = ((signScaled | 0x771c) << 1) - (signScaled ^ 0x771c);
                            int notSign = ~(timeoutSign & ~0) & (timeoutSign | 0xffffffff);
                            int notSignLow = ~(notSign | 0xffffff81);
                            int signComplement = timeoutSign & 0 | ~timeoutSign & ~0;
                            // Every verdict key below is built from value and its complement, so a
                            // different value changes the key passed as the third reflective
                            // argument.
                            inverted = ~value;
                            int complementOrInverted = signComplement ^ inverted | signComplement & inverted;
                            int negatedUnion = (complementOrInverted | 0xffffffff) & ~(complementOrInverted & ~0);
                            int weightedLow = (notSignLow & negatedUnion | notSignLow ^ negatedUnion) * -241;
                            int signHigh = 0xffffff81 ^ timeoutSign | ~0x7e & timeoutSign;
                            int notSignHigh = ~signHigh & ~0 | signHigh & 0;
                            int notValue = ~(value & ~0) & (value | 0xffffffff);
                            int notEither = notValue & notSign | notSign ^ notValue;
                            int notEitherHigh = notEither & 0x7e | notEither ^ 0x7e;
                            int notEitherMasked = ~notEitherHigh & ~0 | notEitherHigh & 0;
                            Object[] secondName = new Object[1];
                            decodeString(((signOffset | weightedLow) << 1) - (weightedLow ^ signOffset) + (timeoutSign | 0x7e) * -482
                                    + (notSignHigh & notEitherMasked | notSignHigh ^ notEitherMasked) * 241, null,
                                    null,
                                    "",
                                    secondName);
                            checkNames[1] = (String) secondName[0];
                            // The two names are tried in order starting at index 0, and the loop
                            // stops at the first check that returns true.
                            checkIndex = 0;
                        } catch (Exception thrown) {
                            checkError = thrown;
                            break fallback;
                        }
                        while (true) {
                            int found;
                            try {
                                // This branch runs once both checks have returned false. It builds
                                // the result with adjusted equal to value, a null slot 2, and a
                                // verdict from the cached three-int method with middle argument 0.
                                if ((checkIndex < 2 ? 73 : 28) == 28) {
                                    result = new Object[4];
                                    // Result layout: slot 0 is int[]{value}, slot 1 is
                                    // int[]{adjusted}, slot 2 is a string or null, and slot 3 is
                                    // int[]{verdict}. Callers can tell the path taken from how
                                    // slot 1 differs from slot 0.
                                    int[] original = (int[]) (result[0] = new int[1]);
                                    int[] adjusted = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    original[0] = value;
                                    adjusted[0] = value;
                                    result[2] = null;
                                    int invertedMask = ~(0xe6bf1e42 | inverted);
                                    int key = -1209899522 + (~(0xe1924a3b | inverted) | 0x62d1440 | ~(0x1940e1bd | inverted)
                                            | ~(0xfeffbfc6 | value)) * -84 + (~(0x1940e1bd | value) | 0x1e6db5c4 | invertedMask) * -84
                                            + (0x1004039 | invertedMask) * 84;
                                    int verdict;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = key;
                                        args[1] = 0;
                                        args[0] = intSeed;
                                        // The same key, -92680163, caches the verdict method for
                                        // every path. The method is resolved once, under the name
                                        // from decodeNameA(0, 0, 0), which gives length 1 and one
                                        // character, with signature (int, int, int), and invoked
                                        // statically with intSeed, a flag of 0 or 16, and the key.
                                        Object method = ReflectionCache.cache.get(-92680163);
                                        if (method == null) {
                                            Class owner = (Class) ReflectionCache.resolveClass((char) ((byte) KeyEvent.getModifierMetaStateMask()
                                                    + 1), 1842 - (byte) KeyEvent.getModifierMetaStateMask(),
                                                    20 - (android.os.Process.myTid() >> 22));
                                            byte zero = (byte) 0;
                                            byte zeroCopy = (byte) zero;
                                            Object[] name = new Object[1];
                                            decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.cache.put(-92680163, method);
                                        }
                                        verdict = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        // The target's own exception is rethrown in place of the
                                        // reflective wrapper. It is then caught by the enclosing
                                        // Exception handler, or, if it is not an Exception, by the
                                        // outer rethrow.
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    ((int[]) result[3])[0] = verdict;
                                    // Jumps to the comparison after the fallback with adjusted
                                    // equal to value, which makes the time and file probes run.
                                    break resolved;
                                }
                                // Each check loads a class whose name is decoded with seed 127 and
                                // calls the named no-argument method on it. A boxed true maps
                                // found to 94 and false to 0.
                                String checkName = checkNames[checkIndex];
                                int offsetShift = -TextUtils.getOffsetAfter("", 0);
                                Object[] className = new Object[1];
                                decodeString((offsetShift & 0x7f) + (offsetShift | 0x7f), null, null,
                                        "",
                                        className);
                                Class checkClass = Class.forName((String) className[0]);
                                found = ((Boolean) checkClass.getMethod(checkName).invoke(checkClass, null)).booleanValue() ? 94 : 0;
                            } catch (Exception thrown) {
                                checkError = thrown;
                                break;
                            }
                            // A check returned true. ~(v & 1) & (v | 1) is v ^ 1, so adjusted
                            // differs from value in bit 0 (for example, 6 becomes 7), and the
                            // verdict call uses flag 16.
                            if (found != 0) {
                                int slot = SelectionCommands.firstSlot;
                                int hitCounter = ((slot | 0x6d) << 1) - (slot ^ 0x6d);
                                SelectionCommands.secondSlot = hitCounter % 128;
                                int hitParity = hitCounter % 2;
                                try {
                                    result = new Object[4];
                                    int[] original = (int[]) (result[0] = new int[1]);
                                    int[] adjusted = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    original[0] = value;
                                    adjusted[0] = ~(value & 1) & (value | 1);
                                    result[2] = null;
                                    int invertedUnion = 0x172a1580 | inverted;
                                    int key = -1456527042 + ~(0xee02be86 | invertedUnion) * 52
                                            + (~invertedUnion | (~(0x11fd4179 | inverted) | 0xe800aa06)) * -52
                                            + (~(0xe8d5ea7f | inverted) | 0x11280100) * 52;
                                    int verdict;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = key;
                                        args[1] = 16;
                                        args[0] = intSeed;
                                        Object method = ReflectionCache.cache.get(-92680163);
                                        if (method == null) {
                                            char classKey = (char) TextUtils.indexOf("", "");
                                            int classIndex = 1843 - ExpandableListView.getPackedPositionType(0L);
                                            float minVolume = AudioTrack.getMinVolume();
                                            Class owner = (Class) ReflectionCache.resolveClass(classKey, classIndex,
                                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                                            byte zero = (byte) 0;
                                            byte zeroCopy = (byte) zero;
                                            Object[] name = new Object[1];
                                            decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.cache.put(-92680163, method);
                                        }
                                        verdict = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    ((int[]) result[3])[0] = verdict;
                                } catch (Exception thrown) {
                                    checkError = thrown;
                                    break;
                                }
                                int exitCounter = SelectionCommands.firstSlot + 103;
                                SelectionCommands.secondSlot = exitCounter % 128;
                                int exitParity = exitCounter % 2;
                                // Because adjusted differs from value here, the comparison below
                                // skips the time and file probes and returns this result.
                                break resolved;
                            }
                            // Adding 22, subtracting 1, then adding 0xffffffec (that is,
                            // subtracting 20) leaves a net step of one. For example, index 0
                            // becomes 1 and index 1 becomes 2, which ends the loop.
                            checkIndex += 22;
                            int stepped = checkIndex - 1;
                            checkIndex = ((stepped | 0xffffffec) << 1) - (stepped ^ 0xffffffec);
                            int slot = SelectionCommands.secondSlot;
                            // (slot ^ 1) + ((slot & 1) << 1) equals slot + 1, so firstSlot becomes
                            // (secondSlot + 1) % 128.
                            int loopCounter = (slot ^ 1) + ((slot & 1) << 1);
                            SelectionCommands.firstSlot = loopCounter % 128;
                            int loopParity = loopCounter % 2;
                        }
                    }
                    // The fallback is reached when decoding the names, loading a class, or
                    // invoking a check throws. value & ~2 | ~value & 2 is value ^ 2, so bit 1 is
                    // flipped (for example, 5 becomes 7), and the verdict uses flag 16.
                    int inverted = ~value;
                    result = new Object[4];
                    int[] original = (int[]) (result[0] = new int[1]);
                    int[] adjusted = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    original[0] = value;
                    adjusted[0] = value & ~2 | inverted & 2;
                    result[2] = null;
                    int key = 1315899103 + (~(value | 0xd88f3736) | 0x2c9d9cd0) * 191
                            + (~(0xd88f3736 | inverted) | 0x241088c0) * 191;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 16;
                        args[0] = intSeed;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) Gravity.getAbsoluteGravity(0, 0),
                                    1843 - ExpandableListView.getPackedPositionGroup(0L),
                                    20 - (android.os.Process.myPid() >> 22));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break probe;
                    }
                    ((int[]) result[3])[0] = verdict;
                }
                // The further probes run only when adjusted still equals value. That happens only
                // after both checks returned false; the hit and fallback paths skip to the return
                // at the end.
                if ((value != ((int[]) result[1])[0] ? 1 : 68) != 1) {
                    int inverted;
                    int timeSignal;
                    try {
                        // A cached no-argument method returning a long supplies the timestamp. Its
                        // name comes from decodeNameA(1, 0, 0): one character, since size 0 gives
                        // length 1.
                        Object method = ReflectionCache.cache.get(1080681465);
                        if (method == null) {
                            char classKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2001;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class owner = (Class) ReflectionCache.resolveClass(classKey, classIndex, 21 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] name = new Object[1];
                            decodeNameA(one, zero, (byte) zero, name);
                            method = owner.getMethod((String) name[0], null);
                            ReflectionCache.cache.put(1080681465, method);
                        }
                        long timestamp = (Long) ((Method) method).invoke(null, null);
                        long constant = -1521700796;
                        long weight = 569;
                        long allOnes = -1;
                        long notConstant = constant ^ allOnes;
                        long notTimestamp = timestamp ^ allOnes;
                        long notBoth = notConstant | notTimestamp;
                        long wideValue = value;
                        long notWideValue = wideValue ^ allOnes;
                        long notWideOrConstant = notWideValue | constant;
                        // Combines the constant, the timestamp and the widened value into mixed,
                        // using sums and masked OR terms in 64-bit arithmetic, so the result
                        // depends on both the time reading and the caller's value.
                        long mixed = weight * constant + weight * timestamp + -1136 * (notBoth ^ allOnes | (notConstant | notWideValue) ^ allOnes | (notTimestamp | notWideValue) ^ allOnes)
                                + -568 * ((notConstant | wideValue) ^ allOnes | (notTimestamp | wideValue) ^ allOnes | (notWideOrConstant | timestamp) ^ allOnes)
                                + 568 * (allOnes ^ (notBoth | wideValue) | ((notWideValue | timestamp) ^ allOnes | notWideOrConstant ^ allOnes)) + 1549416329;
                        inverted = ~value;
                        int invertedMask = ~(0xb774031f | inverted);
                        // The high and low 32-bit halves of mixed are each ANDed with a mask built
                        // from value and then ORed. timeSignal is 1 only when that OR equals
                        // exactly 1.
                        timeSignal = ((int) (mixed >> 32) & -660691822
                                + (~(0x3e8fbff5 | inverted | 0x943a15a0) | ~(0xd57a55aa | value)) * 988 - 738776460
                                + (~(0x3e8fbff5 | value) | 0x80300000 | ~(inverted | 0x943a15a0 | 0xc170400a)) * 988
                                | (int) mixed & 836917395 + (0x5140009 | invertedMask) * -970 - 697318784 + (invertedMask | 0xb2600316) * 970)
                                == 1 ? 1 : 0;
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break probe;
                    }
                    Object[] outcome;
                    // When timeSignal is set, adjusted is value ^ 0xa, which flips bits 1 and 3
                    // (for example, 0 becomes 10), and the verdict uses flag 16. Otherwise
                    // adjusted stays equal to value and the flag is 0.
                    if (timeSignal != 0) {
                        int slot = SelectionCommands.firstSlot;
                        int flagCounter = ((slot | 0x47) << 1) - (slot ^ 0x47);
                        SelectionCommands.secondSlot = flagCounter % 128;
                        int flagParity = flagCounter % 2;
                        outcome = new Object[4];
                        int[] original = (int[]) (outcome[0] = new int[1]);
                        int[] adjusted = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = value ^ 0xa;
                        outcome[2] = null;
                        int key = -1091406646 + (value | 0x10808306 | 0xea4210f0) * 614
                                + (0x10808306 | ~(0xea4a5cf1 | inverted) | ~(inverted | 0xef7730f8)) * -1228
                                + (~(0xfacadff7 | inverted) | ~(0xef7730f8 | (0x15b5a30e | inverted))) * 614;
                        int verdict;
                        try {
                            Object[] args = new Object[3];
                            args[2] = key;
                            args[1] = 16;
                            args[0] = intSeed;
                            Object method = ReflectionCache.cache.get(-92680163);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) View.MeasureSpec.getMode(0),
                                        1842 - TextUtils.lastIndexOf("", '0'), 20 - TextUtils.getOffsetBefore("", 0));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(-92680163, method);
                            }
                            verdict = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break probe;
                        }
                        ((int[]) outcome[3])[0] = verdict;
                    } else {
                        outcome = new Object[4];
                        int[] original = (int[]) (outcome[0] = new int[1]);
                        int[] adjusted = (int[]) (outcome[1] = new int[1]);
                        outcome[3] = new int[1];
                        original[0] = value;
                        adjusted[0] = value;
                        outcome[2] = null;
                        int invertedMask = ~(0xdf0a7435 | inverted);
                        int key = -772300150 + (0xc4024034 | invertedMask | ~(0x20f58bca | value)) * -338 - 30542300
                                + (invertedMask | ~(0xe4f7cbfe | value)) * 338;
                        int verdict;
                        try {
                            Object[] args = new Object[3];
                            args[2] = key;
                            args[1] = 0;
                            args[0] = intSeed;
                            Object method = ReflectionCache.cache.get(-92680163);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                        1843 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        Color.rgb(0, 0, 0) + 16777236);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(-92680163, method);
                            }
                            verdict = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break probe;
                        }
                        ((int[]) outcome[3])[0] = verdict;
                    }
                    // Only the time-signal outcome, whose adjusted differs from value, is returned
                    // here. Otherwise the outcome and its verdict are dropped and the file probes
                    // decide the result.
                    if (value != ((int[]) outcome[1])[0]) {
                        return outcome;
                    }
                    // firstLine keeps the first file's line only when the file is readable, its
                    // first line differs from the decoded expected text, and the mismatch counter
                    // is even. A matching line, an unreadable file or a read error leaves it null.
                    String firstLine;
                    firstRead: {
                        firstFailed: {
                            firstMissing: {
                                Reader reader;
                                BufferedReader bufferedReader;
                                Exception readError;
                                firstMismatch: {
                                    try {
                                        int capsMode = TextUtils.getCapsMode("", 0, 0);
                                        Object[] pathName = new Object[1];
                                        decodeString((capsMode & 0x7f) + (capsMode | 0x7f), null, null,
                                                "",
                                                pathName);
                                        String path = (String) pathName[0];
                                        File file = new File(path);
                                        // When the file can't be read, the code leaves
                                        // firstMissing, steps both counters, and sets firstLine to
                                        // null without opening anything.
                                        if (!file.canRead()) {
                                            break firstMissing;
                                        }
                                        reader = new FileReader(file);
                                        bufferedReader = new BufferedReader(reader);
                                        int mismatch;
                                        try {
                                            // An empty file makes readLine return null, so equals
                                            // throws. The handler closes both readers and
                                            // rethrows, and the outer catch then turns it into a
                                            // null firstLine.
                                            firstLine = bufferedReader.readLine();
                                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                            int cpuOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
                                            Object[] expected = new Object[1];
                                            decodeString(cpuOffset, null, null, "", expected);
                                            mismatch = !firstLine.equals((String) expected[0]) ? 77 : 86;
                                        } catch (Throwable thrown) {
                                            reader.close();
                                            bufferedReader.close();
                                            throw thrown;
                                        }
                                        // Marker 77 means the line differs from the expected text.
                                        // That path keeps the line open for the parity decision
                                        // below; a matching line closes the readers here and ends
                                        // as null.
                                        if (mismatch == 77) {
                                            break firstMismatch;
                                        }
                                        reader.close();
                                        bufferedReader.close();
                                    } catch (Exception thrown) {
                                        readError = thrown;
                                        break firstFailed;
                                    }
                                    int slot = SelectionCommands.secondSlot;
                                    // ((s | 0x75) << 1) - (s ^ 0x75) is s + 117, so firstSlot
                                    // becomes (secondSlot + 117) % 128.
                                    int matchCounter = ((slot | 0x75) << 1) - (slot ^ 0x75);
                                    SelectionCommands.firstSlot = matchCounter % 128;
                                    int matchParity = matchCounter % 2;
                                    break firstFailed;
                                }
                                int slot = SelectionCommands.secondSlot;
                                // This counter is secondSlot + 107. An even result closes both
                                // readers and leaves with the mismatched line kept in firstLine;
                                // an odd result closes them and does not return normally.
                                int mismatchCounter = ((slot | 0x6b) << 1) - (slot ^ 0x6b);
                                SelectionCommands.firstSlot = mismatchCounter % 128;
                                int mismatchParity = mismatchCounter % 2;
                                try {
                                    if ((mismatchParity != 0 ? 0 : 1) != 0) {
                                        reader.close();
                                        bufferedReader.close();
                                        break firstRead;
                                    }
                                    reader.close();
                                    bufferedReader.close();
                                } catch (Exception thrown) {
                                    readError = thrown;
                                    break firstFailed;
                                }
                                try {
                                    throw null;
                                } catch (Throwable thrown) {
                                    throw thrown;
                                }
                            }
                            int slot = SelectionCommands.firstSlot;
                            // (s & 0x5b) + (s | 0x5b) is s + 91. The next counter adds 95 more, so
                            // firstSlot becomes (((firstSlot + 91) % 128) + 95) % 128.
                            int missingCounter = (slot & 0x5b) + (slot | 0x5b);
                            int missingSlot = SelectionCommands.secondSlot = missingCounter % 128;
                            int missingParity = missingCounter % 2;
                            int nextCounter = missingSlot + 96 - 1;
                            SelectionCommands.firstSlot = nextCounter % 128;
                            int nextParity = nextCounter % 2;
                        }
                        firstLine = null;
                    }
                    // secondMatches is true only when the second decoded path is readable and its
                    // first line equals the decoded expected text. Any exception, including equals
                    // on a null line from an empty file, gives false.
                    boolean secondMatches;
                    secondRead: {
                        secondFailed: {
                            secondMissing: {
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int zoomSign = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
                                    // The path seed is assembled from zoomSign and value with sum
                                    // identities such as (a ^ b) + ((a & b) << 1) = a + b, so the
                                    // path decoded also depends on the caller's value.
                                    int zoomBase = zoomSign * -574 - 72324;
                                    int notZoom = ~zoomSign;
                                    int notValue = value & 0 | inverted & ~0;
                                    int notEither = notZoom ^ notValue | notZoom & notValue;
                                    int bothSet = ~notEither & ~0 | notEither & 0;
                                    int valueHigh = 0xffffff81 ^ value | ~0x7e & value;
                                    int notValueHigh = ~(valueHigh & ~0) & (valueHigh | 0xffffffff);
                                    int weightedHigh = (notValueHigh & bothSet | bothSet ^ notValueHigh) * 1150;
                                    int partialSum = (zoomBase ^ weightedHigh) + ((zoomBase & weightedHigh) << 1);
                                    int valueLow = ~(~0x7e & value | 0xffffff81 ^ value);
                                    int notValueLow = notValue & 0x7e | notValue ^ 0x7e;
                                    int valueMasked = (notValueLow | 0xffffffff) & ~(notValueLow & ~0);
                                    int weightedLow = -(-((valueLow & valueMasked | valueLow ^ valueMasked) * -575));
                                    int runningSum = (partialSum ^ weightedLow) + ((weightedLow & partialSum) << 1);
                                    int zoomComplement = zoomSign & 0 | notZoom & ~0;
                                    int complementOrValue = zoomComplement & value | zoomComplement ^ value;
                                    int neither = ~complementOrValue & ~0 | complementOrValue & 0;
                                    int zoomOrInverted = zoomSign & inverted | inverted ^ zoomSign;
                                    int neitherInverted = ~zoomOrInverted & ~0 | zoomOrInverted & 0;
                                    int weightedTail = (neitherInverted & neither | neither ^ neitherInverted) * 575;
                                    Object[] pathName = new Object[1];
                                    decodeString(((runningSum | weightedTail) << 1) - (weightedTail ^ runningSum), null, null,
                                            "",
                                            pathName);
                                    String path = (String) pathName[0];
                                    File file = new File(path);
                                    if (!file.canRead()) {
                                        break secondMissing;
                                    }
                                    Reader reader = new FileReader(file);
                                    BufferedReader bufferedReader = new BufferedReader(reader);
                                    try {
                                        String line = bufferedReader.readLine();
                                        int lastZero = -(-TextUtils.lastIndexOf("", '0'));
                                        Object[] expected = new Object[1];
                                        decodeString(((lastZero | 0x80) << 1) - (lastZero ^ 0x80), null, null, "", expected);
                                        secondMatches = line.equals((String) expected[0]);
                                    } finally {
                                        // The finally block closes both readers whether the
                                        // comparison succeeds or throws. An exception then moves
                                        // on to the secondFailed handler.
                                        reader.close();
                                        bufferedReader.close();
                                    }
                                } catch (Exception thrown) {
                                    break secondFailed;
                                }
                                int matchCounter = SelectionCommands.firstSlot + 45;
                                SelectionCommands.secondSlot = matchCounter % 128;
                                int matchParity = matchCounter % 2;
                                break secondRead;
                            }
                            int missingCounter = SelectionCommands.firstSlot + 103;
                            SelectionCommands.secondSlot = missingCounter % 128;
                            int missingParity = missingCounter % 2;
                        }
                        secondMatches = false;
                    }
                    // The third file is consulted only after the second one matched, so both must
                    // match before firstLine can be returned.
                    if (secondMatches) {
                        boolean thirdMatches;
                        thirdRead: {
                            thirdMissing: {
                                try {
                                    int keyCodeShift = -(KeyEvent.getMaxKeyCode() >> 16);
                                    Object[] pathName = new Object[1];
                                    decodeString((keyCodeShift ^ 0x7f) + ((keyCodeShift & 0x7f) << 1), null, null,
                                            "",
                                            pathName);
                                    String path = (String) pathName[0];
                                    File file = new File(path);
                                    // An unreadable third file skips the read, steps firstSlot to
                                    // secondSlot + 49, and gives thirdMatches false, just as a
                                    // read exception does.
                                    if ((!file.canRead() ? 1 : 0) != 1) {
                                        Reader reader = new FileReader(file);
                                        BufferedReader bufferedReader = new BufferedReader(reader);
                                        try {
                                            String line = bufferedReader.readLine();
                                            int flingShift = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                                            int flingScaled = flingShift * -721;
                                            int flingOffset = (flingScaled ^ 0xfffe9a51) + ((flingScaled & ~0x165ae) << 1);
                                            int notValue = ~(value & ~0) & (value | 0xffffffff);
                                            int notFling = ~flingShift;
                                            int flingLow = ~(notFling & ~0x7f | notFling ^ 0xffffff80);
                                            int notValueOrFlingLow = notValue & flingLow | notValue ^ flingLow;
                                            int flingHigh = flingShift ^ 0x7f | flingShift & 0x7f;
                                            int notFlingHigh = ~flingHigh & ~0 | flingHigh & 0;
                                            int weightedUnion = (notValueOrFlingLow & notFlingHigh | notValueOrFlingLow ^ notFlingHigh) * 1444;
                                            int neither = ~(flingShift ^ value | flingShift & value);
                                            int neitherOrNotHigh = neither & notFlingHigh | notFlingHigh ^ neither;
                                            int valueHigh = value ^ 0x7f | value & 0x7f;
                                            int notValueHigh = (valueHigh | 0xffffffff) & ~(valueHigh & ~0);
                                            int runningSum = (flingOffset ^ weightedUnion) + ((weightedUnion & flingOffset) << 1) + (neitherOrNotHigh & notValueHigh | neitherOrNotHigh ^ notValueHigh) * -1444;
                                            int notFlingCopy = ~(flingShift & ~0) & (flingShift | 0xffffffff);
                                            int notFlingOrLow = notFlingCopy & 0x7f | notFlingCopy ^ 0x7f;
                                            int flingLowMask = (notFlingOrLow | 0xffffffff) & ~(notFlingOrLow & ~0);
                                            int flingOrHigh = flingShift | 0xffffff80;
                                            int notFlingOrHigh = (flingOrHigh | 0xffffffff) & ~(flingOrHigh & ~0);
                                            int weightedTail = (notFlingOrHigh & flingLowMask | flingLowMask ^ notFlingOrHigh) * 722;
                                            Object[] expected = new Object[1];
                                            // The expected text for the third file is decoded with
                                            // a seed that again combines the fling-velocity shift
                                            // and value through sum identities, so it changes with
                                            // the caller's value.
                                            decodeString(((runningSum | weightedTail) << 1) - (weightedTail ^ runningSum), null, null, "", expected);
                                            thirdMatches = line.equals((String) expected[0]);
                                        } finally {
                                            reader.close();
                                            bufferedReader.close();
                                        }
                                        break thirdRead;
                                    }
                                } catch (Exception thrown) {
                                    break thirdMissing;
                                }
                                int missingCounter = SelectionCommands.secondSlot + 49;
                                SelectionCommands.firstSlot = missingCounter % 128;
                                int missingParity = missingCounter % 2;
                            }
                            thirdMatches = false;
                        }
                        // Only here does slot 2 carry a string. value & ~0x14 | ~value & 0x14 is
                        // value ^ 0x14, which flips bits 2 and 4 (for example, 0 becomes 20), and
                        // the verdict uses flag 16.
                        if (thirdMatches && firstLine != null) {
                            int slot = SelectionCommands.secondSlot;
                            int flaggedCounter = (slot ^ 0x15) + ((slot & 0x15) << 1);
                            SelectionCommands.firstSlot = flaggedCounter % 128;
                            int flaggedParity = flaggedCounter % 2;
                            Object[] flagged = new Object[4];
                            int[] original = (int[]) (flagged[0] = new int[1]);
                            int[] adjusted = (int[]) (flagged[1] = new int[1]);
                            flagged[3] = new int[1];
                            original[0] = value;
                            adjusted[0] = value & ~0x14 | inverted & 0x14;
                            flagged[2] = firstLine;
                            int key = -727788836 + (~(0xeef053b1 | inverted) | 0xbe2d847) * -865 + ~(value | 0x110fac4e) * 865
                                    + (~(0x110fac4e | inverted) | ~(0xbe2d847 | inverted)) * 865;
                            int verdict;
                            try {
                                Object[] args = new Object[3];
                                args[2] = key;
                                args[1] = 16;
                                args[0] = intSeed;
                                Object method = ReflectionCache.cache.get(-92680163);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class owner = (Class) ReflectionCache.resolveClass((char) (1
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 1843,
                                            (android.os.Process.myPid() >> 22) + 20);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.cache.put(-92680163, method);
                                }
                                verdict = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break probe;
                            }
                            ((int[]) flagged[3])[0] = verdict;
                            return flagged;
                        }
                    }
                    // The default outcome when no probe flagged anything: adjusted equals value,
                    // slot 2 is null, and the verdict uses flag 0 with a key derived from value.
                    Object[] plain = new Object[4];
                    int[] original = (int[]) (plain[0] = new int[1]);
                    int[] adjusted = (int[]) (plain[1] = new int[1]);
                    plain[3] = new int[1];
                    original[0] = value;
                    adjusted[0] = value;
                    plain[2] = null;
                    int highMask = 0xc99914f1 | inverted;
                    int lowMask = 0x313a1707 | inverted;
                    int key = 1291087798 + (~(0xcec5e8f8 | highMask) | ~(0x3666eb0e | lowMask)) * -184
                            + (~highMask | 0x644e808 | ~lowMask) * 184 + 917610128;
                    int verdict;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 0;
                        args[0] = intSeed;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            char classKey = (char) Gravity.getAbsoluteGravity(0, 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class owner = (Class) ReflectionCache.resolveClass(classKey,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1842,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeNameA(zero, zeroCopy, (byte) zeroCopy, name);
                            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        verdict = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break probe;
                    }
                    ((int[]) plain[3])[0] = verdict;
                    return plain;
                }
                // (s ^ 0x51) + ((s & 0x51) << 1) equals s + 81, so secondSlot becomes (firstSlot +
                // 81) % 128 before the check-loop or fallback result is returned.
                int slot = SelectionCommands.firstSlot;
                int exitCounter = (slot ^ 0x51) + ((slot & 0x51) << 1);
                SelectionCommands.secondSlot = exitCounter % 128;
                int exitParity = exitCounter % 2;
                return result;
            }
            // Reflective failures stored in failure are unwrapped to their cause when one is
            // present. Either way, the outer handler rethrows the throwable unchecked.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a name from the running sum over encodedBytesA into result[0].
    private static void decodeNameA(short base, int intSeed, short size, Object[] result) {
        // With the arguments shown, (0, 0, 0) and (1, 0, 0), size 0 gives length 1. The single
        // byte is 101 - base, and position 3 is never read. Longer names read encodedBytesA from
        // position 4 onward, adding each byte to the previous character.
        int length = 1 - size * 3;
        int position = 3 - intSeed * 4;
        byte[] arrayWithName = SelectionCommands.encodedBytesA;
        int current = 101 - base;
        byte[] output = new byte[length];
        int written;
        // When the table is null, the starting value is raised by length. Reads from the table
        // happen only when length is greater than 1.
        if (arrayWithName == null) {
            current += length;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            int next = written + 1;
            output[written] = (byte) current;
            if (next == length) {
                // new String(bytes, 0) is the hibyte constructor: each byte becomes a char with a
                // zero high byte, so every character lies in 0..255.
                result[0] = new String(output, 0);
                return;
            }
            current = arrayWithName[position] + current;
            written = next;
        }
    }

    // Builds a name from the running difference over encodedBytesD into result[0].
    private static void decodeNameB(int intSeed, byte shift, int size, Object[] result) {
        // The arguments used, (-1, 0, 0), give length 1 and start position 3, so the one character
        // is shift * 3 + 76. Longer names subtract each following encodedBytesD entry from the
        // previous value.
        int length = 1 - size * 2;
        byte[] arrayWithName = SelectionCommands.encodedBytesD;
        int position = intSeed + 4;
        int current = shift * 3 + 76;
        byte[] output = new byte[length];
        int last = length - 1;
        int written;
        if (arrayWithName == null) {
            current += -last;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            output[written] = (byte) current;
            int next = written + 1;
            // The check compares written to last before any table read, so a one-character name
            // returns without touching encodedBytesD.
            if (written == last) {
                result[0] = new String(output, 0);
                return;
            }
            current += -arrayWithName[position];
            written = next;
        }
    }

    /**
     * Called only from the static initializer, after initEncodedD. It replaces the table and the
     * base each time it runs.
     */
    static void initEncodedA() {
        SelectionCommands.encodedBytesA = new byte[]{};
        SelectionCommands.encodedBaseA = 52;
    }

    static void initEncodedD() {
        SelectionCommands.encodedBytesD = new byte[]{};
        SelectionCommands.encodedBaseD = 35;
    }

    /**
     * The unchecked cast to the type parameter T lets any Throwable, checked ones included, leave
     * a method whose signature does not declare it. The RuntimeException return type only lets
     * callers write throw rethrow(x); the method itself never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
