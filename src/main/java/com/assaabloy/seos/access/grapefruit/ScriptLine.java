/*
 * Builds a byte sequence, its hex text and a byte count side by side, with appends at the end, a
 * prefix insert at the front and a key append that also marks the line as encrypted. The static
 * helpers rebuild strings from the class's byte and char tables, one byte or char at a time. They
 * resolve helper methods by reflection through ReflectionCache and store each Method under a fixed
 * integer key, so each lookup runs at most once per key. reflectInstances chains these lookups
 * over a Context: it builds two expected objects and a list of entries, then parses each entry and
 * compares one value from it with both expected objects. Its result is a four-slot array whose
 * last int comes from a cached three-int method. The static initializer fills the tables, keys and
 * seeds before any constructor or helper reads them.
 */
package com.assaabloy.seos.access.grapefruit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.decoder.runtime.CharCursor;
import com.decoder.runtime.StringCursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class ScriptLine {
  /**
   * Read only by decodeName, one byte per step after the first output byte.
   */
  private static byte[] stringBytes;
  private static int stringKey;
  private static byte[] nameBytes;
  private static int nameKey;
  /**
   * counterLow and counterHigh are rewritten by the static decoders, and cursor and tick by the
   * instance methods; each write is reduced modulo 128, so all four stay in 0..127.
   */
  private static int counterLow;
  private static int counterHigh;
  private static int cursor;
  private static int tick;
  /**
   * decodeString uses this seed twice: XORed with a constant as the setup seed for
   * StringCursor.prepare, and unchanged as the third argument of its per-character method.
   */
  private static long seedA;
  /**
   * decodeChars reads the slice starting at its start argument and running for count chars, one
   * char per output character.
   */
  private static char[] charTable;
  /**
   * Passed unchanged to decodeChars' four-argument mixing method for every character.
   */
  private static long seedB;
  /**
   * Running byte count. append and appendPrefix add the array length, but appendKey adds the
   * AES-128 key size, so this can differ from bytes().length.
   */
  private int size = 0;
  /**
   * Raw bytes in output order; appendPrefix swaps in a new stream rather than writing into this
   * one.
   */
  private FluentOutputStream bytes = new FluentOutputStream();
  /**
   * Hex mirror of the bytes, kept in the same order: appends go at the end and prefixes are
   * inserted at index 0.
   */
  private StringBuilder asString = new StringBuilder();
  /**
   * Set by the public constructor's flag or by appendKey; no method here sets it back to false.
   */
  private boolean encrypted;

  static {
    // nameKey is given a value here and then overwritten by initNames on the next line.
    nameKey = 0;
    initNames();
    counterLow = 0;
    counterHigh = 1;
    initStrings();
    cursor = 0;
    tick = 1;
    // Both seeds are fixed here and never reassigned, so the decoders always mix with the same
    // values.
    seedA = 6963856510466589928L;
    charTable = new char[]{};
    seedB = -2763459534419993377L;
  }

  /**
   * Starts with no bytes, an empty hex string, a size of 0 and not encrypted.
   */
  ScriptLine() {
    encrypted = false;
  }

  /**
   * Records the flag only; the bytes are stored as given. append then sets size, bytes and hex
   * from in, so a null array fails there with a NullPointerException.
   */
  public ScriptLine(byte[] in, boolean flag) {
    encrypted = flag;
    append(in);
  }

  @Override
  public String toString() {
    int step = tick + 1;
    cursor = step % 128;
    int odd = step % 2 == 0 ? 0 : 1;
    String s = asString.toString();
    if (odd != 0) {
      try {
        int unused = 88 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
    return s;
  }

  /**
   * Returns the flag; the counter arithmetic around it does not change the value.
   */
  public boolean isEncrypted() {
    int step = cursor + 83;
    int current = tick = step % 128;
    int parity = step % 2;
    boolean encrypted = this.encrypted;
    int nextStep = current + 73;
    cursor = nextStep % 128;
    int nextParity = nextStep % 2;
    return encrypted;
  }

  /**
   * Returns the stream contents in output order, with any prefix bytes first.
   */
  public byte[] bytes() {
    int step = cursor + 45;
    tick = step % 128;
    int parity = step % 2;
    byte[] result = bytes.toByteArray();
    int nextStep = tick + 69;
    cursor = nextStep % 128;
    if ((nextStep % 2 != 0 ? 35 : 29) != 35) {
      return result;
    }
    try {
      int unused = 49 / 0;
      return result;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns the running size field rather than measuring the stream, so after appendKey it
   * reflects the AES-128 key size for that key.
   */
  int length() {
    int step = cursor + 81;
    int current = tick = step % 128;
    int parity = step % 2;
    int size = this.size;
    int nextStep = current + 37;
    cursor = nextStep % 128;
    int nextParity = nextStep % 2;
    return size;
  }

  /**
   * Turns encoded into chars and lets StringCursor.prepare set them up from the adjusted seed and
   * position. From index 4 on, each char is XORed with one of the first four and passed through a
   * cached method, and the result is written back. A second cached method is then called with the
   * cursor state. The decoded string leaves out the first four chars and is handed back in out[0].
   */
  private static void decodeString(String encoded, int position, Object[] out) {
    try {
      char[] chars = (char[]) ((encoded != null ? 0 : 65) != 65 ? encoded.toCharArray() : encoded);
      StringCursor state = new StringCursor();
      char[] decoded = StringCursor.prepare(ScriptLine.seedA ^ 0x28fcb50c7cf4d4cbL, chars, position);
      // The first four chars form the mixing prefix used on the XOR line below. Starting at 4
      // keeps them out of both the loop and the decoded string.
      state.index = 4;
      // Nothing in this method increments state.index, so the loop ends only through the second
      // cached method changing it.
      while ((state.index < decoded.length ? 45 : 13) != 13) {
        int step = counterLow + 57;
        counterHigh = step % 128;
        int parity = step % 2;
        state.offset = state.index - 4;
        int index = state.index;
        // The mixing partner cycles through the prefix: index 6 pairs with decoded[2] and index 9
        // with decoded[1]. Indices 0..3 are never written, so every pairing uses the unchanged
        // prefix.
        long mixed = decoded[state.index] ^ decoded[state.index % 4];
        long stateOffset = state.offset;
        long seed = ScriptLine.seedA;
        Throwable e;
        failed: {
          char charValue;
          try {
            Object[] args = new Object[3];
            args[2] = seed;
            args[1] = stateOffset;
            args[0] = mixed;
            // On a cache miss the owner class comes from ReflectionCache.loadClass with arguments
            // built from framework calls on fixed inputs. The method name comes from decodeLabel,
            // and the Method is stored so later characters skip the lookup.
            Object method = ReflectionCache.methods.get(-255104783);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass((char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 64683),
                  1585 - TextUtils.lastIndexOf("", '0', 0, 0), KeyEvent.normalizeMetaState(0) + 19);
              // The label arguments come from nameKey's low four bits. count is offset + 1, and
              // decodeLabel makes a string of 1 - 3 * count bytes.
              byte first = (byte) (nameKey & 0xf);
              byte offset = (byte) (first - 3);
              Object[] name = new Object[1];
              decodeLabel(first, offset, (byte) (offset + 1), name);
              method = owner.getMethod((String) name[0], long.class, long.class, long.class);
              ReflectionCache.methods.put(-255104783, method);
            }
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable ex) {
            e = ex;
            break failed;
          }
          // The mixed char replaces the encoded one in place; the final String is built from these
          // replaced chars.
          decoded[index] = charValue;
          try {
            Object[] args = new Object[2];
            args[1] = state;
            args[0] = state;
            // Shares the Object, Object signature with decodeChars' advance step but uses its own
            // cache key, so the two resolutions are stored separately.
            Object method = ReflectionCache.methods.get(1413830415);
            if (method == null) {
              char classKey = (char) View.MeasureSpec.getSize(0);
              int classIndex = 1862 - MotionEvent.axisFromString("");
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              Class owner = (Class) ReflectionCache.loadClass(classKey, classIndex,
                  (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18);
              byte first = (byte) 0;
              byte offset = (byte) (first - 1);
              Object[] name = new Object[1];
              decodeLabel(first, offset, (byte) (offset + 1), name);
              method = owner.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.methods.put(1413830415, method);
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable ex) {
            e = ex;
          }
        }
        // Reflection wraps a thrown exception in InvocationTargetException, so the cause is
        // rethrown when present. Otherwise the reflection failure itself is thrown.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // Offset 4 and length decoded.length - 4 drop exactly the prefix; a decoded array of length
      // 4 gives an empty string.
      String s1 = new String(decoded, 4, decoded.length - 4);
      int step = counterLow + 85;
      counterHigh = step % 128;
      int parity = step % 2;
      // The method returns void, so the string goes back through the caller's one-slot array.
      out[0] = s1;
    } catch (Throwable thrown) {
      // Lets checked exceptions from reflection leave this method without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Copies the other stream's bytes through append(byte[]), so size, bytes and hex all grow by
   * that array.
   */
  void append(FluentOutputStream fluentoutputstream) {
    int step = cursor + 11;
    tick = step % 128;
    int parity = step % 2;
    append(fluentoutputstream.toByteArray());
    int nextStep = cursor + 31;
    tick = nextStep % 128;
    if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
      return;
    }
    try {
      ((Object) null).hashCode();
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Appends like append(byte[]) but adds the AES-128 key size to size rather than abyte0.length,
   * and marks the line encrypted. The hex goes in between two empty appends, so it reads the same
   * as a plain append.
   */
  void appendKey(byte[] abyte0) {
    int step = cursor + 11;
    tick = step % 128;
    int parity = step % 2;
    // A 10-byte array still adds the AES-128 key size here, while bytes and hex grow by 10.
    size = size + EncryptionAlgorithm.AES_128.keySize();
    bytes.write(abyte0);
    asString.append("").append(HexUtils.toHex(abyte0)).append("");
    encrypted = true;
    int nextStep = tick + 71;
    cursor = nextStep % 128;
    int nextParity = nextStep % 2;
  }

  /**
   * Adds the array to all three records in step: size by length, the stream by its bytes and the
   * text by its hex.
   */
  void append(byte[] abyte0) {
    int step = tick + 57;
    cursor = step % 128;
    int parity = step % 2;
    // A null array fails here, before the stream or text is touched, so the three records stay
    // consistent.
    size = size + abyte0.length;
    bytes.write(abyte0);
    asString.append(HexUtils.toHex(abyte0));
    int nextStep = tick + 73;
    cursor = nextStep % 128;
    if ((nextStep % 2 != 0 ? 1 : 0) == 0) {
      return;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Prepends the array and returns this so calls can chain. For example, bytes 0A 0B with prefix
   * 01 become 01 0A 0B, the hex gains "01" at the front, and size grows from 2 to 3.
   */
  ScriptLine appendPrefix(byte[] abyte0) {
    size = size + abyte0.length;
    // FluentOutputStream.write returns the stream, so the new stream gets the prefix first and the
    // old contents second, then replaces the field.
    bytes = (new FluentOutputStream()).write(abyte0).write(bytes.toByteArray());
    asString.insert(0, HexUtils.toHex(abyte0));
    int step = cursor + 33;
    tick = step % 128;
    int parity = step % 2;
    return this;
  }

  /**
   * Works in two passes over count positions. The first pass maps each char of the charTable slice
   * through a one-int cached method to a long, then mixes it with its position, seedB and key
   * through a four-argument cached method. The second pass narrows each long to a char and joins
   * them into the string put in out[0]. A count of 0 skips both passes and gives an empty string
   * without any reflection; a negative count fails when the long array is allocated.
   */
  private static void decodeChars(char key, int start, int count, Object[] out) {
    try {
      CharCursor state = new CharCursor();
      long[] values = new long[count];
      state.index = 0;
      Throwable e;
      while (true) {
        if ((state.index < count ? 1 : 0) == 0) {
          char[] chars = new char[count];
          // The index is reset before the second pass, because the first pass leaves it at count.
          state.index = 0;
          while (true) {
            // When every value has been narrowed, the string is published and the method returns;
            // this is the only normal exit.
            if ((state.index < count ? 0 : 1) == 1) {
              String s = new String(chars);
              int step = counterHigh + 49;
              counterLow = step % 128;
              int parity = step % 2;
              out[0] = s;
              return;
            }
            // The cast keeps only the low 16 bits of each mixed long.
            chars[state.index] = (char) (int) values[state.index];
            try {
              Object[] args = new Object[2];
              args[1] = state;
              args[0] = state;
              Object method = ReflectionCache.methods.get(-1271829362);
              if (method == null) {
                // This site and the one at the end of the first pass build different loadClass
                // arguments but use the same cache key, so whichever resolves first is reused by
                // both.
                char classKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                int classIndex = 1285 - ImageFormat.getBitsPerPixel(0);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                Class owner = (Class) ReflectionCache.loadClass(classKey, classIndex,
                    28 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                byte offset = (byte) -1;
                Object[] name = new Object[1];
                decodeLabel((byte) 49, offset, (byte) (offset + 1), name);
                method = owner.getMethod((String) name[0], Object.class, Object.class);
                ReflectionCache.methods.put(-1271829362, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable ex) {
              e = ex;
              break;
            }
          }
          break;
        }
        // Reached only while state.index is below count.
        int step = counterHigh + 101;
        counterLow = step % 128;
        int parity = step % 2;
        // The index is saved before the advance call, so the mixed value lands in the slot that
        // was read.
        int index = state.index;
        // Reads the char at start plus the current index; for example, start 5 and index 2 read
        // charTable[7].
        char encodedChar = ScriptLine.charTable[start + state.index];
        long longValue;
        try {
          Object[] args = {(int) encodedChar};
          Object method = ReflectionCache.methods.get(-1686882066);
          if (method == null) {
            Class owner = (Class) ReflectionCache.loadClass((char) (47457 - Color.green(0)),
                1149 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
            // The label arguments come from nameKey's low seven bits; count is again offset + 1.
            byte first = (byte) (nameKey & 0x7f);
            byte offset = (byte) -1;
            Object[] name = new Object[1];
            decodeLabel(first, offset, (byte) (offset + 1), name);
            method = owner.getMethod((String) name[0], int.class);
            ReflectionCache.methods.put(-1686882066, method);
          }
          longValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable ex) {
          e = ex;
          break;
        }
        long position = state.index;
        long seed = ScriptLine.seedB;
        long mixedValue;
        try {
          Object[] args = new Object[4];
          // The char key is widened to int so it matches the int parameter of the looked-up
          // method.
          args[3] = (int) key;
          args[2] = seed;
          args[1] = position;
          args[0] = longValue;
          Object method = ReflectionCache.methods.get(-489853958);
          if (method == null) {
            Class owner = (Class) ReflectionCache.loadClass((char) (58377 - View.MeasureSpec.getMode(0)),
                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1021,
                Drawable.resolveOpacity(0, 0) + 18);
            // Masking nameKey with 0x7c keeps bits 2 to 6.
            byte first = (byte) (nameKey & 0x7c);
            byte offset = (byte) -1;
            Object[] name = new Object[1];
            decodeLabel(first, offset, (byte) (offset + 1), name);
            method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
            ReflectionCache.methods.put(-489853958, method);
          }
          mixedValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable ex) {
          e = ex;
          break;
        }
        // Stored at the saved index, so the advance call below cannot shift where it lands.
        values[index] = mixedValue;
        try {
          Object[] args = new Object[2];
          args[1] = state;
          args[0] = state;
          Object method = ReflectionCache.methods.get(-1271829362);
          if (method == null) {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char classKey = (char) (1
                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
            int classIndex = 1286 - Color.blue(0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Class owner = (Class) ReflectionCache.loadClass(classKey, classIndex,
                28 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            byte offset = (byte) -1;
            Object[] name = new Object[1];
            decodeLabel((byte) 49, offset, (byte) (offset + 1), name);
            method = owner.getMethod((String) name[0], Object.class, Object.class);
            ReflectionCache.methods.put(-1271829362, method);
          }
          ((Method) method).invoke(null, args);
          continue;
        } catch (Throwable ex) {
          e = ex;
        }
        break;
      }
      // Every failure in either pass ends here. A wrapped cause is rethrown in place of the
      // wrapper.
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      }
      throw e;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * With a null context, returns the fallback shape at once. Otherwise it builds two expected
   * objects and reads an entry array from results taken from the context. For each entry it takes
   * an entry-named factory, parses the entry's bytes and compares one value of the parsed object
   * with both expected objects. The first match returns an array whose second slot is code with
   * bit 0 flipped. If nothing matches, or if any step of building or scanning fails, control falls
   * to the fallback at the end. Only a failure of the final three-int method call is rethrown.
   */
  public static Object[] reflectInstances(Context context, int code, int salt) {
    try {
      // One cache key serves all three three-int call sites, so the first one to resolve the
      // Method decides which class is used.
      Integer methodKey = -92680163;
      Integer zero = 0;
      Throwable e;
      fail: {
        if (context == null) {
          Object[] result = new Object[4];
          // Slots 0 and 1 are one-int arrays holding code, slot 2 is null, and slot 3 is filled
          // from the cached three-int call.
          int[] head = (int[]) (result[0] = new int[1]);
          int[] mirror = (int[]) (result[1] = new int[1]);
          result[3] = new int[1];
          ((int[]) head)[0] = code;
          ((int[]) mirror)[0] = code;
          result[2] = null;
          // mixed depends only on code and is passed as the third argument, after salt and zero.
          int notCode = ~code;
          int mixed = 521364344 + (code | 0x27425b7e) * -859 + (~(code | 0xfabda7f7) | ~(0x27425b7e | notCode)) * 859
              + (~(0x22158777 | notCode) | 0xd8a82080) * 859;
          int intValue;
          try {
            Object[] args = new Object[3];
            args[2] = mixed;
            args[1] = zero;
            args[0] = salt;
            Object method = ReflectionCache.methods.get(methodKey);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0')),
                  (ViewConfiguration.getPressedStateDuration() >> 16) + 1843,
                  KeyEvent.getDeadChar(0, 0) + 20);
              byte first = (byte) 0;
              byte offset = (byte) (first - 1);
              Object[] name = new Object[1];
              decodeName(first, offset, (byte) (offset + 1), name);
              method = owner.getMethod((String) name[0], int.class, int.class, int.class);
              ReflectionCache.methods.put(methodKey, method);
            }
            // A failure here jumps to the rethrow at the end of the method, not to the fallback.
            intValue = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable ex) {
            e = ex;
            break fail;
          }
          ((int[]) result[3])[0] = intValue;
          return result;
        }
        // A break out of failDirect or failUnwrapped lands on the fallback result, so errors while
        // building or scanning end in that result rather than an exception.
        failDirect: {
          int flipped;
          int complement;
          String firstName;
          Object[] expectedValues;
          Throwable directFailure;
          try {
            int t4 = -KeyEvent.keyCodeFromString("");
            Object[] className = new Object[1];
            decodeString("",
                (t4 & 1) + (t4 | 1), className);
            // A two-slot array whose element type comes from a decoded class name; it holds the
            // two expected objects.
            expectedValues = (Object[]) Array.newInstance(Class.forName((String) className[0]), 2);
            int t5 = -(ViewConfiguration.getWindowTouchSlop() >> 8);
            int t6 = -(-(t5 * -963));
            int t7 = (t6 & ~0x3c3) + (t6 | 0xfffffc3c);
            int t8 = ((t7 | 0x3c5) << 1) - (t7 ^ 0x3c5);
            int t9 = ~(t5 & ~0) & (t5 | 0xffffffff);
            int t10 = ~(0xfffffffe | code);
            int t11 = -(-((t9 ^ t10 | t10 & t9) * -964));
            // flipped, complement and, later, inverse all equal ~code: code & 0 | flipped & ~0
            // reduces to flipped. For example, code 5 gives -6 for each.
            flipped = ~code;
            complement = code & 0 | flipped & ~0;
            int t12 = ~(0xfffffffe | complement);
            int t13 = 0xfffffffe ^ t5 | ~1 & t5;
            int t14 = ~(t13 & ~0) & (t13 | 0xffffffff);
            Object[] text = new Object[1];
            decodeString("",
                ((t8 | t11) << 1) - (t11 ^ t8) + (t12 & t14 | t12 ^ t14) * -964, text);
            firstName = (String) text[0];
          } catch (Throwable ex) {
            directFailure = ex;
            break failDirect;
          }
          failUnwrapped: {
            int inverse;
            Object expectedFirst;
            Throwable unwrappedFailure;
            try {
              Object[] args = {firstName};
              float length = PointF.length(0.0F, 0.0F);
              // PointF.length(0, 0) is 0, so t5 is 0 on this path.
              int t5 = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
              int t6 = t5 * 193;
              int t7 = (t6 & 0xc1) + (t6 | 0xc1);
              int t8 = ~(t5 & ~0) & (t5 | 0xffffffff);
              int t9 = t8 ^ 1 | t8 & 1;
              int t10 = t9 & 0 | ~t9 & ~0;
              int t11 = (complement ^ t10 | t10 & complement) * -192;
              int t12 = (t7 & t11) + (t7 | t11);
              int t13 = t5 & 0 | ~t5 & ~0;
              int t14 = ~(t13 & ~1 | t13 ^ 0xfffffffe);
              inverse = ~(code & ~0) & (code | 0xffffffff);
              int t15 = 0xfffffffe | inverse;
              int t16 = ~(t15 & ~0) & (t15 | 0xffffffff);
              int t17 = -(-((t14 ^ t16 | t14 & t16) * -384));
              int t18 = (t12 & t17) + (t12 | t17);
              int t19 = t8 & ~1 | t8 ^ 0xfffffffe;
              int t20 = 0xfffffffe ^ inverse | ~1 & inverse | t5;
              int t21 = ~(t19 & code | t19 ^ code) | (t20 | 0xffffffff) & ~(t20 & ~0);
              int t22 = t5 & 1 | t5 ^ 1;
              int t23 = t22 & code | t22 ^ code;
              int t24 = ~t23 & ~0 | t23 & 0;
              int t25 = (t24 & t21 | t21 ^ t24) * 192;
              Object[] className = new Object[1];
              decodeString("",
                  ((t18 | t25) << 1) - (t25 ^ t18), className);
              // The first expected object is built through a constructor taking one String, with
              // firstName as its argument.
              expectedFirst = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
            } catch (Throwable ex) {
              // Unwraps the reflective wrapper and stores the real failure before leaving for the
              // fallback.
              try {
                Throwable cause = ex.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw ex;
              } catch (Throwable inner) {
                unwrappedFailure = inner;
                break failUnwrapped;
              }
            }
            String secondName;
            try {
              // Storing into the typed array can fail if the constructed object does not fit its
              // element type; that failure also leads to the fallback.
              expectedValues[0] = expectedFirst;
              int t5 = -Color.blue(0);
              Object[] text = new Object[1];
              decodeString("",
                  (t5 & 1) + (t5 | 1), text);
              secondName = (String) text[0];
            } catch (Throwable ex) {
              directFailure = ex;
              break failDirect;
            }
            Object expectedSecond;
            try {
              Object[] args = {secondName};
              int t5 = -TextUtils.lastIndexOf("", '0', 0);
              Object[] className = new Object[1];
              decodeString("",
                  t5, className);
              // The second expected object is built the same way from secondName.
              expectedSecond = Class.forName((String) className[0]).getDeclaredConstructor(String.class).newInstance(args);
            } catch (Throwable ex) {
              try {
                Throwable cause = ex.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw ex;
              } catch (Throwable inner) {
                unwrappedFailure = inner;
                break failUnwrapped;
              }
            }
            try {
              expectedValues[1] = expectedSecond;
            } catch (Throwable ex) {
              directFailure = ex;
              break failDirect;
            }
            Object service;
            try {
              int t5 = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
              Object[] className = new Object[1];
              decodeString("",
                  t5, className);
              Class<?> type = Class.forName((String) className[0]);
              float length = PointF.length(0.0F, 0.0F);
              int t6 = -(length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
              int t7 = t6 * -830 - -39143105 - 1;
              int t8 = ~0xb7c7 & complement | 0xffff4838 ^ complement;
              int t9 = (t8 | 0xffffffff) & ~(t8 & ~0);
              int t10 = t6 ^ 0xb7c7 | t6 & 0xb7c7;
              int t11 = t10 & code | t10 ^ code;
              int t12 = ~t11 & ~0 | t11 & 0;
              int t13 = (t9 & t12 | t9 ^ t12) * -831;
              int t14 = (t7 ^ t13) + ((t7 & t13) << 1);
              int t15 = ~0xb7c7 & t6 | 0xffff4838 ^ t6;
              int t16 = t15 & code | t15 ^ code;
              int t17 = -(-(((t16 | 0xffffffff) & ~(t16 & ~0)) * -1662));
              int t18 = ~t6;
              int t19 = t18 & complement | t18 ^ complement;
              int t20 = (t19 | 0xffffffff) & ~(t19 & ~0);
              int t21 = t6 & code | t6 ^ code;
              int t22 = (t21 | 0xffffffff) & ~(t21 & ~0);
              int t23 = t22 & t20 | t20 ^ t22;
              int t24 = code ^ 0xb7c7 | 0xb7c7 & code;
              int t25 = ~t24 & ~0 | t24 & 0;
              // The char key is a sum of products built from code and its complements; the cast
              // keeps its low 16 bits.
              char charKey = (char) (((t14 | t17) << 1) - (t17 ^ t14) - ~-(-((t23 & t25 | t23 ^ t25) * 831))
                  - 1);
              int t26 = -MotionEvent.axisFromString("");
              int t27 = ~t26 + ((t26 & ~0) << 1);
              int t28 = -Color.blue(0);
              int t29 = t28 * -495;
              int t30 = ~t28;
              int t31 = t30 ^ 0xffffffee | t30 & ~0x11;
              int t32 = t31 & 0 | ~t31 & ~0;
              int t33 = t28 & 0 | t30 & ~0;
              int t34 = t33 | code;
              int t35 = t34 & 0 | ~t34 & ~0;
              int t36 = ((t29 | 0xffffdf21) << 1) - (t29 ^ 0xffffdf21)
                  - ~-(-((t32 ^ t35 | t32 & t35) * 992)) - 1;
              int t37 = t33 ^ 0xffffffee | t33 & ~0x11;
              int t38 = (t37 | 0xffffffff) & ~(t37 & ~0);
              int t39 = t30 | code;
              int t40 = (t39 | 0xffffffff) & ~(t39 & ~0);
              int t41 = t40 & t38 | t38 ^ t40;
              int t42 = t28 & inverse | inverse ^ t28;
              int t43 = t42 & 0x11 | t42 ^ 0x11;
              int t44 = ~t43 & ~0 | t43 & 0;
              int t45 = -(-((t41 & t44 | t41 ^ t44) * -496));
              int t46 = (t36 & t45) + (t45 | t36);
              int t47 = (code | 0x11) * 496;
              Object[] methodName = new Object[1];
              // The method name is rebuilt from the char table, with t27 as the start and the
              // combined sum as the length.
              decodeChars(charKey, t27, (t46 & t47) + (t47 | t46), methodName);
              // Passing null as the parameter types and as the arguments selects and calls a
              // no-argument method, here on the context.
              service = type.getMethod((String) methodName[0], null).invoke(context, null);
            } catch (Throwable ex) {
              try {
                Throwable cause = ex.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw ex;
              } catch (Throwable inner) {
                unwrappedFailure = inner;
                break failUnwrapped;
              }
            }
            Object identity;
            try {
              int t5 = -ExpandableListView.getPackedPositionChild(0L);
              Object[] className = new Object[1];
              decodeString("",
                  t5, className);
              Class<?> type = Class.forName((String) className[0]);
              int gidForName = android.os.Process.getGidForName("");
              // (g & 1) + (g | 1) equals g + 1, so the key is one more than the gid value from the
              // empty name.
              char charKey = (char) ((gidForName & 1) + (gidForName | 1));
              int t6 = -KeyEvent.keyCodeFromString("");
              int t7 = t6 * -813;
              int t8 = 0xffffffee ^ t6 | ~0x11 & t6;
              int t9 = t6 ^ code | t6 & code;
              int t10 = (t9 | 0xffffffff) & ~(t9 & ~0);
              int t11 = (t7 ^ 0x1b18) + ((t7 & 0x1b18) << 1)
                  + ((t8 | 0xffffffff) & ~(t8 & ~0) | t10) * -814;
              int t12 = ~0x11 & complement | 0xffffffee ^ complement;
              int t13 = ~t6;
              int t14 = t6 & 0 | t13 & ~0;
              int t15 = t14 ^ 0x11 | t14 & 0x11;
              int t16 = ~(t15 & ~0) & (t15 | 0xffffffff) | (~t12 & ~0 | t12 & 0);
              int t17 = (t16 & t10 | t16 ^ t10) * 407;
              int t18 = (t11 & t17) + (t17 | t11);
              int t19 = t13 ^ 0x11 | t13 & 0x11;
              int t20 = (t19 | 0xffffffff) & ~(t19 & ~0);
              int t21 = t14 ^ code | t14 & code;
              int t22 = (t21 | 0xffffffff) & ~(t21 & ~0);
              int t23 = t20 & t22 | t20 ^ t22;
              int t24 = code ^ 0x11 | code & 0x11;
              int t25 = (t24 | 0xffffffff) & ~(t24 & ~0);
              int t26 = -(-((t23 & t25 | t23 ^ t25) * 407));
              int t27 = (t18 & t26) + (t26 | t18);
              float scrollFriction = ViewConfiguration.getScrollFriction();
              int t28 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
              int t29 = t28 * 989;
              int t30 = ((t29 | 0xffffc62b) << 1) - (t29 ^ 0xffffc62b);
              int t31 = ~0xf & flipped | 0xfffffff0 ^ flipped;
              int t32 = t31 & t28 | t31 ^ t28;
              int t33 = (t32 | 0xffffffff) & ~(t32 & ~0);
              int t34 = t28 ^ 0xf | t28 & 0xf;
              int t35 = ~(t34 & code | t34 ^ code);
              int t36 = -(-((t33 & t35 | t33 ^ t35) * 988));
              int t37 = ~(~(t28 & ~0) & (t28 | 0xffffffff) | 0xfffffff0);
              int t38 = ~(~0xf & code | 0xfffffff0 ^ code);
              int t39 = t28 | inverse;
              int t40 = t39 & 0xf | t39 ^ 0xf;
              Object[] methodName = new Object[1];
              decodeChars(charKey, t27,
                  (t30 & t36) + (t36 | t30) + (t28 ^ 0xfffffff0 | t28 & ~0xf) * -988
                  - ~-(-((~t40 & ~0 | t40 & 0 | (t37 & t38 | t37 ^ t38)) * 988)) - 1, methodName);
              // A second no-argument method is called on the context; its result becomes the first
              // argument of the two-argument call below.
              identity = type.getMethod((String) methodName[0], null).invoke(context, null);
            } catch (Throwable ex) {
              try {
                Throwable cause = ex.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw ex;
              } catch (Throwable inner) {
                unwrappedFailure = inner;
                break failUnwrapped;
              }
            }
            Object details;
            try {
              Object[] args = new Object[2];
              // The call on service takes the identity result as its String argument and this
              // fixed int as its second.
              args[1] = 64;
              args[0] = identity;
              int t5 = -KeyEvent.normalizeMetaState(0);
              int t6 = t5 * 465;
              int t7 = (t6 & ~0x1ce) + (t6 | 0xfffffe31);
              int t8 = 0xfffffffe ^ t5 | ~1 & t5;
              int t9 = ~t8 & ~0 | t8 & 0;
              int t10 = inverse ^ t5 | inverse & t5;
              int t11 = -(-((~(0xfffffffe | flipped) | t9 | (t10 | 0xffffffff) & ~(t10 & ~0)) * 464));
              int t12 = ((t7 | t11) << 1) - (t11 ^ t7)
                  - ~-(-((~(t5 & ~0) & (t5 | 0xffffffff) | code | 0xfffffffe) * -464)) - 1;
              int t13 = -(-((~(t5 & code | t5 ^ code) | t9) * 464));
              Object[] className = new Object[1];
              decodeString("",
                  (t12 & t13) + (t13 | t12), className);
              Class<?> type = Class.forName((String) className[0]);
              int t14 = -TextUtils.indexOf("", "");
              int t15 = t14 * 217;
              int t16 = t14 ^ code | t14 & code;
              int t17 = t14 ^ 0xfffffffe | t14 & ~1;
              int t18 = ((t15 | 0xffffff29) << 1) - (t15 ^ 0xffffff29) - ~((~t16 & ~0 | t16 & 0) * 216)
                  - 1 - ~((t17 & inverse | t17 ^ inverse) * -216) - 1;
              int t19 = ~(t14 & complement | complement ^ t14);
              int t20 = -(-((t19 & 1 | t19 ^ 1) * 216));
              Object[] methodName = new Object[1];
              decodeString("",
                  (t18 & t20) + (t20 | t18), methodName);
              // The method is found by name with a String, int signature and called on service;
              // its result is the details object.
              details = type.getMethod((String) methodName[0], String.class, int.class).invoke(service, args);
            } catch (Throwable ex) {
              try {
                Throwable cause = ex.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw ex;
              } catch (Throwable inner) {
                unwrappedFailure = inner;
                break failUnwrapped;
              }
            }
            check: {
              Object[] entries;
              int length;
              int position;
              Throwable scanFailure;
              try {
                float maxVolume = AudioTrack.getMaxVolume();
                int t6 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                int t7 = ~(t6 & ~0) & (t6 | 0xffffffff);
                int t8 = t7 & ~0xa205 | t7 ^ 0xffff5dfa;
                int t9 = t8 & code | t8 ^ code;
                int t10 = 0xffff5dfa ^ complement | ~0xa205 & complement;
                int t11 = t10 & t6 | t10 ^ t6;
                int t12 = 0xffff5dfa ^ complement | ~0xa205 & complement;
                int t13 = ~t12 & ~0 | t12 & 0;
                int t14 = ~(0xffff5dfa | t6);
                // The key mixes the sign of AudioTrack.getMaxVolume with code through several
                // products, then narrows to a char.
                char charKey = (char) (t6 * 51 - 2032373 - ~((t6 ^ code | t6 & code) * -50) - 1
                    + ((t9 | 0xffffffff) & ~(t9 & ~0) | (~t11 & ~0 | t11 & 0)) * 50
                    - ~((~(t6 | complement) | (t13 & t14 | t13 ^ t14)) * 50) - 1);
                int t15 = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                int t16 = t15 * 50 - 3006 - 1;
                int t17 = 0xffffffe0 ^ inverse | ~0x1f & inverse;
                int t18 = 0xffffffe0 ^ t15 | ~0x1f & t15;
                int t19 = (~t17 & ~0 | t17 & 0 | (t18 | 0xffffffff) & ~(t18 & ~0)) * 98;
                int t20 = (t16 & t19) + (t16 | t19);
                int t21 = ~(t15 & ~0) & (t15 | 0xffffffff);
                int t22 = t21 & inverse | t21 ^ inverse;
                int t23 = (t22 | 0xffffffff) & ~(t22 & ~0);
                int t24 = t23 & ~0x1f | 0xffffffe0 ^ t23;
                int t25 = t15 ^ code | t15 & code;
                int t26 = (t25 | 0xffffffff) & ~(t25 & ~0);
                int t27 = -(-((t24 & t26 | t24 ^ t26) * -49));
                int t28 = 0xffffffe0 | code;
                int t29 = (t28 | 0xffffffff) & ~(t28 & ~0);
                int t30 = t15 & 0x1f | t15 ^ 0x1f;
                int t31 = (t30 | 0xffffffff) & ~(t30 & ~0);
                int t32 = (t20 & t27) + (t27 | t20) + (t29 & t31 | t29 ^ t31) * 49;
                int t33 = ViewConfiguration.getEdgeSlop() >> 16;
                int t34 = t33 * 714 - 21360;
                int t35 = ~(t33 & ~0) & (t33 | 0xffffffff);
                int t36 = t35 & complement | t35 ^ complement;
                int t37 = (t36 | 0xffffffff) & ~(t36 & ~0);
                int t38 = ~t33;
                int t39 = t38 & 0x1e | t38 ^ 0x1e;
                int t40 = ~t39 & ~0 | t39 & 0;
                int t41 = t37 & t40 | t37 ^ t40;
                int t42 = 0xffffffe1 | t33;
                int t43 = ~(t42 & code | t42 ^ code);
                int t44 = (t41 & t43 | t41 ^ t43) * -713;
                int t45 = ((t34 | t44) << 1) - (t34 ^ t44);
                int t46 = t33 & ~0x1e | 0xffffffe1 ^ t33 | code;
                int t47 = (~t46 & ~0 | t46 & 0) * 1426;
                int t48 = (t45 ^ t47) + ((t47 & t45) << 1);
                int t49 = 0xffffffe1 ^ complement | ~0x1e & complement;
                int t50 = ((t49 | 0xffffffff) & ~(t49 & ~0)) * 713;
                Object[] className = new Object[1];
                decodeChars(charKey, t32, ((t48 | t50) << 1) - (t50 ^ t48), className);
                Class<?> type = Class.forName((String) className[0]);
                int t51 = 1 - (ViewConfiguration.getLongPressTimeout() >> 16);
                Object[] fieldName = new Object[1];
                decodeString("",
                    t51, fieldName);
                // Reads a public field of details by name and casts it to Object[]; a field of
                // another type fails the cast and leads to the fallback.
                entries = (Object[]) type.getField((String) fieldName[0]).get(details);
                length = entries.length;
                position = 0;
              } catch (Throwable ex) {
                scanFailure = ex;
                break check;
              }
              scan: while (true) {
                Object entry;
                String typeName;
                try {
                  // Ends the scan once every entry has been checked without a match, leaving for
                  // the fallback.
                  if (position >= length) {
                    break;
                  }
                  entry = entries[position];
                  char charKey = (char) TextUtils.getTrimmedLength("");
                  float scrollFriction = ViewConfiguration.getScrollFriction();
                  int t6 = -(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                  int t7 = ((t6 | 0x3e) << 1) - (t6 ^ 0x3e);
                  int t8 = -Color.blue(0);
                  int t9 = ~(t8 & ~0) & (t8 | 0xffffffff);
                  int t10 = t9 | 0xfffffffa;
                  int t11 = ~(t10 | inverse);
                  int t12 = t8 & 0 | ~t8 & ~0;
                  int t13 = t12 ^ 5 | t12 & 5;
                  int t14 = t13 ^ code | t13 & code;
                  int t15 = t14 & 0 | ~t14 & ~0;
                  int t16 = t11 ^ t15 | t11 & t15;
                  int t17 = ~(0xfffffffa | t8 | code);
                  int t18 = t8 * -1529 - 3820 - ~-(-((t16 ^ t17 | t16 & t17) * 765)) - 1;
                  int t19 = t10 & 0 | ~t10 & ~0;
                  int t20 = t12 & complement | t12 ^ complement;
                  int t21 = (t20 | 0xffffffff) & ~(t20 & ~0);
                  int t22 = (t19 & t21 | t19 ^ t21) * 1530;
                  int t23 = (t18 & t22) + (t22 | t18);
                  int t24 = t9 ^ code | t9 & code;
                  int t25 = ~t24 & ~0 | t24 & 0;
                  int t26 = 0xfffffffa | complement | t8;
                  int t27 = (t26 | 0xffffffff) & ~(t26 & ~0);
                  int t28 = (t25 & t27 | t25 ^ t27) * 765;
                  Object[] text = new Object[1];
                  // Rebuilds the name passed to the factory method, starting at t7 in the char
                  // table.
                  decodeChars(charKey, t7, ((t23 | t28) << 1) - (t28 ^ t23), text);
                  typeName = (String) text[0];
                } catch (Throwable ex) {
                  scanFailure = ex;
                  break;
                }
                Object factory;
                try {
                  Object[] args = {typeName};
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  char classCharKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                  int t6 = -MotionEvent.axisFromString("");
                  int t7 = t6 & 0 | ~t6 & ~0;
                  int t8 = t7 ^ 0xffffffbe | t7 & ~0x41;
                  int t9 = (t8 | 0xffffffff) & ~(t8 & ~0);
                  int t10 = t7 | inverse;
                  int t11 = ~t10 & ~0 | t10 & 0;
                  int t12 = t11 & t9 | t9 ^ t11;
                  int t13 = 0xffffffbe | flipped;
                  int t14 = ~t13 & ~0 | t13 & 0;
                  int t15 = t6 ^ 0x41 | t6 & 0x41 | code;
                  int t16 = 0xffffffbe | code;
                  int t17 = (t16 | 0xffffffff) & ~(t16 & ~0);
                  int t18 = t17 & t6 | t6 ^ t17;
                  int t19 = ~(complement ^ 0x41 | complement & 0x41);
                  int t20 = inverse ^ 0x41 | inverse & 0x41;
                  int t21 = ~t20 & ~0 | t20 & 0;
                  int t22 = t6 | 0x41;
                  int t23 = ~t22 & ~0 | t22 & 0;
                  int t24 = -TextUtils.indexOf("", "", 0);
                  int t25 = t24 * -381;
                  int t26 = ~(t24 & ~0) & (t24 | 0xffffffff);
                  int t27 = code ^ 0x25 | code & 0x25;
                  int t28 = ~t27 & ~0 | t27 & 0;
                  int t29 = t26 ^ 0x25 | t26 & 0x25;
                  int t30 = (t29 | 0xffffffff) & ~(t29 & ~0);
                  int t31 = complement ^ 0x25 | complement & 0x25;
                  int t32 = (t31 | 0xffffffff) & ~(t31 & ~0);
                  Object[] className = new Object[1];
                  // Both the start and the length of the class name are sums of products of
                  // code-derived terms.
                  decodeChars(classCharKey, t6 * 85 + 5525 - ~((t12 & t14 | t12 ^ t14 | (~t15 & ~0 | t15 & 0)) * -84) - 1
                      + (t18 & t19 | t18 ^ t19) * -84 - ~((t23 & t21 | t21 ^ t23) * 84) - 1,
                      (t25 ^ 0x1bc0) + ((t25 & 0x1bc0) << 1) - ~-(-(t26 * -191)) - 1
                      - ~-(-((t24 & t28 | t24 ^ t28) * 191)) - 1
                      - ~((t30 & t32 | t30 ^ t32) * 191) - 1, className);
                  Class<?> type = Class.forName((String) className[0]);
                  char methodCharKey = (char) KeyEvent.keyCodeFromString("");
                  int t33 = 103 - ~-(android.os.Process.myTid() >> 22) - 1;
                  int gidForName = android.os.Process.getGidForName("");
                  int t34 = gidForName * -515 + 6204;
                  int t35 = ~0xc & code | 0xfffffff3 ^ code;
                  int t36 = ~t35 & ~0 | t35 & 0;
                  int t37 = inverse ^ gidForName | inverse & gidForName;
                  int t38 = ~t37 & ~0 | t37 & 0;
                  int t39 = t36 & t38 | t36 ^ t38;
                  int t40 = complement ^ 0xc | complement & 0xc;
                  int t41 = ~t40 & ~0 | t40 & 0;
                  int t42 = -(-((t39 & t41 | t39 ^ t41) * -516));
                  int t43 = ~gidForName;
                  int t44 = gidForName & 0 | t43 & ~0;
                  int t45 = t44 | 0xfffffff3;
                  int t46 = t45 & code | t45 ^ code;
                  int t47 = (t46 | 0xffffffff) & ~(t46 & ~0);
                  int t48 = t44 & inverse | t44 ^ inverse | 0xc;
                  int t49 = (t48 | 0xffffffff) & ~(t48 & ~0);
                  int t50 = (t34 ^ t42) + ((t34 & t42) << 1) + (t49 & t47 | t47 ^ t49) * 516;
                  int t51 = t43 & 0xc | t43 ^ 0xc;
                  int t52 = ~t51 & ~0 | t51 & 0;
                  int t53 = inverse | 0xc;
                  int t54 = (t53 | 0xffffffff) & ~(t53 & ~0);
                  int t55 = (t52 & t54 | t52 ^ t54) * 516;
                  Object[] methodName = new Object[1];
                  decodeChars(methodCharKey, t33, (t50 & t55) + (t55 | t50), methodName);
                  // A static method taking one String, called with a null receiver, returns the
                  // factory used to parse this entry.
                  factory = type.getMethod((String) methodName[0], String.class).invoke(null, args);
                } catch (Throwable ex) {
                  try {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                      throw cause;
                    }
                    throw ex;
                  } catch (Throwable inner) {
                    unwrappedFailure = inner;
                    // A failure here leaves the scan loop without trying later entries.
                    break;
                  }
                }
                byte[] encoded;
                try {
                  int t6 = -(ViewConfiguration.getFadingEdgeLength() >> 16);
                  Object[] className = new Object[1];
                  decodeString("",
                      (t6 & 1) + (t6 | 1), className);
                  Class<?> type = Class.forName((String) className[0]);
                  char charKey = (char) TextUtils.indexOf("", "", 0);
                  int t7 = -TextUtils.getOffsetBefore("", 0);
                  int t8 = (t7 & 0x72) + (t7 | 0x72);
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  int t9 = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
                  int t10 = t9 * 471;
                  int t11 = ((t10 | 0x1266) << 1) - (t10 ^ 0x1266) + (t9 | 0xa) * -470;
                  int t12 = ~(t9 & ~0) & (t9 | 0xffffffff) | 0xfffffff5;
                  int t13 = (t12 | 0xffffffff) & ~(t12 & ~0);
                  int t14 = ~(0xfffffff5 ^ code | ~0xa & code);
                  int t15 = flipped ^ t9 | flipped & t9;
                  int t16 = t15 ^ 0xa | t15 & 0xa;
                  int t17 = -(-((t13 ^ t14 | t13 & t14 | (t16 & 0 | ~t16 & ~0)) * -470));
                  int t18 = (t11 & t17) + (t17 | t11);
                  int t19 = ~0xa & t9 | 0xfffffff5 ^ t9;
                  int t20 = ~(t19 & code | t19 ^ code);
                  int t21 = t9 & complement | complement ^ t9;
                  int t22 = t21 & 0xa | t21 ^ 0xa;
                  int t23 = ~t22 & ~0 | t22 & 0;
                  int t24 = (t23 & t20 | t20 ^ t23) * 470;
                  Object[] methodName = new Object[1];
                  decodeChars(charKey, t8, (t18 ^ t24) + ((t24 & t18) << 1), methodName);
                  // Reads the entry's encoded bytes through a no-argument method called on the
                  // entry.
                  encoded = (byte[]) type.getMethod((String) methodName[0], null).invoke(entry, null);
                } catch (Throwable ex) {
                  try {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                      throw cause;
                    }
                    throw ex;
                  } catch (Throwable inner) {
                    unwrappedFailure = inner;
                    break;
                  }
                }
                ByteArrayInputStream stream;
                try {
                  // A null byte array fails here and also ends the scan.
                  stream = new ByteArrayInputStream(encoded);
                } catch (Throwable ex) {
                  scanFailure = ex;
                  break;
                }
                Object parsed;
                try {
                  Object[] args = {stream};
                  char charKey = (char) View.MeasureSpec.getSize(0);
                  int t6 = 66 - (ViewConfiguration.getEdgeSlop() >> 16);
                  int t7 = 38 - ~TextUtils.indexOf("", '0', 0) - 1;
                  Object[] className = new Object[1];
                  // Both the start and the length come from framework calls on fixed inputs.
                  decodeChars(charKey, t6, t7, className);
                  Class<?> type = Class.forName((String) className[0]);
                  double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  int t8 = -(convertQuartSecToDecDegrees > 0.0 ? 1
                      : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                  int t9 = t8 * -947 + 950 - 1;
                  int t10 = ~t8;
                  int t11 = ~(0xfffffffe ^ code | ~1 & code);
                  int t12 = (t10 & t11 | t10 ^ t11) * -948;
                  int t13 = ~(t8 & ~0) & (t8 | 0xffffffff);
                  int t14 = t13 & ~1 | t13 ^ 0xfffffffe;
                  int t15 = t14 & inverse | t14 ^ inverse;
                  int t16 = ((t9 | t12) << 1) - (t9 ^ t12) + (~t15 & ~0 | t15 & 0) * -948;
                  int t17 = -(-((t8 & ~1 | t8 ^ 0xfffffffe) * 948));
                  Object[] methodName = new Object[1];
                  decodeString("",
                      (t16 ^ t17) + ((t17 & t16) << 1), methodName);
                  // The parse method is looked up by name with an InputStream parameter and called
                  // on the factory.
                  parsed = type.getMethod((String) methodName[0], InputStream.class).invoke(factory, args);
                } catch (Throwable ex) {
                  try {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                      throw cause;
                    }
                    throw ex;
                  } catch (Throwable inner) {
                    unwrappedFailure = inner;
                    break;
                  }
                }
                int index;
                try {
                  // The inner loop below is bounded by the literal 2, which matches the two slots
                  // created for expectedValues.
                  int expectedCount = expectedValues.length;
                  index = 0;
                } catch (Throwable ex) {
                  scanFailure = ex;
                  break;
                }
                while (true) {
                  Object expected;
                  try {
                    // Once both expected objects fail to match, the scan moves to the next entry.
                    if (index >= 2) {
                      // (p ^ 1) + ((p & 1) << 1) equals p + 1: for p = 2 it gives 3 + 0 = 3, and
                      // for p = 3 it gives 2 + 2 = 4.
                      position = (position ^ 1) + ((position & 1) << 1);
                      break;
                    }
                    expected = expectedValues[index];
                  } catch (Throwable ex) {
                    scanFailure = ex;
                    break scan;
                  }
                  Object actual;
                  try {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    char charKey = (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                        + 33912);
                    int t7 = -TextUtils.lastIndexOf("", '0', 0, 0);
                    int t8 = t7 * 491;
                    int t9 = (t8 & ~0xecdb) + (t8 | 0xffff1324);
                    int t10 = ~(t7 & ~0) & (t7 | 0xffffffff);
                    int t11 = (t10 | 0xffffff83 | complement) * -490;
                    int t12 = t7 & ~0x7c | 0xffffff83 ^ t7;
                    int t13 = ~t12 & ~0 | t12 & 0;
                    int t14 = ~0x7c & code | 0xffffff83 ^ code;
                    int t15 = ~t14 & ~0 | t14 & 0;
                    int t16 = (t9 ^ t11) + ((t11 & t9) << 1) + (t13 & t15 | t13 ^ t15) * 490
                        + t10 * 490;
                    int t17 = -TextUtils.lastIndexOf("", '0');
                    int t18 = t17 * 450;
                    int t19 = ~t17;
                    int t20 = t19 ^ 0x21 | t19 & 0x21;
                    int t21 = ~t20 & ~0 | t20 & 0;
                    int t22 = 0xffffffde ^ t17 | ~0x21 & t17;
                    int t23 = t22 ^ code | t22 & code;
                    int t24 = ~(t23 & ~0) & (t23 | 0xffffffff);
                    int t25 = (t18 ^ 0xffffc640) + ((t18 & ~0x39bf) << 1)
                        + (t24 & t21 | t21 ^ t24) * 449;
                    int t26 = t17 & 0 | t19 & ~0;
                    int t27 = t26 | 0x21;
                    int t28 = -(-(((t27 | 0xffffffff) & ~(t27 & ~0)) * -1347));
                    int t29 = t26 & 0x21 | t26 ^ 0x21;
                    int t30 = ~t29 & ~0 | t29 & 0;
                    int t31 = ~0x21 & complement | 0xffffffde ^ complement;
                    int t32 = ~(t17 & t31 | t31 ^ t17);
                    Object[] className = new Object[1];
                    decodeChars(charKey, t16,
                        (t25 ^ t28) + ((t28 & t25) << 1) - ~-(-((t30 & t32 | t30 ^ t32) * 449))
                        - 1, className);
                    Class<?> type = Class.forName((String) className[0]);
                    int t33 = -android.os.Process.getGidForName("");
                    Object[] methodName = new Object[1];
                    decodeString("",
                        t33, methodName);
                    // The value compared is read from the parsed object through a no-argument
                    // method.
                    actual = type.getMethod((String) methodName[0], null).invoke(parsed, null);
                  } catch (Throwable ex) {
                    try {
                      Throwable cause = ex.getCause();
                      if (cause != null) {
                        throw cause;
                      }
                      throw ex;
                    } catch (Throwable inner) {
                      unwrappedFailure = inner;
                      break scan;
                    }
                  }
                  Object[] matched;
                  int mixed;
                  try {
                    // Equality is decided by the expected object's equals; a mismatch moves on to
                    // the next expected object.
                    if (!expected.equals(actual)) {
                      index++;
                      continue;
                    }
                    matched = new Object[4];
                    int[] head = (int[]) (matched[0] = new int[1]);
                    int[] mirror = (int[]) (matched[1] = new int[1]);
                    matched[3] = new int[1];
                    ((int[]) head)[0] = code;
                    ((int[]) mirror)[0] = ~(code & 1) & (code | 1);
                    matched[2] = null;
                    // This mixed value depends only on code and is passed together with the fixed
                    // 16 to the three-int method.
                    mixed = -862512466 + (0xfdff1fbe | flipped) * -490
                        + (~(0xfcd50ebe | code) | 0x12a1100) * 490 + 677638404;
                  } catch (Throwable ex) {
                    scanFailure = ex;
                    break scan;
                  }
                  int intValue;
                  try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = 16;
                    args[0] = salt;
                    Object method = ReflectionCache.methods.get(methodKey);
                    if (method == null) {
                      Class owner = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getLongPressTimeout()
                          >> 16), TextUtils.lastIndexOf("", '0') + 1844,
                          19 - TextUtils.indexOf("", '0', 0, 0));
                      byte first = (byte) 0;
                      byte offset = (byte) (first - 1);
                      Object[] name = new Object[1];
                      decodeName(first, offset, (byte) (offset + 1), name);
                      method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                      ReflectionCache.methods.put(methodKey, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                  } catch (Throwable ex) {
                    try {
                      Throwable cause = ex.getCause();
                      if (cause != null) {
                        throw cause;
                      }
                      throw ex;
                    } catch (Throwable inner) {
                      unwrappedFailure = inner;
                      // Unlike the null-context and fallback calls, a failure of this call goes to
                      // the fallback rather than being rethrown.
                      break scan;
                    }
                  }
                  try {
                    ((int[]) matched[3])[0] = intValue;
                    // Returns on the first match, so later entries and the remaining expected
                    // object are never checked.
                    return matched;
                  } catch (Throwable ex) {
                    unwrappedFailure = ex;
                    break scan;
                  }
                }
              }
            }
          }
        }
        // Fallback result, reached when no entry matches or when any step of building or scanning
        // fails: same shape as the null-context result, with code in slots 0 and 1.
        Object[] result = new Object[4];
        int[] head = (int[]) (result[0] = new int[1]);
        int[] mirror = (int[]) (result[1] = new int[1]);
        result[3] = new int[1];
        ((int[]) head)[0] = code;
        ((int[]) mirror)[0] = code;
        result[2] = null;
        // masked and mixed depend only on code; mixed differs from the null-context value but
        // takes the same argument positions.
        int masked = ~(0xd1add1a8 | code) | 0x6522407;
        int mixed = -28178330 + masked * 992 + (masked | ~(~code | 0x2e522e57 | 0xd6daa5af)) * -496
            + (code | 0xd6daa5af) * 496;
        int intValue;
        try {
          Object[] args = new Object[3];
          args[2] = mixed;
          args[1] = zero;
          args[0] = salt;
          Object method = ReflectionCache.methods.get(methodKey);
          if (method == null) {
            char charKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            long uptimeMillis = SystemClock.uptimeMillis();
            Class owner = (Class) ReflectionCache.loadClass(charKey,
                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1842,
                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 19);
            byte first = (byte) 0;
            byte offset = (byte) (first - 1);
            Object[] name = new Object[1];
            decodeName(first, offset, (byte) (offset + 1), name);
            method = owner.getMethod((String) name[0], int.class, int.class, int.class);
            ReflectionCache.methods.put(methodKey, method);
          }
          // A failure here goes to the rethrow at the end of the method instead of to another
          // fallback.
          intValue = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable ex) {
          e = ex;
          break fail;
        }
        ((int[]) result[3])[0] = intValue;
        return result;
      }
      // Rethrows the cause of a reflective wrapper when present; the outer catch then passes it on
      // unchecked.
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      }
      throw e;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The first output byte is first * 2 + 101, or offset + 4 minus the last index when stringBytes
   * is null. Each later byte subtracts the next table byte, starting at offset + 5. The bytes
   * become a String through the constructor that takes a high byte, and 0 keeps every char in
   * 0..255. The result length is 1 - 4 * count; the callers pass offset -1 and count 0, which
   * gives a single char without reading the table.
   */
  private static void decodeName(short first, int offset, short count,
      Object[] args) {
    int index = offset + 4;
    int value = first * 2 + 101;
    byte[] source = stringBytes;
    // A count of 1 would give -3 and fail allocation, so only counts of 0 or below give a usable
    // length.
    int size = 1 - count * 4;
    byte[] result = new byte[size];
    int last = size - 1;
    int position;
    if (source == null) {
      value = index + -last;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      result[position] = (byte) value;
      int next = position + 1;
      // The check comes before the next subtraction, so the last byte written never reads past its
      // table index.
      if (position == last) {
        args[0] = new String(result, 0);
        return;
      }
      value += -source[index];
      position = next;
    }
  }

  /**
   * Same walk as decodeName with different constants: the first byte is 121 - first, the length is
   * 1 - 3 * count, and later bytes subtract nameBytes values starting at offset + 5.
   */
  private static void decodeLabel(int first, short offset, byte count,
      Object[] args) {
    int size = 1 - count * 3;
    int value = 121 - first;
    int index = offset + 4;
    byte[] source = nameBytes;
    byte[] result = new byte[size];
    int last = size - 1;
    int position;
    // When the table is null, the first byte is lowered by the last index instead of reading any
    // table.
    if (source == null) {
      value += -last;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      result[position] = (byte) value;
      if (position == last) {
        args[0] = new String(result, 0);
        return;
      }
      position++;
      // Each step lowers the running value by the next table byte, and the cast to byte at the top
      // of the loop keeps only its low 8 bits.
      value += -source[index];
    }
  }

  /**
   * Sets the table read by decodeName and stringKey; the static initializer calls it after
   * initNames.
   */
  static void initStrings() {
    stringBytes = new byte[]{};
    stringKey = 198;
  }

  /**
   * Sets the table read by decodeLabel and the nameKey whose low bits feed the label arguments in
   * decodeString and decodeChars.
   */
  static void initNames() {
    nameBytes = new byte[]{};
    nameKey = 178;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates. The
    // RuntimeException return type lets callers write throw sneakyThrow(x), so the compiler sees
    // that path end.
    throw (T) thrown;
  }
}
