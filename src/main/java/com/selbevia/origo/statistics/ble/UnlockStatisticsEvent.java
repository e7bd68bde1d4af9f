/*
 * Builds the statistics record for an unlock attempt. The constructor passes EventType.UNLOCK and
 * thirteen key/value entries to BaseStatisticsEvent; the values come from the reader, the endpoint
 * info, the authentication info and the success flag. No entry key is stored as plain text: each
 * is rebuilt on every call by decodePairs or decodeWithTable from an encoded string, a length and,
 * for decodeWithTable, a byte offset. Both decoders call static helper methods found by
 * reflection, whose names come from decodeName, and cache each Method in
 * ReflectionCache.methodCache under a fixed int id, so only the first use pays for the lookup.
 * Parity tests on the shared static counters choose branches inside the decoders, so the counters'
 * values matter.
 */
package com.selbevia.origo.statistics.ble;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.scan.ScanStatistics;
import com.selbevia.origo.codec.StringDecoder;
import com.shield.strings.BlockCursor;
import com.shield.strings.CipherState;
import com.shield.strings.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UnlockStatisticsEvent extends BaseStatisticsEvent {
    /**
     * Byte steps that decodeName adds one by one to build method names. initKeys sets this field,
     * and it must be set before any decodeName call.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;
    /**
     * decodeState and decodeTurn are rewritten modulo 128 at many steps of both decoders, so each
     * stays in 0 to 127. The parity of a sum built from one of them picks a branch, for example
     * the order in which decodePairs reads a pair.
     */
    private static int decodeState;
    private static int decodeTurn;
    /**
     * Only getNumericProperties reads stateCounter and stateSeed. No code writes stateSeed after
     * the initializer, so the steps computed from it are fixed.
     */
    private static int stateCounter;
    private static int stateSeed;
    /**
     * These chars are the round keys for decodePairs. keyCharA and keyCharB are XORed with a long
     * constant, cut to a char and added into the mix. keyCharE and keyCharC go as the last
     * argument of the reflective call for the high half and the low half.
     */
    private static char keyCharB;
    private static char keyCharC;
    private static char keyCharA;
    private static char keyCharE;
    /**
     * The encoded grid for decodeWithTable. Each call decodes it again into a local array and
     * never writes back to this field.
     */
    private static char[] symbolTable;
    /**
     * The encoded grid width. decodeWithTable turns it into the column count through the same
     * one-int reflective method it uses on symbolTable.
     */
    private static char keyCharG;

    static {
        // initKeys runs first so that keyBytes holds its array before any decoder can call
        // decodeName.
        initKeys();
        decodeState = 0;
        decodeTurn = 1;
        stateCounter = 0;
        stateSeed = 1;
        keyCharB = '\u1e0d';
        keyCharC = '\uc217';
        keyCharA = '\u471a';
        keyCharE = '\u9fa2';
        symbolTable = new char[]{};
        keyCharG = '\ue21b';
    }

    /**
     * unlockEventType and endpointInfo must not be null, because buildEntries calls name() and
     * getSeosId() on them with no check. reader and authenticationInfo may be null, and their
     * entries then fall back to defaults.
     */
    public UnlockStatisticsEvent(
            UnlockEventType unlockEventType,
            Reader reader,
            List<String> detailedReaders,
            OrigoEndpointInfo endpointInfo,
            AuthenticationInfo authenticationInfo,
            boolean success) {
        // buildEntries is static because nothing in the arguments to super may use this instance.
        super(StatisticsEvent.EventType.UNLOCK,
                buildEntries(unlockEventType, reader, detailedReaders, endpointInfo, authenticationInfo, success));
    }

    // Collects the thirteen key/value pairs of an unlock event; the keys are decoded at runtime.
    private static Map.Entry[] buildEntries(
            UnlockEventType unlockEventType,
            Reader reader,
            List<String> detailedReaders,
            OrigoEndpointInfo endpointInfo,
            AuthenticationInfo authenticationInfo,
            boolean success) {
        // Slots 0 to 12 are filled in a fixed order, and each index is written once. Adding a
        // property means growing this array and giving the new entry its own slot.
        Map.Entry[] entries = new Map.Entry[13];
        // The fallback value for slot 11 when authenticationInfo is null.
        String empty = "";

        int typeKeyLength = 11 - TextUtils.lastIndexOf("", '0');
        Object[] typeKeyOut = new Object[1];
        decodePairs("", typeKeyLength, typeKeyOut);
        String typeKey = ((String) typeKeyOut[0]).intern();
        // Slot 0 records the enum constant's name, so renaming an UnlockEventType constant changes
        // the recorded value.
        String typeName = unlockEventType.name();
        entries[0] = new AbstractMap.SimpleEntry<>(typeKey, typeName);

        int rssiKeyLength = 4 - TextUtils.indexOf("", "");
        byte rssiKeyOffset = (byte) (TextUtils.indexOf("", "", 0, 0) + 37);
        Object[] rssiKeyOut = new Object[1];
        decodeWithTable(rssiKeyLength, rssiKeyOffset, "", rssiKeyOut);
        String rssiKey = ((String) rssiKeyOut[0]).intern();
        // Slot 1 holds the reader's rssi boxed as an Integer, or 0 when no reader was given.
        Integer rssi = reader != null ? reader.rssi() : 0;
        entries[1] = new AbstractMap.SimpleEntry<>(rssiKey, rssi);

        float scrollFriction = ViewConfiguration.getScrollFriction();
        // A positive scroll friction gives a sign term of 1 and a length of 10. A friction of zero
        // would give 9.
        int scanResponseKeyLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 9;
        byte scanResponseKeyOffset = (byte) (61 - TextUtils.getCapsMode("", 0, 0));
        Object[] scanResponseKeyOut = new Object[1];
        decodeWithTable(scanResponseKeyLength, scanResponseKeyOffset, "", scanResponseKeyOut);
        String scanResponseKey = ((String) scanResponseKeyOut[0]).intern();
        // Slot 2 holds the optional scan response bytes as a hex string, or an empty string when
        // there is no reader.
        String scanResponse = reader != null
                ? OrigoAdditionalMetadata.bytesToHexString(reader.getOptionalScanResponseData()) : "";
        entries[2] = new AbstractMap.SimpleEntry<>(scanResponseKey, scanResponse);

        // Shifting the maximum fling velocity right by 16 gives 0 for any velocity under 65536, so
        // the length is 5.
        int addressKeyLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5;
        Object[] addressKeyOut = new Object[1];
        decodePairs("", addressKeyLength, addressKeyOut);
        String addressKey = ((String) addressKeyOut[0]).intern();
        // The type of slot 3 depends on the input. It is a digest string from
        // StringDecoder.sha256Hex, or Integer 0 when the reader or its address is null, so readers
        // of this entry must not assume a String.
        Object address = reader != null && reader.address() != null
                ? StringDecoder.sha256Hex(reader.address()) : Integer.valueOf(0);
        entries[3] = new AbstractMap.SimpleEntry<>(addressKey, address);

        // MeasureSpec.getSize(0) is 0, so the length is 18.
        int readersKeyLength = 18 - View.MeasureSpec.getSize(0);
        Object[] readersKeyOut = new Object[1];
        decodePairs("", readersKeyLength, readersKeyOut);
        String readersKey = ((String) readersKeyOut[0]).intern();
        // Slot 4 stores the detailedReaders reference as given, null included. Later changes to
        // the caller's list show through this entry.
        entries[4] = new AbstractMap.SimpleEntry<>(readersKey, detailedReaders);

        int seosIdKeyLength = 8 - TextUtils.getOffsetBefore("", 0);
        Object[] seosIdKeyOut = new Object[1];
        decodePairs("", seosIdKeyLength, seosIdKeyOut);
        String seosIdKey = ((String) seosIdKeyOut[0]).intern();
        // Slot 5 reads the endpoint id with no null check, so a null endpointInfo throws
        // NullPointerException here.
        String seosId = endpointInfo.getSeosId();
        entries[5] = new AbstractMap.SimpleEntry<>(seosIdKey, seosId);

        // getAbsoluteGravity(0, 0) is 0, so the length is 17.
        int firstStatKeyLength = 17 - Gravity.getAbsoluteGravity(0, 0);
        long threadTime = SystemClock.currentThreadTimeMillis();
        // For any thread time of zero or more, the three-way compare yields 1 and the offset is
        // 97.
        byte firstStatKeyOffset = (byte) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 96);
        Object[] firstStatKeyOut = new Object[1];
        decodeWithTable(firstStatKeyLength, firstStatKeyOffset, "", firstStatKeyOut);
        String firstStatKey = ((String) firstStatKeyOut[0]).intern();
        // Slots 6, 7, 8, 9 and 11 call ScanStatistics.dispatchLogic with a one-element argument
        // array, two int constants and the current time cut to an int. The result is cast to Long
        // or String, so a different return type for a given constant pair fails with
        // ClassCastException.
        Long firstReaderStat = reader != null
                ? ((Long) ScanStatistics.dispatchLogic(new Object[]{reader}, 1470704806, -1470704800,
                (int) System.currentTimeMillis())).longValue() : 0L;
        entries[6] = new AbstractMap.SimpleEntry<>(firstStatKey, firstReaderStat);

        // getSize(0) is 0, so the length is 19.
        int secondStatKeyLength = View.MeasureSpec.getSize(0) + 19;
        Object[] secondStatKeyOut = new Object[1];
        decodePairs("", secondStatKeyLength, secondStatKeyOut);
        String secondStatKey = ((String) secondStatKeyOut[0]).intern();
        Long secondReaderStat = reader != null
                ? ((Long) ScanStatistics.dispatchLogic(new Object[]{reader}, -1790052248, 1790052253,
                (int) System.currentTimeMillis())).longValue() : 0L;
        entries[7] = new AbstractMap.SimpleEntry<>(secondStatKey, secondReaderStat);

        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction(0, 0, 0) is 0, so the sign term is 0 and the length is 28.
        int thirdStatKeyLength = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 28;
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        byte thirdStatKeyOffset = (byte) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 60);
        Object[] thirdStatKeyOut = new Object[1];
        decodeWithTable(thirdStatKeyLength, thirdStatKeyOffset, "", thirdStatKeyOut);
        String thirdStatKey = ((String) thirdStatKeyOut[0]).intern();
        Long thirdReaderStat = reader != null
                ? ((Long) ScanStatistics.dispatchLogic(new Object[]{reader}, 322402279, -322402275,
                (int) System.currentTimeMillis())).longValue() : 0L;
        entries[8] = new AbstractMap.SimpleEntry<>(thirdStatKey, thirdReaderStat);

        // Color.alpha(0) is 0, so the length is 10.
        int readerTextKeyLength = 10 - Color.alpha(0);
        Object[] readerTextKeyOut = new Object[1];
        decodePairs("", readerTextKeyLength, readerTextKeyOut);
        String readerTextKey = ((String) readerTextKeyOut[0]).intern();
        // Slot 9 is the dispatched result cast to String, or an empty string without a reader.
        String readerText = reader != null
                ? (String) ScanStatistics.dispatchLogic(new Object[]{reader}, -75813121, 75813124,
                (int) System.currentTimeMillis()) : "";
        entries[9] = new AbstractMap.SimpleEntry<>(readerTextKey, readerText);

        float nextScrollFriction = ViewConfiguration.getScrollFriction();
        // A positive friction subtracts 1, so the length is 11.
        int nameKeyLength = 12 - (nextScrollFriction > 0.0F ? 1 : nextScrollFriction == 0.0F ? 0 : -1);
        byte nameKeyOffset = (byte) (55 - TextUtils.indexOf("", '0', 0));
        Object[] nameKeyOut = new Object[1];
        decodeWithTable(nameKeyLength, nameKeyOffset, "", nameKeyOut);
        String nameKey = ((String) nameKeyOut[0]).intern();
        // Slot 10 holds the reader's name, or an empty string without a reader.
        String readerName = reader != null ? reader.getName() : "";
        entries[10] = new AbstractMap.SimpleEntry<>(nameKey, readerName);

        // alpha(0) is 0, so the length is 29.
        int authenticationKeyLength = 29 - Color.alpha(0);
        Object[] authenticationKeyOut = new Object[1];
        decodePairs("", authenticationKeyLength, authenticationKeyOut);
        String authenticationKey = ((String) authenticationKeyOut[0]).intern();
        // Slot 11 depends only on authenticationInfo, not on reader, so it is filled even when the
        // reader is null.
        String authenticationText = authenticationInfo != null
                ? (String) ScanStatistics.dispatchLogic(new Object[]{authenticationInfo}, 1175719226, -1175719219,
                (int) System.currentTimeMillis()) : empty;
        entries[11] = new AbstractMap.SimpleEntry<>(authenticationKey, authenticationText);

        // A thread id shifted right by 22 is 0 for any id below 4194304, so the length is 15. The
        // edge slop shifted right by 16 is 0 below 65536, which makes the offset 88.
        int successKeyLength = 15 - (android.os.Process.myTid() >> 22);
        byte successKeyOffset = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 88);
        Object[] successKeyOut = new Object[1];
        decodeWithTable(successKeyLength, successKeyOffset, "", successKeyOut);
        String successKey = ((String) successKeyOut[0]).intern();
        // Slot 12 boxes the success flag and is the only Boolean entry.
        Boolean successValue = success;
        entries[12] = new AbstractMap.SimpleEntry<>(successKey, successValue);
        // Every slot is set before this return. A value copied straight from the input, such as
        // detailedReaders, may itself be null.
        return entries;
    }

    /**
     * Returns one numeric property: a decoded key mapped to Integer 1. stateSeed is fixed at 1, so
     * step is 110 and nextStep is 60. 60 is even, so the ternary yields 50, the test against 69
     * holds, and the map is returned.
     */
    @Override
    public final Map<String, Number> getNumericProperties() {
        int step = stateSeed + 109;
        stateCounter = step % 128;
        int parity = step % 2;
        // Thread priorities run from -20 to 19. Adding 20 gives 0 to 39, and shifting right by 6
        // gives 0, so the key length is 23.
        int keyLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 23;
        byte keyOffsetValue = (byte) (TextUtils.lastIndexOf("", '0') + 28);
        Object[] keyOut = new Object[1];
        decodeWithTable(keyLength, keyOffsetValue, "", keyOut);
        // singletonMap is immutable, so callers cannot add to or change the returned map.
        Map<String, Number> map = Collections.singletonMap(((String) keyOut[0]).intern(), 1);
        int nextStep = stateSeed + 59;
        stateCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 69 : 50) != 69) {
            return map;
        }
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    // Decodes pairs of characters with sixteen rounds of a reflectively resolved mixing function.
    private static void decodePairs(String encoded, int length, Object[] out) {
        try {
            Object source;
            // A non-null encoded string is copied into a char array. For null, source stays null
            // and the later read of input.length throws NullPointerException, which the outer
            // catch rethrows.
            if ((encoded != null ? 0 : 1) != 1) {
                int sourceStep = decodeTurn + 97;
                decodeState = sourceStep % 128;
                int sourceParity = sourceStep % 2;
                source = encoded.toCharArray();
                int afterStep = decodeTurn + 123;
                decodeState = afterStep % 128;
                int afterParity = afterStep % 2;
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            BlockCursor cursor = new BlockCursor();
            char[] output = new char[input.length];
            cursor.position = 0;
            // pair is reused for every two-char block, and each round overwrites both of its
            // slots.
            char[] pair = new char[2];
            int startStep = decodeState + 31;
            decodeTurn = startStep % 128;
            int startParity = startStep % 2;
            // Only the reflective advance call after each pair can change cursor.position, so the
            // loop ends only if that call moves the cursor forward.
            while ((cursor.position < input.length ? 1 : 0) != 0) {
                int pairStep = decodeState + 25;
                decodeTurn = pairStep % 128;
                // When decodeState + 25 is even, the two input chars enter pair in reversed order.
                // For example, decodeState 1 gives 26, so input[position] goes into pair[1].
                int swapped = pairStep % 2 == 0 ? 1 : 0;
                // sum is declared inside the pair loop, so it restarts from the same value for
                // each pair. It then drops by a fixed step after each of the sixteen rounds, so
                // each round mixes with a different value.
                int sum = 58224;
                if (swapped != 1) {
                    pair[0] = input[cursor.position];
                    // The input length must be even. An odd length makes input[position + 1] throw
                    // on the last pair.
                    pair[1] = input[cursor.position + 1];
                } else {
                    pair[1] = input[cursor.position];
                    pair[0] = input[cursor.position + 1];
                }
                int round = 0;
                while (true) {
                    Throwable failure;
                    decode: {
                        // The 87/99 comparison simply tests round < 16. Once sixteen rounds are
                        // done, control falls through to write the pair out.
                        if ((round < 16 ? 87 : 99) != 99) {
                            int roundStep = decodeTurn + 9;
                            decodeState = roundStep % 128;
                            int roundParity = roundStep % 2;
                            char high = pair[1];
                            char low = pair[0];
                            // The high half is updated from the low half. The mix is (low + sum)
                            // XOR ((low << 4) + the narrowed keyCharA), and it goes to the
                            // reflective call with low >>> 5, keyCharE and the old high value.
                            int highMixed = low + sum ^ (low << 4) + (char) (int) (keyCharA ^ 0xe14fe3d93c33ac3eL);
                            int highShifted = low >>> 5;
                            char highRoundKey = keyCharE;
                            char highResult;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) highRoundKey;
                                args[2] = highShifted;
                                args[1] = highMixed;
                                args[0] = (int) high;
                                // Both halves use cache id -321346584 and the same four-int
                                // signature, so whichever lookup runs first fills the cache entry
                                // for the other.
                                Object method = ReflectionCache.methodCache.get(-321346584);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class type = (Class) ReflectionCache.resolveClass((char) (1
                                            - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                            20 - TextUtils.indexOf("", "", 0), Gravity.getAbsoluteGravity(0, 0) + 891);
                                    byte seed = (byte) 0;
                                    byte keyIndex = (byte) (seed - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeName(seed, keyIndex, (byte) (keyIndex + 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-321346584, method);
                                }
                                // invoke is called with a null target, so the resolved method must
                                // be static. Its boxed result is unboxed as a Character.
                                highResult = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            // The new high value feeds the low-half update right away, so the two
                            // updates within a round must keep this order.
                            pair[1] = highResult;
                            char lowValue = pair[0];
                            // This mirrors the high-half step. The freshly computed high value
                            // takes the place of low, with keyCharB in the mix and keyCharC as the
                            // round key.
                            int lowMixed = highResult + sum ^ (highResult << 4) + (char) (int) (keyCharB ^ 0xe14fe3d93c33ac3eL);
                            int lowShifted = highResult >>> 5;
                            char lowRoundKey = keyCharC;
                            char lowResult;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) lowRoundKey;
                                args[2] = lowShifted;
                                args[1] = lowMixed;
                                args[0] = (int) lowValue;
                                Object method = ReflectionCache.methodCache.get(-321346584);
                                if (method == null) {
                                    char classSeed = (char) TextUtils.getOffsetAfter("", 0);
                                    int classLength = TextUtils.getTrimmedLength("") + 20;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.resolveClass(classSeed, classLength,
                                            (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 891);
                                    byte seed = (byte) 0;
                                    byte keyIndex = (byte) (seed - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeName(seed, keyIndex, (byte) (keyIndex + 1), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-321346584, method);
                                }
                                lowResult = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            pair[0] = lowResult;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After the rounds, the pair is written back in pair[0], pair[1] order,
                        // whichever order it was read in.
                        output[cursor.position] = pair[0];
                        output[cursor.position + 1] = pair[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // The advance step has its own cache id and a two-Object signature,
                            // and it receives the same cursor as both arguments.
                            Object method = ReflectionCache.methodCache.get(912861952);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getScrollBarFadeDuration()
                                        >> 16) + 20472), 18 - (android.os.Process.myPid() >> 22),
                                        597 - (ViewConfiguration.getScrollBarSize() >> 8));
                                byte seed = (byte) 0;
                                byte keyIndex = (byte) (seed - 1);
                                Object[] nameOut = new Object[1];
                                decodeName(seed, keyIndex, (byte) (keyIndex + 4), nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(912861952, method);
                            }
                            ((Method) method).invoke(null, args);
                            // A successful advance leaves the round loop. The pair loop then
                            // checks the new position.
                            break;
                        } catch (Throwable thrown) {
                            failure = thrown;
                        }
                    }
                    // Reflection wraps an exception thrown by the invoked method in
                    // InvocationTargetException, so the cause is rethrown when present and the
                    // failure itself otherwise.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Only the first length chars are kept. length may be shorter than the input, but a
            // larger length makes the String constructor throw.
            out[0] = new String(output, 0, length);
        } catch (Throwable unexpected) {
            // Checked exceptions from reflection pass through sneakyThrow, so this method needs no
            // throws clause.
            throw sneakyThrow(unexpected);
        }
    }

    // Decodes character pairs through a square symbol table whose width is resolved at runtime.
    private static void decodeWithTable(int length, byte offset, String encoded, Object[] out) {
        try {
            // The table decode below runs only when decodeState + 39 is odd.
            int entryStep = decodeState + 39;
            decodeTurn = entryStep % 128;
            if (entryStep % 2 != 0) {
                // A null encoded string stays null here and fails at its first index read.
                char[] input = (char[]) ((encoded != null ? 70 : 62) != 70 ? encoded : encoded.toCharArray());
                CipherState state = new CipherState();
                char[] table = symbolTable;
                Throwable failure;
                decode: {
                    // When symbolTable is not null, each symbol goes through the one-int method
                    // stored under cache id 1866229829 into a fresh array. The field keeps its
                    // encoded form, so every call decodes the table again.
                    if ((table != null ? 0 : 1) != 1) {
                        int tableStep = decodeTurn + 123;
                        decodeState = tableStep % 128;
                        int tableParity = tableStep % 2;
                        int tableLength = table.length;
                        char[] decodedTable = new char[tableLength];
                        for (int index = 0; (index < tableLength ? 79 : 22) == 79; index++) {
                            int symbolStep = decodeState + 39;
                            decodeTurn = symbolStep % 128;
                            int symbolParity = symbolStep % 2;
                            char symbol = table[index];
                            char decodedSymbol;
                            try {
                                Object[] args = {(int) symbol};
                                Object method = ReflectionCache.methodCache.get(1866229829);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass((char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                            (android.os.Process.myPid() >> 22) + 18, 523 - Color.red(0));
                                    byte seed = (byte) 0;
                                    byte keyIndex = (byte) (seed - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeName(seed, keyIndex, (byte) (keyIndex & 0xa), nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(1866229829, method);
                                }
                                decodedSymbol = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decodedTable[index] = decodedSymbol;
                        }
                        int doneStep = decodeState + 13;
                        decodeTurn = doneStep % 128;
                        int doneParity = doneStep % 2;
                        table = decodedTable;
                    }
                    // The width uses the same cache id and method as the symbols, so one lookup
                    // serves both.
                    char encodedWidth = keyCharG;
                    char width;
                    try {
                        Object[] args = {(int) encodedWidth};
                        Object method = ReflectionCache.methodCache.get(1866229829);
                        if (method == null) {
                            char classSeed = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.resolveClass(classSeed,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17,
                                    TextUtils.indexOf("", '0') + 524);
                            byte seed = (byte) 0;
                            byte keyIndex = (byte) (seed - 1);
                            Object[] nameOut = new Object[1];
                            decodeName(seed, keyIndex, (byte) (keyIndex & 0xa), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(1866229829, method);
                        }
                        width = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    // output has exactly length chars, so input must hold at least that many.
                    char[] output = new char[length];
                    int pairLimit;
                    if (length % 2 != 0) {
                        int oddStep = decodeTurn + 115;
                        decodeState = oddStep % 128;
                        if (oddStep % 2 != 0) {
                            pairLimit = length + 78;
                            output[pairLimit] = (char) (input[pairLimit] + offset);
                        } else {
                            // In this branch the last char is decoded on its own by subtracting
                            // offset, and pairLimit is length - 1 so the pair loop skips it. For
                            // length 7, the pairs cover indexes 0 to 5.
                            pairLimit = length - 1;
                            output[pairLimit] = (char) (input[pairLimit] - offset);
                        }
                    } else {
                        pairLimit = length;
                    }
                    // Pairs are processed only when pairLimit is at least 2.
                    if ((pairLimit > 1 ? 4 : 37) != 37) {
                        int pairsStep = decodeTurn + 13;
                        decodeState = pairsStep % 128;
                        if (pairsStep % 2 != 0) {
                        }
                        // state goes by reference to the reflective helpers. The row and column
                        // fields compared below are the values in state after those calls.
                        state.index = 0;
                        while (state.index < pairLimit) {
                            state.firstChar = input[state.index];
                            state.secondChar = input[state.index + 1];
                            // Two equal chars bypass the table. In the branch taken when
                            // decodeTurn + 41 is even, both have offset subtracted; for example,
                            // offset 60 turns a pair of char 100 into two chars 40.
                            if (state.firstChar == state.secondChar) {
                                int equalStep = decodeTurn + 41;
                                decodeState = equalStep % 128;
                                if (equalStep % 2 != 0) {
                                    output[state.index] = (char) (state.firstChar % offset);
                                    output[state.index / 1] = (char) (state.secondChar - offset);
                                } else {
                                    output[state.index] = (char) (state.firstChar - offset);
                                    output[state.index + 1] = (char) (state.secondChar - offset);
                                }
                            } else {
                                int computedColumn;
                                try {
                                    Object[] args = new Object[13];
                                    args[12] = state;
                                    args[11] = (int) width;
                                    args[10] = state;
                                    args[9] = state;
                                    args[8] = (int) width;
                                    args[7] = state;
                                    args[6] = state;
                                    args[5] = (int) width;
                                    args[4] = state;
                                    args[3] = state;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(-401191791);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.resolveClass((char) (-16723682 - Color.rgb(0, 0, 0)),
                                                (ViewConfiguration.getTapTimeout() >> 16) + 19,
                                                968 - MotionEvent.axisFromString(""));
                                        byte seed = (byte) 0;
                                        byte keyIndex = (byte) (seed - 1);
                                        Object[] nameOut = new Object[1];
                                        decodeName(seed, keyIndex, (byte) (keyIndex & 8), nameOut);
                                        method = type.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                                Object.class, Object.class, int.class, Object.class, Object.class,
                                                int.class, Object.class, Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(-401191791, method);
                                    }
                                    // The returned int is compared with state.secondColumn to
                                    // choose one of three cases.
                                    computedColumn = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                // On a column match, the first cell comes from the reflective call
                                // under cache id -1414699839. The second is secondRow * width +
                                // secondColumn; for example, width 5, row 2 and column 3 give cell
                                // 13.
                                if (computedColumn == state.secondColumn) {
                                    int shiftedCell;
                                    try {
                                        Object[] args = new Object[11];
                                        args[10] = state;
                                        args[9] = (int) width;
                                        args[8] = state;
                                        args[7] = (int) width;
                                        args[6] = (int) width;
                                        args[5] = state;
                                        args[4] = state;
                                        args[3] = (int) width;
                                        args[2] = (int) width;
                                        args[1] = state;
                                        args[0] = state;
                                        Object method = ReflectionCache.methodCache.get(-1414699839);
                                        if (method == null) {
                                            long elapsedRealtime = SystemClock.elapsedRealtime();
                                            Class type = (Class) ReflectionCache.resolveClass((char) ((elapsedRealtime < 0L ? -1
                                                    : elapsedRealtime == 0L ? 0 : 1) - 1),
                                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18,
                                                    134 - ExpandableListView.getPackedPositionChild(0L));
                                            byte seed = (byte) 0;
                                            byte keyIndex = (byte) (seed - 1);
                                            Object[] nameOut = new Object[1];
                                            decodeName(seed, keyIndex, (byte) (keyIndex & 5), nameOut);
                                            method = type.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                                    int.class, Object.class, Object.class, int.class, int.class,
                                                    Object.class, int.class, Object.class);
                                            ReflectionCache.methodCache.put(-1414699839, method);
                                        }
                                        shiftedCell = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break decode;
                                    }
                                    int secondCell = state.secondRow * width + state.secondColumn;
                                    output[state.index] = table[shiftedCell];
                                    output[state.index + 1] = table[secondCell];
                                } else if (state.firstRow == state.secondRow) {
                                    int rowStep = decodeState + 123;
                                    decodeTurn = rowStep % 128;
                                    int rowParity = rowStep % 2;
                                    state.firstColumn = (state.firstColumn + width - 1) % width;
                                    state.secondColumn = (state.secondColumn + width - 1) % width;
                                    int firstCell = state.firstRow * width + state.firstColumn;
                                    int secondCell = state.secondRow * width + state.secondColumn;
                                    output[state.index] = table[firstCell];
                                    output[state.index + 1] = table[secondCell];
                                } else {
                                    // Otherwise each char takes the other char's column in its own
                                    // row. With width 5, (row 1, column 0) and (row 3, column 4)
                                    // map to cells 9 and 15.
                                    int firstCell = state.firstRow * width + state.secondColumn;
                                    int secondCell = state.secondRow * width + state.firstColumn;
                                    output[state.index] = table[firstCell];
                                    output[state.index + 1] = table[secondCell];
                                }
                            }
                            // Advances past the whole pair.
                            state.index += 2;
                        }
                    }
                    // Every output char, including one decoded on its own, is XORed with the same
                    // 16-bit mask. The mask is applied after the table step, not instead of it.
                    for (int index = 0; (index < length ? 0 : 1) != 1; index++) {
                        output[index] ^= 0x359a;
                    }
                    out[0] = new String(output);
                    return;
                }
                // This unwraps the InvocationTargetException cause in the same way as decodePairs.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        } catch (Throwable unexpected) {
            // Checked exceptions leave through sneakyThrow without a throws clause.
            throw sneakyThrow(unexpected);
        }
    }

    /**
     * The static initializer calls this before it sets the char keys. Calling it again resets
     * keyBytes and keyOffset to the same values.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 171;
    }

    // Builds the name of a reflectively called method from the running sums of keyBytes.
    private static void decodeName(short seed, int keyIndex, int base, Object[] out) {
        // The name length is 1 - 4 * seed, so the seed 0 that every caller passes gives a one-byte
        // name. The starting value is derived from base, and callers differ only in base. With
        // length 1, the loop stores that value and returns before it reads keyBytes.
        int length = 1 - seed * 4;
        int value = 115 - base;
        int index = keyIndex + 4;
        byte[] key = keyBytes;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        // This branch is reached only when keyBytes is null, which means initKeys has not run. It
        // resets index and value from index and last.
        if (key == null) {
            int start;
            index = start = index;
            value = last + start;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                // new String(byte[], int) with a high byte of 0 maps each byte to a char from 0 to
                // 255. A negative byte becomes 128 to 255.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            // value is an int, but only its low byte is stored, so sums outside the byte range
            // wrap in the stored byte.
            value += key[index];
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked ones included, is thrown
     * without being declared. The RuntimeException return type lets callers write throw
     * sneakyThrow(e), though the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
