/*
 * Splits a frame into fragments no larger than the configured size and appends them to the
 * caller's queue: one header fragment, then numbered continuations.
 */
package com.mellarel.security.mobileaccess;

import java.util.Arrays;
import java.util.Queue;

/**
 * FIDO U2F BLE framing: the first fragment is 0x83 (MSG), the length (2 bytes, big endian) and
 * data; each continuation is a sequence number 0..0x7F and data.
 */
class FidoU2fFragmenter implements DataFragmenter {
    static final byte CMD_MSG = (byte) 0x83;

    private final int mMaxFragmentSize;

    FidoU2fFragmenter(int maxFragmentSize) {
        mMaxFragmentSize = maxFragmentSize;
    }

    @Override
    public void appendFragmentedFrames(byte[] frame, Queue<byte[]> queue) {
        // The size must be at least 3, or this goes negative. With 20 and a 50-byte frame, 17 data
        // bytes go into the first fragment.
        final int first = Math.min(frame.length, mMaxFragmentSize - 3);
        final byte[] initial = new byte[3 + first];
        initial[0] = CMD_MSG;
        // The length takes only two bytes, so a frame over 65535 bytes loses its high bits.
        initial[1] = (byte) (frame.length >> 8);
        initial[2] = (byte) frame.length;
        System.arraycopy(frame, 0, initial, 3, first);
        queue.add(initial);
        int offset = first;
        int sequence = 0;
        while (offset < frame.length) {
            // In the example, continuation 0 carries 19 bytes and continuation 1 the last 14;
            // after 0x7F the counter wraps to 0.
            final int size = Math.min(frame.length - offset, mMaxFragmentSize - 1);
            final byte[] continuation = new byte[1 + size];
            continuation[0] = (byte) (sequence++ & 0x7F);
            System.arraycopy(frame, offset, continuation, 1, size);
            queue.add(continuation);
            offset += size;
        }
    }

    static byte[] payload(byte[] fragment, int from) {
        return Arrays.copyOfRange(fragment, from, fragment.length);
    }
}
