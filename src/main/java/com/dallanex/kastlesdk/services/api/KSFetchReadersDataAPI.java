/*
 * Refreshes the list of readers a cardholder may use. It posts device and app details to the
 * authorized-readers endpoint, then fetches the non-BLE readers and merges both answers. For the
 * primary user it stores account settings in preferences, then prunes the list before the BLE
 * service data is rebuilt. updateReaderList drives the whole sequence on the calling thread,
 * waiting on Volley request futures, and turns each outcome into a KSFetchReaderDataResponse
 * carrying either data or an error code. The helpers share no field beyond the cardholder given at
 * construction; they pass results through mutable network model lists that several of them edit in
 * place, so the order of calls in updateReaderList decides what each helper sees.
 */
package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderPlatformId;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSEncryptedPreferenceManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSDigitalSignatureDetails;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSAuthorizedReaderRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardholderDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDeviceAttribute;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSEnterpriseConfigurationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderCapabilitiesNetworkModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSFetchReaderDataResponse;
import com.dallanex.kastlesdk.services.network.KSVolleyWrapper;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderAppInfo;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one cardholder; every call of updateReaderList issues new network
 * requests and rewrites preferences, so no results are kept on the instance between calls.
 */
public class KSFetchReadersDataAPI {

    private static final String TAG = KSFetchReadersDataAPI.class.getSimpleName();
    private static final String BASE_URL = KSNetworkConfig.BASE_URL;

    /**
     * Supplies the security token sent in both request headers and the cardholder id used for
     * signatures, the app-info lookup, the PKOC key and the primary-user check.
     */
    private final KSCardHolderData mCardHolder;

    public KSFetchReadersDataAPI(KSCardHolderData cardHolder) {
        mCardHolder = cardHolder;
    }

