package com.assaabloy.seos.access.commands;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.common.decode.DecodeCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

public final class TagDescriptor {

    // Rename into AccessObject?
    private static final byte TAGLIST_OBJECT = (byte) 0x5c;
    private static final byte EXTENDED_HEADER_LIST_OBJECT = (byte) 0x4d;

    private final SeosTag tag;
    private final byte[] getCommandData;

    private TagDescriptor(final SeosTag tag, final byte[] getCommandData) {
        this.tag = tag;
        this.getCommandData = ArrayUtils.copy(getCommandData);
    }

    /**
     * Creates a taglist object.
     */
    static TagDescriptor taglistObject(final SeosTag tag) {
        byte[] getCommandData = new FluentOutputStream()
                .write(TAGLIST_OBJECT)
                .writeLength(tag.toBytes().length)
                .write(tag.toBytes())
                .toByteArray();

        TagDescriptor descriptor = new TagDescriptor(tag, getCommandData);
        int state = lastState + 1;
        nextState = state % 128;
        if ((state % 2 == 0 ? 18 : 96) != 18) {
            return descriptor;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Creates a extended header list.
     */
    static TagDescriptor extendedHeaderList(final SeosTag tag, final byte[] data) {
        byte[] extHdrData = new FluentOutputStream().write(tag.toBytes()).writeLength(data.length).write(data).toByteArray();

        byte[] getCommandData = new FluentOutputStream()
                .write(EXTENDED_HEADER_LIST_OBJECT)
                .writeLength(extHdrData.length)
                .write(extHdrData)
                .toByteArray();

        TagDescriptor descriptor = new TagDescriptor(tag, getCommandData);
        int state = lastState + 31;
        nextState = state % 128;
        int parity = state % 2;
        return descriptor;
    }

    final byte[] asBytes() {
        int state = lastState + 13;
        nextState = state % 128;
        byte[] bytes;
        if ((state % 2 == 0 ? 79 : 39) != 39) {
            bytes = ArrayUtils.copy(getCommandData);
            try {
                int quotient = 73 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            bytes = ArrayUtils.copy(getCommandData);
        }
        return bytes;
    }

    final SeosTag tag() {
        int state = lastState + 91;
        nextState = state % 128;
        SeosTag tag;
        if ((state % 2 == 0 ? 65 : 4) != 4) {
            tag = this.tag;
            try {
                int quotient = 69 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            tag = this.tag;
        }
        return tag;
    }

    private static int callStateA = 0;
    private static int callStateB = 1;
    private static int lastState = 0;
    private static int nextState = 1;

    private static boolean forwardDecode = true;
    private static boolean reverseDecode = true;

    private static int xorKey = -834329654;
    private static char[] charTable = {};

    private static byte[] stringTableA = null;
    private static int tableOffsetA = 0;
    private static byte[] stringTableD = null;
    private static int tableOffsetD = 0;

    static {
        initStringTableD();
        initStringTableA();
    }

    // Decodes an obfuscated string into out[0]; a reflective step advances the cursor.
    private static void decode(int offset, int[] codes, String s, String key, Object[] out) {
        try {
            Object raw = key;
            int entry = callStateB + 105;
            callStateA = entry % 128;
            int entryParity = entry % 2;
            if ((key != null ? 0 : 1) != 1) {
                raw = key.getBytes("");
                int step = callStateB + 79;
                callStateA = step % 128;
                int parity = step % 2;
            }
            byte[] d = (byte[]) raw;
            char[] chars = (char[]) ((s != null ? 1 : 0) != 0 ? s.toCharArray() : s);
            DecodeCursor tc = new DecodeCursor();
            char[] table = charTable;
            Throwable error;
            failed: {
                if (table != null) {
                    int length = table.length;
                    char[] dec = new char[length];
                    for (int i = 0; (i < length ? 1 : 0) != 0; i++) {
                        char c = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object cached = ReflectionCache.cache.get(729814081);
                            if (cached == null) {
                                cached = ((Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 479,
                                        53 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, cached);
                            }
                            charValue = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break failed;
                        }
                        dec[i] = charValue;
                    }
                    table = dec;
                }
                int seed = TagDescriptor.xorKey;
                int xorKey;
                try {
                    Object[] args = {seed};
                    Object cached = ReflectionCache.cache.get(1603121196);
                    if (cached == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) (52143 - Color.red(0)),
                                1736 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20);
                        byte first = (byte) (stringTableD[0] - 1);
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeStringD(first, second, (byte) second, name);
                        cached = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(1603121196, cached);
                    }
                    xorKey = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable t) {
                    error = t;
                    break failed;
                }
                if ((forwardDecode ? 1 : 0) != 1) {
                    if (reverseDecode) {
                        tc.length = chars.length;
                        char[] text = new char[tc.length];
                        tc.position = 0;
                        while (tc.position < tc.length) {
                            text[tc.position] = (char) (table[chars[tc.length - 1 - tc.position] - offset] - xorKey);
                            try {
                                Object[] args = new Object[2];
                                args[1] = tc;
                                args[0] = tc;
                                Object cached = ReflectionCache.cache.get(-547433537);
                                if (cached == null) {
                                    char marker = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    cached = ((Class) ReflectionCache.loadClass(marker,
                                            (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 89,
                                            46 - ImageFormat.getBitsPerPixel(0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, cached);
                                }
                                ((Method) cached).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break failed;
                            }
                        }
                        out[0] = new String(text);
                        return;
                    }
                    tc.length = codes.length;
                    char[] text = new char[tc.length];
                    tc.position = 0;
                    while ((tc.position < tc.length ? 33 : 39) != 39) {
                        text[tc.position] = (char) (table[codes[tc.length - 1 - tc.position] - offset] - xorKey);
                        tc.position++;
                    }
                    String decoded = new String(text);
                    int step = callStateB + 13;
                    callStateA = step % 128;
                    int parity = step % 2;
                    out[0] = decoded;
                    return;
                }
                int step = callStateA + 81;
                callStateB = step % 128;
                int parity = step % 2;
                tc.length = d.length;
                char[] text = new char[tc.length];
                tc.position = 0;
                while (true) {
                    if (tc.position >= tc.length) {
                        out[0] = new String(text);
                        return;
                    }
                    int round = callStateB + 35;
                    callStateA = round % 128;
                    if (round % 2 != 0) {
                        text[tc.position] = (char) (table[d[(tc.length >> 0) / tc.position] + offset] << xorKey);
                        try {
                            Object[] args = new Object[2];
                            args[1] = tc;
                            args[0] = tc;
                            Object cached = ReflectionCache.cache.get(-547433537);
                            if (cached == null) {
                                char marker = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                cached = ((Class) ReflectionCache.loadClass(marker,
                                        89 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        TextUtils.indexOf("", "", 0, 0) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, cached);
                            }
                            ((Method) cached).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    } else {
                        text[tc.position] = (char) (table[d[tc.length - 1 - tc.position] + offset] - xorKey);
                        try {
                            Object[] args = new Object[2];
                            args[1] = tc;
                            args[0] = tc;
                            Object cached = ReflectionCache.cache.get(-547433537);
                            if (cached == null) {
                                cached = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                        Color.green(0) + 89, (ViewConfiguration.getJumpTapTimeout() >> 16) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, cached);
                            }
                            ((Method) cached).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    }
                }
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initStringTableD() {
        stringTableD = new byte[]{};
        tableOffsetD = 116;
    }

    static void initStringTableA() {
        stringTableA = new byte[]{};
        tableOffsetA = 12;
    }

    private static void decodeStringA(final byte shift, final int base, final short count, final Object[] out) {
        int length = count * 4 + 1;
        byte[] table = stringTableA;
        int start = base + 100;
        int current = 4 - shift * 3;
        byte[] bytes = new byte[length];
        done: {
            int delta;
            int written;
            int cursor;
            if (table == null) {
                delta = start;
                written = 0;
                cursor = current;
            } else {
                int slot = 0;
                written = slot + 1;
                bytes[slot] = (byte) start;
                if (written == length) {
                    break done;
                }
                delta = table[current];
                cursor = current;
                current = start;
            }
            while (true) {
                cursor++;
                int slot = written;
                current += -delta;
                written = slot + 1;
                bytes[slot] = (byte) current;
                if (written == length) {
                    break;
                }
                delta = table[cursor];
            }
        }
        out[0] = new String(bytes, 0);
    }

    private static void decodeStringD(final short span, final short shift, final byte base, final Object[] out) {
        int index = 4 - shift * 2;
        int current = base * 3 + 76;
        int length = 1 - span * 2;
        byte[] table = stringTableD;
        byte[] bytes = new byte[length];
        int written;
        if (table == null) {
            written = 0;
            current = index + -current;
            index++;
        } else {
            written = 0;
        }
        while (true) {
            bytes[written] = (byte) current;
            if (++written == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            current += -table[index];
            index++;
        }
    }

    public static Object[] probeEnvironment(int value, int seed) {
        try {
            Throwable error;
            failed: {
                Object[] result;
                built: {
                    probeFailed: {
                        int notValue;
                        int invertedValue;
                        String[] methodNames;
                        int index;
                        Exception failure;
                        try {
                            methodNames = new String[2];
                            int mode = -(-View.MeasureSpec.getMode(0));
                            Object[] firstName = new Object[1];
                            decode(((mode | 0x7f) << 1) - (mode ^ 0x7f), null, null,
                                    "",
                                    firstName);
                            methodNames[0] = (String) firstName[0];
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int sign = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                            int scaled = sign * 55;
                            int base = (scaled & ~0x3514) + (scaled | 0xffffcaeb);
                            int notSign = ~sign & ~0 | sign & 0;
                            int lowMask = ~(notSign ^ 0x7f | notSign & 0x7f);
                            notValue = ~value;
                            int flipped = value & 0 | notValue & ~0;
                            int flippedBits = flipped ^ 0x7f | flipped & 0x7f;
                            int flippedMask = (flippedBits | 0xffffffff) & ~(flippedBits & ~0);
                            int firstTerm = (lowMask & flippedMask | lowMask ^ flippedMask) * -108;
                            int firstSum = (base ^ firstTerm) + ((firstTerm & base) << 1);
                            int signOrValue = notSign & value | notSign ^ value;
                            int notSignOrValue = ~signOrValue & ~0 | signOrValue & 0;
                            int signHigh = 0xffffff80 | sign;
                            int signHighMask = (signHigh | 0xffffffff) & ~(signHigh & ~0);
                            invertedValue = ~(value & ~0) & (value | 0xffffffff);
                            int invertedOrSign = invertedValue ^ sign | invertedValue & sign;
                            int secondTerm = (notSignOrValue & signHighMask | notSignOrValue ^ signHighMask
                                    | (~invertedOrSign & ~0 | invertedOrSign & 0)) * 54;
                            int secondSum = ((firstSum | secondTerm) << 1) - (secondTerm ^ firstSum);
                            int signLowBits = ~(sign & ~0x7f | 0xffffff80 ^ sign);
                            int thirdTerm = -(-((signLowBits & value | value ^ signLowBits) * 54));
                            Object[] secondName = new Object[1];
                            decode((secondSum ^ thirdTerm) + ((thirdTerm & secondSum) << 1), null, null,
                                    "",
                                    secondName);
                            methodNames[1] = (String) secondName[0];
                            index = 0;
                        } catch (Exception e) {
                            failure = e;
                            break probeFailed;
                        }
                        while (true) {
                            try {
                                if ((index < 2 ? 1 : 0) == 0) {
                                    result = new Object[4];
                                    int[] first = (int[]) (result[0] = new int[1]);
                                    int[] second = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    ((int[]) first)[0] = value;
                                    ((int[]) second)[0] = value;
                                    result[2] = null;
                                    int key = 683385314 + (value | 0x2a4322a0 | 0xd0900946) * 614
                                            + (0x2a4322a0 | ~(0xd090094f | notValue) | ~(notValue | 0xd5bcdd56)) * -1228
                                            + (~(0xfad32bef | notValue) | ~(0xd5bcdd56 | (0x2f6ff6b0 | notValue))) * 614;
                                    int intValue;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = key;
                                        args[1] = 0;
                                        args[0] = seed;
                                        Object cached = ReflectionCache.cache.get(-92680163);
                                        if (cached == null) {
                                            Class owner = (Class) ReflectionCache.loadClass((char) TextUtils.getOffsetAfter("", 0),
                                                    1843 - Color.blue(0),
                                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20);
                                            byte low = (byte) 0;
                                            byte high = (byte) (low + 1);
                                            Object[] name = new Object[1];
                                            decodeStringA(low, high, (byte) (high - 1), name);
                                            cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.cache.put(-92680163, cached);
                                        }
                                        intValue = (Integer) ((Method) cached).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    ((int[]) result[3])[0] = intValue;
                                    break built;
                                }
                            } catch (Exception e) {
                                failure = e;
                                break;
                            }
                            int state = TagDescriptor.lastState;
                            int stepped = (state ^ 0x7d) + ((state & 0x7d) << 1);
                            TagDescriptor.nextState = stepped % 128;
                            int parity = stepped % 2;
                            try {
                                String methodName = methodNames[index];
                                int meta = -KeyEvent.normalizeMetaState(0);
                                int metaScaled = meta * -1529;
                                int base = ((metaScaled | 0xfffe84fc) << 1) - (metaScaled ^ 0xfffe84fc);
                                int notMeta = ~meta;
                                int notMetaHigh = notMeta ^ 0xffffff80 | notMeta & ~0x7f;
                                int highOrInverted = notMetaHigh ^ invertedValue | notMetaHigh & invertedValue;
                                int notHighOrInverted = (highOrInverted | 0xffffffff) & ~(highOrInverted & ~0);
                                int metaComplement = notMeta & ~0 | meta & 0;
                                int complementLow = metaComplement ^ 0x7f | metaComplement & 0x7f;
                                int complementLowOrValue = complementLow ^ value | complementLow & value;
                                int notComplementLowOrValue = complementLowOrValue & 0 | ~complementLowOrValue & ~0;
                                int firstUnion = notHighOrInverted ^ notComplementLowOrValue
                                        | notHighOrInverted & notComplementLowOrValue;
                                int metaHigh = 0xffffff80 ^ meta | ~0x7f & meta;
                                int metaHighOrValue = metaHigh ^ value | metaHigh & value;
                                int notMetaHighOrValue = metaHighOrValue & 0 | ~metaHighOrValue & ~0;
                                int firstSum = base + (firstUnion ^ notMetaHighOrValue | firstUnion & notMetaHighOrValue) * 765;
                                int invertedMeta = ~(meta & ~0) & (meta | 0xffffffff);
                                int invertedMetaHigh = invertedMeta & ~0x7f | invertedMeta ^ 0xffffff80;
                                int notInvertedMetaHigh = (invertedMetaHigh | 0xffffffff) & ~(invertedMetaHigh & ~0);
                                int complementOrInverted = metaComplement ^ invertedValue | metaComplement & invertedValue;
                                int notComplementOrInverted = complementOrInverted & 0 | ~complementOrInverted & ~0;
                                int secondTerm = -(-((notInvertedMetaHigh ^ notComplementOrInverted
                                        | notInvertedMetaHigh & notComplementOrInverted) * 1530));
                                int secondSum = ((firstSum | secondTerm) << 1) - (firstSum ^ secondTerm);
                                int complementOrValue = metaComplement & value | metaComplement ^ value;
                                int notComplementOrValue = (complementOrValue | 0xffffffff) & ~(complementOrValue & ~0);
                                int notValueHigh = 0xffffff80 ^ notValue | ~0x7f & notValue;
                                int notValueHighOrMeta = notValueHigh ^ meta | meta & notValueHigh;
                                int lastMask = ~notValueHighOrMeta & ~0 | notValueHighOrMeta & 0;
                                int thirdTerm = (lastMask & notComplementOrValue | notComplementOrValue ^ lastMask) * 765;
                                Object[] className = new Object[1];
                                decode((secondSum & thirdTerm) + (thirdTerm | secondSum), null, null,
                                        "",
                                        className);
                                Class probe = Class.forName((String) className[0]);
                                if ((((Boolean) probe.getMethod(methodName).invoke(probe, null)).booleanValue() ? 1 : 0) == 0) {
                                    int increment = ((index | 0x20) << 1) - (index ^ 0x20);
                                    index = (increment ^ 0xffffffe1) + ((increment & ~0x1e) << 1);
                                    continue;
                                }
                            } catch (Exception e) {
                                failure = e;
                                break;
                            }
                            int counter = TagDescriptor.nextState;
                            int advanced = (counter ^ 0x4f) + ((counter & 0x4f) << 1);
                            TagDescriptor.lastState = advanced % 128;
                            int advancedParity = advanced % 2;
                            try {
                                result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                ((int[]) first)[0] = value;
                                ((int[]) second)[0] = value ^ 1;
                                result[2] = null;
                                int key = 2146911410 + (~(0x24f7f14 | notValue) | ~(0xf883ace4 | value)) * -370
                                        + (~(0x24f7f14 | value) | ~(0xf883ace4 | notValue) | 0x32c04) * -370 + 76914120;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = key;
                                    args[1] = 16;
                                    args[0] = seed;
                                    Object cached = ReflectionCache.cache.get(-92680163);
                                    if (cached == null) {
                                        char marker = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                        int classIndex = (ViewConfiguration.getScrollBarSize() >> 8) + 1843;
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class owner = (Class) ReflectionCache.loadClass(marker, classIndex,
                                                19 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1));
                                        byte low = (byte) 0;
                                        byte high = (byte) (low + 1);
                                        Object[] name = new Object[1];
                                        decodeStringA(low, high, (byte) (high - 1), name);
                                        cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(-92680163, cached);
                                    }
                                    intValue = (Integer) ((Method) cached).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                ((int[]) result[3])[0] = intValue;
                                break built;
                            } catch (Exception e) {
                                failure = e;
                                break;
                            }
                        }
                    }
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value ^ 2;
                    result[2] = null;
                    int mask = 0xd57154c6 | ~value;
                    int key = -2025128996 + (~mask | 0xda9e28cd) * 519 + (~(mask | 0xda9e28cd) | ~(0xfa9eabfd | value)) * -519
                            + (~(value | 0xda9e28cd) | 0x2a8eab39) * 519;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 16;
                        args[0] = seed;
                        Object cached = ReflectionCache.cache.get(-92680163);
                        if (cached == null) {
                            char marker = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.loadClass(marker,
                                    1843 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    20 - TextUtils.getOffsetAfter("", 0));
                            byte low = (byte) 0;
                            byte high = (byte) (low + 1);
                            Object[] name = new Object[1];
                            decodeStringA(low, high, (byte) (high - 1), name);
                            cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, cached);
                        }
                        intValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    ((int[]) result[3])[0] = intValue;
                }
                if ((value != ((int[]) result[1])[0] ? 27 : 71) != 71) {
                    int state = TagDescriptor.lastState;
                    int stepped = state + 49;
                    TagDescriptor.nextState = stepped % 128;
                    int parity = stepped % 2;
                    int advanced = (state ^ 0x2d) + ((state & 0x2d) << 1);
                    TagDescriptor.nextState = advanced % 128;
                    int advancedParity = advanced % 2;
                    return result;
                }
                int notValue;
                int verdict;
                try {
                    Object cached = ReflectionCache.cache.get(1080681465);
                    if (cached == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                2001 - Color.blue(0),
                                20 - (android.os.Process.myPid() >> 22));
                        byte low = (byte) 0;
                        byte high = (byte) low;
                        Object[] name = new Object[1];
                        decodeStringA(low, high, (byte) high, name);
                        cached = owner.getMethod((String) name[0], null);
                        ReflectionCache.cache.put(1080681465, cached);
                    }
                    long reading = (Long) ((Method) cached).invoke(null, null);
                    long constant = -2021745589;
                    long allOnes = -1;
                    long notConstant = constant ^ allOnes;
                    long notReading = reading ^ allOnes;
                    long wideValue = value;
                    long mixed = 592 * constant + -590 * reading + -1182 * ((notConstant | reading) ^ allOnes)
                            + -591 * ((notConstant | notReading | wideValue ^ allOnes) ^ allOnes | (reading | constant) ^ allOnes)
                            + 591 * (wideValue | notConstant | notReading)
                            + 2049461122;
                    notValue = ~value;
                    int masked = ~(notValue | 0x80705bc6);
                    int high = (int) (mixed >> 32) & 644487450 + (0x5509a020 | masked) * -712
                            + (~(0x80705bc6 | (0x2ac6061b | notValue)) | ~(0xd579fbe6 | value)) * -712
                            + (0x2ac6061b | masked) * 712;
                    int low = (int) mixed & 669125141 + (~(notValue | 0x22b4a8cc) | 0x584a5632) * -160
                            + (0x22b4a8cc | ~(0x785efe76 | notValue)) * 160;
                    verdict = (high & low | high ^ low) == 1 ? 0 : 1;
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
                Object[] outcome;
                if (verdict != 0) {
                    outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value;
                    outcome[2] = null;
                    int key = -791542334 + (~(0xfca60dc | notValue) | ~(0xeb08cb1c | value)) * 1900
                            + (~(notValue | 0x14f734e3) | ~(value | 0xf0359f23)) * -950
                            + (~(0x14f734e3 | value) | ~(notValue | 0xf0359f23)) * 950;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 0;
                        args[0] = seed;
                        Object cached = ReflectionCache.cache.get(-92680163);
                        if (cached == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (Color.rgb(0, 0, 0) + 16777216),
                                    MotionEvent.axisFromString("") + 1844, 19 - TextUtils.indexOf("", '0', 0));
                            byte low = (byte) 0;
                            byte high = (byte) (low + 1);
                            Object[] name = new Object[1];
                            decodeStringA(low, high, (byte) (high - 1), name);
                            cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, cached);
                        }
                        intValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                } else {
                    outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    ((int[]) first)[0] = value;
                    ((int[]) second)[0] = value & ~0xa | notValue & 0xa;
                    outcome[2] = null;
                    int key = -659249170 + (value | 0xebaf1e07 | 0xe6824a00) * -381
                            + (~(0xebaf1e07 | notValue) | 0x92d1407 | 0x4004000) * 381 + 1208028696;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = 16;
                        args[0] = seed;
                        Object cached = ReflectionCache.cache.get(-92680163);
                        if (cached == null) {
                            char marker = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class owner = (Class) ReflectionCache.loadClass(marker,
                                    1844 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    View.getDefaultSize(0, 0) + 20);
                            byte low = (byte) 0;
                            byte high = (byte) (low + 1);
                            Object[] name = new Object[1];
                            decodeStringA(low, high, (byte) (high - 1), name);
                            cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, cached);
                        }
                        intValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    ((int[]) outcome[3])[0] = intValue;
                }
                if (value != ((int[]) outcome[1])[0]) {
                    int state = TagDescriptor.lastState;
                    int stepped = (state ^ 0xb) + ((state & 0xb) << 1);
                    TagDescriptor.nextState = stepped % 128;
                    if ((stepped % 2 == 0 ? 1 : 0) != 1) {
                        return outcome;
                    }
                    try {
                        int quotient = 91 / 0;
                        return outcome;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                String line;
                lineKept: {
                    lineCleared: {
                        unreadable: {
                            readFailed: {
                                Reader reader;
                                BufferedReader lineReader;
                                Exception failure;
                                mismatch: {
                                    try {
                                        int trimmedLength = TextUtils.getTrimmedLength("");
                                        int base = trimmedLength * 477 - 60325;
                                        int lowBits = ~trimmedLength | 0x7f;
                                        int highBits = 0xffffff80 | trimmedLength;
                                        int firstTerm = -(-(((lowBits | 0xffffffff) & ~(lowBits & ~0)
                                                | ~(highBits ^ value | highBits & value)) * -476));
                                        int firstSum = ((base | firstTerm) << 1) - (base ^ firstTerm);
                                        int flippedHigh = 0xffffff80 ^ trimmedLength | ~0x7f & trimmedLength;
                                        int secondTerm = -(-(~(flippedHigh & value | flippedHigh ^ value) * 952));
                                        int notValueHigh = 0xffffff80 | notValue;
                                        int combined = trimmedLength & notValueHigh | notValueHigh ^ trimmedLength;
                                        Object[] path = new Object[1];
                                        decode((firstSum & secondTerm) + (secondTerm | firstSum)
                                                - ~(((combined | 0xffffffff) & ~(combined & ~0)) * 476) - 1,
                                                null, null,
                                                "",
                                                path);
                                        String fileName = (String) path[0];
                                        File file = new File(fileName);
                                        if ((!file.canRead() ? 0 : 1) == 0) {
                                            break unreadable;
                                        }
                                        reader = new FileReader(file);
                                        lineReader = new BufferedReader(reader);
                                        boolean equals;
                                        try {
                                            line = lineReader.readLine();
                                            int expectedOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
                                            Object[] expected = new Object[1];
                                            decode(expectedOffset, null, null, "", expected);
                                            equals = line.equals((String) expected[0]);
                                        } catch (Throwable e) {
                                            reader.close();
                                            lineReader.close();
                                            throw e;
                                        }
                                        if (!equals) {
                                            break mismatch;
                                        }
                                        reader.close();
                                        lineReader.close();
                                    } catch (Exception e) {
                                        failure = e;
                                        break readFailed;
                                    }
                                    int stepped = TagDescriptor.nextState + 94 - 1;
                                    TagDescriptor.lastState = stepped % 128;
                                    int parity = stepped % 2;
                                    break lineCleared;
                                }
                                int state = TagDescriptor.nextState;
                                int stepped = (state ^ 0x5f) + ((state & 0x5f) << 1);
                                TagDescriptor.lastState = stepped % 128;
                                int parity = stepped % 2;
                                try {
                                    reader.close();
                                    lineReader.close();
                                    break lineKept;
                                } catch (Exception e) {
                                    failure = e;
                                }
                            }
                            break lineCleared;
                        }
                        int state = TagDescriptor.nextState;
                        int stepped = state + 105;
                        TagDescriptor.lastState = stepped % 128;
                        int parity = stepped % 2;
                        int advanced = ((state | 0x63) << 1) - (state ^ 0x63);
                        TagDescriptor.lastState = advanced % 128;
                        int advancedParity = advanced % 2;
                    }
                    line = null;
                }
                boolean equals;
                checked: {
                    checkFailed: {
                        missing: {
                            try {
                                int defaultSize = -(-View.getDefaultSize(0, 0));
                                Object[] path = new Object[1];
                                decode(((defaultSize | 0x7f) << 1) - (defaultSize ^ 0x7f), null, null,
                                        "",
                                        path);
                                String fileName = (String) path[0];
                                File file = new File(fileName);
                                if ((!file.canRead() ? 0 : 1) != 1) {
                                    break missing;
                                }
                                Reader reader = new FileReader(file);
                                BufferedReader lineReader = new BufferedReader(reader);
                                try {
                                    String firstLine = lineReader.readLine();
                                    int shift = -TextUtils.lastIndexOf("", '0', 0, 0);
                                    int scaled = shift * 165;
                                    int base = ((scaled | 0xffffafc6) << 1) - (scaled ^ 0xffffafc6);
                                    int flipped = value & 0 | notValue & ~0;
                                    int flippedBits = flipped & 0x7e | flipped ^ 0x7e;
                                    int flippedMask = (flippedBits | 0xffffffff) & ~(flippedBits & ~0);
                                    int firstTerm = -(-((flippedMask & shift | shift ^ flippedMask) * -328));
                                    int notShift = shift & 0 | ~shift & ~0;
                                    int notShiftBits = ~(notShift & ~0x7e | notShift ^ 0xffffff81);
                                    int valueHigh = 0xffffff81 | value;
                                    int notValueHigh = ~valueHigh & ~0 | valueHigh & 0;
                                    int secondMask = notShiftBits & notValueHigh | notShiftBits ^ notValueHigh;
                                    int invertedValue = ~(value & ~0) & (value | 0xffffffff);
                                    int shiftOrInverted = shift & invertedValue | invertedValue ^ shift;
                                    int shiftOrInvertedBits = shiftOrInverted & 0x7e | shiftOrInverted ^ 0x7e;
                                    int thirdMask = ~shiftOrInvertedBits & ~0 | shiftOrInvertedBits & 0;
                                    Object[] expected = new Object[1];
                                    decode((base & firstTerm) + (firstTerm | base) + (shift | value) * 164
                                            - ~((thirdMask & secondMask | secondMask ^ thirdMask) * 164) - 1,
                                            null, null, "", expected);
                                    equals = firstLine.equals((String) expected[0]);
                                } finally {
                                    reader.close();
                                    lineReader.close();
                                }
                            } catch (Exception e) {
                                break checkFailed;
                            }
                            int stepped = TagDescriptor.lastState + 61;
                            TagDescriptor.nextState = stepped % 128;
                            int parity = stepped % 2;
                            break checked;
                        }
                        int stepped = TagDescriptor.nextState + 47;
                        TagDescriptor.lastState = stepped % 128;
                        if (stepped % 2 != 0) {
                            equals = true;
                            break checked;
                        }
                    }
                    equals = false;
                }
                if (equals) {
                    boolean secondMatch;
                    try {
                        int tapBits = ViewConfiguration.getJumpTapTimeout() >> 16;
                        int scaled = tapBits * -344;
                        int notTap = ~tapBits;
                        int flipped = tapBits & 0 | notTap & ~0;
                        int flippedHigh = flipped ^ 0xffffff80 | flipped & ~0x7f;
                        int firstMask = (flippedHigh | 0xffffffff) & ~(flippedHigh & ~0);
                        int flippedOrValue = flipped & value | flipped ^ value;
                        int secondMask = ~flippedOrValue & ~0 | flippedOrValue & 0;
                        int invertedValue = ~(value & ~0) & (value | 0xffffffff);
                        int notTapOrInverted = notTap & invertedValue | notTap ^ invertedValue;
                        int thirdMask = (notTapOrInverted | 0xffffffff) & ~(notTapOrInverted & ~0);
                        int tapHigh = 0xffffff80 ^ tapBits | ~0x7f & tapBits;
                        int fourthMask = (tapHigh | 0xffffffff) & ~(tapHigh & ~0);
                        int invertedTap = (tapBits | 0xffffffff) & ~(tapBits & ~0);
                        int invertedTapHigh = invertedTap & ~0x7f | invertedTap ^ 0xffffff80;
                        int invertedTapOrValue = invertedTapHigh & value | invertedTapHigh ^ value;
                        Object[] path = new Object[1];
                        decode(((scaled | 0xffff5558) << 1) - (scaled ^ 0xffff5558)
                                + (secondMask & firstMask | firstMask ^ secondMask) * 345
                                - ~((thirdMask & fourthMask | thirdMask ^ fourthMask) * 345) - 1
                                + ((invertedTapOrValue | 0xffffffff) & ~(invertedTapOrValue & ~0)) * 345, null,
                                null,
                                "",
                                path);
                        String fileName = (String) path[0];
                        File file = new File(fileName);
                        if (file.canRead()) {
                            Reader reader = new FileReader(file);
                            BufferedReader lineReader = new BufferedReader(reader);
                            try {
                                String secondLine = lineReader.readLine();
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int fractionSign = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                                int base = fractionSign * 755 - 95631;
                                int invertedSign = ~(fractionSign & ~0) & (fractionSign | 0xffffffff);
                                int invertedSignBits = invertedSign ^ 0x7f | invertedSign & 0x7f;
                                int signMask = ~invertedSignBits & ~0 | invertedSignBits & 0;
                                int notSign = ~fractionSign;
                                int notSignOrValue = notSign ^ value | notSign & value;
                                int invertedSignValue = ~(notSignOrValue & ~0) & (notSignOrValue | 0xffffffff);
                                int signUnion = invertedSignValue & signMask | signMask ^ invertedSignValue;
                                int valueBits = value ^ 0x7f | value & 0x7f;
                                int valueMask = (valueBits | 0xffffffff) & ~(valueBits & ~0);
                                int signTerm = -(-((signUnion & valueMask | signUnion ^ valueMask) * -754));
                                int signSum = (base ^ signTerm) + ((signTerm & base) << 1);
                                int lowMask = ~(notSign ^ 0x7f | notSign & 0x7f | value);
                                int mixedBits = value & 0 | notValue & ~0 | fractionSign | 0x7f;
                                int mixedMask = ~mixedBits & ~0 | mixedBits & 0;
                                int mixedTerm = -(-((lowMask & mixedMask | lowMask ^ mixedMask) * -754));
                                int mixedSum = (signSum ^ mixedTerm) + ((mixedTerm & signSum) << 1);
                                int invertedTerm = (invertedValue & invertedSign | invertedSign ^ invertedValue) * 754;
                                Object[] expected = new Object[1];
                                decode(((mixedSum | invertedTerm) << 1) - (invertedTerm ^ mixedSum), null, null, "", expected);
                                secondMatch = secondLine.equals((String) expected[0]);
                            } finally {
                                reader.close();
                                lineReader.close();
                            }
                        } else {
                            secondMatch = false;
                        }
                    } catch (Exception e) {
                        secondMatch = false;
                    }
                    if (secondMatch) {
                        int state = TagDescriptor.nextState;
                        int stepped = (state & 0x77) + (state | 0x77);
                        TagDescriptor.lastState = stepped % 128;
                        if ((stepped % 2 != 0 ? 1 : 0) != 0) {
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        if ((line != null ? 42 : 22) == 42) {
                            Object[] detailed = new Object[4];
                            int[] first = (int[]) (detailed[0] = new int[1]);
                            int[] second = (int[]) (detailed[1] = new int[1]);
                            detailed[3] = new int[1];
                            ((int[]) first)[0] = value;
                            ((int[]) second)[0] = value & ~0x14 | notValue & 0x14;
                            detailed[2] = line;
                            int key = -1931286108 + (~(0x1df7fe9b | value) | 0x10842282) * 449 + 415133178
                                    + (~(0x14a7a68b | notValue | 0x19d47a92) | 0x10842282) * 449;
                            int intValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = key;
                                args[1] = 16;
                                args[0] = seed;
                                Object cached = ReflectionCache.cache.get(-92680163);
                                if (cached == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class owner = (Class) ReflectionCache.loadClass(
                                            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            1844 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                            Color.alpha(0) + 20);
                                    byte low = (byte) 0;
                                    byte high = (byte) (low + 1);
                                    Object[] name = new Object[1];
                                    decodeStringA(low, high, (byte) (high - 1), name);
                                    cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.cache.put(-92680163, cached);
                                }
                                intValue = (Integer) ((Method) cached).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break failed;
                            }
                            ((int[]) detailed[3])[0] = intValue;
                            return detailed;
                        }
                    }
                }
                Object[] fallback = new Object[4];
                int[] first = (int[]) (fallback[0] = new int[1]);
                int[] second = (int[]) (fallback[1] = new int[1]);
                fallback[3] = new int[1];
                ((int[]) first)[0] = value;
                ((int[]) second)[0] = value;
                fallback[2] = null;
                int key = 607089253 + (~(notValue | 0xc6c7f9f5) | 0x118040a | ~(0xf9bb27ee | value)) * 717
                        + (~(value | 0xc6c7f9f5) | (~(notValue | 0xf9bb27ee) | 0x118040a)) * 717;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = 0;
                    args[0] = seed;
                    Object cached = ReflectionCache.cache.get(-92680163);
                    if (cached == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long laterRealtime = SystemClock.elapsedRealtime();
                        Class owner = (Class) ReflectionCache.loadClass(
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                (laterRealtime < 0L ? -1 : laterRealtime == 0L ? 0 : 1) + 1842,
                                KeyEvent.getDeadChar(0, 0) + 20);
                        byte low = (byte) 0;
                        byte high = (byte) (low + 1);
                        Object[] name = new Object[1];
                        decodeStringA(low, high, (byte) (high - 1), name);
                        cached = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(-92680163, cached);
                    }
                    intValue = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
                ((int[]) fallback[3])[0] = intValue;
                return fallback;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
