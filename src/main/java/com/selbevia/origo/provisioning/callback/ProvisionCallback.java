package com.selbevia.origo.provisioning.callback;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

/**
 * Interface for Api client provisioning requests - to be called either on success or failure
 */
public interface ProvisionCallback {
    /**
     * Method to be called on API client's provisioning result received
     *
     * @param target          Provisioning target
     * @param provisionResult Result of provisioning
     */
    void onProvisionResult(final OrigoMobileKeys.Target target, final OrigoProvisionResponse provisionResult);
}
