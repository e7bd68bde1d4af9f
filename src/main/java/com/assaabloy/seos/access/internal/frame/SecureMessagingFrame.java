package com.assaabloy.seos.access.internal.frame;

/**
 * The data objects of a command protected by secure messaging (ISO 7816-4).
 */
public final class SecureMessagingFrame {

    public enum Opcode {
        /** Cryptogram of the command data, with no padding-content indicator. */
        CRYPTOGRAM(0x85);

        final int tag;

        Opcode(int tag) {
            this.tag = tag;
        }
    }

    public static final class DataObject {
        public final byte[] value;

        DataObject(byte[] value) {
            this.value = value;
        }
    }

    private final TlvRecord record = new TlvRecord();

    private SecureMessagingFrame() {}

    public static SecureMessagingFrame parse(byte[] data) {
        SecureMessagingFrame frame = new SecureMessagingFrame();
        TlvParser.read(data, frame.record, false);
        return frame;
    }

    /**
     * The frame's data object of the opcode, or null.
     */
    public DataObject find(Opcode opcode) {
        return record.has(opcode.tag) ? new DataObject(record.get(opcode.tag)) : null;
    }
}
