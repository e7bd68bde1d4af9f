/*
 * Holds one permission entry: its permission string, an integer status, description, disclosure
 * and rationale texts, and flags for whether it is mandatory and whether it is handled through app
 * settings. The setters store values as given, with no checks. Equality and hashing depend only on
 * the permission string, so the other fields have no effect on comparisons or hash-based lookups.
 */
package com.dallanex.kastlesdk.permission;

public class KSPermission {
    private String mPermission, mDescription, mDisclosureMessage, mRationalMessage;
    private int mStatus;
    private boolean mIsMandatoryPermission;
    private boolean mIsAppSettingsPermission;

    public String getPermission() {
        return mPermission;
    }

    public void setPermission(String permission) {
        this.mPermission = permission;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public boolean isMandatoryPermission() {
        return mIsMandatoryPermission;
    }

    public void setMandatoryPermission(boolean mandatoryPermission) {
        mIsMandatoryPermission = mandatoryPermission;
    }

    public boolean isAppSettingsPermission() {
        return mIsAppSettingsPermission;
    }

    public void setIsAppSettingsPermission(boolean isAppSettingsPermission) {
        this.mIsAppSettingsPermission = isAppSettingsPermission;
    }

    public String getDisclosureMessage() {
        return mDisclosureMessage;
    }

    public void setDisclosureMessage(String mDisclosureMessage) {
        this.mDisclosureMessage = mDisclosureMessage;
    }

    public String getRationalMessage() {
        return mRationalMessage;
    }

    public void setRationalMessage(String mRationalMessage) {
        this.mRationalMessage = mRationalMessage;
    }

    @Override
    public int hashCode() {
        // With a permission string, the hash is that string's hash, so two entries for the same
        // permission share a hash; without one, it falls back to the identity hash.
        if (this.mPermission != null) {
            return this.mPermission.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object permission) {
        // Only the permission strings are compared, and the argument's string must be non-null, so
        // an entry whose permission is null equals no entry. A null or non-KSPermission argument
        // gives false.
        if (permission instanceof KSPermission) {
            if (((KSPermission) permission).mPermission != null) {
                return ((KSPermission) permission).mPermission.equals(this.mPermission);
            }
        }
        return false;
    }
}
