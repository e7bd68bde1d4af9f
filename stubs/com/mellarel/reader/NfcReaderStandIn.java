// Stand-in for a door reader of the Gallagher access system (a device, not to be had here). It
// plays the reader and the phone's NFC stack: while the app runs it taps the phone's
// NfcBackgroundService with APDUs (select, write, read) on the main thread, names its site and
// itself, reads the credential, sends a FIDO challenge, reads the answer and sends its access
// decision: granted when the answer holds an assertion for its challenge, else denied. After one
// session (decided, or given up when the phone stops answering) the reader stops. Start it with
// -Dlauncher.servers=com.mellarel.reader.NfcReaderStandIn=5001 (the number is the reader's site).
package com.mellarel.reader;

import android.os.Handler;
import android.os.Looper;
import com.mellarel.security.mobileaccess.NfcBackgroundService;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfcReaderStandIn {
  private static final int TAG_FIDO_AUTH_REQUEST = 0x3F01;
  private static final int TAG_FIDO_AUTH_RESPONSE = 0x3F02;
  private static final int TAG_VERSION = 0x2F01;
  private static final int TAG_CHALLENGE = 0x2F02;
  private static final int TAG_CHALLENGE_FINAL = 0x2F03;
  private static final int TAG_SIMPLE_POLICY = 0x2F04;
  private static final int TAG_USER_ID = 0x2F06;
  private static final int TAG_ACCESS_DECISION = 0x2F08;
  private static final int TAG_AUTH_ASSERTION = 0x3E02;
  private static final int POLICY_SILENT_ALLOWED = 0x200;
  private static final int MAX_FRAGMENT = 200;
  private static final int MAX_READS = 200;

  private final int facilityId;
  private final Handler main = new Handler(Looper.getMainLooper());
  private final List<byte[]> frames = new ArrayList<>();
  private ByteArrayOutputStream frame;
  private int frameLength;
  private NfcBackgroundService phone;
  private byte[] challenge;
  private int reads;
  private volatile boolean done;

  private NfcReaderStandIn(int facilityId) {
    this.facilityId = facilityId;
  }

  /** Taps five times a second, from its own thread, until one session has ended. */
  public static NfcReaderStandIn start(int facilityId) {
    NfcReaderStandIn reader = new NfcReaderStandIn(facilityId);
    Thread thread = new Thread(() -> {
      while (!reader.done) {
        reader.main.post(reader::tap);
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "nfc-reader");
    thread.setDaemon(true);
    thread.start();
    return reader;
  }

  /** Selects the phone's application; a phone that answers 9000 is ready for a session. */
  private void tap() {
    if (done || phone != null) return;
    NfcBackgroundService service;
    try {
      service = new NfcBackgroundService();
    } catch (IllegalStateException notConfigured) {
      return;
    }
    if (!Arrays.equals(service.processCommandApdu(apdu(0xA4, new byte[] {(byte) 0xF0, 0x4D, 0x4F, 0x42}), null), NfcBackgroundService.APDU_RESPONSE_SUCCESS)) {
      return;
    }
    phone = service;
    frames.clear();
    byte[] name = ("Reader " + facilityId).getBytes(StandardCharsets.UTF_8);
    write(ByteBuffer.allocate(5 + name.length).order(ByteOrder.LITTLE_ENDIAN).putInt(facilityId).put((byte) 0).put(name).array());
    reads = 0;
    main.post(() -> awaitFrames(2, this::sendChallenge));
  }

  /** Reads fragments, letting the phone work between reads, until count frames have come. */
  private void awaitFrames(int count, Runnable then) {
    if (frames.size() >= count) {
      then.run();
      return;
    }
    if (++reads > MAX_READS) {
      done = true;
      phone = null;
      return;
    }
    receive(phone.processCommandApdu(new byte[] {0, (byte) 0xB0, 0, 0}, null));
    main.post(() -> awaitFrames(count, then));
  }

  private void sendChallenge() {
    challenge = new byte[16];
    new SecureRandom().nextBytes(challenge);
    byte[] policy = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putInt(POLICY_SILENT_ALLOWED).array();
    write(tlv(TAG_FIDO_AUTH_REQUEST, concat(
        tlv(TAG_VERSION, new byte[] {1, 0, 0, 0}), tlv(TAG_CHALLENGE, challenge), tlv(TAG_SIMPLE_POLICY, policy))));
    reads = 0;
    main.post(() -> awaitFrames(3, this::decide));
  }

  /** Grants when the credential came as a user id and the answer holds an assertion for the challenge. */
  private void decide() {
    boolean credential = tag(frames.get(0)) == TAG_USER_ID;
    byte[] answer = frames.get(2);
    boolean granted = credential && tag(answer) == TAG_FIDO_AUTH_RESPONSE && hasAssertion(answer);
    write(tlv(TAG_ACCESS_DECISION, new byte[] {(byte) (granted ? 0 : 1)}));
    done = true;
    phone = null;
  }

  /** The final challenge must carry this reader's challenge, and an authentication assertion must follow. */
  private boolean hasAssertion(byte[] answer) {
    ByteBuffer buffer = ByteBuffer.wrap(answer, 4, answer.length - 4).order(ByteOrder.LITTLE_ENDIAN);
    boolean challengeSeen = false;
    boolean assertion = false;
    while (buffer.remaining() >= 4) {
      int tag = buffer.getShort() & 0xFFFF;
      byte[] value = new byte[buffer.getShort() & 0xFFFF];
      buffer.get(value);
      if (tag == TAG_CHALLENGE_FINAL) {
        String params = new String(value, StandardCharsets.UTF_8);
        String expected = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(challenge);
        challengeSeen = params.contains("\"" + expected + "\"");
      }
      assertion |= tag == TAG_AUTH_ASSERTION;
    }
    return challengeSeen && assertion;
  }

  /** Writes a frame in fragments: 0x83, length (big endian) and data, then sequence numbers. */
  private void write(byte[] data) {
    int first = Math.min(data.length, MAX_FRAGMENT - 3);
    byte[] fragment = new byte[3 + first];
    fragment[0] = (byte) 0x83;
    fragment[1] = (byte) (data.length >> 8);
    fragment[2] = (byte) data.length;
    System.arraycopy(data, 0, fragment, 3, first);
    receive(phone.processCommandApdu(apdu(0xD0, fragment), null));
    for (int offset = first, sequence = 0; offset < data.length; sequence++) {
      int size = Math.min(data.length - offset, MAX_FRAGMENT - 1);
      byte[] next = new byte[1 + size];
      next[0] = (byte) sequence;
      System.arraycopy(data, offset, next, 1, size);
      receive(phone.processCommandApdu(apdu(0xD0, next), null));
      offset += size;
    }
  }

  /** Takes the fragment in an answer (its data before 9000) and collects whole frames. */
  private void receive(byte[] response) {
    if (response.length <= 2) return;
    byte[] fragment = Arrays.copyOf(response, response.length - 2);
    if (frame == null && fragment[0] == (byte) 0x83) {
      frameLength = ((fragment[1] & 0xFF) << 8) | (fragment[2] & 0xFF);
      frame = new ByteArrayOutputStream();
      frame.write(fragment, 3, fragment.length - 3);
    } else if (frame != null) {
      frame.write(fragment, 1, fragment.length - 1);
    }
    if (frame != null && frame.size() >= frameLength) {
      frames.add(Arrays.copyOf(frame.toByteArray(), frameLength));
      frame = null;
    }
  }

  private static byte[] apdu(int instruction, byte[] data) {
    byte[] apdu = new byte[5 + data.length];
    apdu[1] = (byte) instruction;
    apdu[2] = instruction == 0xA4 ? (byte) 0x04 : 0;
    apdu[4] = (byte) data.length;
    System.arraycopy(data, 0, apdu, 5, data.length);
    return apdu;
  }

  private static int tag(byte[] item) {
    return item.length < 2 ? -1 : (item[0] & 0xFF) | (item[1] & 0xFF) << 8;
  }

  private static byte[] tlv(int tag, byte[] value) {
    return ByteBuffer.allocate(4 + value.length).order(ByteOrder.LITTLE_ENDIAN)
        .putShort((short) tag).putShort((short) value.length).put(value).array();
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) out.write(part, 0, part.length);
    return out.toByteArray();
  }
}
