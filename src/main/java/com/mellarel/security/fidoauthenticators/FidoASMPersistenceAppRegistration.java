/*
 * Holds one app id and a growable list of the key handles registered for it.
 */
package com.mellarel.security.fidoauthenticators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The keys registered for one app id. */
public class FidoASMPersistenceAppRegistration {
    private final String mAppId;
    private final List<FidoASMPersistenceKeyHandle> mKeyHandles;

    public FidoASMPersistenceAppRegistration(String appId, FidoASMPersistenceKeyHandle[] keyHandles) {
        mAppId = appId;
        // The array is copied into an ArrayList because Arrays.asList alone is fixed-size and
        // addKeyHandle must grow it.
        mKeyHandles = new ArrayList<>(Arrays.asList(keyHandles));
    }

    public String getAppID() {
        return mAppId;
    }

    public void addKeyHandle(FidoASMPersistenceKeyHandle keyHandle) {
        mKeyHandles.add(keyHandle);
    }

    public List<FidoASMPersistenceKeyHandle> getKeyHandles() {
        // Returns the live list, so changes made by callers alter this registration.
        return mKeyHandles;
    }
}
