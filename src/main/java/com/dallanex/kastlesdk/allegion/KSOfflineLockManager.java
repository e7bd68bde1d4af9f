/*
 * Wraps the Allegion access SDK for offline locks. The constructor configures the SDK from
 * card-holder CMS data, either passed in or loaded from local storage. It records whether that
 * worked in mIsInitialized and keeps the data in mCurrentAllegionCMSData; initialize() must then
 * be called to enroll the device before rights and payloads can be pulled. Scanning reports BLE
 * Platinum devices to a scan callback, and unlockDevice() hands a scanned device to a per-request
 * handler that pulls rights, picks a BLE_Platinum right, pulls its payload and sends it to the
 * device, retrying each pull once with the cache bypassed. All SDK results arrive through
 * listeners, and enrollment and each pull also report Started, Success or Fail to the monitor API.
 */
package com.dallanex.kastlesdk.allegion;

import android.content.Context;
import android.text.TextUtils;

import com.allegion.accesssdk.actions.AlDeviceSearchUtility;
import com.allegion.accesssdk.actions.AlEnrollmentManager;
import com.allegion.accesssdk.actions.AlPlatinumDevice;
import com.allegion.accesssdk.actions.AlRightsManager;
import com.allegion.accesssdk.actions.AlSdkConfiguration;
import com.allegion.accesssdk.enums.AlDeviceType;
import com.allegion.accesssdk.enums.AlPayloadState;
import com.allegion.accesssdk.enums.AlPayloadType;
import com.allegion.accesssdk.interfaces.IAlAccessDevice;
import com.allegion.accesssdk.listeners.IAlAccessDeviceListener;
import com.allegion.accesssdk.listeners.IAlDeviceSearchListener;
import com.allegion.accesssdk.listeners.IAlListener;
import com.allegion.accesssdk.models.AlAccessRequest;
import com.allegion.accesssdk.models.AlAccessResponse;
import com.allegion.accesssdk.models.AlConfig;
import com.allegion.accesssdk.models.AlEnrollDeviceRequest;
import com.allegion.accesssdk.models.AlEnrollDeviceResponse;
import com.allegion.accesssdk.models.AlPayload;
import com.allegion.accesssdk.models.AlPayloadsRequest;
import com.allegion.accesssdk.models.AlPullPayloadsRequest;
import com.allegion.accesssdk.models.AlPullPayloadsResponse;
import com.allegion.accesssdk.models.AlPullRightsRequest;
import com.allegion.accesssdk.models.AlPullRightsResponse;
import com.allegion.accesssdk.models.AlRight;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEAllegionCredentialsUtil;
import com.dallanex.kastlesdk.enums.AllegionLockStatus;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Manages Allegion offline locks: SDK configuration, device enrollment, pulling rights and payloads,
 * scanning for Allegion devices and unlocking them.
 */
public class KSOfflineLockManager {

    private static final String TAG = "KSOfflineLockManager";

    /**
     * Set only when SDK configuration from that data succeeded; the unlock handler reads it at
     * every payload pull to get the access token.
     */
    private KSAllegionCMSData mCurrentAllegionCMSData;
    /**
     * True once setAllegionConfiguration succeeded for the current data. initialize() enrolls only
     * while it is set, and invalidate() clears it.
     */
    private boolean mIsInitialized;

