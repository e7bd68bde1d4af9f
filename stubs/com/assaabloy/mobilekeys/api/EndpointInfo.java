// Stand-in for the mobile keys engine's endpoint information (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public class EndpointInfo {
    private final String endpointId;
    private final String invitationCode;

    public EndpointInfo(String endpointId, String invitationCode) {
        this.endpointId = endpointId;
        this.invitationCode = invitationCode;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    /** The stand-in's endpoint holds one Seos vault, under the endpoint's id. */
    public String getSeosId() {
        return endpointId;
    }

    /** The stand-in allocates no Seos file system. */
    public long getAllocatedFileSystemSize() {
        return 0;
    }
}
