/*
 * Adds no fields and inherits every mapping from KSReaderNetworkData, giving the non-BLE list its
 * own element type.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

public class KSNonBleReaderNetworkData extends KSReaderNetworkData {
}
