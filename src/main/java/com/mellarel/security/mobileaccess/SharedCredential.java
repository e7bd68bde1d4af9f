package com.mellarel.security.mobileaccess;

/** A site that shares a credential registered at another site. */
public class SharedCredential {
    private final String mName;
    private final int mFacilityId;

    SharedCredential(String name, int facilityId) {
        mName = name;
        mFacilityId = facilityId;
    }

    public String getName() {
        return mName;
    }

    public int getFacilityId() {
        return mFacilityId;
    }
}
