package com.mellarel.security.mobileaccess;

import java.util.Arrays;

/**
 * How DESFire commands travel: NATIVE as the command byte and data; ISO as ISO 7816 APDUs
 * (CLA 0x90, INS the command, Lc, data, Le) with the status as 0x91 and the code after the data.
 */
enum DesfireTransport {
    NATIVE,
    ISO;

    byte[] unwrapCommand(byte[] frame) throws DesfireTransportException {
        if (this == NATIVE) {
            if (frame.length == 0) {
                throw new DesfireTransportException("Empty command");
            }
            return frame;
        }
        if (frame.length < 5 || frame[0] != (byte) 0x90) {
            throw new DesfireTransportException("Not a wrapped DESFire command");
        }
        final int length = frame[4] & 0xFF;
        if (frame.length < 5 + length) {
            throw new DesfireTransportException("Wrapped command is too short");
        }
        final byte[] command = new byte[1 + length];
        command[0] = frame[1];
        System.arraycopy(frame, 5, command, 1, length);
        return command;
    }

    byte[] wrapResponse(byte status, byte[] data) {
        if (this == NATIVE) {
            final byte[] response = new byte[1 + data.length];
            response[0] = status;
            System.arraycopy(data, 0, response, 1, data.length);
            return response;
        }
        final byte[] response = Arrays.copyOf(data, data.length + 2);
        response[data.length] = (byte) 0x91;
        response[data.length + 1] = status;
        return response;
    }
}
