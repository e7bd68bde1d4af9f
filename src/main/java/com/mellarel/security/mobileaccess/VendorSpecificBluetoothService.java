/*
 * Contract each vendor implements for VendorBluetoothService, which asks the services in order and
 * treats a null result from a lookup method as not handled, then moves on to the next service.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.util.SparseArray;

import java.util.List;
import java.util.UUID;

interface VendorSpecificBluetoothService {
	/**
	 * Returning CONTINUE defers to the next service; ACCEPT or REJECT ends the search.
	 */
	FilterAdvertisementResult filterAdvertisement(Environment env, BluetoothAdvertisement advertisement, int[] allowedReaderTypes);
	BluetoothReaderParameters parseReaderParameters(UUID associationId, SparseArray<byte[]> serviceData, int defaultDoorNumber);
	List<ScanFilter> getScanFilters(int[] allowedReaderTypes);
	UUID getDoorServiceUuidFromAdvertisedServiceUuid(UUID advertisedServiceUuid);
	UUID getCharacteristicUuidFromDoorServiceUuid(UUID doorServiceUuid);
	BluetoothConnection getConnection(Context context, BluetoothPeripheral peripheral, BluetoothAssociatedConnectionData connectionData);
	AuthenticationProcess getAuthenticationProcess(UUID associationId, Context context, GenericConnection connection, VendorAuthenticationProcessOptions options);
}
