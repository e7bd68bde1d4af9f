/*
 * Holds a log report's mail recipient and a mutable list of URI strings. The constructor builds
 * the starting recipient from the static encodedChars table. decode walks that table and passes
 * each character through two static methods that are looked up by reflection and cached in
 * ReflectionCache, then narrows the results to chars. buildName spells the names for those lookups
 * from nameBytes. The static initializer must set nameBytes, encodedChars and decodeKey before any
 * constructor runs, and setMailTo can replace the recipient later.
 */
package com.selbevia.origo.api.logger;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.guard.strings.DecodeCursor;
import com.guard.strings.cache.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the mail recipient and URIs of a log report.
 */
public class Log4oReport {

    /**
     * Byte steps that buildName adds together to spell the method names used in reflective
     * lookups.
     */
    private static byte[] nameBytes;
    /**
     * Source characters that decode reads, starting at its offset argument.
     */
    private static char[] encodedChars;
    /**
     * Key passed unchanged to every unscramble call.
     */
    private static long decodeKey;

    /**
     * The reference is final, but the list stays mutable so callers can add URIs.
     */
    public final List<String> uris = new ArrayList<>();
    private String mailTo;

    static {
        initNameBytes();
        encodedChars = new char[]{};
        decodeKey = -7981391699470742581L;
    }

    public Log4oReport() {
        // Salt, length and offset come from platform calls rather than literals, and all three
        // feed decode, so changing any of them changes the recipient string that is built.
        char salt = (char) (AndroidCharacter.getMirror('0') - 48);
        int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35;
        int offset = Color.green(0);
        Object[] result = new Object[1];
        // decode has no return value, so it hands back the built string through the one-element
        // result array.
        decode(salt, length, offset, result);
        // intern makes equal recipient strings share one instance.
        this.mailTo = ((String) result[0]).intern();
    }

    /**
     * Get the recipient email address.
     *
     * @return The recipient email address.
     */
    public String getMailTo() {
        return this.mailTo;
    }

    /**
     * Set the recipient email address.
     *
     * @param mailTo The recipient email address.
     */
    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    /**
     * Decodes a slice of the embedded character table and stores the resulting string in result[0].
     */
    private static void decode(char salt, int length, int offset, Object[] result) {
        try {
            DecodeCursor cursor = new DecodeCursor();
            long[] values = new long[length];
            cursor.index = 0;
            // Only advance changes cursor.index, so each loop ends only once the reflected method
            // has moved the index up to length.
            while (cursor.index < length) {
                int position = cursor.index;
                // The read index is offset plus position, so offset + length must not exceed the
                // table size or the read throws ArrayIndexOutOfBoundsException.
                char encoded = encodedChars[offset + cursor.index];
                long mapped = mapChar(encoded);
                // The position is passed along with the shared key and the salt, so each character
                // is transformed using its own index.
                long decoded = unscramble(mapped, cursor.index, decodeKey, salt);
                values[position] = decoded;
                advance(cursor);
            }
            char[] chars = new char[length];
            cursor.index = 0;
            while (cursor.index < length) {
                // Narrowing to char keeps only the low 16 bits of each long.
                chars[cursor.index] = (char) values[cursor.index];
                advance(cursor);
            }
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged, checked or not, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    private static long mapChar(char encoded) throws Throwable {
        try {
            Object[] args = {(int) encoded};
            // The method is resolved once and cached under a fixed key, so later calls skip class
            // resolution and name building.
            Object method = ReflectionCache.cache.get(-1038763767);
            if (method == null) {
                Class type = (Class) ReflectionCache.resolveClass((char) (TextUtils.getTrimmedLength("") + 5215),
                        19 - Color.blue(0), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 411);
                byte first = (byte) -1;
                byte second = (byte) (first + 1);
                Object[] name = new Object[1];
                buildName(first, second, second, name);
                // The target must be a public static method that takes one int, because invoke is
                // given null as the receiver.
                method = type.getMethod((String) name[0], int.class);
                ReflectionCache.cache.put(-1038763767, method);
            }
            // invoke boxes the result, so the cast to Long fails if the method returns another
            // type.
            return (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    private static long unscramble(long mapped, long index, long key, char salt) throws Throwable {
        try {
            Object[] args = new Object[4];
            // The array is filled from the end, but the final order is mapped, index, key, salt,
            // which matches the long, long, long, int signature below.
            args[3] = (int) salt;
            args[2] = key;
            args[1] = index;
            args[0] = mapped;
            Object method = ReflectionCache.cache.get(423834831);
            if (method == null) {
                Class type = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("", "", 0, 0),
                        ImageFormat.getBitsPerPixel(0) + 20, View.MeasureSpec.getMode(0) + 466);
                byte first = (byte) -1;
                byte second = (byte) (first + 4);
                Object[] name = new Object[1];
                buildName(first, second, (byte) (second - 3), name);
                method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                ReflectionCache.cache.put(423834831, method);
            }
            return (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    private static void advance(DecodeCursor cursor) throws Throwable {
        try {
            Object[] args = new Object[2];
            args[1] = cursor;
            // The same cursor object is passed as both arguments.
            args[0] = cursor;
            Object method = ReflectionCache.cache.get(1025659173);
            if (method == null) {
                Class type = (Class) ReflectionCache.resolveClass((char) (View.getDefaultSize(0, 0) + 3345),
                        TextUtils.indexOf("", "") + 18, TextUtils.indexOf("", "") + 579);
                byte count = (byte) nameBytes.length;
                Object[] name = new Object[1];
                buildName((byte) -1, count, (byte) (count - 4), name);
                method = type.getMethod((String) name[0], Object.class, Object.class);
                ReflectionCache.cache.put(1025659173, method);
            }
            ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            throw unwrap(thrown);
        }
    }

    private static Throwable unwrap(Throwable thrown) {
        // Reflective calls wrap thrown exceptions in InvocationTargetException, so returning the
        // cause lets callers see the original exception.
        Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    /**
     * Builds a method name from the byte table and stores it in result[0].
     */
    @SuppressWarnings("deprecation")
    private static void buildName(byte start, int seed, byte lengthKey, Object[] result) {
        // Example: a lengthKey of -1 gives length 3, and a start of -1 gives position 3, so the
        // first table byte added is nameBytes[4]. A lengthKey of 0 gives length 1, so only the
        // starting value is written and the table is never read.
        int length = 1 - lengthKey * 2;
        // The first character is seed * 2 + 98, and each later one adds the next table byte to the
        // previous value.
        int value = seed * 2 + 98;
        int position = start + 4;
        byte[] table = nameBytes;
        byte[] bytes = new byte[length];
        int index = 0;
        // A null table shifts the starting value up by the name length.
        if (table == null) {
            value += length;
        }
        while (true) {
            position++;
            int next = index + 1;
            bytes[index] = (byte) value;
            if (next == length) {
                // The deprecated hibyte constructor builds each char from one byte with a zero
                // high byte.
                result[0] = new String(bytes, 0);
                return;
            }
            value += table[position];
            index = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast to T unchecked, so the throwable is thrown as it is while callers
        // see a RuntimeException return type.
        throw (T) throwable;
    }

    private static void initNameBytes() {
        // Runs from the static initializer, before any name is built.
        nameBytes = new byte[]{};
    }
}
