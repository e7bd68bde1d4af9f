package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.DataValidator;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * An object identifier used to refer to an object.
 */
public final class Oid extends WritableSeosObjectBase {
    private static final int MAX_OID_DATA_SIZE = 30;

    static final SeosTag ENABLED_OID_TAG = new SeosTag(0x06);
    static final SeosTag RELATIVEOID_TAG = new SeosTag(0x0D);
    static final SeosTag DISABLED_OID_TAG = new SeosTag(0xD6);
    static final SeosTag ENABLED_ONE_TIME_OID_TAG = new SeosTag(0xD1);

    private final Type type;
    private final State state;

    /**
     * Creates a new OID object containing the specified OID data. The
     * resulting OID is full since it contains the full data of an object
     * identifier.
     * <p>
     * The length of the data is validated.
     *
     * @param derEncodedValue DER encoded OID data
     */
    public Oid(byte[] derEncodedValue) {
        this(Type.FULL, derEncodedValue);
        DataValidator.length(derEncodedValue, 0, MAX_OID_DATA_SIZE, "derEncodedValue");
    }

    /**
     * Creates a new enabled OID object containing the specified OID data
     * and type.
     *
     * Note: This function does not validate the data.
     *
     * @param type The OID type
     * @param derEncodedValue DER encoded OID data
     */
    public Oid(Type type, byte[] derEncodedValue) {
        this(type, derEncodedValue, State.ENABLED);
    }

    Oid(Type type, byte[] derEncodedValue, State aState) {
        super(type.seosTag(), derEncodedValue, true, AmrObjectPriority.OID_PRIORITY);
        this.type = type;
        this.state = aState;
    }

    private Oid(State state, byte[] value) {
        super(state.seosTag(), value, true, AmrObjectPriority.OID_PRIORITY);
        this.type = Type.FULL;
        this.state = state;
    }

    /**
     * Returns a copy of the specified OID.
     * <p>
     * Note: The returned OID is a new instance and does not refer
     * to the given input parameter anyhow.
     *
     * @param oid The OID to copy
     * @return An integrated OID copy
     */
    public static Oid copyOf(Oid oid) {
        return new Oid(oid.type, Arrays.copyOf(oid.seosData(), oid.seosData().length));
    }

    /**
     * Returns a copy of the specified OID, retaining its state. Relative
     * OIDs are copied as by {@link #copyOf(Oid)}.
     *
     * @param oid The OID to copy
     * @return An integrated OID copy with state information
     */
    public static Oid stateAwareOid(Oid oid) {
        if (oid.type == Type.RELATIVE) {
            return copyOf(oid);
        }

        return new Oid(oid.state, oid.seosData());
    }

    /**
     * Creates a new OID object containing the specified OID in the dot
     * notation, for instance 1.2.56.1234.5678 etc.
     *
     * @param dotNotation the OID in dot notation
     */
    public static Oid fromDotNotation(String dotNotation) {
        try {
            ASN1ObjectIdentifier identifier = new ASN1ObjectIdentifier(dotNotation);

            SeosInputStream bis = new SeosInputStream(identifier.getEncoded(""));
            return (Oid) bis.readObject();
        } catch (IOException e) {
            throw new SeosException("Failed to parse OID dot notation", e);
        }
    }

    /**
     * Returns the type of this OID.
     *
     * @return The oid type
     */
    public final Type oidType() {
        return type;
    }

    /**
     * Returns the state of this OID.
     *
     * @return The oid state
     */
    public final State oidState() {
        return state;
    }

    /**
     * Returns a hexadecimal string of this OIDs data.
     *
     * @return The oid data as a string
     */
    public final String dataAsHex() {
        return HexUtils.toHex(seosData());
    }

    /**
     * Enabled OID.
     *
     * @return true if the OID is active, false otherwise
     */
    public final boolean active() {
        return state == State.ENABLED || state == State.ENABLED_ONE_USE;
    }

    /**
     * Relative OID.
     *
     * @return true if the OID is relative, false otherwise
     */
    public final boolean relative() {
        return seosTag().tag() == RELATIVEOID_TAG.tag();
    }

    public final String toDotNotation() {
        ASN1ObjectIdentifier identifier = ASN1ObjectIdentifier.getInstance(tlvEncode());

        return identifier.getId();
    }

    @Override
    public final String toString() {
        return "" + type + ", state=" + state + ", value=" + HexUtils.toHex(seosData()) + '}';
    }

    static class Parser implements Parsable<Oid> {

        @Override
        public Oid parse(SeosTag tag, SeosTag nestedTag, byte[] value) {
            if (tag.equals(ENABLED_OID_TAG)) {
                return new Oid(value);
            } else if (tag.equals(DISABLED_OID_TAG)) {
                return new Oid(Type.FULL, value, State.DISABLED);
            } else if (tag.equals(ENABLED_ONE_TIME_OID_TAG)) {
                return new Oid(Type.FULL, value, State.ENABLED_ONE_USE);
            } else {
                throw new IllegalStateException("Oid.Parser can't handle tag: " + tag.toHexString());
            }
        }

        @Override
        public boolean canParse(SeosTag tag, SeosTag nestedTag, byte[] value) {
            return tag.equals(DISABLED_OID_TAG)
                    || tag.equals(ENABLED_OID_TAG)
                    || tag.equals(ENABLED_ONE_TIME_OID_TAG);
        }
    }

    /**
     * The type to differentiate between full and relative OIDs.
     */
    public enum Type {
        /**
         * The full OID type.
         */
        FULL(ENABLED_OID_TAG),

        /**
         * The relative OID type.
         */
        RELATIVE(RELATIVEOID_TAG);

        private final SeosTag seosTag;

        Type(SeosTag seosTag) {
            this.seosTag = seosTag;
        }

        final SeosTag seosTag() {
            return seosTag;
        }
    }

    /**
     * The state of an OID.
     */
    public enum State {
        /**
         * Indicates that the OID is enabled and can be used
         */
        ENABLED(ENABLED_OID_TAG),

        /**
         * Indicates that the OID is enabled but one-time use only.
         */
        ENABLED_ONE_USE(ENABLED_ONE_TIME_OID_TAG),

        /**
         * Indicates that the OID is disabled and can not be used
         */
        DISABLED(DISABLED_OID_TAG);

        private final SeosTag seosTag;

        State(SeosTag seosTag) {
            this.seosTag = seosTag;
        }

        final SeosTag seosTag() {
            return seosTag;
        }
    }
}
