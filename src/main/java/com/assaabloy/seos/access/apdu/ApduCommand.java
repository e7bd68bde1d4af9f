package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * An ISO 7816-4 command APDU. The class byte's bit 5 marks a command chained to the next one,
 * bits 3 and 4 one protected by secure messaging.
 */
public class ApduCommand {
    private static final int CHAINING = 0x10;
    private static final int SECURE_MESSAGING = 0x0C;

    private final int cla;
    private final int ins;
    private final int p1;
    private final int p2;
    private byte[] data = new byte[0];

    public ApduCommand(int cla, int ins, int p1, int p2) {
        this.cla = cla & 0xFF;
        this.ins = ins & 0xFF;
        this.p1 = p1 & 0xFF;
        this.p2 = p2 & 0xFF;
    }

    public byte[] getData() {
        return ArrayUtils.copy(data);
    }

    public void setData(byte[] data) {
        this.data = ArrayUtils.copy(data);
    }

    public boolean isChained() {
        return (cla & CHAINING) != 0;
    }

    public boolean usesSecureMessaging() {
        return (cla & SECURE_MESSAGING) == SECURE_MESSAGING;
    }

    /**
     * The same command (instruction and parameters) with no data, its secure messaging and
     * chaining bits set as given.
     */
    public ApduCommand copyWithoutData(boolean secureMessaging, boolean chained) {
        int newCla = cla & ~(CHAINING | SECURE_MESSAGING);
        newCla |= (secureMessaging ? SECURE_MESSAGING : 0) | (chained ? CHAINING : 0);
        return new ApduCommand(newCla, ins, p1, p2);
    }
}
