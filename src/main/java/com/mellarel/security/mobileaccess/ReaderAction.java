/*
 * Represents an action a reader can run, identified by one signed byte and a display name; request
 * access (-1) and enumerate (0) are predefined. Actions are built directly or from a FIDO TLV
 * caveat, and getType classifies them. They are turned into TLV-encoded command and challenge
 * bytes that carry the caller's user id, and instances round-trip through a Parcel.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellarel.security.libtlv.Tlv;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ReaderAction implements Parcelable {
    public static final ReaderAction requestAccess = new ReaderAction((byte) -1, "Request Access");
    public static final ReaderAction enumerate = new ReaderAction((byte) 0, "Enumerate");

    private final byte mId;
    private final String mName;

    public ReaderAction(byte id, String name) {
        this.mId = id;
        this.mName = name;
    }

    /**
     * Returns null when the caveat's override id is null or empty. Only the first id byte is used,
     * and a missing name becomes "Unknown".
     */
    static ReaderAction create(Tlv<FidoTag> caveat) {
        byte[] outputId = caveat.get(FidoTag.CUSTOM_OVERRIDE_ID).getValue();
        if (outputId == null || outputId.length == 0) return null;

        String outputName = caveat.get(FidoTag.CUSTOM_OVERRIDE_NAME).getString();
        if (outputName == null) outputName = "Unknown";

        return new ReaderAction(outputId[0], outputName);
    }

    public String getName() {
        return mName;
    }

    public byte getId() {
        return mId;
    }

    @Override
    public String toString() {
        // Locale.US keeps the output the same on every device locale; the id prints signed, so
        // requestAccess shows id=-1.
        return String.format(Locale.US, "ReaderAction id=%d name=%s", mId, mName);
    }

    public ReaderActionType getType() {
        // Ids 0, -1 and 1 to 9 map to named types, and any other byte, such as 10 or -2, is
        // treated as a generic OUTPUT.
        switch (mId) {
            case (byte) 0:
                return ReaderActionType.ENUMERATE;
            case (byte) -1:
                return ReaderActionType.REQUEST_ACCESS;
            case (byte) 1:
                return ReaderActionType.ARM;
            case (byte) 2:
                return ReaderActionType.DISARM;
            case (byte) 3:
                return ReaderActionType.MODE1;
            case (byte) 4:
                return ReaderActionType.MODE2;
            case (byte) 5:
                return ReaderActionType.SCHEDULE;
            case (byte) 6:
                return ReaderActionType.ARM_MODE1;
            case (byte) 7:
                return ReaderActionType.ARM_MODE2;
            case (byte) 8:
                return ReaderActionType.DISARM_MODE1;
            case (byte) 9:
                return ReaderActionType.DISARM_MODE2;
            default:
                return ReaderActionType.OUTPUT;
        }
    }

    byte[] resolveCommandBytes(byte[] userId) {
        // Request access sends only the user id tag. Every other type wraps the user id and the
        // one-byte action id in an override request tag, so id 3 produces an override request that
        // contains override id [3].
        if (getType() == ReaderActionType.REQUEST_ACCESS) {
            return FidoTag
                .create(FidoTag.CUSTOM_USER_ID, userId)
                .serialize();
        }

        return FidoTag
            .create(FidoTag.CUSTOM_OVERRIDE_REQUEST,
                FidoTag.create(FidoTag.CUSTOM_USER_ID, userId),
                FidoTag.create(FidoTag.CUSTOM_OVERRIDE_ID, new byte[]{mId}))
            .serialize();
    }

    byte[] resolveChallengeBytes(byte[] userId) {
        // Enumerate yields a single zero byte and request access an empty array. Other actions
        // join the serialized id tag and then the serialized UTF-8 name tag, so the length is the
        // sum of the two serialized lengths.
        switch (getType()) {
            case ENUMERATE:
                return new byte[]{0};
            case REQUEST_ACCESS:
                return new byte[]{};
            default:
                byte[] overrideName = mName.getBytes(StandardCharsets.UTF_8);
                byte[] serializedId = FidoTag.create(FidoTag.CUSTOM_OVERRIDE_ID, new byte[]{mId}).serialize();
                byte[] serializedName = FidoTag.create(FidoTag.CUSTOM_OVERRIDE_NAME, overrideName).serialize();
                byte[] challenge = new byte[serializedId.length + serializedName.length];
                System.arraycopy(serializedId, 0, challenge, 0, serializedId.length);
                System.arraycopy(serializedName, 0, challenge, serializedId.length, serializedName.length);
                return challenge;
        }
    }

    protected ReaderAction(Parcel in) {
        // Reads the byte and then the string, in the order writeToParcel writes them; a null name
        // throws FatalError instead of creating an action without a name.
        mId = in.readByte();

        String temp = in.readString();
        if (temp == null) {
            throw new FatalError("Can't unparcel a ReaderAction");
        }

        mName = temp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReaderAction> CREATOR = new Creator<ReaderAction>() {
        @Override
        public ReaderAction createFromParcel(Parcel in) {
            return new ReaderAction(in);
        }

        @Override
        public ReaderAction[] newArray(int size) {
            return new ReaderAction[size];
        }
    };
}
