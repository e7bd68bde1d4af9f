/*
 * Builds one okhttp MediaType in the static initializer and returns it from getMediaType.
 * decodeString produces the text: each input unit is offset by tableOffset and used to index a
 * char table, the value from a reflective call on seed is subtracted, and the chars are written in
 * reverse order. Reflected methods are resolved once and kept in ReflectionCache.methods under
 * fixed integer keys, with their names built by decodeName from keyBytes. initKeyBytes and
 * initTables must run before decodeString, because it reads the fields they set.
 */
package com.selbevia.origo.analytics.device;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.runtime.DecodeCursor;
import com.guard.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;

import okhttp3.MediaType;

/**
 * Provides a media type whose value is decoded from protected string data when the class loads.
 */
public final class StringDecoder {

    /**
     * Assigned once in the static block; getMediaType returns this same instance on every call.
     */
    private static final MediaType mediaType;

    private static char[] keyTable;
    /**
     * When true, decodeString takes its byteInput path; when it is false and isReady is true, it
     * takes the charInput path; otherwise it reads the codes array.
     */
    private static boolean isEnabled;
    private static boolean isReady;
    /**
     * Lookup table used by decodeString. When it is not null, each entry is first passed through a
     * reflected int-to-Character method, and the mapped copy is indexed instead.
     */
    private static char[] table;
    /**
     * Source of the per-step deltas that decodeName subtracts while it builds method names.
     */
    private static byte[] keyBytes;
    /**
     * Passed to a reflected int method whose result is subtracted from every decoded char.
     */
    private static int seed;
    private static int keyOffset;

    /**
     * These are updated modulo 128, so they stay in 0..127, but none of their values reach the
     * decoded text.
     */
    private static int counterA;
    private static int counterB;
    private static int offset;
    private static int index;

