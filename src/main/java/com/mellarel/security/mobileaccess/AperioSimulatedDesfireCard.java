/*
 * Plays the card side of a DESFire exchange: the transport unwraps each frame, the first byte
 * picks the handler, and the answer is a wrapped status with data. Calls must follow card order:
 * SelectApplication, then AuthenticateAES and its additional frame, then ReadData. The selection,
 * the pending challenge and the session key persist between calls, and every command code is
 * recorded.
 */
package com.mellarel.security.mobileaccess;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The DESFire card an Aperio lock reads from the phone: applications with one data file and an
 * optional AES key. It answers SelectApplication, AuthenticateAES (EV1, three passes) and
 * ReadData, plain or fully enciphered (data and CRC32 under the session key).
 */
class AperioSimulatedDesfireCard {
    /**
     * An application's key may be null; such an application can still be selected but answers
     * authentication with NO_SUCH_KEY.
     */
    private static class Application {
        final DesfireFile file;
        final DesfireKey key;

        Application(DesfireFile file, DesfireKey key) {
            this.file = file;
            this.key = key;
        }
    }

    private final DesfireTransport mTransport;
    /**
     * Kept in insertion order; adding an id twice replaces the earlier application.
     */
    private final Map<DesfireAppId, Application> mApplications = new LinkedHashMap<>();
    private final List<Byte> mCommandTrace = new ArrayList<>();
    private Application mSelected;
    /**
     * Set only by a completed authentication; cleared by select and by each new AuthenticateAES.
     */
    private DesfireAuthState mAuthState;
    private byte[] mRndB;
    /**
     * The encrypted RndB, kept as the CBC IV for decrypting the reader's next frame.
     */
    private byte[] mAuthIv;

    AperioSimulatedDesfireCard(DesfireTransport transport) {
        mTransport = transport;
    }

    AperioSimulatedDesfireCard addApplication(DesfireAppId id, DesfireFile file, DesfireKey key) {
        mApplications.put(id, new Application(file, key));
        return this;
    }

    /** The command codes received, in order. */
    List<Byte> getCommandTrace() {
        return mCommandTrace;
    }

    byte[] exchangeDesfire(byte[] frame) throws DesfireTransportException {
        final byte[] command = mTransport.unwrapCommand(frame);
        // Recorded before dispatch, so unknown codes appear in the trace too.
        mCommandTrace.add(command[0]);
        try {
            switch (command[0]) {
                case Desfire.Commands.SELECT_APPLICATION:
                    return select(command);
                case Desfire.Commands.AUTHENTICATE_AES:
                    return authenticate(command);
                case Desfire.Commands.ADDITIONAL_FRAME:
                    return completeAuthentication(command);
                case Desfire.Commands.READ_DATA:
                    return read(command);
                default:
                    return status(Desfire.Responses.ILLEGAL_COMMAND_CODE);
            }
        } catch (GeneralSecurityException e) {
            throw new DesfireTransportException("Cryptography failed: " + e.getMessage());
        }
    }

    private byte[] status(byte status) {
        return mTransport.wrapResponse(status, new byte[0]);
    }

    private byte[] select(byte[] command) {
        mAuthState = null;
        mRndB = null;
        // Needs exactly four bytes, the command code and a three-byte application id; any other
        // length or an unknown id leaves nothing selected.
        mSelected = command.length == 4 ? mApplications.get(new DesfireAppId(Arrays.copyOfRange(command, 1, 4))) : null;
        return status(mSelected == null ? Desfire.Responses.APPLICATION_NOT_FOUND : Desfire.Responses.OPERATION_OK);
    }

    private byte[] authenticate(byte[] command) throws GeneralSecurityException {
        // The second byte must name the selected application's key number.
        if (mSelected == null || mSelected.key == null || command.length != 2 || command[1] != mSelected.key.keyNumber) {
            return status(Desfire.Responses.NO_SUCH_KEY);
        }
        mAuthState = null;
        mRndB = new byte[16];
        new SecureRandom().nextBytes(mRndB);
        // RndB goes out encrypted with a zero IV, and that ciphertext chains into the next step.
        final byte[] encrypted = DesfireCryptoUtil.aes(Cipher.ENCRYPT_MODE, mSelected.key.key, DesfireCryptoUtil.ZERO_IV, mRndB);
        mAuthIv = encrypted;
        return mTransport.wrapResponse(Desfire.Responses.ADDITIONAL_FRAME, encrypted);
    }

