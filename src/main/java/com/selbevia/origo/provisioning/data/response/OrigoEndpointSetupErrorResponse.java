/*
 * Wraps one fixed setup status for failure callbacks, such as the INVALID_ISSUANCE_TOKEN that a
 * failed redemption reports.
 */
package com.selbevia.origo.provisioning.data.response;

import com.selbevia.origo.provisioning.OrigoProvisioning;

public class OrigoEndpointSetupErrorResponse {
    private final OrigoProvisioning.SetupStatus status;

    public OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus status) {
        this.status = status;
    }

    public OrigoProvisioning.SetupStatus getStatus() {
        return status;
    }
}
