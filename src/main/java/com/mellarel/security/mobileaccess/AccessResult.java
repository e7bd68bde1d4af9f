/*
 * Pairs a reader's decision and mode, which parse builds from the two response bytes, and lets the
 * pair pass through a Parcel by constant name.
 */
package com.mellarel.security.mobileaccess;

import android.os.Parcel;
import android.os.Parcelable;

/** What a reader decided for one access attempt. */
public class AccessResult implements Parcelable {
    private final AccessDecision mAccessDecision;
    private final AccessMode mAccessMode;

    AccessResult(AccessDecision accessDecision, AccessMode accessMode) {
        mAccessDecision = accessDecision;
        mAccessMode = accessMode;
    }

    /** Null when either byte is not a known value. */
    static AccessResult parse(int decision, int mode) {
        final AccessDecision accessDecision = AccessDecision.parse(decision);
        final AccessMode accessMode = AccessMode.parse(mode);
        // Both bytes must map: one unknown byte rejects the whole result rather than leaving a
        // null field, so the getters of a parsed result never return null.
        return accessDecision == null || accessMode == null ? null : new AccessResult(accessDecision, accessMode);
    }

    public AccessDecision getAccessDecision() {
        return mAccessDecision;
    }

    public AccessMode getAccessMode() {
        return mAccessMode;
    }

    public boolean isAccessGranted() {
        return mAccessDecision == AccessDecision.GRANTED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Names are written decision first, then mode; createFromParcel reads them in the same
        // order, so the two must change together.
        dest.writeString(mAccessDecision.name());
        dest.writeString(mAccessMode.name());
    }

    public static final Creator<AccessResult> CREATOR = new Creator<AccessResult>() {
        @Override
        public AccessResult createFromParcel(Parcel in) {
            // valueOf throws if a stored name no longer matches a constant.
            return new AccessResult(AccessDecision.valueOf(in.readString()), AccessMode.valueOf(in.readString()));
        }

        @Override
        public AccessResult[] newArray(int size) {
            return new AccessResult[size];
        }
    };
}
