/*
 * Routes Bluetooth reader operations to a list of vendor services, asks each one in turn and takes
 * the first non-null answer, falling back to Gallagher defaults when no service answers. The list
 * is built fresh on every call: an Aperio service first when allowed, then the Gallagher service.
 * Only scan filters and advertisement filtering pass a VendorBluetoothState, so Aperio joins those
 * only when its feature is enabled and keys exist. The other lookups build the list without a
 * state and always include Aperio.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class VendorBluetoothService {
	private VendorBluetoothService() {}

	/**
	 * Joins the filters from every service in list order; a service may contribute none.
	 */
	public static List<ScanFilter> getScanFilters(VendorBluetoothState vendorBluetoothState, int[] readerTypes) {
		List<VendorSpecificBluetoothService> vendorSpecificBluetoothServices = createAllServices(vendorBluetoothState);
		List<ScanFilter> result = new ArrayList<>();
		for (VendorSpecificBluetoothService s : vendorSpecificBluetoothServices) {
			result.addAll(s.getScanFilters(readerTypes));
		}
		return result;
	}

	/**
	 * The first service to answer ACCEPT or REJECT decides the result. CONTINUE passes to the next
	 * service, and when every service continues the advertisement is rejected.
	 */
	public static boolean filterAdvertisement(Environment env, BluetoothAdvertisement advertisement, VendorBluetoothState vendorBluetoothState, int[] allowedReaderTypes) {
		List<VendorSpecificBluetoothService> vendorSpecificBluetoothServices = createAllServices(vendorBluetoothState);

		for (VendorSpecificBluetoothService s : vendorSpecificBluetoothServices) {
			FilterAdvertisementResult r = s.filterAdvertisement(env, advertisement, allowedReaderTypes);
			switch (r) {
				case ACCEPT:
					return true;
				case REJECT:
					return false;
				case CONTINUE:
					break;
			}
		}

		return false;
	}

	public static BluetoothReaderParameters parseReaderParameters(UUID uuid, SparseArray<byte[]> serviceData, int defaultDoorNumber) {
		for (VendorSpecificBluetoothService s : createAllServices()) {
			BluetoothReaderParameters result = s.parseReaderParameters(uuid, serviceData, defaultDoorNumber);
			if (result != null) {
				return result;
			}
		}
		// Return empty parameters if we are unable to determine the reader parameters from the advertisement.
		return new BluetoothReaderParameters(defaultDoorNumber, 0, null);
	}

	public static UUID getDoorServiceUuidFromAdvertisedServiceUuid(UUID advertisedServiceUuid) {
		for (VendorSpecificBluetoothService s : createAllServices()) {
			UUID doorServiceUuid = s.getDoorServiceUuidFromAdvertisedServiceUuid(advertisedServiceUuid);
			if (doorServiceUuid != null) {
				return doorServiceUuid;
			}
		}

		// If we can't determine the door service UUID, use the default door service UUID
		return GallagherVendorBluetoothService.DOOR_SERVICE_UUID;
	}

	public static UUID getCharacteristicUuidFromDoorServiceUuid(UUID doorServiceUuid) {
		for (VendorSpecificBluetoothService s : createAllServices()) {
			UUID characteristicUuid = s.getCharacteristicUuidFromDoorServiceUuid(doorServiceUuid);
			if (characteristicUuid != null) {
				return characteristicUuid;
			}
		}

		return GallagherVendorBluetoothService.DOOR_SERVICE_SERIAL_DATA_TRANSFER_UUID;
	}

	/**
	 * The fallback connection uses default data handlers, with a FIDO U2F fragmenter and
	 * defragmenter both built with 20.
	 */
	public static BluetoothConnection getConnection(Context context, BluetoothPeripheral peripheral, BluetoothAssociatedConnectionData connectionData) {
		for (VendorSpecificBluetoothService s : createAllServices()) {
			BluetoothConnection connection = s.getConnection(context, peripheral, connectionData);
			if (connection != null) {
				return connection;
			}
		}

		return new DefaultBluetoothConnection(context, peripheral, connectionData, new BluetoothDataHandlers(new FidoU2fFragmenter(20), FidoU2fDefragmenter.create(20)));
	}

	/**
	 * Each service receives the same options unchanged, and so does the default process when no
	 * service supplies one.
	 */
	public static AuthenticationProcess getAuthenticationProcess(UUID associationId, Context context, GenericConnection connection, VendorAuthenticationProcessOptions options) {
		for (VendorSpecificBluetoothService s : createAllServices()) {
			AuthenticationProcess authenticationProcess = s.getAuthenticationProcess(associationId, context, connection, options);
			if (authenticationProcess != null) {
				return authenticationProcess;
			}
		}

		return new DefaultAuthenticationProcess(context, connection, options);
	}

	public static List<VendorSpecificBluetoothService> createAllServices() {
		return createAllServices(null);
	}

	/**
	 * Returns all available services if sdk is null. Otherwise returns services only supported by the sdk.
	 */
	public static List<VendorSpecificBluetoothService> createAllServices(VendorBluetoothState sdk) {
		// Aperio is added before Gallagher, so Aperio gets the first chance to claim an
		// advertisement, UUID, connection or process.
		ArrayList<VendorSpecificBluetoothService> result = new ArrayList<>();
		if (sdk == null || sdk.isAperioAvailable()) {
			result.add(new AperioVendorBluetoothService());
		}
		result.add(new GallagherVendorBluetoothService());
		return result;
	}
}
