/*
 * Adds no fields of its own; everything it carries comes from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public class KSRemoteUnlockNetworkResponse extends KSBaseNetworkResponse {

}
