/*
 * Receives reader events from the offline lock SDK and turns each one into a KSDormakabaDevice
 * bound to an authorised reader from the service data model, then pushes state to the UI and the
 * BLE manager. Construction fetches the SDK interactor and registers this object as its listener,
 * so events start arriving as soon as an instance exists; unRegisterListener stops them. Each
 * reader callback first resolves the reader through getDormakabaDeviceInstance, which yields null
 * for readers not in the authorised list, and in that case the event is only logged. Found events
 * feed the scanned list and the device mapping, connect and disconnect events update access state,
 * and unlock events stamp the door open time.
 */
package com.dallanex.kastlesdk.dormakaba;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dallanex.dormakabaSDK.OfflineLockManager;
import com.dallanex.dormakabaSDK.callbacks.KSOfflineReaderListener;
import com.dallanex.dormakabaSDK.dataModels.KSOfflineBLEReader;
import com.dallanex.dormakabaSDK.dataModels.KSOfflineReaderError;
import com.dallanex.dormakabaSDK.interactors.KSOfflineInteractor;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderAccessState;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderPlatformId;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.List;

public class KSBLEDormakabaScanner implements KSOfflineReaderListener {

    /**
     * Offline SDK interactor, fetched once at construction and used for adding and removing the
     * listener.
     */
    private final KSOfflineInteractor interactor;

    /**
     * Wall-clock millis of the most recent onReaderFound call, or 0 before any found event.
     */
    private long mLastScannedStartTime = 0;

    private static final String TAG = "KSBLEDormakabaScanner";

    public KSBLEDormakabaScanner(){
        // The interactor must be assigned before registerListener runs, because that method
        // dereferences it.
        interactor = OfflineLockManager.INSTANCE.fetchOFSInteractor();
        registerListener();
    }

    void registerListener(){
        DallanexLogger.i(TAG,"regitsering offline reader listener");
        interactor.registerReaderListener(this);
    }

    public void unRegisterListener(){
        interactor.unRegisterReaderListener();
    }

    public long getLastBLEScannedStartTime() {
        return mLastScannedStartTime;
    }

    /**
     * If any error will occur related to scanner
     */
    @Override
    public void onError(KSOfflineReaderError ofsReaderError) {
        DallanexLogger.i(TAG,"onError invoked." +  new Gson().toJson(ofsReaderError));

        // Re initialize all the settings
        if (!TextUtils.isEmpty(KSAppPreference.getDormakabaHex())){
            KSBLEManager.getInstance().initializeOfflineSDK();
            DallanexLogger.i(TAG,"after error init done ");
        }

        // Errors without a code are only logged and are never forwarded to the manager.
        if (ofsReaderError.getErrorCode() != null) {
            KSBLEReaderErrorModel readerErrorModel = new KSBLEReaderErrorModel();
            readerErrorModel.setErrorCode(ofsReaderError.getErrorCode());
            readerErrorModel.setErrorMessage(ofsReaderError.getErrorMessage());

            DallanexLogger.i(TAG,"Notify error to UI : " + readerErrorModel.getErrorMessage());

            // Notify the error state to the library
            KSBLEManager.getInstance().notifyState(readerErrorModel);
        }
    }

    /**
     * If reader get connected
     */
    @Override
    public void onReaderConnect(KSOfflineBLEReader ofsbleReader) {
        DallanexLogger.i(TAG,"onReaderConnect invoked." + new Gson().toJson(ofsbleReader));
        // false means a connect event does not set a door open time.
        KSDormakabaDevice readerInfo = getDormakabaDeviceInstance(ofsbleReader, false);
        if(readerInfo != null) {
            // The state is set on the authorised reader record before the UI update, so the device
            // passed to the UI already carries STATE_CONNECT; the manager is then told separately.
            readerInfo.getAuthorizeReader().setDomakabaAccessState(KSReaderAccessState.STATE_CONNECT);
            KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(readerInfo, false);
            updateReaderAccessState(readerInfo, KSReaderAccessState.STATE_CONNECT);
        }else{
            DallanexLogger.i(TAG,"onReaderDisConnect : No Dormakaba device found.");
        }
    }

    /**
     * If reader get disconnected
     */
    @Override
    public void onReaderDisConnect(KSOfflineBLEReader ofsbleReader) {
        DallanexLogger.i(TAG, "vonReaderDisConnect invoked." + new Gson().toJson(ofsbleReader));
        // As with connect, no door open time is set, and the state is written before the UI and
        // manager are notified.
        KSDormakabaDevice readerInfo = getDormakabaDeviceInstance(ofsbleReader, false);
        if (readerInfo!=null) {
          readerInfo.getAuthorizeReader().setDomakabaAccessState(KSReaderAccessState.STATE_DISCONNECT);
          KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(readerInfo, false);
          updateReaderAccessState(readerInfo,KSReaderAccessState.STATE_DISCONNECT);
        }else{
            DallanexLogger.i(TAG,"onReaderDisConnect : No Dormakaba device found.");
        }
    }

