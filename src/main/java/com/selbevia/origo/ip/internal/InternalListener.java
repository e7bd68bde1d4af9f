package com.selbevia.origo.ip.internal;

/**
 * Hears when the endpoint's keys are revoked or the endpoint is deregistered.
 */
public interface InternalListener {
    void onRevokeOrDegistered();
}