    /**
     * This method is used to initialize the KSOfflineLockManager object (used for allegion pull rights/payloads).
     *
     * @param allegionCMSData AllegionCMSData is used for initialization of allegion sdk. If it is not passed
     *                        the data used will fetched from the local storage
     */
    public KSOfflineLockManager(KSAllegionCMSData allegionCMSData) {
        // Locks on the new instance, the same monitor used by the synchronized invalidate() and
        // setAllegionConfiguration().
        synchronized (this) {
            // Fresh data takes precedence; stored data is consulted only when null is passed.
            if (allegionCMSData != null) {

                DallanexLogger.i(TAG, "KSOfflineLockManager: allegionCMSData is not null");

                //Invalidate the prior data
                invalidate();

                //Set/Update active value based on new data received from CMS API
                KSBLEAllegionCredentialsUtil.updateActiveAllegionCredentialsForCardHolders(true, allegionCMSData.getCardholderID());

                // The data is kept only if the subscription key configured the SDK. A failure
                // leaves the object uninitialized with null data, so the two fields never
                // disagree.
                mIsInitialized = setAllegionConfiguration(allegionCMSData);

                if (mIsInitialized) {
                    mCurrentAllegionCMSData = allegionCMSData;
                }

            } else {

                DallanexLogger.i(TAG, "KSOfflineLockManager: allegionCMSData is null");

                //Fetch Active data from the local storage
                KSAllegionCMSData storedAllegionCMSData = KSBLEAllegionCredentialsUtil.fetchAllegionCMSDataForCardHolder();

                // With no argument and nothing stored, mIsInitialized keeps its default false, and
                // initialize() will answer onSuccess(false).
                if (storedAllegionCMSData != null) {

                    DallanexLogger.i(TAG, "KSOfflineLockManager: KSBLEAllegionCredentialsUtil.fetchAllegionCMSDataForCardHolder() not null");

                    mIsInitialized = setAllegionConfiguration(storedAllegionCMSData);
                    if (mIsInitialized) {
                        mCurrentAllegionCMSData = storedAllegionCMSData;
                    }
                }

            }
        }
    }

    /**
     * This method invalidates the allegion cms data previously set (if any)
     */
    public synchronized void invalidate() {
        // Only the constructor sets these fields, so after this initialize() reports failure on
        // this instance until a new manager is built.
        mIsInitialized = false;
        mCurrentAllegionCMSData = null;
    }

    /**
     * This method initializes the sdk and enrolls device to the allegion service
     *
     * @param allegionInitCallback Callback for allegion sdk init (success or error) after making necessary calls
     * @return returns a flag signifying the successful initialization of the allegion sdk
     */
    public boolean initialize(KSAllegionInitCallback allegionInitCallback) {

        // The callback is always answered: synchronously with false here, or from enrollDevice,
        // which may also answer synchronously with false when its ids are missing.
        if (mIsInitialized) {
            enrollDevice(allegionInitCallback, mCurrentAllegionCMSData);
        } else {
            DallanexLogger.e(TAG, "Allegion SDK Configuration Not Initialized.");
            allegionInitCallback.onSuccess(false);
        }

        // Reflects only SDK configuration. The enrollment outcome arrives later through the
        // callback, so true here does not mean the device is enrolled.
        return mIsInitialized;
    }

    /**
     * Initializes the allegion sdk using the passed allegion cms data
     *
     * @param allegionCMSData allegionCMSData initialization data
     * @return returns a flag signifying the successful initialization of the allegion sdk
     */
    private synchronized boolean setAllegionConfiguration(KSAllegionCMSData allegionCMSData) {

        // The key must be a canonical UUID string; UUID.fromString throws IllegalArgumentException
        // otherwise, and the exception propagates to the caller.
        String subscriptionKey = allegionCMSData.getSubscriptionKey();
        boolean isAllegionConfigSet = false;

        if (!TextUtils.isEmpty(subscriptionKey)) {
            AlConfig alSdkConfig = new AlConfig();
            alSdkConfig.setSubscriptionKey(UUID.fromString(subscriptionKey));
            alSdkConfig.setApplication(DallanexManager.getInstance().getApplication());

            //Set the Allegion SDK configurations
            AlSdkConfiguration.setConfig(alSdkConfig);

            isAllegionConfigSet = true;
        } else {
            DallanexLogger.e(TAG, "Unable to initialized Allegion SDK Configuration due to null empty value of Allegion Subscription Key");
        }

        return isAllegionConfigSet;
    }