    static {
        // keyBytes must be set before decodeString calls decodeName, and table and the flags must
        // be set before decodeString reads them, so this order is needed.
        initKeyBytes();
        counterA = 0;
        counterB = 1;
        offset = 0;
        index = 1;
        initTables();
        // The results of these static platform calls are discarded and no field is changed by
        // them.
        KeyEvent.getModifierMetaStateMask();
        View.combineMeasuredStates(0, 0);
        Color.blue(0);
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getTapTimeout();
        MotionEvent.axisFromString("");
        ViewConfiguration.getGlobalActionKeyTimeout();
        Drawable.resolveOpacity(0, 0);
        Process.myTid();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TextUtils.indexOf("", '0', 0);
        View.resolveSize(0, 0);
        ViewConfiguration.getMinimumFlingVelocity();
        AudioTrack.getMinVolume();
        TypedValue.complexToFloat(0);
        TextUtils.indexOf("", "", 0, 0);
        View.MeasureSpec.getSize(0);
        ViewConfiguration.getLongPressTimeout();
        ViewConfiguration.getJumpTapTimeout();
        MediaType.Companion companion = MediaType.Companion;
        // tableOffset is added to each byte (byte path) or subtracted from each char or code
        // (other paths) before the decode table is indexed.
        int tableOffset = (127 - TextUtils.getOffsetAfter("", 0));
        Object[] decoded = new Object[1];
        // initTables has set isEnabled, so decodeString takes its byte path here, and the null
        // codes and charInput are never read.
        decodeString(null, tableOffset, null, "", decoded);
        String text = (String) decoded[0];
        // MediaType.Companion.parse throws IllegalArgumentException on malformed input, which
        // would make class initialization fail.
        mediaType = companion.parse(text.intern());
        int step = (offset + 13);
        index = (step % 128);
        int parity = step % 2;
        int marker = 73;
        if (parity == 0) {
            marker = 0;
        }
        if (marker == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Returns the media type built during class initialization; the index update is only a side
     * effect.
     */
    public static final MediaType getMediaType() {
        int step = offset + 95;
        index = (step % 128);
        int parity = step % 2;
        MediaType result = mediaType;
        int nextStep = offset + 35;
        index = (nextStep % 128);
        int marker = 87;
        if (nextStep % 2 == 0) {
            marker = 1;
        }
        if (marker != 1) {
            return result;
        }
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Decodes protected string data and stores the text in result[0].
     */
    private static void decodeString(int[] codes, int tableOffset, String charInput, String byteInput, Object[] result) {
        char[] chars;
        char[] decodeTable;
        try {
            byte[] bytes = null;
            // ISO-8859-1 turns each char into exactly one byte, so the byte count equals the
            // string length.
            if (byteInput != null) {
                bytes = byteInput.getBytes("ISO-8859-1");
            }
            if (charInput != null) {
                int step = counterB + 23;
                counterA = (step % 128);
                int parity = step % 2;
                chars = charInput.toCharArray();
            } else {
                chars = null;
            }
            // The cursor holds the position and length shared between this loop and the reflected
            // advance method.
            DecodeCursor cursor = new DecodeCursor();
            decodeTable = table;
            if (decodeTable != null) {
                int step = counterB + 29;
                counterA = (step % 128);
                int parity = step % 2;
                int length = decodeTable.length;
                char[] mapped = new char[length];
                for (int position = 0; position < length; position++) {
                    char original = decodeTable[position];
                    char mappedValue;
                    try {
                        Object[] args = {(int) original};
                        // The cache is checked first so the class lookup and name decoding happen
                        // only on the first miss for this key.
                        Object method = ReflectionCache.methods.get(-1038436066);
                        if (method == null) {
                            char typeKey = (char) (5215 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            Class<?> type = (Class<?>) ReflectionCache.resolveClass(typeKey,
                                    19 - TextUtils.indexOf("", "", 0, 0), 410 - TextUtils.lastIndexOf("", '0', 0));
                            byte base = (byte) -1;
                            byte shift = (byte) (base + 3);
                            Object[] name = new Object[1];
                            decodeName(base, shift, (byte) (shift - 2), name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-1038436066, method);
                        }
                        mappedValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    mapped[position] = mappedValue;
                }
                decodeTable = mapped;
            }
            // intValue is computed once per decode and then subtracted from every output char.
            int seedValue = seed;
            int intValue;
            try {
                Object[] args = {seedValue};
                Object method = ReflectionCache.methods.get(1098213546);
                if (method == null) {
                    char typeKey = (char) KeyEvent.normalizeMetaState(0);
                    int keyShift = (KeyEvent.getMaxKeyCode() >> 16);
                    Class<?> type = (Class<?>) ReflectionCache.resolveClass(typeKey, 19 - keyShift,
                            634 - (View.MeasureSpec.getMode(0)));
                    byte base = (byte) -1;
                    byte shift = (byte) (base + 4);
                    Object[] name = new Object[1];
                    decodeName(base, shift, (byte) (shift - 3), name);
                    method = type.getMethod((String) name[0], int.class);
                    ReflectionCache.methods.put(1098213546, method);
                }
                intValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            char[] output;
            if (isEnabled) {
                int step = counterB + 53;
                counterA = (step % 128);
                if ((step % 2 != 0)) {
                    cursor.length = bytes.length;
                    output = new char[cursor.length];
                    cursor.position = 1;
                } else {
                    cursor.length = bytes.length;
                    output = new char[cursor.length];
                    cursor.position = 0;
                }
                while (cursor.position < cursor.length) {
                    // Bytes are read from the end, so the output is reversed: with length 3,
                    // position 0 reads bytes[2] and position 2 reads bytes[0]. Bytes are signed,
                    // so adding tableOffset shifts negative values before the table is indexed.
                    output[cursor.position] = (char) (decodeTable[bytes[cursor.length - 1 - cursor.position] + tableOffset] - intValue);
                    try {
                        // The cursor is passed twice to a reflected method, and the loop ends only
                        // if that call advances cursor.position.
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methods.get(-1192437306);
                        if (method == null) {
                            char typeKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class<?> type = (Class<?>) ReflectionCache.resolveClass(typeKey,
                                    (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) + 17,
                                    (Process.myTid() >> 22) + 523);
                            byte base = (byte) -1;
                            byte shift = (byte) (base + 1);
                            Object[] name = new Object[1];
                            decodeName(base, shift, shift, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-1192437306, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                result[0] = new String(output);
                return;
            } else if (isReady) {
                int step = counterB + 105;
                counterA = (step % 128);
                int parity = step % 2;
                cursor.length = chars.length;
                output = new char[cursor.length];
                cursor.position = 0;
                while (cursor.position < cursor.length) {
                    // Same reversed walk as the byte path, but tableOffset is subtracted from each
                    // char instead of added.
                    output[cursor.position] = (char) (decodeTable[chars[cursor.length - 1 - cursor.position] - tableOffset] - intValue);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methods.get(-1192437306);
                        if (method == null) {
                            char typeKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                            int typeLength = 18 - View.getDefaultSize(0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class<?> type = (Class<?>) ReflectionCache.resolveClass(typeKey, typeLength,
                                    522 - (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1)));
                            byte base = (byte) -1;
                            byte shift = (byte) (base + 1);
                            Object[] name = new Object[1];
                            decodeName(base, shift, shift, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-1192437306, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                }
                String text = new String(output);
                int nextStep = counterA + 73;
                counterB = (nextStep % 128);
                int nextParity = nextStep % 2;
                result[0] = text;
                return;
            } else {
                // This path advances cursor.position itself instead of calling the reflected
                // method.
                cursor.length = codes.length;
                output = new char[cursor.length];
                cursor.position = 0;
                while (cursor.position < cursor.length) {
                    output[cursor.position] = (char) (decodeTable[(codes[((cursor.length - 1) - cursor.position)] - tableOffset)] - intValue);
                    cursor.position++;
                    int step = counterA + 63;
                    counterB = (step % 128);
                    int parity = step % 2;
                }
                result[0] = new String(output);
            }
        } catch (Throwable th) {
            // Checked exceptions from decoding or reflection leave as unchecked throwables, so
            // callers need no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Both flags are set true, so the byte path is the one decodeString takes.
     */
    private static void initTables() {
        table = new char[]{};
        seed = -2086026434;
        isReady = true;
        isEnabled = true;
        keyTable = new char[]{};
    }

    /**
     * Builds a string of 2 * halfLength + 1 bytes. The first byte is 111 - valueBase, and each
     * later byte subtracts keyBytes[position], with position starting at indexBase + 5. For
     * halfLength 1 it writes three bytes and reads two deltas. If keyBytes is null, the start
     * value becomes position - last.
     */
    private static void decodeName(int indexBase, short valueBase, int halfLength, Object[] out) {
        byte[] source = keyBytes;
        int size = (halfLength * 2) + 1;
        int position = indexBase + 4;
        int value = 111 - valueBase;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int written = 0;
        if (source == null) {
            value = position + (-last);
        }
        // position is incremented before each write, so the first delta read comes from indexBase
        // + 5, not indexBase + 4.
        while (true) {
            position++;
            decoded[written] = (byte) value;
            int next = written + 1;
            if (written == last) {
                // This String constructor sets each char to the byte's unsigned value with a zero
                // high byte.
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = source[position];
            written = next;
            value += -delta;
        }
    }

    /**
     * Runs first in the static block, so decodeName has its delta source when decodeString needs
     * it.
     */
    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 136;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
