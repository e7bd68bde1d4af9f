/*
 * Starts and stops a foreground service. Starting first resolves a static method by reflection,
 * caching it by an int key in a method cache, and calls it with the context, this class and true.
 * It then builds an Intent whose two extra keys are decoded at runtime and starts the service. Key
 * decoding runs 16 rounds per two-int block with a key table transformed through another
 * reflectively resolved method, and the method names used for reflection are built by decodeName
 * from nameBytes. Throwables are unwrapped and rethrown unchecked.
 */
package com.selbevia.origo.ip;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.selbevia.origo.analytics.loader.ClassLoaderCache;
import com.shield.runtime.CipherBlock;
import com.shield.runtime.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class OrigoForegroundService extends BaseOrigoForegroundService {

    private static byte[] nameBytes = new byte[]{};
    private static int[] keyTable = new int[]{};

    public static void stopForegroundTracking(Context context) {
        BaseOrigoForegroundService.stop(context);
    }

    public static void startForegroundTracking(final Context context, final Notification notification) {
        try {
            try {
                // Looking the method up once and caching it avoids repeated class loading and
                // reflection on later calls.
                Object method = ClassLoaderCache.methodCache.get(-1840935735);
                if (method == null) {
                    method = ((Class<?>) ClassLoaderCache.loadClass((char) 0, 23, 104))
                            .getMethod("", Context.class, Class.class, boolean.class);
                    ClassLoaderCache.methodCache.put(-1840935735, method);
                }
                ((Method) method).invoke(null, context, OrigoForegroundService.class, true);
            } catch (Throwable e) {
                throw unwrap(e);
            }
            final Intent serviceIntent = new Intent(context, OrigoForegroundService.class);
            // decodeString returns its result through element 0 of a one-element array.
            Object[] notificationKey = new Object[1];
            decodeString(new int[]{}, 22, notificationKey);
            serviceIntent.putExtra(((String) notificationKey[0]).intern(), notification);
            Object[] flagKey = new Object[1];
            decodeString(new int[]{}, 14, flagKey);
            serviceIntent.putExtra(((String) flagKey[0]).intern(), true);

            // Android expects a service started this way to call startForeground soon after it
            // starts.
            context.startForegroundService(serviceIntent);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it is only started.
        return null;
    }

    // Decrypts the encoded words block by block with the transformed key table.
    private static void decodeString(int[] encoded, int charCount, Object[] out) {
        try {
            CipherBlock block = new CipherBlock();
            char[] chars = new char[4];
            char[] output = new char[encoded.length * 2];

            // The key table is transformed twice, separately, and keyCount comes from the first
            // result. roundKeys is a fresh copy, so the in-place key swaps below never touch
            // keyTable.
            int[] keys = keyTable;
            if (keys != null) {
                keys = transformKeys(keys);
            }
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] source = keyTable;
            if (source != null) {
                source = transformKeys(source);
            }
            System.arraycopy(source, 0, roundKeys, 0, keyCount);

            block.position = 0;
            // Nothing in this method advances block.position, so the loop ends only if the method
            // invoked after each block moves it forward. Each block reads two ints and writes four
            // chars starting at position * 2.
            while (block.position < encoded.length) {
                // Splitting each int into high and low chars and joining them again gives back the
                // same 32-bit value.
                chars[0] = (char) (encoded[block.position] >> 16);
                chars[1] = (char) encoded[block.position];
                chars[2] = (char) (encoded[block.position + 1] >> 16);
                chars[3] = (char) encoded[block.position + 1];
                block.left = (chars[0] << 16) + chars[1];
                block.right = (chars[2] << 16) + chars[3];
                CipherBlock.swapKeyOrder(roundKeys);
                for (int round = 0; round < 16; round++) {
                    block.left ^= roundKeys[round];
                    int mixed = CipherBlock.roundFunction(block.left);
                    int next;
                    try {
                        Object method = ReflectionCache.methodCache.get(2087890440);
                        if (method == null) {
                            Class<?> target = (Class<?>) ReflectionCache.loadClass((char) 19368, 20, 814);
                            Object[] name = new Object[1];
                            decodeName(0, (byte) 0, 3, name);
                            method = target.getMethod((String) name[0], Object.class, int.class, Object.class,
                                    Object.class);
                            ReflectionCache.methodCache.put(2087890440, method);
                        }
                        // The round result comes from the reflected method given the block and the
                        // mixed value. It becomes the new right half while the old right half
                        // moves to the left.
                        next = (Integer) ((Method) method).invoke(null, block, mixed, block, block);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                    block.left = block.right;
                    block.right = next;
                }
                // Undoes the last half swap and applies keys 16 and 17, so roundKeys must hold at
                // least 18 entries.
                int left = block.left;
                block.left = block.right;
                block.right = left;
                block.right ^= roundKeys[16];
                block.left ^= roundKeys[17];
                chars[0] = (char) (block.left >>> 16);
                chars[1] = (char) block.left;
                chars[2] = (char) (block.right >>> 16);
                chars[3] = (char) block.right;
                CipherBlock.swapKeyOrder(roundKeys);
                output[block.position * 2] = chars[0];
                output[block.position * 2 + 1] = chars[1];
                output[block.position * 2 + 2] = chars[2];
                output[block.position * 2 + 3] = chars[3];
                try {
                    Object method = ReflectionCache.methodCache.get(-675891773);
                    if (method == null) {
                        Class<?> target = (Class<?>) ReflectionCache.loadClass((char) 19498, 18, 853);
                        Object[] name = new Object[1];
                        decodeName(0, (byte) 0, 0, name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-675891773, method);
                    }
                    ((Method) method).invoke(null, block, block);
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            }
            // Only the first charCount chars are kept, which drops the padding in the last block.
            out[0] = new String(output, 0, charCount);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static int[] transformKeys(int[] keys) throws Throwable {
        int[] transformed = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            try {
                Object method = ReflectionCache.methodCache.get(-1487668163);
                if (method == null) {
                    Class<?> target = (Class<?>) ReflectionCache.loadClass((char) 0, 18, 135);
                    Object[] name = new Object[1];
                    decodeName(0, (byte) 0, 1, name);
                    method = target.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(-1487668163, method);
                }
                // Each key is passed on its own through the reflected int-to-int method, and the
                // results are written into a new array.
                transformed[i] = (Integer) ((Method) method).invoke(null, keys[i]);
            } catch (Throwable e) {
                throw unwrap(e);
            }
        }
        return transformed;
    }

    // Builds a method name from the seed values and the name byte table.
    @SuppressWarnings("deprecation")
    private static void decodeName(int lengthSeed, byte offsetSeed, int valueSeed, Object[] out) {
        // The first output byte comes from valueSeed, and each later byte is the previous value
        // plus the next byte from nameBytes, starting at offsetSeed * 4 + 4. The length is 1 -
        // lengthSeed * 4.
        int index = offsetSeed * 4 + 4;
        byte[] source = nameBytes;
        int value = valueSeed + 113;
        int length = 1 - lengthSeed * 4;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        int cursor;
        if (source == null) {
            cursor = index + 1;
            value = last + index;
        } else {
            cursor = index;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                // This deprecated String constructor uses 0 as every char's high byte, so each
                // byte becomes one char in the range 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte next = source[cursor];
            cursor++;
            value = next + value;
        }
    }

    private static Throwable unwrap(Throwable e) {
        // Method.invoke wraps exceptions in InvocationTargetException, so returning the cause
        // rethrows the real error. Any other throwable that has a cause is unwrapped the same way.
        Throwable cause = e.getCause();
        return cause != null ? cause : e;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable escapes without being declared. The
        // return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