    private byte[] completeAuthentication(byte[] command) throws GeneralSecurityException {
        // Needs a pending challenge and 33 bytes: the code plus 32 bytes holding encrypted RndA
        // followed by rotated RndB.
        if (mRndB == null || command.length != 33) {
            return status(Desfire.Responses.AUTHENTICATION_ERROR);
        }
        final byte[] key = mSelected.key.key;
        final byte[] ciphertext = Arrays.copyOfRange(command, 1, 33);
        final byte[] plain = DesfireCryptoUtil.aes(Cipher.DECRYPT_MODE, key, mAuthIv, ciphertext);
        final byte[] rndA = Arrays.copyOfRange(plain, 0, 16);
        final byte[] rndB = mRndB;
        // The challenge is cleared before the check, so a failed answer needs a fresh
        // AuthenticateAES.
        mRndB = null;
        if (!Arrays.equals(Arrays.copyOfRange(plain, 16, 32), Desfire.rotateLeft(rndB))) {
            return status(Desfire.Responses.AUTHENTICATION_ERROR);
        }
        // Answers with RndA rotated left, chained from the last 16 bytes the reader sent.
        final byte[] answer = DesfireCryptoUtil.aes(Cipher.ENCRYPT_MODE, key, Arrays.copyOfRange(ciphertext, 16, 32), Desfire.rotateLeft(rndA));
        final ByteArrayOutputStream sessionKey = new ByteArrayOutputStream();
        // The 16-byte session key is the first four bytes of RndA, the first four of RndB, the
        // last four of RndA and the last four of RndB.
        sessionKey.write(rndA, 0, 4);
        sessionKey.write(rndB, 0, 4);
        sessionKey.write(rndA, 12, 4);
        sessionKey.write(rndB, 12, 4);
        mAuthState = new DesfireAuthState(mSelected.key.keyNumber, sessionKey.toByteArray());
        return mTransport.wrapResponse(Desfire.Responses.OPERATION_OK, answer);
    }

    private byte[] read(byte[] command) throws GeneralSecurityException {
        // Needs eight bytes: the code, the file number, then a three-byte little-endian offset and
        // a three-byte length.
        if (mSelected == null || command.length != 8 || command[1] != mSelected.file.fileNumber) {
            return status(Desfire.Responses.FILE_NOT_FOUND);
        }
        final DesfireFile file = mSelected.file;
        if (!file.accessRights.canRead(mAuthState)) {
            return status(Desfire.Responses.PERMISSION_DENIED);
        }
        // Example: bytes 10 00 00 give offset 16.
        final int offset = (command[2] & 0xFF) | (command[3] & 0xFF) << 8 | (command[4] & 0xFF) << 16;
        int length = (command[5] & 0xFF) | (command[6] & 0xFF) << 8 | (command[7] & 0xFF) << 16;
        // Zero length means read to the end: a 32-byte file read from offset 16 returns 16 bytes;
        // from offset 40 the length becomes -8 and the offset check rejects the read.
        if (length == 0) {
            length = file.data.length - offset;
        }
        if (offset > file.data.length || offset + length > file.data.length) {
            return status(Desfire.Responses.BOUNDARY_ERROR);
        }
        final byte[] data = Arrays.copyOfRange(file.data, offset, offset + length);
        // Without full enciphering or a session, the raw slice is returned.
        if (file.communicationMode != Desfire.CommunicationMode.FULL || mAuthState == null) {
            return mTransport.wrapResponse(Desfire.Responses.OPERATION_OK, data);
        }
        final ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(data, 0, data.length);
        plain.write(Desfire.Responses.OPERATION_OK);
        // The CRC covers the data plus the status byte, but only the data and the CRC, appended
        // little-endian, are padded and enciphered.
        final int crc = Desfire.crc32(plain.toByteArray());
        final ByteArrayOutputStream padded = new ByteArrayOutputStream();
        padded.write(data, 0, data.length);
        Desfire.writeUInt32LE(padded, crc);
        Desfire.applyPadding(padded, 16, Desfire.PaddingOption.MODE_1);
        return mTransport.wrapResponse(Desfire.Responses.OPERATION_OK,
                DesfireCryptoUtil.aes(Cipher.ENCRYPT_MODE, mAuthState.getSessionKey(), DesfireCryptoUtil.ZERO_IV, padded.toByteArray()));
    }
}
