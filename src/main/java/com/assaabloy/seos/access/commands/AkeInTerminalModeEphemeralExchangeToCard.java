/*
 * Builds the APDU that sends the terminal's ephemeral-exchange data to the card under an ECC
 * general-authenticate command, and checks the card's reply frame before handing the raw bytes
 * back. Static helpers rebuild strings from byte tables, packed int words and char tables, and
 * resolve the methods they need by reflection through the shared ReflectionCache, so each method
 * is looked up once per cache key. evaluate combines these helpers to read entries from a supplied
 * Context, compare them with two expected objects, and build a four-slot result whose contents
 * depend on whether a match was found. Static counters, updated mod 128 across the instance and
 * static methods, pick branches by the parity of their sums.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.FrameCodec;
import com.assaabloy.seos.access.util.SeosException;
import com.support.cipher.BlowfishCipher;
import com.support.cipher.Cursor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Command whose result is the card's raw reply bytes; the instance state is fixed at construction
 * and only the static counters change between calls.
 */
public class AkeInTerminalModeEphemeralExchangeToCard implements Command<byte[]> {

  /**
   * Sent unchanged as the APDU data field by createCommand.
   */
  private final byte[] ephemeralExchangeTerminalResponse;
  /**
   * Combined with isCardGlobalKey through keyReference to pick the key the card should use.
   */
  private final KeyNumber cardKeyNumber;
  private final boolean isCardGlobalKey;
  /**
   * Delta bytes read by decodeFromFirstTable; set to an empty array by initFirstTable during
   * static initialization.
   */
  private static byte[] firstTable = null;
  private static int firstSeed = 0;
  /**
   * Delta bytes read by decodeFromSecondTable; its element at index 1 also seeds the start
   * arguments used when decoding method names.
   */
  private static byte[] secondTable = null;
  private static int secondSeed = 0;
  /**
   * Pair updated in the string decoders; auxCounterA + 33 decides in decodeChars whether decoding
   * runs at all.
   */
  private static int auxCounterA;
  private static int auxCounterB;
  /**
   * Pair updated by the Command methods; the parity of flowCounterB plus an odd constant decides
   * which branch parseResponse and validateResponse take.
   */
  private static int flowCounterA;
  private static int flowCounterB;
  /**
   * Source of the round-key schedule in decodeWords, mapped word by word through a reflectively
   * resolved int-to-int method.
   */
  private static int[] keyWords;
  /**
   * Lookup table for decodeChars, mapped char by char before use; charShift is likewise mapped and
   * then subtracted or added per output char.
   */
  private static char[] charTable;
  private static int charShift;
  private static boolean charsMode;
  private static boolean bytesMode;

  @Override
  public byte[] parseResponse(byte[] response) {
    // Only flowCounterA is written here, so flowCounterB, and with it the parity, is the same one
    // validateResponse sees next.
    flowCounterA = (flowCounterB + 111) % 128;
    // 111 and 31 are both odd, so this test and the one in validateResponse always agree; from the
    // starting values (flowCounterB 1) and one createCommand call, flowCounterB is 25 and 25 + 111
    // = 136 is even, so the reply is returned.
    if ((flowCounterB + 111) % 2 == 0) {
      return validateResponse(response);
    }
    // On the odd path validateResponse still checks the frame and then itself ends in a
    // NullPointerException, because its own parity test is odd too.
    validateResponse(response);
    try {
      throw null;
    } catch (Throwable th) {
      throw th;
    }
  }

  /**
   * Public so callers can check a reply without the parity step of parseResponse; the returned
   * array is the same reference that was passed in.
   */
  public byte[] validateResponse(byte[] response) {
    flowCounterA = (flowCounterB + 77) % 128;
    // Any reply whose decoded frame does not match FrameCodec.EXPECTED is rejected with an
    // empty-message SeosException before the counters are consulted again.
    if (!FrameCodec.parse(response).matches(FrameCodec.EXPECTED)) {
      throw new SeosException("");
    }
    int next = flowCounterB + 31;
    flowCounterA = next % 128;
    // Example: flowCounterB 25 gives 56, even, so the response is returned; an odd sum leads into
    // a NullPointerException.
    if (next % 2 == 0) {
      return response;
    }
    try {
      ((Object) null).hashCode();
      throw null;
    } catch (Throwable th) {
      throw th;
    }
  }

