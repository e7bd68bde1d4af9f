package com.assaabloy.seos.access.apdu;

/**
 * The command APDUs the Seos applet answers (ISO 7816-4 instructions).
 */
public final class SeosApduFactory {
    private static final int INS_SELECT = 0xA4;
    private static final int INS_PUT_DATA = 0xDB;
    private static final int INS_GENERAL_AUTHENTICATE = 0x87;
    /** P1 of General Authenticate: the algorithm reference of an ECC key agreement. */
    private static final int ECC_KEY_AGREEMENT = 0x0E;
    private static final int ECC_KEY_AGREEMENT_TERMINAL_MODE = 0x0F;
    /** P1 of General Authenticate with the ADF's symmetric (AES) keys. */
    private static final int SYMMETRIC = 0x09;

    private SeosApduFactory() {}

    /** Select by DF name (AID), first or only occurrence. */
    public static ApduCommand selectByName() {
        return new ApduCommand(0x00, INS_SELECT, 0x04, 0x00);
    }

    /**
     * Select by the object identifiers in the data (none for the global data file); P2 tells an
     * ordinary selection (00) from an administrative one.
     */
    public static ApduCommand selectByOid(int p2) {
        return new ApduCommand(0x80, INS_SELECT, 0x04, p2);
    }

    public static ApduCommand putDataCommand() {
        return new ApduCommand(0x00, INS_PUT_DATA, 0x3F, 0xFF);
    }

    public static ApduCommand generalAuthenticate(byte keyReference) {
        return new ApduCommand(0x00, INS_GENERAL_AUTHENTICATE, SYMMETRIC, keyReference);
    }

    public static ApduCommand generalAuthenticateEcc(byte keyReference) {
        return new ApduCommand(0x00, INS_GENERAL_AUTHENTICATE, ECC_KEY_AGREEMENT, keyReference);
    }

    public static ApduCommand generalAuthenticateEccTerminalMode(byte keyReference) {
        return new ApduCommand(0x00, INS_GENERAL_AUTHENTICATE, ECC_KEY_AGREEMENT_TERMINAL_MODE, keyReference);
    }
}
