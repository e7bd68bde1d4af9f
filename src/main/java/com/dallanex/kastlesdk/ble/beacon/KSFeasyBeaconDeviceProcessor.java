/*
 * Turns a scanned beacon advertisement into an elevator call or a hallway-reader connection.
 * process drops other device types and weak signals, records the last floor seen in the shared
 * service data model, resolves a destination floor from the building's elevator map and reports
 * the beacon to the BLE manager. It stops on a missing or same-floor destination. Otherwise
 * sendDestinationFloor checks the subscription and a 3-second resend window, then calls the
 * elevator directly or hands the device to the service engine to connect to a matching hallway
 * reader. callElevator stamps call times on the beacon network data, and the resend window reads
 * those stamps back.
 */
package com.dallanex.kastlesdk.ble.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dallanex.kastlesdk.DallanexConstants.KSElevatorReaderErrorCode;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.beacon.model.KSLastFloorDiscovered;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceProcessor;
import com.dallanex.kastlesdk.ble.elevator.KSCallElevatorManager;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.model.KSFeasyBeaconDevice;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBeaconNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSBLEBeacon;
import com.dallanex.kastlesdk.services.api.model.response.KSBeaconFloor;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state of its own beyond the log tag, so the two synchronized methods only serialize
 * calls made on the same processor instance.
 */
public class KSFeasyBeaconDeviceProcessor implements KSBLEDeviceProcessor {
    /**
     * Only its simple name is used, as the prefix of every log tag in this class.
     */
    private static final Class<KSFeasyBeaconDeviceProcessor> TAG = KSFeasyBeaconDeviceProcessor.class;

    @Override
    public void process(KSBLEDevice device) {
        // Other device kinds reaching this processor are logged and ignored, so nothing below
        // needs a null or type check on the cast.
        if (!(device instanceof KSFeasyBeaconDevice)) {
            DallanexLogger.i(TAG.getSimpleName() + " : process: ", "Device is not supported as Feasy Beacon Device.");
            return;
        }
        // Taken once, before any lookup, so the recorded detection time reflects when this scan
        // was handled.
        long scanningTime = System.currentTimeMillis();

        KSFeasyBeaconDevice feasyBeaconDevice = (KSFeasyBeaconDevice) device;

        // The threshold is -71 dBm inclusive: a reading of -70 or -71 goes on, while -72 is logged
        // and dropped without touching the last-floor record.
        if (feasyBeaconDevice.getRssi() >= -71) {
            KSLastFloorDiscovered lastFloorDiscovered = new KSLastFloorDiscovered();
            lastFloorDiscovered.setFloorID(feasyBeaconDevice.getBeaconNetworkData().getFloorId());
            lastFloorDiscovered.setBuildingID(feasyBeaconDevice.getBeaconNetworkData().getBuildingId());
            lastFloorDiscovered.setRssi(feasyBeaconDevice.getRssi());
            lastFloorDiscovered.setDetectedTime(scanningTime);
            // Replaces whatever floor the shared model held before, so the most recent strong
            // beacon always wins.
            KSBLEServiceDataModel.getInstance().setLastFloorDiscovered(lastFloorDiscovered);
        } else {
            DallanexLogger.i(TAG.getSimpleName() + " : process : ",
                    "RSSI value not in range for Beacon : " + device.getRssi());
            return;
        }
        // Besides returning a floor, this call tells the BLE manager about the current source
        // floor and, if found, the destination floor.
        KSElevatorFloor destinationFloor = getDestinationFloor(feasyBeaconDevice.getBeaconNetworkData());
        // Built even when the destination is null, so listeners of onBeaconScan still receive the
        // source floor for every beacon that passed the RSSI check.
        KSBLEBeacon beacon = getBeaconModel(feasyBeaconDevice.getBeaconNetworkData(), destinationFloor);

        KSBLEManager.getInstance().onBeaconScan(beacon);
        if (destinationFloor == null) {
            DallanexLogger.i(": callElevator", "Elevator Destination floor not found.");
            KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_DESTINATION_NOT_FOUND_ERROR);
            return;
        }

        // Compared by floor number rather than floor ID, so two records with different IDs but the
        // same number count as the same floor.
        int beaconFloorNumber = feasyBeaconDevice.getBeaconNetworkData().getFloorNumber();
        int destinationFloorNumber = destinationFloor.getFloorNumber();