  /**
   * Package-private, so commands are created inside this package; the array reference is stored as
   * given, so later changes by the caller reach the APDU data.
   */
  AkeInTerminalModeEphemeralExchangeToCard(byte[] ephemeralExchangeTerminalResponse, KeyNumber cardKeyNumber, boolean isCardGlobalKey) {
    this.ephemeralExchangeTerminalResponse = ephemeralExchangeTerminalResponse;
    this.cardKeyNumber = cardKeyNumber;
    this.isCardGlobalKey = isCardGlobalKey;
  }

  /**
   * Always returns false, so this exchange is sent without secure-messaging wrapping; the counter
   * updates run first on every call.
   */
  @Override
  public boolean supportsSecureMessaging() {
    flowCounterB = (flowCounterA + 95) % 128;
    flowCounterA = (flowCounterB + 79) % 128;
    return false;
  }

  /**
   * The selection result is not read; the key reference comes only from the constructor arguments.
   */
  @Override
  public ApduCommand createCommand(SelectionResult selectionResult) {
    flowCounterA = (flowCounterB + 53) % 128;
    ApduCommand generalAuthenticateEcc = SeosApduFactory.generalAuthenticateEcc(this.cardKeyNumber.keyReference(this.isCardGlobalKey));
    // The terminal's ephemeral data becomes the command body as-is, with no framing added here.
    generalAuthenticateEcc.setData(this.ephemeralExchangeTerminalResponse);
    flowCounterB = (flowCounterA + 99) % 128;
    return generalAuthenticateEcc;
  }

