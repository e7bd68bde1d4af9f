/*
 * Wraps the engine's EndpointInfo and forwards the endpoint id, Seos id and allocated file-system
 * size on every call, caching nothing.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EndpointInfo;

public class OrigoEndpointInfo {
    private final EndpointInfo endpointInfo;

    public OrigoEndpointInfo(EndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }

    public String getEndpointId() {
        return endpointInfo.getEndpointId();
    }

    public String getSeosId() {
        return endpointInfo.getSeosId();
    }

    public long getAllocatedFileSystemSize() {
        return endpointInfo.getAllocatedFileSystemSize();
    }
}