    /**
     * The success flag is set only when the token is VALID and usable reader data exists. Every
     * other path sets an error code instead: 9003 without a token, 9001 when a request or any
     * later processing throws, 9009 for an INVALID token, and 9002 for other server failures or
     * missing data. The non-BLE fetch runs only after the authorized call succeeds, and its
     * failure does not fail the refresh.
     */
    public KSFetchReaderDataResponse updateReaderList(){
        KSFetchReaderDataResponse readerDataResponse = new KSFetchReaderDataResponse();
        // TextUtils.isEmpty treats null and "" alike, and either one skips both network calls
        // entirely.
        if (!TextUtils.isEmpty(mCardHolder.getSecurityToken())) {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = getAuthReaderRequest(future);
            KSVolleyWrapper.getKSVolleySingletonInstance(DallanexManager.getInstance().getAppContext()).addToRequestQueue(request);
            try {
                // Blocks this thread for at most 60 seconds; a timeout, an interruption or a
                // Volley error surfaces as an exception caught below and reported as 9001.
                JSONObject response = future.get(60, TimeUnit.SECONDS);
                DallanexLogger.i(TAG, "Response: " + response.toString());
                // Gson maps the JSON text onto the response model; a null result is handled
                // further down as error 9002.
                KSAuthorizedReadersNetworkResponse networkResponse = new Gson().fromJson(response.toString(), KSAuthorizedReadersNetworkResponse.class);
                if (networkResponse != null) {
                    // Both conditions are required: a success flag with any token status other
                    // than VALID goes to the failure branch below, where only INVALID clears user
                    // data.
                    if (networkResponse.isSuccess() && "VALID".equalsIgnoreCase(networkResponse.getTokenStatus())) {
                        DallanexLogger.i(TAG, "Authorized Reader Response - Success for cardholder : " + mCardHolder.getCardholderID());

                        readerDataResponse.setIsAuthorizedReaderSuccessResponse(true);

                        // Returns null when the second request fails or times out, which takes the
                        // else branch and leaves the refresh running on the authorized data alone.
                        KSNonBleReadersNetworkResponse nonBleReadersResponse = fetchNonBLEReaders();

                        KSAuthorizedReadersNetworkData authorizedReadersNetworkData = null;
                        if (nonBleReadersResponse != null && nonBleReadersResponse.isSuccess()) {
                            // Marks the non-BLE entries with flag 1 before they are merged into
                            // the authorized list.
                            setNonBLEReaderFlag(nonBleReadersResponse);

                            // Appends the non-BLE readers and buildings to the authorized lists in
                            // place, so objects reachable from networkResponse change as well.
                            authorizedReadersNetworkData = addNonBLEReadersData(networkResponse, nonBleReadersResponse);

                            readerDataResponse.setIsNonBLEReaderSuccessResponse(true);
                        } else readerDataResponse.setIsNonBLEReaderSuccessResponse(false);


                        if (readerDataResponse.isNonBLEReaderSuccessResponse()) {
                            if (nonBleReadersResponse != null && nonBleReadersResponse.getData() != null) {
                                // The non-BLE list holds the same reader objects that were just
                                // merged, so this also sets remote unlock support on those merged
                                // entries.
                                setRemoteUnlockingPropertyNonBLEReader(nonBleReadersResponse.getData().getNonBleReadersList());
                            }
                            readerDataResponse.setNonBLEReaderResponse(nonBleReadersResponse);
                        }


                        // Falls back to the plain authorized data when no merge happened; the
                        // response set below carries the merged data.
                        if (authorizedReadersNetworkData == null)
                            authorizedReadersNetworkData = networkResponse.getData();
                        networkResponse.setData(authorizedReadersNetworkData);

                        if (authorizedReadersNetworkData != null) {
                            // Preferences describe the primary user only, so refreshing a
                            // secondary cardholder leaves them untouched. This runs before
                            // pruning, so the preference logic sees the merged list, including
                            // non-BLE and unassigned readers.
                            if (Objects.equals(mCardHolder.getCardholderID(), KSAppPreference.getPrimaryUserCardHolderId())) {
                                processAndSaveInPreference(authorizedReadersNetworkData);
                            }

                            List<KSReaderNetworkData> readerNetworkDataList = authorizedReadersNetworkData.getAuthorizedReadersList();

                            // Runs before pruning, so the non-BLE entries in the merged list also
                            // get their support value set.
                            setRemoteUnlockingPropertyForBLEReader(readerNetworkDataList);

                            // Filters readerNetworkDataList in place, so the Dormakaba comparison
                            // that follows counts only the readers that remain.
                            removeNonBLEReaders(readerNetworkDataList);
                            validateDormakabaUnitDifference(readerNetworkDataList);
                            KSBLEServiceDataModel.getInstance().setupBLEServiceData(DallanexManager.getInstance().getAppContext());

                            // The returned response holds networkResponse, whose data was replaced
                            // above with the merged object.
                            readerDataResponse.setData(networkResponse);
                            readerDataResponse.setSuccess(true);
                            DallanexLogger.i(TAG, "Refresh Readers Success : Setting status true in response.");
                        } else {
                            DallanexLogger.i(TAG, "Refresh Readers Failed : Null Data");
                            // Reached when neither the authorized response nor the merge produced
                            // a data object.
                            readerDataResponse.setError(getErrorInstance(9002));
                        }
                    } else {
                        // An INVALID token is the only failure that also clears stored user data,
                        // in addition to reporting 9009 with the server message when one is
                        // present.
                        if ("INVALID".equalsIgnoreCase(networkResponse.getTokenStatus())) {
                            DallanexLogger.i(TAG, "Invalid Token.");
                            if (networkResponse.getMessage() != null) {
                                readerDataResponse.setError(getErrorInstance(9009, networkResponse.getMessage()));
                            } else {
                                readerDataResponse.setError(getErrorInstance(9009));
                            }
                            // Clearing starts asynchronously, so the error response may reach the
                            // caller before the stored data is gone.
                            clearUserData(mCardHolder);
                        } else {
                            DallanexLogger.i(TAG, "Response failure occurred");
                            if (networkResponse.getMessage() != null) {
                                readerDataResponse.setError(getErrorInstance(9002, networkResponse.getMessage()));
                            } else {
                                readerDataResponse.setError(getErrorInstance(9002));
                            }
                        }
                    }
                } else {
                    DallanexLogger.i(TAG, "Response is NUll");
                    readerDataResponse.setError(getErrorInstance(9002));
                }
            } catch (Exception e) {
                // Catches parse, timeout and runtime failures from every step above, including
                // preference and Dormakaba processing, so a failure after some preferences were
                // already written still yields 9001.
                DallanexLogger.e(TAG, null, e);
                readerDataResponse.setError(getErrorInstance(9001));
            }
        } else {
            DallanexLogger.i(TAG, "Card holder security token not found.");
            readerDataResponse.setError(getErrorInstance(9003));
        }
        return readerDataResponse;
    }