  // Decodes a string from packed words; the key schedule is mapped through reflective lookups first.
  private static void decodeWords(int[] words, int length, Object[] out) {
    // Turns pairs of ints into four 16-bit chars each through a 16-round Feistel pass over an
    // 18-entry schedule, then keeps the first length chars; words is read two at a time, so its
    // length must be even, and each reflective failure leaves through the failed block.
    try {
      BlowfishCipher cipher = new BlowfishCipher();
      char[] block = new char[4];
      char[] decoded = new char[words.length * 2];
      int[] keys = keyWords;
      Throwable failure;
      // Any reflective failure breaks out of this labelled block to the rethrow code below,
      // skipping the rest of the decoding.
      failed: {
        if (keys != null) {
          int count = keys.length;
          int[] converted = new int[count];
          // This first mapping pass only fixes count, the schedule length; the schedule contents
          // come from the second pass below.
          for (int index = 0; index < count; index++) {
            int word = keys[index];
            int mapped;
            try {
              Object[] args = {word};
              // Both mapping loops share cache key 1559710604, so whichever runs first resolves
              // the method and the other reuses it.
              Object method = ReflectionCache.cache.get(1559710604);
              if (method == null) {
                char marker = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                int offset = TextUtils.getTrimmedLength("") + 1863;
                long group = ExpandableListView.getPackedPositionForGroup(0);
                Class type = (Class) ReflectionCache.loadClass(marker, offset, 19 - (group < 0L ? -1 : group == 0L ? 0 : 1));
                byte base = secondTable[1];
                byte next = (byte) (base + 1);
                Object[] name = new Object[1];
                // The method name is rebuilt from secondTable, starting one past secondTable[1].
                decodeFromSecondTable(next, (byte) (next | 9), (byte) (base + 1), name);
                method = type.getMethod((String) name[0], int.class);
                ReflectionCache.cache.put(1559710604, method);
              }
              // The static method is called with a null receiver; its Integer result is unboxed,
              // so a null return would fail here.
              mapped = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
            converted[index] = mapped;
          }
          keys = converted;
        }
        int count = keys.length;
        int[] schedule = new int[count];
        int[] source = keyWords;
        if (source != null) {
          int sourceCount = source.length;
          int[] converted = new int[sourceCount];
          for (int index = 0; index < sourceCount; index++) {
            int word = source[index];
            int mapped;
            try {
              Object[] args = {word};
              Object method = ReflectionCache.cache.get(1559710604);
              if (method == null) {
                char marker = (char) (TextUtils.lastIndexOf("", '0') + 1);
                int offset = 1863 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                long cpuTime = android.os.Process.getElapsedCpuTime();
                Class type = (Class) ReflectionCache.loadClass(marker, offset, (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 18);
                byte base = secondTable[1];
                byte next = (byte) (base + 1);
                Object[] name = new Object[1];
                decodeFromSecondTable(next, (byte) (next | 9), (byte) (base + 1), name);
                method = type.getMethod((String) name[0], int.class);
                ReflectionCache.cache.put(1559710604, method);
              }
              mapped = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
            converted[index] = mapped;
            auxCounterA = (auxCounterB + 65) % 128;
          }
          source = converted;
        }
        // Both passes map keyWords, so count equals source's length and the copy fills the whole
        // schedule, which must hold at least 18 entries for the rounds and the final whitening.
        System.arraycopy(source, 0, schedule, 0, count);
        cipher.index = 0;
        while (true) {
          if (cipher.index >= words.length) {
            out[0] = new String(decoded, 0, length);
            return;
          }
          auxCounterB = (auxCounterA + 43) % 128;
          // Example: words {0x00010002, 0x00030004} give chars 1, 2, 3, 4, and the recombination
          // below restores left 0x00010002 and right 0x00030004, since chars are unsigned 16-bit.
          block[0] = (char) (words[cipher.index] >> 16);
          block[1] = (char) words[cipher.index];
          block[2] = (char) (words[cipher.index + 1] >> 16);
          block[3] = (char) words[cipher.index + 1];
          cipher.left = (block[0] << 16) + block[1];
          cipher.right = (block[2] << 16) + block[3];
          // Called once before the rounds and once after each block, on the same shared schedule
          // array.
          BlowfishCipher.permute(schedule);
          // Each round XORs left with the round key, feeds the mixed value to a reflective step
          // for the new right half, and moves the old right into left.
          for (int round = 0; round < 16; round++) {
            auxCounterB = (auxCounterA + 1) % 128;
            cipher.left ^= schedule[round];
            int mixed = BlowfishCipher.mix(cipher.left);
            int next;
            try {
              Object[] args = {cipher, mixed, cipher, cipher};
              Object method = ReflectionCache.cache.get(-2017208632);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("") + 1),
                    (ViewConfiguration.getTouchSlop() >> 8) + 956, 17 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                    .getMethod("", Object.class, int.class, Object.class, Object.class);
                ReflectionCache.cache.put(-2017208632, method);
              }
              next = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
            cipher.left = cipher.right;
            cipher.right = next;
          }
          // Undoes the last round's swap, then whitens with schedule entries 16 and 17.
          int swap = cipher.left;
          cipher.left = cipher.right;
          cipher.right = swap;
          cipher.right ^= schedule[16];
          cipher.left ^= schedule[17];
          // Unsigned shifts keep the high halves free of sign bits when they are cast to char.
          block[0] = (char) (cipher.left >>> 16);
          block[1] = (char) cipher.left;
          block[2] = (char) (cipher.right >>> 16);
          block[3] = (char) cipher.right;
          BlowfishCipher.permute(schedule);
          // decoded has two char slots per input int, so a block's four chars fill the slots for
          // its two words.
          decoded[cipher.index * 2] = block[0];
          decoded[cipher.index * 2 + 1] = block[1];
          decoded[cipher.index * 2 + 2] = block[2];
          decoded[cipher.index * 2 + 3] = block[3];
          // Nothing else in the loop changes cipher.index, so the loop ends only when this
          // reflective call moves it to words.length or beyond.
          try {
            Object[] args = {cipher, cipher};
            Object method = ReflectionCache.cache.get(1249939603);
            if (method == null) {
              char marker = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
              long group = ExpandableListView.getPackedPositionForGroup(0);
              Class type = (Class) ReflectionCache.loadClass(marker, (group < 0L ? -1 : group == 0L ? 0 : 1) + 1168,
                  19 - View.resolveSize(0, 0));
              byte base = secondTable[1];
              byte next = (byte) (base + 1);
              Object[] name = new Object[1];
              decodeFromSecondTable(next, (byte) (next | 7), (byte) (base + 1), name);
              method = type.getMethod((String) name[0], Object.class, Object.class);
              ReflectionCache.cache.put(1249939603, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
        }
      }
      // Reflective invoke wraps a thrown exception in one that carries it as the cause, so the
      // cause is rethrown when present, otherwise the caught throwable itself.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable th) {
      // rethrow lets checked throwables pass through a method that declares none.
      throw rethrow(th);
    }
  }

  /**
   * Builds a string by mapping input codes through charTable and subtracting or adding a mapped
   * shift, reading the input from its last element backwards in the byte and code branches;
   * bytesMode is tested first, then charsMode, then codes.
   */
  private static void decodeChars(int offset, int[] codes, String chars, String bytes, Object[] out) {
    try {
      int next = auxCounterA + 33;
      auxCounterB = next % 128;
      // Decoding runs only when auxCounterA + 33 is odd; an even sum falls through to a
      // NullPointerException.
      if (next % 2 != 0) {
        byte[] raw = bytes != null ? bytes.getBytes("") : null;
        char[] input = chars != null ? chars.toCharArray() : null;
        Cursor cursor = new Cursor();
        char[] table = charTable;
        Throwable failure;
        failed: {
          if (table != null) {
            int size = table.length;
            char[] converted = new char[size];
            for (int index = 0; index < size; index++) {
              char current = table[index];
              char mapped;
              try {
                Object[] args = {(int) current};
                // Cache key 729814081 holds the int-to-char mapper; the result is unboxed as
                // Character.
                Object method = ReflectionCache.cache.get(729814081);
                if (method == null) {
                  char marker = (char) KeyEvent.keyCodeFromString("");
                  long realtime = SystemClock.elapsedRealtimeNanos();
                  method = ((Class) ReflectionCache.loadClass(marker, 480 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1),
                      TextUtils.lastIndexOf("", '0', 0) + 54)).getMethod("", int.class);
                  ReflectionCache.cache.put(729814081, method);
                }
                mapped = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break failed;
              }
              converted[index] = mapped;
            }
            table = converted;
          }
          int shift;
          try {
            // charShift is not used directly; its mapped value is the shift applied to every
            // output char.
            Object[] args = {charShift};
            Object method = ReflectionCache.cache.get(1603121196);
            if (method == null) {
              long threadTime = SystemClock.currentThreadTimeMillis();
              Class type = (Class) ReflectionCache.loadClass((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 52142),
                  (ViewConfiguration.getJumpTapTimeout() >> 16) + 1736, 20 - (android.os.Process.myPid() >> 22));
              byte start = (byte) (secondTable[1] + 1);
              Object[] name = new Object[1];
              decodeFromSecondTable(start, start, start, name);
              method = type.getMethod((String) name[0], int.class);
              ReflectionCache.cache.put(1603121196, method);
            }
            shift = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          // bytesMode is tested before charsMode, so when both are set only this branch runs.
          if (bytesMode) {
            cursor.length = raw.length;
            char[] result = new char[cursor.length];
            cursor.position = 0;
            while (cursor.position < cursor.length) {
              auxCounterB = (auxCounterA + 59) % 128;
              // Example: raw {a, b} gives result[0] = table[b + offset] - shift and result[1] =
              // table[a + offset] - shift; each index must lie inside the mapped table.
              result[cursor.position] = (char) (table[raw[cursor.length - 1 - cursor.position] + offset] - shift);
              // The cursor is advanced only by this reflective call, which the loop relies on to
              // end; cache key -547433537 is shared with both charsMode branches.
              try {
                Object[] args = {cursor, cursor};
                Object method = ReflectionCache.cache.get(-547433537);
                if (method == null) {
                  char marker = (char) (-1 - TextUtils.indexOf("", '0', 0));
                  int base = 88 - TextUtils.lastIndexOf("", '0', 0, 0);
                  long cpuTime = android.os.Process.getElapsedCpuTime();
                  method = ((Class) ReflectionCache.loadClass(marker, base, 48 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)))
                      .getMethod("", Object.class, Object.class);
                  ReflectionCache.cache.put(-547433537, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break failed;
              }
            }
            out[0] = new String(result);
            return;
          }
          if (charsMode) {
            auxCounterB = (auxCounterA + 77) % 128;
            cursor.length = input.length;
            char[] result = new char[cursor.length];
            cursor.position = 0;
            while (cursor.position < cursor.length) {
              int step = auxCounterA + 73;
              auxCounterB = step % 128;
              // The branch is chosen again for every char by the parity of auxCounterA + 73.
              if (step % 2 == 0) {
                result[cursor.position] = (char) (table[input[(cursor.length << 1) % cursor.position] >>> offset] + shift);
                try {
                  Object[] args = {cursor, cursor};
                  Object method = ReflectionCache.cache.get(-547433537);
                  if (method == null) {
                    long child = ExpandableListView.getPackedPositionForChild(0, 0);
                    long otherChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    long group = ExpandableListView.getPackedPositionForGroup(0);
                    method = ((Class) ReflectionCache.loadClass((char) ((child < 0L ? -1 : child == 0L ? 0 : 1) + 1),
                        88 - (otherChild < 0L ? -1 : otherChild == 0L ? 0 : 1),
                        47 - (group < 0L ? -1 : group == 0L ? 0 : 1)))
                        .getMethod("", Object.class, Object.class);
                    ReflectionCache.cache.put(-547433537, method);
                  }
                  ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break failed;
                }
              } else {
                // Same reversed reading as the bytes branch, but offset is subtracted from the
                // char code before indexing.
                result[cursor.position] = (char) (table[input[cursor.length - 1 - cursor.position] - offset] - shift);
                try {
                  Object[] args = {cursor, cursor};
                  Object method = ReflectionCache.cache.get(-547433537);
                  if (method == null) {
                    long child = ExpandableListView.getPackedPositionForChild(0, 0);
                    method = ((Class) ReflectionCache.loadClass((char) (-1 - (child < 0L ? -1 : child == 0L ? 0 : 1)),
                        ExpandableListView.getPackedPositionChild(0L) + 90,
                        47 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                        .getMethod("", Object.class, Object.class);
                    ReflectionCache.cache.put(-547433537, method);
                  }
                  ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break failed;
                }
              }
            }
            out[0] = new String(result);
            return;
          }
          // The codes branch advances the cursor itself, so it makes no reflective call per char.
          cursor.length = codes.length;
          char[] result = new char[cursor.length];
          cursor.position = 0;
          while (cursor.position < cursor.length) {
            // Example: codes {5, 6} with offset 1 and shift 0 give table[5] then table[4].
            result[cursor.position] = (char) (table[codes[cursor.length - 1 - cursor.position] - offset] - shift);
            cursor.position++;
          }
          out[0] = new String(result);
          return;
        }
        Throwable cause = failure.getCause();
        if (cause != null) {
          throw cause;
        }
        throw failure;
      }
      try {
        throw null;
      } catch (Throwable e) {
        throw e;
      }
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Returns four slots: an int[1] holding value, an int[1] holding value or value with its low bit
   * flipped, null, and an int[1] with the state from a reflective call on seed, a flag (0 or 16)
   * and a code mixed from value's bits; the match path alone uses 16 and the flipped bit.
   */
  public static Object[] evaluate(Context context, int value, int seed) {
    try {
      Integer zero = 0;
      // With no context the lookup is skipped and the result is built straight away with flag 0.
      if (context == null) {
        Object[] result = new Object[4];
        int[] first = (int[]) (result[0] = new int[1]);
        int[] second = (int[]) (result[1] = new int[1]);
        result[3] = new int[1];
        first[0] = value;
        second[0] = value;
        result[2] = null;
        int inverted = ~value;
        // int arithmetic wraps on overflow, so the code is defined for every value; each of the
        // three paths uses its own formula.
        int code = -1288410583 + (~(0xfad1ebf4 | inverted) | ~(0xe56fffaf | value) | ~(0x1fbf545f | value)) * 765
            + (~(0xe041eba4 | inverted) | 0x52e140b) * 1530
            + (~(value | 0xe041eba4) | ~(inverted | 0x1a914054 | 0x1fbe145b)) * 765;
        int state;
        try {
          Object[] args = {seed, zero, code};
          // Cache key -92680163 is shared by all three paths, so the state method is resolved once
          // whichever path runs first.
          Object method = ReflectionCache.cache.get(-92680163);
          if (method == null) {
            char marker = (char) TextUtils.indexOf("", "", 0);
            int base = 1843 - View.MeasureSpec.getSize(0);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Class type = (Class) ReflectionCache.loadClass(marker, base, (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 20);
            byte start = (byte) 0;
            Object[] name = new Object[1];
            decodeFromFirstTable(start, start, start, name);
            method = type.getMethod((String) name[0], int.class, int.class, int.class);
            ReflectionCache.cache.put(-92680163, method);
          }
          state = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        ((int[]) result[3])[0] = state;
        return result;
      }
      // Any failure from here to the matching loop's end is caught below and leads to the default
      // result, not to an exception.
      try {
        long cpuTime = android.os.Process.getElapsedCpuTime();
        Object[] text = new Object[1];
        // Every string is decoded afresh into a new one-slot array; the varying length comes from
        // platform calls combined with fixed offsets.
        decodeWords(new int[]{}, 39 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1), text);
        // Two expected objects are made with a String constructor of a class named at run time;
        // matching compares against these.
        Object[] expected = (Object[]) Array.newInstance(Class.forName((String) text[0]), 2);
        text = new Object[1];
        decodeWords(new int[]{}, 31 + (android.os.Process.myPid() >> 22), text);
        String firstValue = (String) text[0];
        int inverted = ~value;
        long threadTime = SystemClock.currentThreadTimeMillis();
        text = new Object[1];
        decodeWords(new int[]{}, 37 + (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), text);
        expected[0] = Class.forName((String) text[0]).getDeclaredConstructor(String.class).newInstance(firstValue);
        text = new Object[1];
        decodeWords(new int[]{}, 31 - View.MeasureSpec.makeMeasureSpec(0, 0), text);
        String secondValue = (String) text[0];
        text = new Object[1];
        decodeWords(new int[]{}, 86 - AndroidCharacter.getMirror('0'), text);
        expected[1] = Class.forName((String) text[0]).getDeclaredConstructor(String.class).newInstance(secondValue);

        text = new Object[1];
        decodeChars(127 - (ViewConfiguration.getScrollBarSize() >> 8), null, null, "", text);
        Class<?> contextType = Class.forName((String) text[0]);
        text = new Object[1];
        decodeChars(126 - ExpandableListView.getPackedPositionChild(0L), null, null, "", text);
        // A null parameter-type array means a no-argument method, and null arguments mean none are
        // passed.
        Object lookup = contextType.getMethod((String) text[0], null).invoke(context, null);

        text = new Object[1];
        decodeChars(127 - KeyEvent.keyCodeFromString(""), null, null, "", text);
        Class<?> keyType = Class.forName((String) text[0]);
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        text = new Object[1];
        decodeWords(new int[]{}, 14 + (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), text);
        Object lookupKey = keyType.getMethod((String) text[0], null).invoke(context, null);

        Object[] detailsArgs = {lookupKey, 64};
        text = new Object[1];
        decodeChars(127 + (ViewConfiguration.getPressedStateDuration() >> 16), null, null, "", text);
        Class<?> lookupType = Class.forName((String) text[0]);
        text = new Object[1];
        decodeChars(127 + View.resolveSize(0, 0), null, null, "", text);
        // The looked-up key and the int 64 are passed to a method taking a String and an int on
        // the object from the context.
        Object details = lookupType.getMethod((String) text[0], String.class, int.class).invoke(lookup, detailsArgs);

        text = new Object[1];
        decodeWords(new int[]{}, 30 + (android.os.Process.myTid() >> 22), text);
        Class<?> detailsType = Class.forName((String) text[0]);
        float maxVolume = AudioTrack.getMaxVolume();
        text = new Object[1];
        decodeChars(126 + (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), null, null, "", text);
        // Reads an array field of the details object; each of its entries is checked in turn until
        // one matches.
        Object[] entries = (Object[]) detailsType.getField((String) text[0]).get(details);
        for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
          Object entry = entries[entryIndex];
          long millis = SystemClock.currentThreadTimeMillis();
          text = new Object[1];
          decodeWords(new int[]{}, 6 - (millis < -1L ? -1 : millis == -1L ? 0 : 1), text);
          String factoryName = (String) text[0];
          text = new Object[1];
          decodeWords(new int[]{}, 37 - Color.blue(0), text);
          Class<?> factoryType = Class.forName((String) text[0]);
          text = new Object[1];
          decodeChars(127 + (ViewConfiguration.getScrollBarSize() >> 8), null, null, "", text);
          // The factory comes from a static method taking a String, so it is invoked with a null
          // receiver.
          Object factory = factoryType.getMethod((String) text[0], String.class).invoke(null, factoryName);

          float minVolume = AudioTrack.getMinVolume();
          text = new Object[1];
          decodeChars(127 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), null, null, "", text);
          Class<?> entryType = Class.forName((String) text[0]);
          text = new Object[1];
          decodeWords(new int[]{}, 11 + (KeyEvent.getMaxKeyCode() >> 16), text);
          // The entry's bytes are wrapped in a stream so the factory can parse them into an
          // object.
          byte[] encoded = (byte[]) entryType.getMethod((String) text[0], null).invoke(entry, null);
          ByteArrayInputStream stream = new ByteArrayInputStream(encoded);

          text = new Object[1];
          decodeWords(new int[]{}, 37 + Color.red(0), text);
          Class<?> parserType = Class.forName((String) text[0]);
          text = new Object[1];
          decodeChars(127 + KeyEvent.getDeadChar(0, 0), null, null, "", text);
          Object parsed = parserType.getMethod((String) text[0], InputStream.class).invoke(factory, stream);

          int index = 0;
          // Each parsed object is compared with both expected objects in order; equals is called
          // on the expected side, so a null actual value counts as no match.
          while (index < 2) {
            Object candidate = expected[index];
            text = new Object[1];
            decodeWords(new int[]{}, 34 - (ViewConfiguration.getDoubleTapTimeout() >> 16), text);
            Class<?> parsedType = Class.forName((String) text[0]);
            text = new Object[1];
            decodeWords(new int[]{}, 23 - Drawable.resolveOpacity(0, 0), text);
            Object actual = parsedType.getMethod((String) text[0], null).invoke(parsed, null);
            if (!candidate.equals(actual)) {
              index++;
              continue;
            }
            Object[] result = new Object[4];
            int[] first = (int[]) (result[0] = new int[1]);
            int[] second = (int[]) (result[1] = new int[1]);
            result[3] = new int[1];
            first[0] = value;
            // Flips only the lowest bit: value 6 gives 7, value 7 gives 6.
            second[0] = value & ~1 | inverted & 1;
            result[2] = null;
            int mask = 0xfe54cf70 | inverted;
            int code = -2025128996 + (~mask | 0x381a377) * 519
                + (~(mask | 0x381a377) | ~(0x3abb3ff | value)) * -519
                + (~(value | 0x381a377) | 0x1ab308f) * 519;
            // The flag 16 in place of 0 is what marks the matched result for the state method.
            Object[] args = {seed, 16, code};
            Object method = ReflectionCache.cache.get(-92680163);
            if (method == null) {
              char marker = (char) Color.blue(0);
              long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
              Class type = (Class) ReflectionCache.loadClass(marker,
                  (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 1842, 20 - View.MeasureSpec.getMode(0));
              byte start = (byte) 0;
              Object[] name = new Object[1];
              decodeFromFirstTable(start, start, start, name);
              method = type.getMethod((String) name[0], int.class, int.class, int.class);
              ReflectionCache.cache.put(-92680163, method);
            }
            int state = (Integer) ((Method) method).invoke(null, args);
            ((int[]) result[3])[0] = state;
            return result;
          }
        }
      } catch (Throwable ignored) {
        // Any failure while matching falls back to the default result below.
      }
      // Reached when no entry matched or any step of the lookup failed.
      Object[] result = new Object[4];
      int[] first = (int[]) (result[0] = new int[1]);
      int[] second = (int[]) (result[1] = new int[1]);
      result[3] = new int[1];
      first[0] = value;
      second[0] = value;
      result[2] = null;
      int masked = ~(0x25f7dffb | value);
      // masked is shared by two terms; as in the other paths, overflow in the multiplications
      // wraps.
      int code = -2033154866 + (0x20c203e2 | masked) * -476 + masked * 952 + ~(~value | 0x20c687eb | 0x25f35bf2) * 476;
      int state;
      try {
        Object[] args = {seed, zero, code};
        Object method = ReflectionCache.cache.get(-92680163);
        if (method == null) {
          double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          Class type = (Class) ReflectionCache.loadClass((char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
              1843 - Color.argb(0, 0, 0, 0), 19 - TextUtils.lastIndexOf("", '0'));
          byte start = (byte) 0;
          Object[] name = new Object[1];
          decodeFromFirstTable(start, start, start, name);
          method = type.getMethod((String) name[0], int.class, int.class, int.class);
          ReflectionCache.cache.put(-92680163, method);
        }
        state = (Integer) ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      ((int[]) result[3])[0] = state;
      return result;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Rebuilds a string byte by byte: the first byte comes from base, each later one adds a signed
   * delta read from firstTable; the result has count * 2 + 1 bytes.
   */
  private static void decodeFromFirstTable(short start, short base, int count, Object[] out) {
    int position = start * 2 + 4;
    int current = base * 4 + 101;
    int size = count * 2 + 1;
    byte[] table = firstTable;
    byte[] result = new byte[size];
    int last = size - 1;
    int written = 0;
    // Without a table the starting value is replaced by the position plus the last index, and
    // position moves one on.
    if (table == null) {
      int previous = position;
      position++;
      current = previous + last;
    }
    while (true) {
      result[written] = (byte) current;
      // With count 0 the result has one byte, so the starting value is written once and the table
      // is never read.
      if (written == last) {
        // String(byte[], int hibyte) makes each char from one byte with a zero high byte, so the
        // bytes map one-to-one onto chars.
        out[0] = new String(result, 0);
        return;
      }
      written++;
      byte delta = table[position];
      position++;
      current += delta;
    }
  }

  /**
   * Called from the static initializer before any decoding can run.
   */
  static void initFirstTable() {
    firstTable = new byte[]{};
    firstSeed = 45;
  }

  static void initSecondTable() {
    secondTable = new byte[]{};
    secondSeed = 117;
  }

  /**
   * Same scheme as decodeFromFirstTable over secondTable, with position 4 - start * 4 and starting
   * value 76 - base; example: count 1 gives three bytes, the start value then two added deltas
   * from table[position] and table[position + 1].
   */
  private static void decodeFromSecondTable(short start, int base, byte count, Object[] out) {
    int position = 4 - start * 4;
    int current = 76 - base;
    int size = count * 2 + 1;
    byte[] table = secondTable;
    byte[] result = new byte[size];
    int last = size - 1;
    int written = 0;
    if (table == null) {
      int previous = position;
      position++;
      current = last + previous;
    }
    while (true) {
      result[written] = (byte) current;
      if (written == last) {
        out[0] = new String(result, 0);
        return;
      }
      byte delta = table[position];
      written++;
      position++;
      current += delta;
    }
  }

  /**
   * The unchecked cast to T lets any throwable, checked or not, escape undeclared; the
   * RuntimeException return type lets callers write throw rethrow(th) so the compiler sees the
   * branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Sets the tables, counters and decoder inputs once per class load; flowCounterB starts at 1
    // and auxCounterB at 1, which fixes the first parity checks.
    initSecondTable();
    auxCounterA = 0;
    auxCounterB = 1;
    initFirstTable();
    flowCounterA = 0;
    flowCounterB = 1;
    keyWords = new int[]{};
    charTable = new char[]{};
    charShift = -834329681;
    // Both mode flags start true and nothing shown clears them, so decodeChars takes its bytes
    // branch.
    charsMode = true;
    bytesMode = true;
  }

}
