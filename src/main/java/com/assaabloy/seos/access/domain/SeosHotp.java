/*
 * Holds a Seos HOTP object in one of two modes. In PUT mode it is built from a counter and shared
 * secret for writing. In GET mode it is read back as a 20-byte HMAC and turned into a numeric
 * one-time password. Parser builds GET instances whenever the tag matches, and writeEmpty and
 * format each refuse the other mode. format truncates the HMAC to a number, and asString pads it
 * using strings built by transformChars, which works through reflective methods cached in
 * ReflectionCache and static state set once in the static initializer.
 */
package com.assaabloy.seos.access.domain;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.cipher.buffer.DecodeCursor;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SeosHotp
  extends WritableSeosObjectBase
{
  /**
   * Long.SIZE 64 divided by Byte.SIZE 8 gives 8, the size of the counter prefix in the PUT
   * payload.
   */
  private static final int BYTES_IN_LONG = Long.SIZE / Byte.SIZE;
  /**
   * Together with the minimum, encodeData accepts secrets of 1 to 64 bytes, so a PUT payload is 9
   * to 72 bytes.
   */
  private static final int SHARED_SECRET_MAX_LENGTH = 64;
  private static final int SHARED_SECRET_MIN_LENGTH = 1;
  /**
   * The truncation offset is at most 15 and reads offset+3, at most 18, so 20 bytes keeps every
   * index in range.
   */
  private static final int EXPECTED_MAC_LENGTH = 20;
  /**
   * Keeps the low nibble of the HMAC's last byte, which becomes the truncation offset.
   */
  private static final int FOUR_LOWER_BITS_FILTER = 0b1111;
  private static final int EIGHT_BITS_FILTER = 0b1111_1111;
  public static final SeosTag HOTP_TAG;

  /**
   * Static state read only by transformChars and decodeName and assigned by the two init methods.
   */
  private static byte[] encodedBytes;
  private static int cipherKey;
  private static boolean charInputMode;
  private static char[] charTable;
  private static boolean byteInputMode;
  
  static {
    // Both init calls run when the class loads, so the state is set before any asString call can
    // reach transformChars.
    initEncodedBytes();
    initCipherState();
    HOTP_TAG = new SeosTag(57_159); 
  }

  /**
   * GET marks data read back from the card, and PUT marks data built locally from a counter and
   * secret.
   */
  enum Mode {GET, PUT}

  private Mode mode;

  /**
   * The payload is an 8-byte big-endian counter followed by the secret, so counter 5 with a
   * 20-byte secret gives 28 bytes.
   */
  public SeosHotp(long counter, byte[] sharedSecret) { 
    super(HOTP_TAG, encodeData(counter, sharedSecret), false, AmrObjectPriority.RESERVED_TAGS_PRIORITY);
    this.mode = Mode.PUT;
  }

  /**
   * Reached through Parser for data read from the card, and the length check requires exactly the
   * 20-byte HMAC.
   */
  SeosHotp(byte[] data) { 
    super(HOTP_TAG, data, false, AmrObjectPriority.RESERVED_TAGS_PRIORITY);
    DataValidator.length(data, EXPECTED_MAC_LENGTH, "Seos HOTP HMAC");
    this.mode = Mode.GET;
  }

  @Override
  public boolean writeEmpty() {
    // A GET object carries only an HMAC and no counter or secret, so it cannot be written.
    if (mode == Mode.GET) {
      throw new IllegalStateException("SeosHotp not correctly initialized. " +
        "You can't write a SeosHotp read from Seos, counter and shared secret required");
    } 
    return super.writeEmpty();
  }

  public String format(int outputDigits) {
    // A PUT object holds counter and secret bytes rather than an HMAC, so there is nothing to
    // truncate.
    if (mode == Mode.PUT) {
      throw new IllegalStateException("Hash not initialized, SeosHotp needs to be read from Seos to contain a valid OTP"); 
    } 
    byte hmacBytes[] = Arrays.copyOf(seosData(), seosData().length);
    // For example, a last byte of 0x5A gives offset 10, so bytes 10 to 13 are used.
    int offset = hmacBytes[hmacBytes.length - 1] & FOUR_LOWER_BITS_FILTER;

    // The four bytes form a big-endian 31-bit value with the sign bit masked off, reduced modulo
    // 10^outputDigits as a double and then cast back. For example, 1284755224 with 6 digits gives
    // 755224.
    return asString(outputDigits, 
      (int) ((((hmacBytes[offset] & 0x7f) << 24) | // highest bit cleared
        ((hmacBytes[offset + 1] & EIGHT_BITS_FILTER) << 16) |
        ((hmacBytes[offset + 2] & EIGHT_BITS_FILTER) << 8) |
        (hmacBytes[offset + 3] & EIGHT_BITS_FILTER)) % Math.pow(10.0, outputDigits)));
  }


  /**
   * Prepends one padding string per loop until the length reaches outputDigits, so value 42 with 6
   * digits gets four prefixes, and a longer value is left as is.
   */
  static String asString(int outputDigits, int value) {
    StringBuilder result = new StringBuilder(Integer.toString(value));
    while (result.length() < outputDigits) {
      Object[] padding = new Object[1];
      // Color.red(0) is 0, so the shift is 127, and the result arrives in padding[0].
      transformChars(null, Color.red(0) + 127, null, "", padding);
      result.insert(0, ((String) padding[0]).intern());
    }

    return result.toString();
  }

  private static byte[] encodeData(long counter, byte[] sharedSecret) {
    
    // Validation runs before allocation, so bad input fails before any buffer is built.
    DataValidator.length(sharedSecret, SHARED_SECRET_MIN_LENGTH, SHARED_SECRET_MAX_LENGTH, "sharedSecret");
    DataValidator.notNegative(counter, "counter");

    ByteBuffer buffer = ByteBuffer.allocate(BYTES_IN_LONG + sharedSecret.length);

    buffer.putLong(counter);
    buffer.put(sharedSecret);

    // allocate sized the buffer exactly, so the backing array is the complete payload.
    return buffer.array();
  }

  static class Parser implements Parsable<SeosHotp> {
    
    @Override
    public boolean canParse(SeosTag tag1, SeosTag tag2, byte[] data) {
      // Matches on tag1 alone and ignores tag2 and data, leaving length checks to the constructor.
      return tag1.equals(HOTP_TAG);
    }

    @Override
    public SeosHotp parse(SeosTag tag1, SeosTag tag2, byte[] data) {
      return new SeosHotp(data); 
    } 
  }

  // Decodes an obfuscated string into result[0].
  private static void transformChars(final int[] codes,
          final int shift,
          final String exponent,
          final String modulus,
          final Object[] result) {
    // Anything thrown in this method, checked or not, leaves through rethrow without being
    // wrapped.
    try {
      byte[] modulusBytes = modulus != null ? modulus.getBytes("ISO-8859-1") : null;
      char[] exponentChars = exponent != null ? exponent.toCharArray() : null;
      DecodeCursor cursor = new DecodeCursor();
      char[] table = charTable;
      Throwable failure;
      // Each failed reflective call breaks out of this block to the unwrapping code after it.
      decode: {
        // When a table exists, each of its chars is mapped through a cached reflective method into
        // a new table.
        if (table != null) {
          int length = table.length;
          char[] mappedTable = new char[length];
          for (int i = 0; i < length; i++) {
            char mappedChar;
            try {
              // The Method is looked up once and stored in ReflectionCache under this integer key,
              // and later calls reuse it.
              Object method = ReflectionCache.methods.get(729814081);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                    479 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                    53 - TextUtils.indexOf("", "", 0))).getMethod("", int.class);
                ReflectionCache.methods.put(729814081, method);
              }
              mappedChar = (Character) ((Method) method).invoke(null, new Object[] {(int) table[i]});
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            mappedTable[i] = mappedChar;
          }
          table = mappedTable;
        }

        // keyIndex is computed from cipherKey and subtracted from every table entry used below.
        int keyIndex;
        try {
          Object method = ReflectionCache.methods.get(1603121196);
          if (method == null) {
            Class owner = (Class) ReflectionCache.loadClass((char) (Color.green(0) + 52143),
                1736 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
            Object[] methodName = new Object[1];
            decodeName((short) 0, 0, (byte) 0, methodName);
            method = owner.getMethod((String) methodName[0], int.class);
            ReflectionCache.methods.put(1603121196, method);
          }
          keyIndex = (Integer) ((Method) method).invoke(null, new Object[] {cipherKey});
        } catch (Throwable e) {
          failure = e;
          break decode;
        }

        // byteInputMode selects the modulus bytes, otherwise charInputMode selects the exponent
        // chars, and otherwise the codes array is used. initCipherState sets both flags true, so
        // the modulus path runs.
        if (!byteInputMode) {
          if (charInputMode) {
            cursor.length = exponentChars.length;
            char[] decoded = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
              // Input is read from its last element to its first, and each element minus shift
              // indexes the table.
              decoded[cursor.index] =
                  (char) (table[exponentChars[cursor.length - 1 - cursor.index] - shift] - keyIndex);
              try {
                // This loop never increments cursor.index itself, so it advances only through the
                // invoked method, which receives the cursor.
                Object method = ReflectionCache.methods.get(-547433537);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass((char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                      89 - (ViewConfiguration.getPressedStateDuration() >> 16),
                      47 - Color.blue(0))).getMethod("", Object.class, Object.class);
                  ReflectionCache.methods.put(-547433537, method);
                }
                ((Method) method).invoke(null, new Object[] {cursor, cursor});
              } catch (Throwable e) {
                failure = e;
                break decode;
              }
            }
            result[0] = new String(decoded);
            return;
          }
          cursor.length = codes.length;
          char[] decoded = new char[cursor.length];
          cursor.index = 0;
          while (cursor.index < cursor.length) {
            // Same reversed mapping as above, except that the index advances here directly.
            decoded[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - shift] - keyIndex);
            cursor.index++;
          }
          result[0] = new String(decoded);
          return;
        }

        cursor.length = modulusBytes.length;
        char[] indexedChars = new char[cursor.length];
        cursor.index = 0;
        while (cursor.index < cursor.length) {
          indexedChars[cursor.index] =
              (char) (table[modulusBytes[cursor.length - 1 - cursor.index] + shift] - keyIndex);
          try {
            Object method = ReflectionCache.methods.get(-547433537);
            if (method == null) {
              char classSeed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
              int classIndex = 89 - ExpandableListView.getPackedPositionType(0L);
              float length = PointF.length(0.0F, 0.0F);
              method = ((Class) ReflectionCache.loadClass(classSeed, classIndex,
                  47 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                  .getMethod("", Object.class, Object.class);
              ReflectionCache.methods.put(-547433537, method);
            }
            ((Method) method).invoke(null, new Object[] {cursor, cursor});
          } catch (Throwable e) {
            failure = e;
            break decode;
          }
        }
        result[0] = new String(indexedChars);
        return;
      }
      // Method.invoke wraps a target's exception, so the cause is thrown when present in place of
      // the wrapper.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a byte sequence of length size*3+1, starting from seed*4+76, where each following byte
   * subtracts the next source byte read from start*2+4. With size 0, as called, it stops after one
   * byte without reading the source. new String(bytes, 0) uses a zero high byte for each char.
   */
  private static void decodeName(short start, int size, byte seed, Object[] result) {
    int value = seed * 4 + 76;
    byte[] source = encodedBytes;
    int position = start * 2 + 4;
    int length = size * 3 + 1;
    byte[] decoded = new byte[length];
    int count;
    // Without source bytes, the start value comes from position and length instead of the seed.
    if (source == null) {
      int previous = position;
      position++;
      value = previous + -length;
      count = 0;
    } else {
      count = 0;
    }
    while (true) {
      int next = count + 1;
      decoded[count] = (byte) value;
      if (next == length) {
        result[0] = new String(decoded, 0);
        return;
      }
      byte delta = source[position];
      position++;
      value += -delta;
      count = next;
    }
  }

  static void initCipherState() {
    charTable = new char[] {'\u2373'};
    cipherKey = -834329853;
    charInputMode = true;
    byteInputMode = true;
  }

  static void initEncodedBytes() {
      encodedBytes = new byte[] {};
  }

  /**
   * The unchecked generic cast lets a checked Throwable pass through without being declared, and
   * the RuntimeException return type lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
