package com.dallanex.kastlesdk.services.api;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSModeOfOperations;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.alarm.KSMorningAlarmManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSAPIServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSSaveAppPreferencesRequest;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSetPreferenceNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingData;
import com.dallanex.kastlesdk.services.api.model.response.KSPreferenceSettingResponse;
import com.dallanex.kastlesdk.services.network.KSGsonRequest;
import com.dallanex.kastlesdk.services.network.KSVolleyBaseNetworkAPI;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSUserPreferenceDataModel;
import com.dallanex.kastlesdk.storage.preference.KSAdvanceSettingModel;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the advance settings (mode of operation, office hours, working days) by a POST to
 * "Preferences". When there is no network, or an earlier update is still waiting to sync, it
 * stores them locally and schedules a background sync instead. The caller gets a success response
 * in both cases.
 */
public class KSAdvanceSettingApi extends KSVolleyBaseNetworkAPI {

    private static final String TAG = "KSAdvanceSettingApi";
    private KSAdvanceSettingModel mPreferenceModel;
    private KSServiceCallback mCallback;
    private KSGsonRequest<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> mGsonRequest;
    private List<KSUserPreferences> mPreferencesList;

    public KSAdvanceSettingApi(KSAdvanceSettingModel model, KSServiceCallback callback) {
        super(KSAppPreference.getPrimaryUserCardHolderId());
        this.mCallback = callback;
        mPreferenceModel = model;
        String securityToken = Utils.getSecurityTokenFromPreference();
        /*
         For non-residential enterprises fill in office hours time and working days in the format sent to the server
        */
        convertAdvanceSettingDataIntoSDKData(model);
        /*
         If user want to set the Foreground mode, we will update that existed office hours settings
         from database
        */
        setExistedOfficeTimeDataForForegroundMode(model);
        // On a failed check other than no network (9000) the error callback fires from inside the
        // constructor and mGsonRequest stays null. A later execute() then skips the network call.
        KSError validationError = Utils.networkAndAuthCheck(securityToken);
        if (validationError != null && validationError.getCode() != 9000) {
            prepareAndSendResponse(validationError, null);
        } else {
            KSRequestProvider<KSSetPreferenceNetworkResponse, KSSaveAppPreferencesRequest> requestProvider = new KSRequestProvider();
            requestProvider.setUrl(KSNetworkConfig.BASE_URL + "Preferences");
            requestProvider.setHeaders(getHeaders());
            // createRequest also fills mPreferencesList and mPreferenceModel. saveDataInDataBase
            // relies on those fields.
            requestProvider.setBody(createRequest(model));
            requestProvider.setMethodType(KSServiceConstants.MethodType.POST);
            requestProvider.setResponseClass(KSSetPreferenceNetworkResponse.class);
            mGsonRequest = new KSGsonRequest(requestProvider, this, this);
        }
    }