    /**
     * Enrolls the device with the Allegion service using the integration id and the id token.
     */
    public void enrollDevice(final KSAllegionInitCallback allegionInitCallback, KSAllegionCMSData allegionCMSData) {

        DallanexLogger.i(TAG, "enroll Device");

        // Both values must be non-empty, and integrationId must also parse as a UUID, since
        // UUID.fromString throws on any other text.
        String integrationId = allegionCMSData.getIntegrationId();
        String allegionIdToken = allegionCMSData.getAllegionIdToken();

        if (!TextUtils.isEmpty(integrationId) && !TextUtils.isEmpty(allegionIdToken)) {

            UUID uuidString = UUID.fromString(integrationId);
            AlEnrollDeviceRequest alEnrollDeviceRequest = new AlEnrollDeviceRequest()
                    .setIdToken(allegionIdToken)
                    .setIntegrationId(uuidString);

            AlEnrollmentManager alEnrollmentManager = new AlEnrollmentManager();
            // The listener is attached before enrollDevice() runs so that the result reaches it.
            alEnrollmentManager.setEnrollDeviceListener(new IAlListener<AlEnrollDeviceResponse>() {
                @Override
                public void onSuccess(final AlEnrollDeviceResponse alEnrollDeviceResponse) {
                    Utils.callAllegionMonitorApi("AL Enroll Device", "Success", "Allegion Enrollment Success.");
                    DallanexLogger.i(TAG, "Enrollment Success");
                    DallanexLogger.d(TAG, "Enrollment Success Response : " + alEnrollDeviceResponse.toString());
                    // The enrollment flag is stored before the callback fires, so code reacting to
                    // onSuccess(true) already sees it set.
                    KSAppPreference.setAllegionEnrollmentFlag(true);
                    allegionInitCallback.onSuccess(true);
                }

                @Override
                public void onError(Throwable throwable) {
                    DallanexLogger.e(TAG, "Enrollment Error Message : " + throwable.getMessage());
                    Utils.callAllegionMonitorApi("AL Enroll Device", "Fail", "Enrollment Error Message : " + throwable.getMessage());
                    allegionInitCallback.onError(throwable);
                }
            });

            // Sent before the request, so the monitor sees Started ahead of the Success or Fail
            // reported from the listener.
            Utils.callAllegionMonitorApi("AL Enroll Device", "Started", "Allegion Enroll Device started.");
            alEnrollmentManager.enrollDevice(alEnrollDeviceRequest);
        } else {
            DallanexLogger.i(TAG, "Unable to Enroll Device due to null value of Integration ID or Token ID");
            // Missing ids are reported as onSuccess(false) rather than onError, which is the same
            // answer initialize() gives for missing configuration.
            allegionInitCallback.onSuccess(false);
        }
    }

    /**
     * This call is made to get the access rights from the Allegion service
     *
     * @param ignoreCache           if set to false, method will use values from cache
     * @param pullRightCallback     callback receiving the pulled rights or the error
     */
    public void pullRights(boolean ignoreCache, final KSRightCallback pullRightCallback) {

        DallanexLogger.i(TAG, "pull rights with ignoreCache: " + ignoreCache);
        // The unlock flow passes false on the first attempt and true on its single retry.
        AlPullRightsRequest alPullRightsRequest = new AlPullRightsRequest().setIgnoreCache(ignoreCache);
        AlRightsManager rightsManager = new AlRightsManager();
        // Each call builds its own rights manager and listener, so separate pulls do not share a
        // listener.
        rightsManager.setPullAccessRightsListener(new IAlListener<AlPullRightsResponse>() {
            @Override
            public void onSuccess(@Nonnull AlPullRightsResponse alPullRightsResponse) {
                DallanexLogger.i(TAG, "AlPullRightsResponse: " + alPullRightsResponse.toString());
                Utils.callAllegionMonitorApi("AL Pull Access Rights", "Success", "Pull Access Rights successful.");
                // Only the rights array is passed on. The unlock handler treats a null or empty
                // array as a failed fetch.
                pullRightCallback.onSuccess(alPullRightsResponse.getRights());
            }

            @Override
            public void onError(@Nonnull Throwable throwable) {
                DallanexLogger.e(TAG, "AlPullRightsResponse Error" + throwable.getMessage());
                Utils.callAllegionMonitorApi("AL Pull Access Rights", "Fail", "Pull Access Rights Error : " + throwable.getMessage());
                pullRightCallback.onError(throwable);
            }
        });

        Utils.callAllegionMonitorApi("AL Pull Access Rights", "Started", "Pull Access Rights Started. Cache Ignor Status : " + ignoreCache);
        rightsManager.pullAccessRights(alPullRightsRequest);
    }