    /**
     * Writes the primary user's account settings from the merged reader data. The refresh time is
     * stored first, whatever follows. Cardholder-specific fields come only from the entry whose id
     * matches the primary user, and the loop stops at that first match. The steps after the loop
     * run even when no entry matched.
     */
    private void processAndSaveInPreference(KSAuthorizedReadersNetworkData networkData) {
        DallanexLogger.i(TAG + " : processAndSaveInPreference :", "going to save card holder data in preference.");

        KSAppPreference.setReaderRefreshTime();
        List<KSCardholderDetailsNetworkData> cardholderDataList = networkData.getCardholderDetails();
        if (cardholderDataList != null && !cardholderDataList.isEmpty()) {
            for (KSCardholderDetailsNetworkData cardholderData : cardholderDataList) {
                if (Objects.equals(cardholderData.getCardholderId(), KSAppPreference.getPrimaryUserCardHolderId())) {
                    Utils.setUserType(cardholderData.getUserType());

                    KSAppPreference.setEnterpriseFlag(cardholderData.getEnterpriseFlag());
                    KSAppPreference.setEnterpriseID(cardholderData.getEnterpriseID());
                    KSAppPreference.setEnterpriseName(cardholderData.getEnterpriseName());
                    KSAppPreference.setMobileVerificationFlag(cardholderData.getMobileVerificationFlag());

                    KSAppPreference.setIsIc(cardholderData.getIsIc());
                    KSAppPreference.setFirstName(cardholderData.getFirstName());
                    KSAppPreference.setLastName(cardholderData.getLastName());
                    KSAppPreference.setPin(cardholderData.getPin());
                    KSAppPreference.setInstAlertEnabled(cardholderData.getInstAlertEnabled());
                    KSAppPreference.setInstId(cardholderData.getCardholderInstId());

                    // A missing institution BLE flag counts as enabled.
                    if(cardholderData.getBleEnabledInst()!=null)
                        KSAppPreference.setIsBLEEnabled(cardholderData.getBleEnabledInst());
                    else
                        KSAppPreference.setIsBLEEnabled(true);

                    KSAppPreference.setServiceUUID(cardholderData.getServiceUUID());
                    KSAppPreference.setCardholderGUID(cardholderData.getCardHolderGUID());

                    // The default building id is stored before its beacon values are looked up,
                    // and 0 is stored when no building matches.
                    int defaultBuildingId = findDefaultBuildingId(networkData);
                    KSAppPreference.setDefaultBuildingId(defaultBuildingId);

                    saveMajorMinorValueOfDefaultBuilding(networkData, defaultBuildingId);
                    break;
                }
            }
        } else {
            DallanexLogger.i(TAG + " : processAndSaveInPreference :", "cardholderDataList found null or empty.");
        }

        //Setting Handsfree enable institution
        setHandsFreeEnableInstIdList(networkData.getHandsfreeEnableInstIdList());

        //Setting Background unlock for residential
        setBackgroundProcessSupportForResidential(networkData.getAuthorizedReadersList(), networkData.getHandsfreeEnableInstIdList());

        Utils.setTouchlessElevatorSubscription(networkData.getReaderInstSubscriptions());

        // findModeOfOperation reads the residential hands-free flag written just above, so
        // swapping these calls would make the mode use the value from the previous refresh.
        KSAppPreference.setEnterpriseModeOfOperation(findModeOfOperation(networkData.getEnterpriseConfiguration()));
        Utils.setEnterpriseSubscriptions(networkData.getEnterpriseSubscriptions());

        // A null attribute list makes the loop in setDeviceCallibrationValue throw, and the catch
        // in updateReaderList reports that as 9001.
        setDeviceCallibrationValue(networkData.getDeviceAttribute());
        setReaderUnlockMode(networkData.getAuthorizedReadersList());

        // Version details are rewritten only when Utils reports the app as updated; otherwise the
        // stored values stay as they were.
        if (Utils.isAppUpdated()) {
            KSAppPreference.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
            KSAppPreference.setDeviceOsVersion(Build.VERSION.RELEASE);
            KSAppPreference.setSDKVersion("4.1.4");
        }
    }

