/*
 * Receives the collection of SdkFeatureState values and, separately, individual feature Errors.
 */
package com.mellarel.security.mobileaccess;

import java.util.Collection;

public interface SdkFeatureStateListener {
    void onFeatureStatesChanged(Collection<SdkFeatureState> states);

    void onFeatureError(Error error);
}