        if (beaconFloorNumber == destinationFloorNumber) {
            DallanexLogger.i(": invokeCallElevator", "Both Current and Destination floors are the same " +
                    beaconFloorNumber + " : " + destinationFloorNumber);
            KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_SAME_FLOOR_ERROR);
            return;
        }

        sendDestinationFloor(feasyBeaconDevice, destinationFloor);
    }

    /**
     * Runs only after process has confirmed a destination different from the beacon's own floor.
     */
    private synchronized void sendDestinationFloor(KSFeasyBeaconDevice feasyBeaconDevice, KSElevatorFloor destinationFloor) {
        if (feasyBeaconDevice != null && feasyBeaconDevice.getBeaconNetworkData() != null) {
            KSBeaconNetworkData beaconNetworkData = feasyBeaconDevice.getBeaconNetworkData();
            // Continues only when the helper returns true for the beacon's building; a false
            // result ends the attempt with a log.
            boolean isInstSubscriptionExpired = KSBLEServiceHelper.isInstSubscriptionAvailableForBeacon(beaconNetworkData.getBuildingId());
            if (!isInstSubscriptionExpired) {
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        "Scanned Feasy Beacon Device has not Inst subscription.");
                return;
            }
            // Destination-dispatch and non-dispatch calls use separate timestamps set by
            // callElevator. For example, a call stamped at 10000 blocks a retry at 12500, because
            // 13000 > 12500, but allows one at 13000.
            if (KSBLEServiceHelper.shouldWriteIsDDEBeacon(beaconNetworkData.getReaderConfig())
                    && (beaconNetworkData.getDDElevatorCalledAt() + 3000) > System.currentTimeMillis()) {
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        "Returning because DD Call elevator api request trying within 3 seconds again.");
                return;
            } else if (!KSBLEServiceHelper.shouldWriteIsDDEBeacon(beaconNetworkData.getReaderConfig())
                    && (beaconNetworkData.getElevatorCalledAt() + 3000) > System.currentTimeMillis()) {
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        "Returning because NDD Call elevator api request trying within 3 seconds again.");
                return;
            }
            // Null when no CI hallway reader on this floor is close enough, judged against the
            // beacon's RSSI.
            KSReaderNetworkData authorizeReader = getTypeCIHallwayReader(feasyBeaconDevice);

            long doorOpenExpiryTimeForTypeCIHallWayReader = 0;
            if (authorizeReader != null) {
                // The reader's door-open time plus 8 seconds. For example, a door opened at 50000
                // gives an expiry of 58000.
                doorOpenExpiryTimeForTypeCIHallWayReader = authorizeReader.getDoorOpenTime() + (8 * 1000);
            } else {
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        "CI Hallway reader is null.");

            }

            long currentTime = System.currentTimeMillis();

            // Calls the elevator directly when there is no matching reader, or when the reader's
            // door opened less than 8 seconds ago. With expiry 58000, a scan at 55000 takes this
            // branch and a scan at 58000 falls through to the reader connection.
            if (authorizeReader == null || doorOpenExpiryTimeForTypeCIHallWayReader > currentTime) {
                if (authorizeReader != null) {
                    DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                            MessageFormat.format("Hallway reader open at reade ( id:{0},\n description: {1}",
                                    authorizeReader.getReaderId(), authorizeReader.getDescription()));
                }
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        MessageFormat.format("No hallway reader (CI) found at floor ( id:{0},\nnumber: {1},\nlabel {2}",
                                beaconNetworkData.getFloorId(), beaconNetworkData.getFloorNumber(), beaconNetworkData.getFloorLabel()));
                // The direct call needs a much stronger signal than process does. For example, -50
                // passed the -71 gate but is rejected here, while -46 and above proceed.
                if (feasyBeaconDevice.getRssi() < -46) {
                    DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                            MessageFormat.format("Beacon RSSI Value is less. Rssi :{0}", feasyBeaconDevice.getRssi()));
                    return;
                }
                callElevator(beaconNetworkData, destinationFloor);
                return;
            }
            DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                    MessageFormat.format("Hallway reader (CI) found -- Reader ( id:{0} , description: {1}" +
                                    " DbmChangedActionRssi :{2} and Beacon Rssi {3}",
                            authorizeReader.getReaderId(), authorizeReader.getDescription(),
                            authorizeReader.getActionRssi(), feasyBeaconDevice.getRssi()));
            // A reader without a MAC address cannot be resolved to a Bluetooth device, so the
            // attempt ends here instead of calling getRemoteDevice.
            if (authorizeReader.getReaderMacAddress() == null || authorizeReader.getReaderMacAddress().trim().isEmpty()) {
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        MessageFormat.format("Reader mac address id empty -- Reader ( id:{0}, description: {1}",
                                authorizeReader.getReaderId(), authorizeReader.getDescription()));
                return;
            }
            // Kept on the device so that the connection started below carries the reader it was
            // made for.
            feasyBeaconDevice.setAuthorizeReader(authorizeReader);


            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice dallanexReaderBLEDevice = adapter.getRemoteDevice(authorizeReader.getReaderMacAddress());
            if (dallanexReaderBLEDevice != null) {
                DallanexLogger.i(TAG.getSimpleName() + " : sendDestinationFloor: ",
                        "connecting to hallway reader id : " + authorizeReader.getReaderId()
                                + " - Reader mac address : " + authorizeReader.getReaderMacAddress());
                // The beacon device object is reused as the connection request, now pointing at
                // the reader's Bluetooth device instead of the beacon.
                feasyBeaconDevice.setDevice(dallanexReaderBLEDevice);
                KSBLEServiceEngine.getInstance().connectDevice(feasyBeaconDevice);
            }
        }
    }

    /**
     * Picks the reader to connect to from the shared reader list. A reader qualifies when it is a
     * CI hallway reader on the beacon's floor and its calibrated presence RSSI is at or below the
     * beacon's RSSI. For example, with a beacon at -60, a reader calibrated at -65 qualifies and
     * one at -55 does not. Among the qualifying readers, the first in their natural sort order is
     * returned. Returns null when the list is absent or nothing qualifies.
     */
    private KSReaderNetworkData getTypeCIHallwayReader(KSFeasyBeaconDevice feasyBeaconDevice) {
        List<KSReaderNetworkData> entryReaders = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        List<KSReaderNetworkData> readerList = new ArrayList<>();
        KSBeaconNetworkData beaconNetworkData = feasyBeaconDevice.getBeaconNetworkData();

        if (entryReaders != null) {
            DallanexLogger.i("getTypeCIHallwayReader", "Reader White List Size : " + entryReaders.size());
            for (KSReaderNetworkData authorizedReader : entryReaders) {
                if ((authorizedReader.getCalibratedPresenceRSSI() <= feasyBeaconDevice.getRssi())
                        && authorizedReader.isTypeCIHallwayReader() &&
                        authorizedReader.getFloorId().intValue() == beaconNetworkData.getFloorId()) {
                    readerList.add(authorizedReader);
                }
            }
            if (!readerList.isEmpty()) {
                DallanexLogger.i("getTypeCIHallwayReader", "Temporary Reader White List Size : " + readerList.size());
                // Sorts only the filtered copy, so the shared list in the data model keeps its
                // order.
                Collections.sort(readerList);
                return readerList.get(0);
            }
        }

        return null;
    }

    /**
     * Performs the elevator call and records its time on the beacon network data, which is where
     * the 3-second resend check in sendDestinationFloor reads it.
     */
    private synchronized void callElevator(KSBeaconNetworkData beaconNetworkData, KSElevatorFloor destinationFloor) {
        if (beaconNetworkData == null) {
            DallanexLogger.i(TAG.getSimpleName() + " : callElevator", "Beacon Data is null.");
            return;
        }
        // A destination-dispatch call needs the beacon's reader ID, and 0 is treated as absent.
        if (KSBLEServiceHelper.shouldWriteIsDDEBeacon(beaconNetworkData.getReaderConfig())
                && beaconNetworkData.getReaderId() == 0) {
            DallanexLogger.i(TAG.getSimpleName() + " : callElevator", "Reader ID not found to make call for DDElevator Api.");
            return;
        }
        // The literal string is passed along with the call as the source of the request.
        KSCallElevatorManager.getInstance().invokeCallElevator(beaconNetworkData, "FEASY BEACON", destinationFloor);
        // The timestamp is written after the call is invoked, whatever its result, so any attempt
        // blocks a repeat of the same kind for 3 seconds.
        if (KSBLEServiceHelper.shouldWriteIsDDEBeacon(beaconNetworkData.getReaderConfig())) {
            beaconNetworkData.setDDElevatorCalledAt(System.currentTimeMillis());
        } else {
            beaconNetworkData.setElevatorCalledAt(System.currentTimeMillis());
        }
    }

    /**
     * Copies the beacon's reader and floor fields into the response model handed to the BLE
     * manager. The destination floor's button label fills both its description and its label, and
     * a null destination stays null.
     */
    private KSBLEBeacon getBeaconModel(KSBeaconNetworkData beaconNetworkData, KSElevatorFloor destinationFloor) {
        KSBLEBeacon beacon = new KSBLEBeacon();

        beacon.setReaderId(beaconNetworkData.getReaderId());
        beacon.setReaderConfig(beaconNetworkData.getReaderConfig());
        beacon.setDescription(beaconNetworkData.getDescription());
        KSBeaconFloor sourceFloor = new KSBeaconFloor();

        sourceFloor.setFloorId(beaconNetworkData.getFloorId());
        sourceFloor.setFloorDescription(beaconNetworkData.getFloorDescription());
        sourceFloor.setFloorLabel(beaconNetworkData.getFloorLabel());
        sourceFloor.setFloorNumber(beaconNetworkData.getFloorNumber());

        KSBeaconFloor destinationBeaconFloor = null;
        if (destinationFloor != null) {
            destinationBeaconFloor = new KSBeaconFloor();
            destinationBeaconFloor.setFloorId(destinationFloor.getFloorId());
            destinationBeaconFloor.setFloorDescription(destinationFloor.getButtonLabel());
            destinationBeaconFloor.setFloorLabel(destinationFloor.getButtonLabel());
            destinationBeaconFloor.setFloorNumber(destinationFloor.getFloorNumber());
        }

        beacon.setBeaconSourceFloor(sourceFloor);
        beacon.setBeaconDestinationFloor(destinationBeaconFloor);
        return beacon;
    }

    /**
     * Resolves the default destination for the beacon's floor. It finds the building by ID and
     * reports the source floor to the BLE manager. It then asks the elevator utility for the
     * destination configured for that building and floor. Returns null when the network data, the
     * building or a default destination is missing.
     */
    private KSElevatorFloor getDestinationFloor(KSBeaconNetworkData beaconNetworkData) {
        if (beaconNetworkData == null) {
            DallanexLogger.i(TAG.getSimpleName() + " : getDestinationFloor", "Beacon Network Data is null.");
            return null;
        }
        DallanexLogger.i(TAG.getSimpleName() + " : getDestinationFloor", MessageFormat.format(TAG.getSimpleName() +
                        " : {0} - Beacon Description {1} Floor (id: {2}, number:{3})",
                "Type CI (Beacon)", beaconNetworkData.getDescription(),
                beaconNetworkData.getFloorId(), beaconNetworkData.getFloorNumber()));

        KSElevatorBuilding elevatorBuilding = KSBLEElevatorUtil.getElevatorBuildingMapWithBuildingID(beaconNetworkData.getBuildingId());

        if (elevatorBuilding != null) {

            KSElevatorFloor scannedElevatorFloor = KSBLEElevatorUtil.getElevatorFloorMapWithFloorID(elevatorBuilding, beaconNetworkData.getFloorId());
            if (scannedElevatorFloor == null) {
                scannedElevatorFloor = new KSElevatorFloor();
                scannedElevatorFloor.setFloorId(beaconNetworkData.getFloorId());
                scannedElevatorFloor.setFloorNumber(beaconNetworkData.getFloorNumber());
                scannedElevatorFloor.setButtonLabel(beaconNetworkData.getFloorLabel());
                DallanexLogger.i(TAG.getSimpleName() + " : getDestinationFloor",
                        "Current floor not found for scanned beacon in elevator floor list. " +
                                "Returning data from beacon object");
            }

            KSBLEManager dallanexBLEManager = KSBLEManager.getInstance();
            dallanexBLEManager.onCurrentSourceFloorFetched(scannedElevatorFloor);

            // A reader record is built only to carry the building ID, floor ID and elevator
            // building that the destination lookup reads. It is not added to any reader list.
            KSReaderNetworkData sourceAuthorizedReader = new KSReaderNetworkData();
            sourceAuthorizedReader.setBuildingId(beaconNetworkData.getBuildingId());
            sourceAuthorizedReader.setFloorId(beaconNetworkData.getFloorId());
            sourceAuthorizedReader.setElevatorBuilding(elevatorBuilding);

            KSElevatorFloor calledDestinationFloor = KSBLEElevatorUtil.getCurrentDestinationFloor(sourceAuthorizedReader);
            if (calledDestinationFloor != null) {

                DallanexLogger.i(TAG.getSimpleName() + " : getDestinationFloor",
                        "Default Floor Destination Dispatch Hallway Reader is - destination floor number: "
                                + calledDestinationFloor.getFloorNumber() + " destination Floor Button Label : "
                                + calledDestinationFloor.getButtonLabel());
                // The manager is told about the destination only on success; a null result is just
                // logged.
                dallanexBLEManager.onCurrentDestinationFloorFetched(calledDestinationFloor);
                return calledDestinationFloor;

            } else {
                DallanexLogger.i(TAG.getSimpleName() + " : getDestinationFloor",
                        "No Default destination floor found for scanned beacon.");
            }
        } else {
            DallanexLogger.i(TAG.getSimpleName() + " : getDestinationFloor",
                    "Building is not found for scanned building.");
        }
        return null;
    }
}