    /**
     * Compares the Dormakaba reader ids stored locally with the Dormakaba readers in the server
     * list, then registers, issues credentials or unregisters. Credentials are needed when the
     * counts differ or a stored id is missing from the server list, and that check runs only when
     * both lists are non-empty. Example: stored [A, B] and server [A, C] have equal counts, but B
     * is not found, so needToCreateCredentials becomes true; stored empty with server [A] leaves
     * it false.
     */
    private void validateDormakabaUnitDifference(List<KSReaderNetworkData> readerNetworkDataList) {
        DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : invoked.");

        KSAppDatabase dao = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSReaderCapabilitiesNetworkModel> dormaReaderModelList = KSDatabaseUtil.getDormakabaReadersId(dao);
        // The database handle is closed right after the single query, before any loop runs.
        KSDatabaseUtil.closeDatabase(dao);

        List<KSReaderNetworkData> dormaUnitsNetworkList = new ArrayList<>();

        boolean needToCreateCredentials = false;
        if (dormaReaderModelList != null && !dormaReaderModelList.isEmpty() && readerNetworkDataList != null && !readerNetworkDataList.isEmpty()) {
            for (KSReaderNetworkData readerNetworkData : readerNetworkDataList) {
                if(readerNetworkData.getReaderCapabilitiesModel()!=null && readerNetworkData.getReaderCapabilitiesModel().getReaderPlatformId()== KSReaderPlatformId.DORMAKABA)
                    dormaUnitsNetworkList.add(readerNetworkData);
            }

            if (dormaReaderModelList.size() == dormaUnitsNetworkList.size()) {
                DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : local and server list length same.");
                for (KSReaderCapabilitiesNetworkModel network : dormaReaderModelList) {
                    KSReaderNetworkData data = new KSReaderNetworkData();
                    data.setReaderId(network.getReaderId());
                    // indexOf matches a probe object carrying only the reader id, so the result
                    // depends on how KSReaderNetworkData defines equality.
                    int index = dormaUnitsNetworkList.indexOf(data);
                    if (index == -1) {
                        needToCreateCredentials = true;
                        break;
                    }
                }
            } else {
                //Different Card Need to be create
                needToCreateCredentials = true;
            }
        }

        // The server Dormakaba list is rebuilt here because the first pass ran only when the
        // stored list was non-empty; this pass alone decides the access flag.
        dormaUnitsNetworkList = new ArrayList<>();
        if (readerNetworkDataList != null && !readerNetworkDataList.isEmpty()) {
            for (KSReaderNetworkData readerNetworkData : readerNetworkDataList) {
                if(readerNetworkData.getReaderCapabilitiesModel()!=null && readerNetworkData.getReaderCapabilitiesModel().getReaderPlatformId()== KSReaderPlatformId.DORMAKABA)
                    dormaUnitsNetworkList.add(readerNetworkData);
            }
        }

        // An empty server list means no Dormakaba access, and the flag is read back just below to
        // choose the branch.
        KSAppPreference.setNoDormakabaAccessFlag(dormaUnitsNetworkList.isEmpty());

        DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : needToCreateCredentials " + needToCreateCredentials);
        DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : has dormakaba access profile " + !KSAppPreference.getNoDormakabaAccessFlag());

        if (!KSAppPreference.getNoDormakabaAccessFlag()) {
            boolean isRegisterWithDormaBackend = DallanexManager.getInstance().fetchDormaInteractor().isRegisterWithBackend();
            boolean hasBLEServicePermissions = KSPermissionUtil.hasBLEServicePermissions(DallanexManager.getInstance().getAppContext());

            DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : Is Registered Dormakaba user : " + isRegisterWithDormaBackend);
            DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : has ble permission : " + hasBLEServicePermissions);

            // An unregistered user is initialized only when BLE permissions are granted; without
            // them this branch does nothing.
            if (!isRegisterWithDormaBackend) {
                DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : Registering Dormakaba user because of dormakaba access profile and ble permission");
                if (hasBLEServicePermissions) {
                    KSBLEManager.getInstance().initializeOfflineSDK();
                }
            } else {
                DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : Registering Dormakaba user because of dormakaba access profile and ble permission");
                // Card creation for a user who is already registered runs only when the comparison
                // above found a difference.
                if (needToCreateCredentials) {
                    DallanexManager.getInstance().fetchDormaInteractor().startCardCreation();
                }
            }

        } else {
            DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : Unregistering Dormakaba user becuase of no access profile :: " + KSAppPreference.getNoDormakabaAccessFlag());
            DallanexLogger.i(TAG, " : validateDormakabaUnitDifference : Unregistering Dormakaba user becuase of no dormakaba institution subscription :: " + !KSAppPreference.hasDormakabaInstitutionSubscription());

            // Unregistering depends on the access flag alone; the subscription value logged above
            // is not consulted.
            DallanexManager.getInstance().fetchDormaInteractor().unregisterDormakaba();
        }
    }


    /**
     * Starts a new thread on every call and returns at once; no result or error is passed back to
     * updateReaderList.
     */
    private void clearUserData(KSCardHolderData cardHolderData) {
        new Thread(() -> KSBLEUtil.clearUserData(cardHolderData)).start();
    }

    /**
     * Builds the JSON body for the authorized-readers POST. The stored app-info record is read
     * only when an application context exists, and the app-updated field is filled only when that
     * record was found; otherwise it keeps the model's default. Gson produces a string that
     * getAuthReaderRequest parses back into a JSONObject.
     */
    private String prepareRequest() {
        KSCardHolderAppInfo cardHolderAppInfo = null;
        Context applicationContext = DallanexManager.getInstance().getAppContext();
        if (applicationContext != null) {
            KSAppDatabase dao = KSDatabaseUtil.getDatabaseInstance(applicationContext);
            cardHolderAppInfo = KSDatabaseUtil.getCardholderAppInfo(dao, mCardHolder.getCardholderID());
            KSDatabaseUtil.closeDatabase(dao);
        }

        KSAuthorizedReaderRequest request = new KSAuthorizedReaderRequest();
        request.setAppVersion(KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()));
        request.setWebApiVersion("14.3");
        request.setDeviceManufacturer(Build.MANUFACTURER);
        request.setDeviceOS(Build.VERSION.RELEASE);
        request.setDeviceModel(Build.BRAND + "-" + Build.MODEL);