    private void convertAdvanceSettingDataIntoSDKData(KSAdvanceSettingModel model) {
        // Mode 4 (foreground) takes its office data from the database instead
        if (!KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderData.getCardholderID()).isEnterpriseTypeResidential() && model.getModeOfOperation() != KSModeOfOperations.FOREGROUND_MODE) {
            KSUserPreferenceDataModel preferenceDataModel = KSAPIServiceDataModel.getInstance().getUserPreferenceDataForCardHolder(mCardHolderData.getCardholderID());
            /*
              If the model has no office hours time data, we fill it with the existing office hours from database.
            */
            if (KSUserPreferenceUtil.isOfficeHoursTimeDataNotInitialized(model)){
                model.setOfficeStartTime(preferenceDataModel.getOfficeInTimeValue());
                model.setOfficeEndTime(preferenceDataModel.getOfficeOutTimeValue());
            }
            /*
              If the model has no working days data, we fill it with the existing working days from database.
            */
            if (KSUserPreferenceUtil.isWorkingDaysDataNotInitialized(model)){
                model.setWorkingDays(preferenceDataModel.getWorkingDays());
            }
            /*
                If working days data is invalid we will not call processing method.
            */
            if (KSUserPreferenceUtil.isValidWorkingDays(model)){
                /*
                    if extracted Week of Days list is valid we need to convert into working days integer
                    type which is needed format for server data correspond to working days.
                */
                if (model.getWorkingDays() == -1 && model.getWorkingDaysList()!=null){
                    model.setWorkingDays(KSUserPreferenceUtil.getWorkingDays(model.getWorkingDaysList()));
                }
                // Start and end are recomputed together from hours and minutes, even when only one
                // of them is -2.
                if (KSUserPreferenceUtil.isValidOfficeHoursTime(model) && (model.getOfficeStartTime() == -2 || model.getOfficeEndTime() == -2)){
                    model.setOfficeStartTime(KSUserPreferenceUtil.getOfficeStartTime(model.getOfficeStartHours(),model.getOfficeStartMinutes()));
                    model.setOfficeEndTime(KSUserPreferenceUtil.getOfficeEndTime(model.getOfficeEndHours(),model.getOfficeEndMinutes()));
                }
            }
        }
    }

    private void setExistedOfficeTimeDataForForegroundMode(KSAdvanceSettingModel model) {
        // Foreground mode always replaces working days and both office times with the stored
        // values, whatever the caller passed.
        if (model != null && model.getModeOfOperation() == KSModeOfOperations.FOREGROUND_MODE) {
            KSUserPreferenceDataModel preferenceDataModel = KSAPIServiceDataModel.getInstance().getUserPreferenceDataForCardHolder(mCardHolderData.getCardholderID());
            model.setWorkingDays(preferenceDataModel.getWorkingDays());
            model.setOfficeStartTime(preferenceDataModel.getOfficeInTimeValue());
            model.setOfficeEndTime(preferenceDataModel.getOfficeOutTimeValue());
        }
    }

    /**
     * ids 11 and 13 are always sent. ids 5, 6 and 7 are added only for non-residential
     * enterprises. Each call replaces mPreferencesList.
     */
    private KSSaveAppPreferencesRequest createRequest(KSAdvanceSettingModel model) {
        mPreferenceModel = model;
        mPreferencesList = new ArrayList<>();
        KSSaveAppPreferencesRequest request = new KSSaveAppPreferencesRequest();
        int modeOfOperation = model.getModeOfOperation();
        KSUserPreferences lowPowerMode = new KSUserPreferences();
        lowPowerMode.setId(11);
        lowPowerMode.setValue(modeOfOperation == KSModeOfOperations.LOW_POWER_MODE ? 1 : 0);
        lowPowerMode.setName("LowPowerMode");
        mPreferencesList.add(lowPowerMode);
        KSUserPreferences foreGroundMode = new KSUserPreferences();
        foreGroundMode.setId(13);
        // Value is 0 for modes 1 and 2 and 1 for every other mode, including 4.
        foreGroundMode.setValue(modeOfOperation == KSModeOfOperations.LOW_POWER_MODE ? 0 : (modeOfOperation == KSModeOfOperations.HANDS_FREE_MODE ? 0 : 1));
        foreGroundMode.setName("ForeGroundMode");
        mPreferencesList.add(foreGroundMode);
        /*
            For residential enterprises we dont have to send office time,
            working days to server.
         */
        if (!KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderData.getCardholderID()).isEnterpriseTypeResidential()) {
            KSUserPreferences officeInHour = new KSUserPreferences();
            officeInHour.setId(5);
            officeInHour.setValue(model.getOfficeStartTime());
            officeInHour.setName("OfficeStartHour");
            mPreferencesList.add(officeInHour);
            KSUserPreferences officeOutHour = new KSUserPreferences();
            officeOutHour.setId(6);
            officeOutHour.setValue(model.getOfficeEndTime());
            officeOutHour.setName("OfficeEndHour");
            mPreferencesList.add(officeOutHour);
            KSUserPreferences workingDays = new KSUserPreferences();
            workingDays.setId(7);
            workingDays.setValue(model.getWorkingDays());
            workingDays.setName("OfficeWorkDays");
            mPreferencesList.add(workingDays);
        }
        request.setUserPreferences(mPreferencesList);
        return request;
    }

    private boolean isLowPowerModeSetForResidentialEnterprise(KSAdvanceSettingModel model){
        return (KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderData.getCardholderID()).isEnterpriseTypeResidential() && model.getModeOfOperation() == KSModeOfOperations.LOW_POWER_MODE);
    }

    public void executeRequest() {
        KSError error = validatePreRequestConditions();
        if (null == error) {
            // Pre request conditions are All Set. Now new Configuration Settings will be send to server.
            if (isValidModeOfOperation() && isValidWorkingDays() && isValidOfficeTime()){
                execute();
            }
        } else if (error.getCode() == 9000) {
            /*
            *  If network is not available , then on that scenario we will save update setting data into db
            *  here on offline mode and schedule job service that will update data to the server in asynchronous
            *  manner as soon as network is available.
            * */
            DallanexLogger.i(TAG, "Preference is working on Offline Mode due to network unavailable, updating advance setting preference data into app storage");
            if (isValidModeOfOperation() && isValidWorkingDays() && isValidOfficeTime()){
                sendOfflineUpdateAdvanceSettingResponse();
            }
        }  else {
            // Some Errors Pre Request occurred, Data returned back to client
            prepareAndSendResponse(error, null);
        }
    }

    private void execute() {
        // While an earlier offline update is still pending, this update is also stored offline and
        // the sync is scheduled again rather than sent directly.
        if (KSOfflineUserPreferenceManager.isPreferenceDirtyState()) {
            /*
             *  If there already previous update set operation is queued , then on that scenario
             * we will save update setting data into db again here on offline mode and schedule job service again that will
             * update data to the server in asynchronous manner as soon as network is available.
             * */

            DallanexLogger.i(TAG, "Preference is working on offline mode due to dirty state of preference, updating advance setting preference data into app storage");
            sendOfflineUpdateAdvanceSettingResponse();
        } else {
            if (Utils.isNetworkAvailable()) {
                // mGsonRequest is null only when the constructor already reported a validation
                // error.
                if (null != mGsonRequest) {
                    mGsonRequest.execute();
                }
            } else {
                /*
                *  If network is not available , then on that scenario we will save update setting data into db
                *  here on offline mode and schedule job service that will update data to the server in asynchronous
                *  manner as soon as network is available.
                * */
                KSLogger.i(null, TAG, "Preference is working on Offline Mode due to network unavailable, updating advance setting preference data into app storage");
                sendOfflineUpdateAdvanceSettingResponse();
            }
        }
    }

    /**
     * Checks run in order: the mode is known, low power is not asked for a residential enterprise,
     * and the mode is offered to this enterprise. Without an app context the error has no
     * description.
     */
    private boolean isValidModeOfOperation() {
        /*
         Validate the requested mode of operation.
        */
        boolean isValidModeOfOperation = KSUserPreferenceUtil.isValidUserPreferredModeOfOperation(mPreferenceModel.getModeOfOperation());
        if (!isValidModeOfOperation) {
            KSError dallanexSDKException = new KSError();
            dallanexSDKException.setCode(9007);
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                dallanexSDKException.setDescription(context.getString(R.string.error_user_preference_invalid_mode_of_operation));
            }
            prepareAndSendResponse(dallanexSDKException, null);
            return false;
        }
        /*
          For residential type we can't set "Low Power Mode", if somehow request received to set this value ,we will
          send an error here.
         */
        if (isLowPowerModeSetForResidentialEnterprise(mPreferenceModel)) {
            KSError dallanexSDKException = new KSError();
            dallanexSDKException.setCode(9007);
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                dallanexSDKException.setDescription(context.getString(R.string.error_user_preference_low_power_not_supported_for_residential));
            }
            prepareAndSendResponse(dallanexSDKException, null);
            return false;
        }
        /*
          The mode of operation must be one of those available for the cardholder's enterprise.
        */
        List<Integer> modeOfOperationList = KSUserPreferenceUtil.getAvailableModeOfOperationForEnterprise(KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderData.getCardholderID()));
        if (!modeOfOperationList.contains(mPreferenceModel.getModeOfOperation())) {
            KSError KSServiceException = new KSError();
            KSServiceException.setCode(9007);
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                KSServiceException.setDescription(context.getString(R.string.error_user_preference_mode_of_operation_not_supported_for_enterprise));
            }
            prepareAndSendResponse(KSServiceException, null);
            return false;
        }
        return true;
    }

    private boolean isValidWorkingDays() {
        /*
         For residential type we will not check office working data validation. So if enterprises type is
         residential we will not process this.
        */
        if (!KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderData.getCardholderID()).isEnterpriseTypeResidential() && !KSUserPreferenceUtil.isValidWorkingDays(mPreferenceModel)) {
            KSError KSServiceException = new KSError();
            KSServiceException.setCode(9007);
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                KSServiceException.setDescription(context.getString(R.string.error_user_preference_working_days_data_invalid));
            }
            prepareAndSendResponse(KSServiceException, null);
            return false;
        }
        return true;
    }

    private boolean isValidOfficeTime() {
        /*
         For residential type we will not check office time validation. So if enterprises type is
         residential we will not process this.
        */
        if (!KSAPIServiceDataModel.getInstance().getCardHolderConfigurationData(mCardHolderData.getCardholderID()).isEnterpriseTypeResidential() && !KSUserPreferenceUtil.isValidOfficeHoursTime(mPreferenceModel)) {
            KSError KSServiceException = new KSError();
            KSServiceException.setCode(9007);
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                KSServiceException.setDescription(context.getString(R.string.error_user_preference_office_hours_data_invalid));
            }
            prepareAndSendResponse(KSServiceException, null);
            return false;
        }
        return true;
    }

    @Override
    protected void onError(KSError error) {
        prepareAndSendResponse(error, null);
    }

    @Override
    protected void createRequestInstance() {
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        KSSetPreferenceNetworkResponse preferenceDataNetworkResponse = (KSSetPreferenceNetworkResponse) response;
        // A success passes no error, so prepareAndSendResponse also saves the data and reschedules
        // the alarm.
        if (preferenceDataNetworkResponse.isSuccess()) {
            prepareAndSendResponse(null, preferenceDataNetworkResponse.getData());
        } else if (!TextUtils.isEmpty((preferenceDataNetworkResponse).getMessage())) {
            KSError error = Utils.prepareError(9002, preferenceDataNetworkResponse.getMessage());
            prepareAndSendResponse(error, null);
            DallanexLogger.i(TAG, ((KSSetPreferenceNetworkResponse) response).getMessage());
        } else {
            KSError error = Utils.prepareError(9002);
            prepareAndSendResponse(error, null);
        }
    }

    /**
     * On success, the alarm is rescheduled and the data is saved as not dirty before the callback
     * runs. An error is only forwarded.
     */
    private void prepareAndSendResponse(KSError error, String data) {
        KSPreferenceSettingResponse response = new KSPreferenceSettingResponse();
        KSPreferenceSettingData preferenceSettingData = new KSPreferenceSettingData();
        if (null == error) {
            KSMorningAlarmManager ksMorningAlarmManager = new KSMorningAlarmManager();
            ksMorningAlarmManager.rescheduleTimer(mPreferenceModel);
            saveDataInDataBase(false);
            preferenceSettingData.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.set_preference_success_msg));
        }
        response.setError(error);
        response.setData(preferenceSettingData);
        mCallback.onResponse(response);
    }

    /**
     * Offline updates report the same success message with no error, so the caller cannot tell
     * them apart from a server save. The dirty flag set here routes later updates through
     * execute()'s offline branch.
     */
    private void sendOfflineUpdateAdvanceSettingResponse() {
        KSPreferenceSettingResponse response = new KSPreferenceSettingResponse();
        KSPreferenceSettingData preferenceSettingData = new KSPreferenceSettingData();
        KSMorningAlarmManager ksMorningAlarmManager = new KSMorningAlarmManager();
        ksMorningAlarmManager.rescheduleTimer(mPreferenceModel);
        saveDataInDataBase(true);
        KSOfflineUserPreferenceManager.setPreferenceDirtyState(true);
        KSOfflineUserPreferenceManager.scheduleServiceForOfflinePreferenceInSync();
        preferenceSettingData.setSuccessMessage(DallanexManager.getInstance().getAppContext().getString(R.string.set_preference_success_msg));
        response.setData(preferenceSettingData);
        mCallback.onResponse(response);
    }

    /**
     * Runs on a new thread, so the callback can reach the caller before the database write
     * finishes. createRequest is called again here to rebuild mPreferencesList from the current
     * mPreferenceModel.
     */
    private void saveDataInDataBase(boolean isDirtyPreference) {
        new Thread(() -> {
            createRequest(mPreferenceModel);
            KSUserPreferenceDataModel preferenceDataModel = getUserPreferenceModel();
            preferenceDataModel.setIsPreferenceDirtyState(isDirtyPreference);
            boolean isLowPowerMode = false, isForeGroundMode = false;
            for (KSUserPreferences preference : mPreferencesList) {
                int value = preference.getValue();
                int id = preference.getId();
                switch (id) {
                    case 11:
                        isLowPowerMode = value == 1;
                        break;
                    case 13:
                        isForeGroundMode = value == 1;
                        break;
                    case 5:
                        preferenceDataModel.setOfficeInTimeValue(value);
                        break;
                    case 6:
                        preferenceDataModel.setOfficeOutTimeValue(value);
                        break;
                    case 7:
                        preferenceDataModel.setWorkingDays(value);
                        break;
                }
            }
            // 2 is low power mode, 4 is foreground mode, 1 otherwise
            int activeModeOfOperation = 1;
            if (isLowPowerMode) {
                activeModeOfOperation = 2;
            } else if (isForeGroundMode) {
                activeModeOfOperation = 4;
            }
            /*
             * Before save data into database we are storing active mode of operation in temporary variable*/
            int previousActiveModeOfOperation = KSUserPreferenceUtil.getUserModeOfOperation();
            /*
             * After extracting new active mode of operation from request data , we will update db model data */
            preferenceDataModel.setModeOfOperation(activeModeOfOperation);

            KSUserPreferenceUtil.savePreferenceInDataBase(preferenceDataModel);
            KSUserPreferenceUtil.processUserPreferenceGlobalData();
            KSUserPreferenceUtil.syncPreferencesInBLEModel();
            // Sending notification regarding Mode of operation change
            if (previousActiveModeOfOperation != activeModeOfOperation) {
                KSBLEManager.getInstance().onBLEServiceExecutionModeChange();
            }
            // Schedule Morning Job About new modifications happened
            KSMorningAlarmManager ksMorningAlarmManager = new KSMorningAlarmManager();
            // Rescheduled again after the stored preferences and global data have been updated on
            // this thread.
            ksMorningAlarmManager.rescheduleTimer(mPreferenceModel);
        }).start();
    }

    private KSUserPreferenceDataModel getUserPreferenceModel() {
        KSUserPreferenceDataModel preferenceDataModel;
        KSAppDatabase ksAppDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        preferenceDataModel = KSDatabaseUtil.getCardholderUserPreferenceData(ksAppDatabase, mCardHolderData.getCardholderID());
        // The database is opened and closed on every call.
        KSDatabaseUtil.closeDatabase(ksAppDatabase);
        // With no stored row, a fresh model holding only the cardholder id is used. Fields outside
        // mPreferencesList keep that model's defaults.
        if (null == preferenceDataModel) {
            DallanexLogger.i(TAG, "Existing User Preference Data is null for this CardHolder - " + mCardHolderData.getCardholderID());
            preferenceDataModel = new KSUserPreferenceDataModel();
            preferenceDataModel.setCardholderID(mCardHolderData.getCardholderID());
        }
        return preferenceDataModel;
    }
}