    /**
     * This returns the payloads required to make allegion device operation
     *
     * @param alRight                   rightId for which payload is required
     * @param alPayloadCallback payload callback - list of payloads on success
     */
    public void pullPayload(AlRight alRight, KSAllegionCMSData allegionCMSData, boolean ignoreCache, final KSPayloadCallback alPayloadCallback) {

        DallanexLogger.i(TAG, "pull payload with ignoreCache: " + ignoreCache);

        // The stored tokens are only logged as empty or present. The request itself uses the token
        // from the passed CMS data.
        DallanexLogger.i(TAG, "Access Token : " + (TextUtils.isEmpty(KSAppPreference.getAllegionAccessToken()) ? "empty" : "present"));
        DallanexLogger.i(TAG, "Id Token : " + (TextUtils.isEmpty(KSAppPreference.getAllegionIdToken()) ? "empty" : "present"));

        AlRightsManager rightsManager = new AlRightsManager();
        // A null CMS data object is handled the same way as a missing token.
        String allegionAccessToken = allegionCMSData != null ? allegionCMSData.getAllegionAccessToken() : null;

        if (!TextUtils.isEmpty(allegionAccessToken)) {
            // Asks for exactly one payload type for this right, the one picked by
            // choosePayloadType.
            AlPullPayloadsRequest pullPayloadsRequest = new AlPullPayloadsRequest()
                    .setAccessToken(allegionAccessToken)
                    .setIgnoreCache(ignoreCache)
                    .setRightId(alRight.getId())
                    .addPayloadRequests(new AlPayloadsRequest().setPayloadType(choosePayloadType(alRight)));

            rightsManager.setPullAccessPayloadsListener(new IAlListener<AlPullPayloadsResponse>() {
                @Override
                public void onSuccess(@Nonnull AlPullPayloadsResponse pullPayloadsResponse) {

                    AlPayload[] payloads = pullPayloadsResponse.getPayloads();
                    DallanexLogger.i(TAG, "PullAccessPayload Response : Success");
                    DallanexLogger.d(TAG, "PullAccessPayload Response : " + pullPayloadsResponse.toString());
                    Utils.callAllegionMonitorApi("AL Pull Payload", "Success", "Allegion Pull Payload Success.");
                    // The array is forwarded as returned; the unlock handler filters it by type.
                    alPayloadCallback.onSuccess(payloads);
                }

                @Override
                public void onError(@Nonnull Throwable throwable) {
                    DallanexLogger.e(TAG, "PullAccessPayload Error" + throwable.getMessage(), throwable);
                    Utils.callAllegionMonitorApi("AL Pull Payload", "Fail", "Allegion Pull Payload Error : " + throwable.getMessage());
                    alPayloadCallback.onError(throwable);
                }
            });

            Utils.callAllegionMonitorApi("AL Pull Payload", "Started", "Allegion Pull Payload started. Cache Ignor Status : " + ignoreCache);
            rightsManager.pullAccessPayloads(pullPayloadsRequest);
        } else {
            DallanexLogger.i(TAG, "Null value of Access Token");
            // No request is made, and the error reaches the callback synchronously, before
            // pullPayload returns.
            alPayloadCallback.onError(new NullPointerException("Null value of Access Token"));
        }
    }

    /**
     * Returns BLE_Platinum when the right offers it, otherwise the first listed payload type.
     */
    private static AlPayloadType choosePayloadType(AlRight alRight) {
        // Example: types [A, BLE_Platinum] yield BLE_Platinum, and types [A, B] yield A.
        for (AlPayloadType payloadType : alRight.getPayloadTypes()) {
            if (payloadType == AlPayloadType.BLE_Platinum) {
                return payloadType;
            }
        }
        return alRight.getPayloadTypes()[0];
    }