    /**
     * If reader get found in range
     */
    @Override
    public void onReaderFound(KSOfflineBLEReader ofsbleReader) {
        // Stamped before the lookup, so readers outside the authorised list also move the
        // last-scan time.
        mLastScannedStartTime = System.currentTimeMillis();
        KSDormakabaDevice readerInfo = getDormakabaDeviceInstance(ofsbleReader, false);
        if(readerInfo != null){
            // Must run before addScannedReaderInfoItem, because it reads the earlier entry for the
            // same reader to carry its counter forward.
            updateScanCounter(readerInfo);
            DallanexLogger.i(TAG,"onReaderFound : " + readerInfo.getReaderId());
            KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
            readerInfo.setScanTime(System.currentTimeMillis());
            // Found state is stored on the reader record only; unlike connect and disconnect, no
            // UI or access-state notification is sent here.
            readerInfo.getAuthorizeReader().setDomakabaAccessState(KSReaderAccessState.STATE_FOUND);
            model.addScannedReaderInfoItem(readerInfo);
            KSBLEServiceDataModel.getInstance().addBLEDeviceMapping(readerInfo);
        }else{
            DallanexLogger.i(TAG,"onReaderFound : No Dormakaba Reader found in auhtorised reader list.");
        }
    }

    /**
     * Update the reader current access state to update UI accordingly
     */
    private void updateReaderAccessState(KSDormakabaDevice readerInfo, int accessState){
        DallanexLogger.i(TAG, "updateUserInterface: Update reader access state for device : " + readerInfo.getReaderId() + " current access state : " + accessState);
        // The manager receives the state code as an argument; it is not read back from the device.
        KSBLEManager.getInstance().onReaderAccessStateUpdate(readerInfo, accessState);
    }

    /**
     * If reader get unlocked, records the door open time and updates the UI.
     */
    @Override
    public void onReaderUnlocked(KSOfflineBLEReader ofsbleReader) {
        DallanexLogger.i(TAG,"onReaderUnlocked invoked." + new Gson().toJson(ofsbleReader));
        // true makes the lookup stamp the door open time on the matched authorised reader record
        // before the UI update.
        KSDormakabaDevice readerInfo = getDormakabaDeviceInstance(ofsbleReader, true);
        if(readerInfo != null){
            KSBLEServiceEngine.getInstance().updateReaderStatusOnUserInterface(readerInfo, true);
        }else{
            DallanexLogger.i(TAG,"onReaderUnlocked : No Dormakaba device found.");
        }
    }

    /**
     * Will return dormakaba device instance, or null if the reader is not authorised
     */
    private KSDormakabaDevice getDormakabaDeviceInstance(KSOfflineBLEReader ofsbleReader, boolean isUnlocked){
        KSDormakabaDevice readerInfo = null;
        // The lookup by reader number decides authorisation; signal strength and UUID come from
        // the SDK event.
        KSReaderNetworkData reader = getDormakabaReader(ofsbleReader.getReaderNumber());
        if (reader != null) {
            readerInfo = new KSDormakabaDevice();
            if (ofsbleReader.getRssi() != null) {
                readerInfo.setRssi(ofsbleReader.getRssi());
            }
            if( ofsbleReader.getUuid() != null ) {
                readerInfo.setReaderUUID(ofsbleReader.getUuid());
            }

            readerInfo.setReaderUUID(ofsbleReader.getUuid());
            readerInfo.setScanTime(System.currentTimeMillis());
            // The id and hardware address come from the authorised reader record, not from the BLE
            // event.
            readerInfo.setReaderId(reader.getReaderId());
            readerInfo.setHardwareAddress(reader.getReaderMacAddress());
            if(isUnlocked) {
                reader.setDoorOpenTime(System.currentTimeMillis());
            }
            // The access-state setters in the callbacks write to this attached record.
            readerInfo.setAuthorizeReader(reader);
        } else {
            DallanexLogger.i(TAG,"onReaderUnlocked : No Dormakaba Reader found in auhtorised reader list.");
        }
        return readerInfo;
    }

    /**
     * Will increment the scan counter from the previously scanned entry
     */
    private void updateScanCounter(KSDormakabaDevice readerInfo) {
        KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
        if (model != null && model.getScannedReaderInfoList() != null) {
            KSBLEDevice tempDevice = new KSDormakabaDevice();
            tempDevice.setReaderId(readerInfo.getReaderId());
            int index = model.getScannedReaderInfoList().indexOf(tempDevice);

            // When no earlier entry matches, the counter keeps the new device's default.
            if (index != -1) {
                KSBLEDevice device = model.getScannedReaderInfoList().get(index);
                // For example, an earlier entry with counter 2 gives this device 3.
                int tempCount = device.getScanCounter() + 1;
                readerInfo.setScanCounter(tempCount);
            }
        }
    }

    private KSReaderNetworkData getDormakabaReader(String readerNumber) {
        List<KSReaderNetworkData> readerList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        // A null or empty list yields null, so every event is then treated as coming from an
        // unauthorised reader.
        if (readerList != null && !readerList.isEmpty()) {
            for (KSReaderNetworkData reader : readerList) {
                // With an empty or null reader number, the first reader in list order whose
                // platform id is DORMAKABA is returned; readers without a capabilities model are
                // skipped.
                if (TextUtils.isEmpty(readerNumber)) {
                    DallanexLogger.i(TAG,"getDormakabaReader : Will return top one reader.");
                    if(reader.getReaderCapabilitiesModel() != null &&  reader.getReaderCapabilitiesModel().getReaderPlatformId() == KSReaderPlatformId.DORMAKABA) {
                        return reader;
                    }
                } else {
                    DallanexLogger.i(TAG,"getDormakabaReader : Will map reader with reader number : " + readerNumber);
                    // Otherwise matching is by reader number, ignoring case, with no platform
                    // check; the first match wins.
                    if (reader.getReaderNumber().equalsIgnoreCase(readerNumber)) {
                        return reader;
                    }
                }

            }
        }
        return null;
    }
}
