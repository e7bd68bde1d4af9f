package com.assaabloy.seos.access.internal.frame;

import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * A response APDU: its data and the status word that ends it.
 */
public final class FrameCodec {
    /** The status word of a command that succeeded. */
    public static final int EXPECTED = 0x9000;

    private final byte[] data;
    private final int statusWord;

    private FrameCodec(byte[] data, int statusWord) {
        this.data = data;
        this.statusWord = statusWord;
    }

    public static FrameCodec parse(byte[] response) {
        if (response == null || response.length < 2) {
            throw new SeosException("Response without a status word");
        }
        int end = response.length - 2;
        return new FrameCodec(Arrays.copyOf(response, end), ((response[end] & 0xFF) << 8) | (response[end + 1] & 0xFF));
    }

    public boolean matches(int expectedStatusWord) {
        return statusWord == expectedStatusWord;
    }

    /**
     * The response's data, once its status word says it succeeded.
     */
    public byte[] data() {
        if (!matches(EXPECTED)) {
            throw new SeosException("Status word " + Integer.toHexString(statusWord));
        }
        return data;
    }
}