    /**
     * This starts scanning to discover allegion devices
     *
     * @param scanCallback bleDeviceCallback
     */
    public void startScan(final KSBLEDeviceScanCallback scanCallback, int scanTime) {

        DallanexLogger.i(TAG, "Start Allegion scan");

        try {
            AlDeviceSearchUtility alDeviceSearchUtility = new AlDeviceSearchUtility();
            // Only found devices reach scanCallback. Scan state changes and errors are only
            // logged, so the caller is not told when a scan stops or fails.
            alDeviceSearchUtility.setDeviceSearchListener(new IAlDeviceSearchListener() {
                @Override
                public void onAccessDeviceFound(IAlAccessDevice alAccessDevice) {
                    try {

                        DallanexLogger.i(TAG, "onAccessDeviceFound");

                        // Devices of any other type are ignored.
                        if (alAccessDevice instanceof AlPlatinumDevice) {

                            DallanexLogger.i(TAG, "onAccessDeviceFound : device : " + ((AlPlatinumDevice) alAccessDevice).getName());

                            AlPlatinumDevice alPlatinumReader = (AlPlatinumDevice) alAccessDevice;
                            // A new wrapper is built for each sighting and stamped with the
                            // sighting time. The payload listener logs that time when the device's
                            // payload state changes.
                            KSBLEAllegionDevice dallanexBleAllegionDevice = new KSBLEAllegionDevice();
                            dallanexBleAllegionDevice.setAlDevice(alPlatinumReader);

                            //Update the scanned time
                            dallanexBleAllegionDevice.setAlDeviceScanTime(System.currentTimeMillis());

                            //Update the device RSSI
                            dallanexBleAllegionDevice.setRssi(alPlatinumReader.getCurrentDevice().getRssiSearchValue());

                            //Update the device mac address
                            dallanexBleAllegionDevice.setHardwareAddress(alPlatinumReader.getCurrentDevice().getBluetoothDevice().getAddress());
                            // Called from the SDK listener; any exception in building or
                            // delivering the wrapper is caught and logged below.
                            scanCallback.onScanBLEDevice(dallanexBleAllegionDevice);
                        }
                    } catch (Exception ex) {
                        // Catch any specific exceptions that occur within the try block
                        DallanexLogger.e(TAG, "Error processing found device: " + ex.getMessage(), ex);
                    }
                }

                @Override
                public void onScanStateChange(Boolean scanning) {
                    try {
                        DallanexLogger.d(TAG, "onScanStateChange : " + scanning.toString());

                    } catch (Exception ex) {
                        // Catch any specific exceptions that occur within the try block
                        DallanexLogger.e(TAG, "Error handling scan state change: " + ex.getMessage(), ex);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Log the error for debugging purposes
                    DallanexLogger.e(TAG, "Error: " + throwable.getMessage(), throwable);
                }
            });

            // Start searching for devices and catch any potential exceptions
            alDeviceSearchUtility.searchForDevices(new AlDeviceType[]{AlDeviceType.BLE_Platinum}, scanTime);
        } catch (Exception e) {
            // Catch any exceptions that occur during the search initiation process
            DallanexLogger.e(TAG, "Exception caught during allegion searchForDevices: " + e.getMessage(), e);
        }

    }

    /**
     * This initiates the unlock of an Allegion device: the rights and payloads are pulled and
     * the payload is sent to the device.
     *
     * @param alBLEDallanexAllegionDevice bleAllegionDevice object
     * @param alPayloadCallback         response with success/error and error log on failure
     */
    public void unlockDevice(KSBLEAllegionDevice alBLEDallanexAllegionDevice, final KSAllegionUnlockCallback alPayloadCallback) {

        // A new handler for each request keeps each unlock's retry counters and chosen right
        // separate.
        KSAllegionLockHandler allegionLockHandler = new KSAllegionLockHandler(alBLEDallanexAllegionDevice, alPayloadCallback);

        try {
            // Only starts the asynchronous chain. The outcome arrives later through
            // alPayloadCallback.
            allegionLockHandler.unlockDevice();
            DallanexLogger.i(TAG, "Request to unlock allegion device");
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
            // Only exceptions thrown while starting the chain land here and are reported with code
            // 1. Later failures come from the handler's callbacks with their own codes.
            alPayloadCallback.failure(allegionLockHandler.getErrorMessage(R.string.notification_error_allegion_unlock_failure) + " : " + e.getMessage(), KSAllegionUnlockFailure.ALLEGION_FAILURE);
        }
    }

    /**
     * Cancels scanning to discover allegion devices
     */
    public void cancelScan() {

        try {
            DallanexLogger.i(TAG, "Allegion scanning stopped");
            // Builds a new search utility rather than reusing the one from startScan. The cancel
            // names the BLE_Platinum device type.
            AlDeviceSearchUtility alDeviceSearchUtility = new AlDeviceSearchUtility();
            alDeviceSearchUtility.cancelSearch(new AlDeviceType[]{AlDeviceType.BLE_Platinum});
        } catch (Exception e) {
            // A failure to cancel is only logged and is not reported to any caller.
            DallanexLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * This is allegion unlock failure interface for different use cases
     * 1 --> SDK Errors
     * 2 --> Payload received in IDLE state
     * 3 --> Allegion Payload Timeout
     * 4 --> Allegion Fetch Rights Failed
     * 5 --> Allegion Payload Failed
     */
    public interface KSAllegionUnlockFailure {
        /**
         * Passed as the second argument of failure(). Code 1 is used when starting an unlock
         * throws, 2 for an IDLE payload state, and 3 on payload timeout. Code 4 is used after the
         * rights retry also fails, and 5 when fetching, sending or accessing the payload fails.
         */
        int ALLEGION_FAILURE = 1;
        int ALLEGION_FAILURE_PAYLOAD_IDLE = 2;
        int ALLEGION_PAYLOAD_TIMEOUT = 3;
        int ALLEGION_RIGHTS_FAILURE = 4;
        int ALLEGION_PAYLOAD_FAILURE = 5;
    }

    /**
     * Inner (non-static) class, so it calls the outer pullRights and pullPayload and reads the
     * outer mCurrentAllegionCMSData at each payload pull. One instance serves one unlock request.
     */
    private class KSAllegionLockHandler {

        //Initial local variables.
        private AlRight mRightId;
        /**
         * Set when rights are first requested and reset in sendPayload, so the first timing log
         * covers fetching and the second covers sending only.
         */
        private long mStartTime;
        /**
         * Each counter allows exactly one retry: 0 means the first attempt is pending, and 1 means
         * the retry has been used.
         */
        private int mUnlockPullRightCount, mUnlockPayloadCount;

        //Interfaces
        private KSBLEAllegionDevice mTappedDevice;
        /**
         * Receives exactly one success() or failure() in the normal flow. A device may also report
         * several payload events, each of which calls it again.
         */
        private KSAllegionUnlockCallback mUnlockCallback;

        /**
         * This class is allegion lock handler class to store different details which used at the time of the
         * lock operations with allegion service.
         *
         * @param bleDevice bleAllegion device
         * @param payloadCallback payload callback
         */
        KSAllegionLockHandler(KSBLEAllegionDevice bleDevice, KSAllegionUnlockCallback payloadCallback) {
            mTappedDevice = bleDevice;
            mUnlockCallback = payloadCallback;
        }

        /**
         * This call is used to unlock allegion device
         */
        private void unlockDevice() {
            // The first pull may use cached rights; only the retry forces a fresh fetch.
            pullRights(false, mUnlockRightCallback);
            mStartTime = System.currentTimeMillis();
        }

        /**
         * Used for both the first pull and its retry, so both attempts count against the same
         * mUnlockPullRightCount.
         */
        private KSRightCallback mUnlockRightCallback = new KSRightCallback() {
            @Override
            public void onSuccess(AlRight[] rightsArray) {

                boolean rightPayloadAvailable = false;

                if (rightsArray != null && rightsArray.length > 0) {
                    DallanexLogger.i(TAG, "Unlock Lock - Successfully fetched Allegion Rights");
                    AlRight alAppRight = null;

                    // Picks the first non-null right that offers a BLE_Platinum payload type. The
                    // inner break leaves the type loop, and the check after it ends the search
                    // over rights.
                    for (AlRight alRight : rightsArray) {

                        if (alRight != null) {
                            for (AlPayloadType payloadType : alRight.getPayloadTypes()) {
                                if (payloadType == AlPayloadType.BLE_Platinum) {
                                    alAppRight = alRight;
                                    break;
                                }
                            }
                            if (alAppRight != null) {
                                break;
                            }
                        }
                    }
                    //Check if any appropriate right found for Handheld readers
                    if (alAppRight != null) {
                        // The chosen right is kept in mRightId so that a payload retry can reuse
                        // it without pulling rights again.
                        rightPayloadAvailable = true;
                        //Set the right id to be used for Pulling Payloads
                        mRightId = alAppRight;

                        //Pull Payload
                        pullPayload(alAppRight, mCurrentAllegionCMSData, false, mUnlockPayloadCallback);
                        DallanexLogger.i(TAG, "Unlock Lock - Rights successfully fetched. Pulling Payload...");

                    } else {
                        DallanexLogger.i(TAG, "Unlock Lock - Not find in appropriate rights in response");
                    }
                } else {
                    DallanexLogger.i(TAG, "Unlock Lock - Error in fetching Allegion Rights");
                }

                // Covers both an empty response and the lack of a BLE_Platinum right. Example: the
                // first pull finds no suitable right, the count goes from 0 to 1, and rights are
                // pulled again with the cache bypassed; if that also finds none, failure is sent
                // with code 4.
                if (!rightPayloadAvailable) {
                    if (mUnlockPullRightCount == 0) {
                        mUnlockPullRightCount++;
                        DallanexLogger.i(TAG, "Unlock Lock - Retry to fetch Allegion Rights");
                        pullRights(true, mUnlockRightCallback);
                    } else {
                        DallanexLogger.i(TAG, "Unlock Lock - Fail to fetch Allegion Rights");
                        mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_fetch_Rights_Failed), KSAllegionUnlockFailure.ALLEGION_RIGHTS_FAILURE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                DallanexLogger.e(TAG, "Error in fetching Allegion Rights : " + throwable.getMessage(), throwable);
                // onSuccess and onError share this counter. For example, an empty first result
                // followed by an error on the retry still ends in failure after exactly two pulls.
                if (mUnlockPullRightCount == 0) {
                    mUnlockPullRightCount++;
                    DallanexLogger.i(TAG, "Unlock Lock - Retry to fetch Allegion Rights");
                    pullRights(true, mUnlockRightCallback);
                } else {
                    mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_fetch_Rights_Failed) + " : " + throwable.getMessage(), KSAllegionUnlockFailure.ALLEGION_RIGHTS_FAILURE);
                }
            }
        };

        /**
         * Handles the first payload pull and its single retry for the right stored in mRightId.
         */
        private KSPayloadCallback mUnlockPayloadCallback = new KSPayloadCallback() {
            @Override
            public void onSuccess(AlPayload[] payloads) {

                boolean payloadAvailable = false;

                // A null or empty array, or one with no BLE_Platinum payload, counts as
                // unavailable and leads to the retry below.
                if (payloads != null && payloads.length > 0) {
                    AlPayload alPayload = null;
                    for (AlPayload payload : payloads) {
                        if (payload.getType() == AlPayloadType.BLE_Platinum) {
                            alPayload = payload;
                            break;
                        }
                    }
                    if (alPayload != null) {
                        payloadAvailable = true;
                        // Measured from the moment rights were first requested, so the time
                        // includes the rights pull and any retries.
                        DallanexLogger.i("Reader - Processing", "Total time taken in fetching payloads in milliseconds is - " + (int) (System.currentTimeMillis() - mStartTime));
                        DallanexLogger.i(TAG, "Unlock Locks : Successfully fetched Allegion Payloads");
                        //sending the payload to allegion box
                        sendPayload(mTappedDevice, alPayload);
                    }
                }
                // Example: the first pull returns no BLE_Platinum payload, the count goes from 0
                // to 1, and the pull is repeated for mRightId with ignoreCache true; a second miss
                // reports failure with code 5.
                if (!payloadAvailable) {
                    if (mUnlockPayloadCount == 0) {
                        mUnlockPayloadCount++;
                        pullPayload(mRightId, mCurrentAllegionCMSData, true, mUnlockPayloadCallback);
                        DallanexLogger.i(TAG, "Unlock Locks : Retry of fetching Allegion Payloads");
                    } else {
                        DallanexLogger.i(TAG, "Unlock Locks : Error in fetching Allegion Payloads");
                        mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_fetch_Payload_Failed), KSAllegionUnlockFailure.ALLEGION_PAYLOAD_FAILURE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                DallanexLogger.e(TAG, "Error in fetching Allegion Payloads : " + throwable.getMessage(), throwable);
                // Shares mUnlockPayloadCount with onSuccess, so an empty result and an error
                // together still allow only one retry.
                if (mUnlockPayloadCount == 0) {
                    mUnlockPayloadCount++;
                    pullPayload(mRightId, mCurrentAllegionCMSData, true, mUnlockPayloadCallback);
                    DallanexLogger.i(TAG, "Unlock Locks : Retry of fetching Allegion Payloads");
                } else {
                    mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_fetch_Payload_Failed) + " : " + throwable.getMessage(), KSAllegionUnlockFailure.ALLEGION_PAYLOAD_FAILURE);
                }
            }
        };

        /**
         * Returns an empty string when no app context is available. In that case failure messages
         * that append exception text begin with " : ".
         */
        private String getErrorMessage(int messageResId) {
            String messageString = "";
            Context appContext = DallanexManager.getInstance().getAppContext();
            if (appContext != null) {
                messageString = appContext.getString(messageResId);
            }
            return messageString;
        }

        /**
         * This initiate call to send payload to allegion device
         *
         * @param alBLEDallanexAllegionDevice bleAllegionDevice object
         * @param payload          payload object
         */
        private void sendPayload(final KSBLEAllegionDevice alBLEDallanexAllegionDevice, AlPayload payload) {

            // Any exception while preparing or starting the send is reported as a send failure
            // with code 5.
            try {
                final KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
                //Add to the temporary list
                serviceDataModel.updateTempList(alBLEDallanexAllegionDevice.getReaderId(), AllegionLockStatus.STARTED);

                // The cast relies on the wrapped device being a Platinum device, which holds for
                // wrappers created by startScan.
                AlPlatinumDevice alPlatinumDevice = (AlPlatinumDevice) alBLEDallanexAllegionDevice.getAlDevice();
                AlAccessRequest alAccessRequest = new AlAccessRequest().setPayload(payload);

                // Restarted here so the success log below measures only the time spent sending the
                // payload.
                mStartTime = System.currentTimeMillis();

                // The listener is attached before sendPayload so that every outcome of this
                // request reaches it.
                alPlatinumDevice.setAccessDeviceListener(new IAlAccessDeviceListener() {
                    @Override
                    public void onPayloadTimeout(AlAccessResponse alAccessResponse) {
                        DallanexLogger.i(TAG, "Unlock Lock - onPayloadTimeout");
                        mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_payload_timeout), KSAllegionUnlockFailure.ALLEGION_PAYLOAD_TIMEOUT);
                    }

                    @Override
                    public void onPayloadStateChange(AlAccessResponse alAccessResponse) {
                        DallanexLogger.i(TAG, "Unlock Lock - onPayloadStateChange : " + alAccessResponse.getState());

                        // Only ACCESS_SUCCESS and ACCESS_FAIL update the reader's status entry.
                        // IDLE reports failure code 2 but leaves the entry at STARTED, and any
                        // other state is only logged.
                        if (alAccessResponse.getState() == AlPayloadState.ACCESS_SUCCESS) {
                            DallanexLogger.i("Reader - Processing", "Total time taken in sending payloads in milliseconds is - " + (int) (System.currentTimeMillis() - mStartTime));
                            serviceDataModel.updateTempList(alBLEDallanexAllegionDevice.getReaderId(), AllegionLockStatus.SUCCESS);
                            mUnlockCallback.success();

                        } else if (alAccessResponse.getState() == AlPayloadState.ACCESS_FAIL) {
                            serviceDataModel.updateTempList(alBLEDallanexAllegionDevice.getReaderId(), AllegionLockStatus.FAILURE);
                            mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_payload_access_failed), KSAllegionUnlockFailure.ALLEGION_PAYLOAD_FAILURE);

                        } else if (alAccessResponse.getState() == AlPayloadState.IDLE) {
                            mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_payload_idle), KSAllegionUnlockFailure.ALLEGION_FAILURE_PAYLOAD_IDLE);
                        }
                        // Logged for every state change, including states that trigger no
                        // callback.
                        DallanexLogger.i(TAG, "Unlock Lock - onPayloadStateChange - AlDeviceScanTime : " + Utils.formatDate(alBLEDallanexAllegionDevice.getAlDeviceScanTime(), "yyyy-MM-dd HH:mm:ss"));

                    }

                    @Override
                    public void onPayloadError(Throwable throwable) {
                        DallanexLogger.e(TAG, "Unlock Lock - onPayloadError " + throwable.getMessage(), throwable);
                        mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_send_Payload_Failed) + " : " + throwable.getMessage(), KSAllegionUnlockFailure.ALLEGION_PAYLOAD_FAILURE);
                    }

                });
                // Returns before the device answers. Outcomes arrive through the listener above,
                // and only exceptions thrown synchronously reach the catch below.
                alPlatinumDevice.sendPayload(alAccessRequest);
            } catch (Exception e) {
                DallanexLogger.e(TAG, null, e);
                mUnlockCallback.failure(getErrorMessage(R.string.notification_error_allegion_send_Payload_Failed) + " : " + e.getMessage(), KSAllegionUnlockFailure.ALLEGION_PAYLOAD_FAILURE);
            }
        }
    }
}
