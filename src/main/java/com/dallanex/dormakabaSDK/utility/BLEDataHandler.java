package com.dallanex.dormakabaSDK.utility;

import android.content.Context;

import com.dallanex.kastlesdk.R;

import java.nio.charset.StandardCharsets;

/**
 * Reads an LC message a lock sends after an access attempt: byte 0 names the lock system
 * (0x01 Ilco, else Saflok), byte 1 is the lock's status (0x00 access granted, else its error
 * code), and the bytes after them are the lock's name.
 */
public class BLEDataHandler {
    private final byte[] message;
    private final int systemType;
    private final int status;
    private final String saflokLockName;
    private final SaflokLockError saflokLockError;

    /** A lock error: its code and the string resource that describes it. */
    public static class SaflokLockError {
        private final int code;
        private final int description;

        SaflokLockError(int code, int description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public int getDescription() {
            return description;
        }
    }

    public BLEDataHandler(byte[] message) {
        this.message = message;
        systemType = message.length > 0 ? message[0] & 0xFF : 0;
        status = message.length > 1 ? message[1] & 0xFF : -1;
        saflokLockName = message.length > 2 ? new String(message, 2, message.length - 2, StandardCharsets.US_ASCII) : null;
        if (status == 0 || status == -1) {
            saflokLockError = null;
        } else {
            saflokLockError = new SaflokLockError(status, status >= 0x80 && status <= 0x96
                    ? R.string.dormakaba_lock_error_key_invalid : R.string.dormakaba_lock_error_access_denied);
        }
    }

    public int getSystemType() {
        return systemType;
    }

    public boolean isAccessGranted() {
        return status == 0;
    }

    public String getSaflokLockName() {
        return saflokLockName;
    }

    public SaflokLockError getSaflokLockError() {
        return saflokLockError;
    }

    public String getMessageString() {
        return Utils.INSTANCE.dataToByteString(message);
    }

    public String getInterpretedMessageString(Context context) {
        String system = systemType == 0x01 ? "Ilco" : "Saflok";
        String result = isAccessGranted() ? "access granted"
                : saflokLockError != null ? "access denied (" + context.getString(saflokLockError.getDescription()) + ")"
                : "no status";
        return system + " lock " + saflokLockName + ": " + result;
    }
}
