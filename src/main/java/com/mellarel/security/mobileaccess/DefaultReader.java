/*
 * Holds a fixed snapshot of one reader: its id, name, path-loss thresholds, distance, version, and
 * its NFC and second-factor flags. It is built either from a Bluetooth peripheral handle or as an
 * NFC-only reader, and it crosses Android process boundaries as a Parcelable. Both construction
 * paths feed the private all-fields constructor. Reading from a parcel uses a separate constructor
 * that reads fields in exactly the order writeToParcel writes them. The BLE capability checks are
 * worked out from the stored path losses and version, not kept as flags.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

class DefaultReader implements ReaderAttributes {
    private final String mId;
    private final String mName;
    private final ReaderDistance mDistance;
    /**
     * Path loss measured when the snapshot was taken; it is stored and parcelled, but none of the
     * capability checks here read it.
     */
    private final double mMeasuredPathLoss;
    private final double mAutoConnectPathLoss;
    private final double mManualConnectPathLoss;
    private final int mVersion;
    private final boolean mIsTwoFactorModeEnabled;
    private final boolean mIsNfcEnabled;

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public double getMeasuredPathLoss() {
        return mMeasuredPathLoss;
    }

    @Override
    public double getManualConnectPathLoss() {
        return mManualConnectPathLoss;
    }

    @Override
    public double getAutoConnectPathLoss() {
        return mAutoConnectPathLoss;
    }

    @Override
    public ReaderDistance getReaderDistance() {
        return mDistance;
    }

    @Override
    public boolean isNfcEnabled() {
        return mIsNfcEnabled;
    }

    @Override
    public boolean isBleActionsEnabled() {
        // Needs both version 1 or higher and manual connect enabled, so a version-0 reader reports
        // false even when its manual-connect threshold is positive.
        return mVersion >= 0x01 && isBleManualConnectEnabled();
    }
    @Override
    public boolean isBleAutoConnectEnabled() {
        // A threshold of zero or below turns the mode off; ForNfc passes 0.0 for both thresholds,
        // so NFC-only readers report neither BLE mode.
        return getAutoConnectPathLoss() > 0.0;
    }
    @Override
    public boolean isBleManualConnectEnabled() {
        return getManualConnectPathLoss() > 0.0;
    }

    @Override
    public boolean isSecondFactorRequired() {
        return mIsTwoFactorModeEnabled;
    }

    @Override
    public boolean isNfcDiscovery() {
        // Compares the id with the literal "nfc"; Objects.equals makes a null id return false
        // instead of throwing.
        return Objects.equals(mId, "nfc");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format: the Parcel constructor reads id, name, the
        // three path losses, the distance code, the version and the two flags in this same order,
        // so a change must be made in both places.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeDouble(mMeasuredPathLoss);
        dest.writeDouble(mAutoConnectPathLoss);
        dest.writeDouble(mManualConnectPathLoss);
        // The distance travels as its integer code and is turned back into a ReaderDistance by
        // ReaderDistance.parse when read.
        dest.writeInt(mDistance.getValue());
        dest.writeInt(mVersion);
        dest.writeInt(mIsTwoFactorModeEnabled ? 1 : 0);
        dest.writeInt(mIsNfcEnabled ? 1 : 0);
    }

    /**
     * Declared as a creator of ReaderAttributes, so unparcelled readers come back typed by the
     * interface and newArray builds an interface array.
     */
    public static final Parcelable.Creator<ReaderAttributes> CREATOR = new Parcelable.Creator<ReaderAttributes>() {
        public ReaderAttributes createFromParcel(Parcel source) {
            return new DefaultReader(source);
        }
        public ReaderAttributes[] newArray(int size) {
            return new ReaderAttributes[size];
        }
    };

    private DefaultReader(Parcel in) {
        String id = in.readString();
        if (id == null) {
            // A null id or name means the parcel does not match writeToParcel's layout; the object
            // is rejected with FatalError rather than left holding a null.
            throw new FatalError("can't unparcel DefaultReader. missing id");
        }
        mId = id;

        String name = in.readString();
        if (name == null) {
            throw new FatalError("can't unparcel DefaultReader. missing name");
        }
        mName = name;

        mMeasuredPathLoss = in.readDouble();
        mAutoConnectPathLoss = in.readDouble();
        mManualConnectPathLoss = in.readDouble();
        // requireNonNull turns a null from ReaderDistance.parse into a NullPointerException, so an
        // unrecognised distance code makes unparcelling fail.
        mDistance = java.util.Objects.requireNonNull(ReaderDistance.parse(in.readInt()));
        mVersion = in.readInt();
        // Flags were written as 1 or 0; any nonzero int reads back as true.
        mIsTwoFactorModeEnabled = in.readInt() != 0;
        mIsNfcEnabled = in.readInt() != 0;
    }

    DefaultReader(PeripheralHandle handle) {
        // The manual-connect range is passed before the auto-connect path loss to match the
        // private constructor's parameter order, which differs from the parcel order.
        this(handle.getId(),
            handle.getName(),
            handle.getPathLoss(),
            handle.calculateDistance(),
            handle.getVersion(),
            handle.getManualConnectRange(),
            handle.getBluetoothReaderParameters().getAutoConnectPathLoss(),
            handle.getBluetoothReaderParameters().isTwoFactorMode(),
            handle.getBluetoothReaderParameters().isNfcEnabled());
    }

    /**
     * Zero path losses, version 0 and NEAR distance make isNfcEnabled true and every BLE check
     * false.
     */
    static DefaultReader ForNfc(String id, String name, boolean isTwoFactorModeEnabled) {
        return new DefaultReader(id, name, 0.0, ReaderDistance.NEAR, 0, 0.0, 0.0, isTwoFactorModeEnabled, true);
    }

    private DefaultReader(String id, String name, double measuredPathLoss, ReaderDistance distance,
                          int version, double manualConnectPathLoss, double autoConnectPathLoss, boolean isTwoFactorModeEnabled, boolean isNfcEnabled) {

        mId = id;
        mName = name;
        mMeasuredPathLoss = measuredPathLoss;
        mManualConnectPathLoss = manualConnectPathLoss;
        mAutoConnectPathLoss = autoConnectPathLoss;
        mDistance = distance;
        mVersion = version;
        mIsTwoFactorModeEnabled = isTwoFactorModeEnabled;
        mIsNfcEnabled = isNfcEnabled;
    }
}