        if (cardHolderAppInfo != null) {
            request.setAppUpdated(Utils.isAppUpdated(cardHolderAppInfo));
        }
        request.setLastUpdateDateTime(Utils.getCurrentDate());
        request.setSdkVersion("4.1.4");
        request.setPKOCHexString(Utils.getPKOCPublicKeyHexString(mCardHolder.getCardholderID()));
        request.setIPKHexString(Utils.getIPKHexString());
        String jsonString = new Gson().toJson(request);
        return jsonString;
    }

    /**
     * Stores the value of the first attribute with id 1 as device calibration and the first with
     * id -999 as the IV of the encrypted preference manager. Later duplicates of either id are
     * ignored, and the loop stops once both are set. Example: ids [1, 5, 1, -999] store the first
     * 1 and the -999 and stop at the fourth entry. A missing id leaves its stored value unchanged.
     */
    private void setDeviceCallibrationValue(List<KSDeviceAttribute> attributeList) {
        boolean dvcAdjSet = false;
        boolean ivSet = false;
        for (KSDeviceAttribute kSDeviceAttribute : attributeList) {
            if (!dvcAdjSet && kSDeviceAttribute.getAttributeID() == 1) {
                KSAppPreference.setDeviceCallibration(kSDeviceAttribute.getAttributeValue());
                dvcAdjSet = true;
            }

            if (!ivSet && kSDeviceAttribute.getAttributeID() == -999) {
                KSEncryptedPreferenceManager.getInstance().setIVValue(kSDeviceAttribute.getAttributeValue());
                ivSet = true;
            }

            if (dvcAdjSet && ivSet)
                break;
        }
    }

    /**
     * Scans the readers for remote unlock mode 1 and mode 2 and stores one boolean per mode; a
     * null or empty list stores false for both. Example: modes [0, 2, 1] set both flags and stop
     * at the third reader.
     */
    private void setReaderUnlockMode(List<KSReaderNetworkData> readerDataList) {
        boolean isGeofenceOnGroupMode = false;
        boolean isNonGeofenceOnGroupMode = false;
        if (readerDataList != null && readerDataList.size() > 0) {
            for (KSReaderNetworkData data : readerDataList) {
                if (!isGeofenceOnGroupMode && data.getRemoteUnlockMode() == 1) {
                    isGeofenceOnGroupMode = true;
                }
                if (!isNonGeofenceOnGroupMode && data.getRemoteUnlockMode() == 2) {
                    isNonGeofenceOnGroupMode = true;
                }

                if (isGeofenceOnGroupMode && isNonGeofenceOnGroupMode) {
                    break;
                }
            }
        }
        KSAppPreference.setGeofenceBasedRemoteUnlockOnReaderGroup(isGeofenceOnGroupMode);
        KSAppPreference.setNonGeofenceBasedRemoteUnlockOnReaderGroup(isNonGeofenceOnGroupMode);
    }

    /**
     * Takes the first reader whose building id equals the default building and saves its VObjectID
     * and presence RSSI through KSBLEUtil. No match saves nothing, and a null reader list throws.
     */
    private void saveMajorMinorValueOfDefaultBuilding(KSAuthorizedReadersNetworkData networkData, int defaultBuildingId) {
        KSReaderNetworkData defaultBuildingReader = null;
        List<KSReaderNetworkData> readersList = networkData.getAuthorizedReadersList();
        for (KSReaderNetworkData readerData : readersList) {
            if (defaultBuildingId == readerData.getBuildingId()) {
                defaultBuildingReader = readerData;
                break;
            }
        }
        if (defaultBuildingReader != null)
            KSBLEUtil.saveMajorMinorValue(defaultBuildingReader.getVObjectID(), defaultBuildingReader.getPresenceRssi());
    }

    /**
     * Compares the building number of the first cardholder entry, ignoring case, against each
     * building location. The loop never stops early, so the last match wins; 0 means no match or a
     * null building number. It is called only from inside the non-empty cardholder loop, so get(0)
     * always has an element there.
     */
    private int findDefaultBuildingId(KSAuthorizedReadersNetworkData networkData) {
        List<KSBuildingLocationNetworkData> buildingLocationDataList = networkData.getBuildingLocations();
        List<KSCardholderDetailsNetworkData> cardholderDataList = networkData.getCardholderDetails();
        String buildingNumber = cardholderDataList.get(0).getBuildingNumber();

        int defaultBuildingId = 0;
        for (KSBuildingLocationNetworkData buildingData : buildingLocationDataList) {
            if (buildingNumber != null && buildingNumber.equalsIgnoreCase(buildingData.getBuildingNumber())) {
                defaultBuildingId = buildingData.getBuildingId();
            }
        }

        return defaultBuildingId;
    }

    /**
     * Returns 1 by default. Outside residential enterprises, each configuration entry with
     * property id 5 is parsed as a bit field and tested in the order 1, 2, 4, so the lowest set
     * bit decides: "6" gives 2, "5" gives 1, and "8" leaves the previous mode. With several such
     * entries, the last one that sets a tested bit wins. A non-numeric value is logged and
     * skipped. For residential enterprises the mode is 1 when hands-free is supported and 4
     * otherwise.
     */
    private int findModeOfOperation(List<KSEnterpriseConfigurationNetworkData> enterpriseConfigurationList) {
        int restrictReaderFlag = 0;
        int modeOfOperation = 1;
        boolean isResidentialEnterprise = KSAppPreference.isEnterpriseTypeResidential();

        if (!isResidentialEnterprise) {
            for (KSEnterpriseConfigurationNetworkData data : enterpriseConfigurationList) {
                if (data.getPropertyId() == 5) {
                    try {
                        restrictReaderFlag = Integer.parseInt(data.getPropertyValue());
                        if ((restrictReaderFlag & 0x00000001) == 1) {
                            modeOfOperation = 1;
                        } else if ((restrictReaderFlag & 0x00000002) == 2) {
                            modeOfOperation = 2;
                        } else if ((restrictReaderFlag & 0x00000004) == 4) {
                            modeOfOperation = 4;
                        }
                    } catch (Exception e) {
                        DallanexLogger.e(TAG, e.getMessage());
                    }
                }
            }
        } else {
            if (KSAppPreference.isHandfreeSupportedForResidential())
                modeOfOperation = 1;
            else
                modeOfOperation = 4;
        }
        return modeOfOperation;
    }

    /**
     * Fetches the non-BLE readers in the same blocking way, waiting up to 60 seconds, and returns
     * null on any timeout, request or parse failure instead of throwing. The synchronized modifier
     * serializes concurrent calls on the same instance.
     */
    private synchronized KSNonBleReadersNetworkResponse fetchNonBLEReaders() {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = getNonBLEReaderAPIRequest(future);
        KSVolleyWrapper.getKSVolleySingletonInstance(DallanexManager.getInstance().getAppContext()).addToRequestQueue(request);
        KSNonBleReadersNetworkResponse nonBleReadersResponse = null;
        try {
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            DallanexLogger.d(TAG, "Non BLE Reader Response: " + response.toString());
            nonBleReadersResponse = new Gson().fromJson(response.toString(), KSNonBleReadersNetworkResponse.class);
        } catch (Exception e) {
            DallanexLogger.e(TAG, null, e);
        }
        return nonBleReadersResponse;
    }

    /**
     * Merges non-BLE readers and buildings into the authorized data and returns it; the caller has
     * already checked that the non-BLE response is non-null. A non-empty authorized list is
     * extended in place; otherwise a copy of the non-BLE list becomes the reader list. A new data
     * object is created only when the authorized response had none, and null is returned when
     * neither side contributes anything.
     */
    private KSAuthorizedReadersNetworkData addNonBLEReadersData(KSAuthorizedReadersNetworkResponse readersNetworkResponse, KSNonBleReadersNetworkResponse nonBleReadersNetworkResponse) {
        KSAuthorizedReadersNetworkData finalNonBLEReaderNetworkData = null;

        List<KSBuildingLocationNetworkData> authorizedReaderBuildingList = null, nonBLEReaderBuildingList = null;

        List<KSReaderNetworkData> authorizedReaderList = null;
        List<KSNonBleReaderNetworkData> nonBleReadersList = null;

        if (readersNetworkResponse.getData() != null) {
            finalNonBLEReaderNetworkData = readersNetworkResponse.getData();

            authorizedReaderList = readersNetworkResponse.getData().getAuthorizedReadersList();
            authorizedReaderBuildingList = readersNetworkResponse.getData().getBuildingLocations();
        }

        if (nonBleReadersNetworkResponse.getData() != null) {
            nonBleReadersList = nonBleReadersNetworkResponse.getData().getNonBleReadersList();
            nonBLEReaderBuildingList = nonBleReadersNetworkResponse.getData().getBuildingLocations();

            if (nonBleReadersList != null && nonBleReadersList.size() > 0) {
                // The loop variable is typed as KSReaderNetworkData, which compiles only because
                // KSNonBleReaderNetworkData is a subtype of it; the same holds for the addAll
                // below.
                for (KSReaderNetworkData readerData : nonBleReadersList) {
                    readerData.setNonBLEReaderFlag(1);
                }
            }
        }


        // Example: authorized [R1, R2] with non-BLE [N1] gives [R1, R2, N1], appended to the list
        // the getter returned.
        if (authorizedReaderList != null && authorizedReaderList.size() > 0) {
            if (nonBleReadersList != null && nonBleReadersList.size() > 0) {
                //Adding nonBLE reader to authorized reader list
                authorizedReaderList.addAll(nonBleReadersList);
            }
        } else {
            if (nonBleReadersList != null && nonBleReadersList.size() > 0) {
                List<KSReaderNetworkData> list = new ArrayList<>(nonBleReadersList);
                if (finalNonBLEReaderNetworkData != null) {
                    finalNonBLEReaderNetworkData.setAuthorizedReadersList(list);
                } else {
                    finalNonBLEReaderNetworkData = new KSAuthorizedReadersNetworkData();
                    finalNonBLEReaderNetworkData.setAuthorizedReadersList(list);
                }
            }
        }

        if (authorizedReaderBuildingList != null && authorizedReaderBuildingList.size() > 0) {
            if (nonBLEReaderBuildingList != null && nonBLEReaderBuildingList.size() > 0) {
                //Adding nonBLE reader BuildingList to authorized reader buildinglist
                for (KSBuildingLocationNetworkData locationNetworkData :
                        nonBLEReaderBuildingList) {
                    // Only buildings that contains() reports absent are appended, so a building
                    // that is equal in both answers is kept once; when the authorized building
                    // list is empty, the non-BLE list object itself is set without copying.
                    if (!authorizedReaderBuildingList.contains(locationNetworkData)) {
                        authorizedReaderBuildingList.add(locationNetworkData);
                    }
                }
            }
        } else {
            if (nonBLEReaderBuildingList != null && nonBLEReaderBuildingList.size() > 0) {
                if (finalNonBLEReaderNetworkData != null) {
                    finalNonBLEReaderNetworkData.setBuildingLocations(nonBLEReaderBuildingList);
                } else {
                    finalNonBLEReaderNetworkData = new KSAuthorizedReadersNetworkData();
                    finalNonBLEReaderNetworkData.setBuildingLocations(nonBLEReaderBuildingList);
                }
            }
        }

        return finalNonBLEReaderNetworkData;
    }

    /**
     * Both overloads delegate to Utils.prepareError; the second one also carries the server
     * message.
     */
    private KSError getErrorInstance(int errorCode) {
        return Utils.prepareError(errorCode);
    }

    private KSError getErrorInstance(int errorCode, String message) {
        return Utils.prepareError(errorCode, message);
    }

    /**
     * Maps each reader's boolean remote-unlock value to support 1 or 0; a null or empty list is
     * left alone.
     */
    private void setRemoteUnlockingPropertyForBLEReader(List<KSReaderNetworkData> readerNetworkDataList) {
        if (readerNetworkDataList != null && readerNetworkDataList.size() > 0) {
            for (KSReaderNetworkData readerNetworkData : readerNetworkDataList) {
                if (readerNetworkData.getRemoteUnlock())
                    readerNetworkData.setRemoteUnlockSupport(1);
                else
                    readerNetworkData.setRemoteUnlockSupport(0);
            }
        }
    }

    /**
     * Applies the same mapping to the non-BLE model list, which is also the list handed back to
     * the caller in the non-BLE response.
     */
    private void setRemoteUnlockingPropertyNonBLEReader(List<KSNonBleReaderNetworkData> ksNonBleReaderNetworkDataList) {
        if (ksNonBleReaderNetworkDataList != null && ksNonBleReaderNetworkDataList.size() > 0) {
            for (KSNonBleReaderNetworkData readerNetworkData : ksNonBleReaderNetworkDataList) {
                if (readerNetworkData.getRemoteUnlock())
                    readerNetworkData.setRemoteUnlockSupport(1);
                else
                    readerNetworkData.setRemoteUnlockSupport(0);
            }
        }
    }

    /**
     * Walks the list from the end so that removing index i never shifts entries not yet visited;
     * removing while moving forward would skip the element after each removed one. A reader is
     * dropped when isNonBLEReader() is true, or when it is unassigned and KSBLEServiceHelper says
     * no overlay credentials must be written for it.
     */
    private void removeNonBLEReaders(List<KSReaderNetworkData> readerList) {
        if (readerList == null)
            return;
        DallanexLogger.i(TAG, "Total Readers Count : " + readerList.size());
        for (int i = readerList.size() - 1; i >= 0; i--) {
            KSReaderNetworkData readerData = readerList.get(i);
            if (readerData.isNonBLEReader() || (!readerData.getIsAssigned() && !KSBLEServiceHelper.shouldWriteOverlayCredentials(readerData))) {
                readerList.remove(i);
            }
        }
        DallanexLogger.i(TAG, "After Removing Non BLE & IsAssigned Readers, Total Readers Count : " + readerList.size());
    }

    /**
     * Joins the ids with commas and no spaces: [3, 7, 12] becomes "3,7,12". The counter keeps a
     * comma from following the last id. A null or empty list stores an empty string, which
     * replaces any previous list.
     */
    private void setHandsFreeEnableInstIdList(List<Integer> handsFreeInstIdList) {
        StringBuilder instIdList = new StringBuilder();
        if (handsFreeInstIdList != null && !handsFreeInstIdList.isEmpty()) {
            int i = 0;
            for (Integer instId : handsFreeInstIdList) {
                instIdList.append(instId);
                i++;
                if (i != handsFreeInstIdList.size()) {
                    instIdList.append(",");
                }
            }
        }

        KSAppPreference.setHandsFreeEnableInstIdList(instIdList.toString());
    }

    /**
     * Stores true when any reader for which isNonBLEReader() is false belongs to a company listed
     * as hands-free. Example: hands-free [10], with a non-BLE reader of company 10 and a BLE
     * reader of company 20, stores false. A null or empty list on either side stores false.
     */
    private void setBackgroundProcessSupportForResidential(List<KSReaderNetworkData> networkData, List<Integer> handsfreeInstIdsList) {
        boolean isHandfreeSupportedForResidential = false;
        if (handsfreeInstIdsList != null && !handsfreeInstIdsList.isEmpty() && networkData != null && networkData.size() > 0) {
            for (KSReaderNetworkData readerData : networkData) {
                if (!readerData.isNonBLEReader() && handsfreeInstIdsList.contains(readerData.getCompanyID())) {
                    isHandfreeSupportedForResidential = true;
                    break;
                }
            }
        }
        KSAppPreference.setHandsfreeSupportedForResidential(isHandfreeSupportedForResidential);
    }

    /**
     * Builds the POST to AuthorizedReadersList with the future as both listener and error
     * listener, so the outcome resolves future.get in updateReaderList. If the Gson output fails
     * to parse, params stays null and the request is sent without a body.
     */
    private JsonObjectRequest getAuthReaderRequest(RequestFuture<JSONObject> future) {
        JSONObject params = null;
        try {
            params = new JSONObject(prepareRequest());
            DallanexLogger.i(TAG, "Param: " + params);
        } catch (JSONException e) {
            DallanexLogger.e(TAG, null, e);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, KSNetworkConfig.BASE_URL + "AuthorizedReadersList",
                params, future, future) {
            // Volley asks for headers when it sends the request, so the token, signature and nonce
            // are read at that moment; the signature headers are omitted when Utils returns no
            // details.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("SecurityToken", mCardHolder.getSecurityToken());
                KSDigitalSignatureDetails details = Utils.getDigitalSignatureDetails(mCardHolder.getCardholderID());
                if (details != null) {
                    params.put("DigitalSignature", details.getDigitalSignature());
                    params.put("Nonce", details.getNonce());
                }
                params.put("RequestToken", "YOUR_REQUEST_TOKEN");
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        DallanexLogger.d(TAG, "Request: " + jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Builds the GET to NonBleReaders with no body and the same headers as the authorized request,
     * wired to the future in the same way.
     */
    private JsonObjectRequest getNonBLEReaderAPIRequest(RequestFuture<JSONObject> future) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, KSNetworkConfig.BASE_URL + "NonBleReaders",
                null, future, future) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("SecurityToken", mCardHolder.getSecurityToken());
                KSDigitalSignatureDetails details = Utils.getDigitalSignatureDetails(mCardHolder.getCardholderID());
                if (details != null) {
                    params.put("DigitalSignature", details.getDigitalSignature());
                    params.put("Nonce", details.getNonce());
                }
                params.put("RequestToken", "YOUR_REQUEST_TOKEN");
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        DallanexLogger.d(TAG, "Request: " + jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Marks every non-BLE reader with flag 1, the same marking addNonBLEReadersData applies;
     * nothing happens when the data or the list is absent.
     */
    private void setNonBLEReaderFlag(KSNonBleReadersNetworkResponse networkResponse) {
        if (networkResponse.getData() != null) {
            List<KSNonBleReaderNetworkData> nonBleReaders = networkResponse.getData().getNonBleReadersList();
            if (nonBleReaders != null && nonBleReaders.size() > 0) {
                for (KSReaderNetworkData readerData : nonBleReaders) {
                    readerData.setNonBLEReaderFlag(1);
                }
            }
        }
    }

}
