/*
 * Tracks Allegion CMS setup and reports its progress to one weakly held callback at a time.
 * startAllegionCMSSetup checks the preconditions and, if they all pass, stores the callback and
 * schedules the init service. updateStatus is then called with each state; it records the latest
 * state and message, reports failures as errors with code 9015 and reports completion as success.
 * getAllegionCMSSetupState either works out a final state from stored preference flags when no
 * sync is running, or replays the last recorded intermediate state. The callback reference is
 * dropped after a one-shot report, and after any update made while the syncing flag is off.
 */
package com.dallanex.kastlesdk.allegion;

import com.dallanex.kastlesdk.DallanexConstants.KSAllegionCMSetupState;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.lang.ref.WeakReference;

public class KSAllegionCMSetupImplementor implements KSAllegionCMSSetupInteractor {

    /**
     * Last state passed to updateStatus, which getAllegionCMSSetupState replays while syncing is
     * in progress; it is 0 until the first update.
     */
    private int mSetupState;
    private String mMessage;
    /**
     * Weak, so holding it does not keep the caller reachable; null when no caller is registered.
     */
    private WeakReference<KSAllegionCMSSetupCallback> mCallback;

    @Override
    public void getAllegionCMSSetupState(KSAllegionCMSSetupCallback callback) {
        mCallback = new WeakReference<>(callback);
        if (!KSAppPreference.isAllegion2LocksSupported()) {
            sendStatus(KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_NOT_REQUIRED, KSBLEUtil.getString(R.string.allegion_cms_credential_registration_not_required));
        } else if (!KSBLEServiceDataModel.getInstance().isAllegionCMSSyncingInProgress()) {
            // Flags are checked from the furthest step back. A fetched payload means setup is
            // complete, and fetched rights without a payload mean the payload step failed. The
            // enrollment flag alone means the rights step failed; otherwise registration or
            // enrollment failed.
            if (KSAppPreference.isAllegionPayloadFetched()) {
                sendStatus(KSAllegionCMSetupState.ALLEGION_SETUP_COMPLETED, KSBLEUtil.getString(R.string.allegion_cms_setup_state_completed));
            } else if (KSAppPreference.isAllegionRightsFetched()) {
                sendStatus(KSAllegionCMSetupState.ALLEGIION_PAYLOAD_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_payload_failed));
            } else if (KSAppPreference.isAllegionEnrollmentFlag()) {
                sendStatus(KSAllegionCMSetupState.ALLEGION_RIGHTS_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_rights_failed));
            } else if (!KSAppPreference.isAllegionCredentialRegisteredStatus()) {
                sendStatus(KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_FAILED, KSBLEUtil.getString(R.string.allegion_cms_credential_registration_failed));
            } else {
                sendStatus(KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED, KSBLEUtil.getString(R.string.allegion_cms_allegion_enrollment_failed));
            }
        } else {
            // setup still running: replay the last intermediate state
            if (mSetupState == KSAllegionCMSetupState.ALLEGION_ENROLLING
                    || mSetupState == KSAllegionCMSetupState.ALLEGION_FETCHING_RIGHTS
                    || mSetupState == KSAllegionCMSetupState.ALLEGION_FETCHING_PAYLOADS
                    || mSetupState == KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_IN_PROGRESS
                    || mSetupState == KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_COMPLETED
                    || mSetupState == KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_FAILED) {
                // Any other recorded state, such as 0 before any update, sends nothing, and the
                // callback stays registered.
                updateStatus(mSetupState, mMessage);
            }
        }
    }


    /**
     * startAllegionCMSSetup to fetch allegion payload and check allegion rights
     */
    public void startAllegionCMSSetup(KSAllegionCMSSetupCallback callback) {
        KSError error = null;
        // Checks run in order and only the first failure sets the error, so a missing token with
        // no network reports 9003, not 9000.
        if (Utils.getSecurityTokenFromPreference().equals("")) {
            error = Utils.prepareError(9003);
        } else if (!KSAppPreference.isRegisterUser()
                || !KSAppPreference.isPinSet()) {
            error = Utils.prepareError(9013);
        } else if (!(KSAppPreference.isEnterpriseTypeResidential()
                && KSAppPreference.isAllegion2LocksSupported())) {
            error = Utils.prepareError(9014);
        } else if (!Utils.isNetworkAvailable()) {
            error = Utils.prepareError(9000);
        }
        if (error != null) {
            // On failure the callback is called directly and is never stored.
            callback.onAllegionCMSSetupError(error);
        } else {
            mCallback = new WeakReference<>(callback);
            // Results arrive later through updateStatus, which uses the callback stored just
            // above.
            KSAllegionInitService.scheduleAllegionInitService(true);
        }
    }


    /**
     * One-shot report: the reference is released right after notifying, so later updates reach no
     * one until a callback is registered again.
     */
    private synchronized void sendStatus(int processState, String msg) {
        if (mCallback != null) {
            KSAllegionCMSSetupCallback caller = mCallback.get();
            if (caller != null) {
                caller.onAllegionCMSSetupStateUpdate(processState, msg);
            }
            resetInteractor();
        }
    }


    /**
     * clearing the weak reference to hold call back object
     */
    private synchronized void resetInteractor() {
        // mCallback always ends null here; clear() is called only when the referent is still
        // alive.
        if (mCallback != null) {
            KSAllegionCMSSetupCallback caller = mCallback.get();
            if (caller != null) {
                mCallback.clear();
                mCallback = null;
            } else {
                mCallback = null;
            }
        }
    }

    /**
     * update the setup status to callback
     *
     * @param setupState setup state
     * @param message    message
     */
    public synchronized void updateStatus(final int setupState, final String message) {
        // Recorded before the callback check, so the state survives with no listener and can be
        // replayed later.
        mSetupState = setupState;
        mMessage = message;
        if (mCallback != null) {
            KSAllegionCMSSetupCallback caller = mCallback.get();
            if (caller != null) {
                // Failure states get an error and completion gets success, each followed by the
                // plain state update below; any other state gets only the state update.
                switch (setupState) {
                    case KSAllegionCMSetupState.ALLEGION_ENROLLMENT_FAILED:
                    case KSAllegionCMSetupState.ALLEGION_RIGHTS_FAILED:
                    case KSAllegionCMSetupState.ALLEGIION_PAYLOAD_FAILED:
                    case KSAllegionCMSetupState.ALLEGION_CMS_REGISTRATION_FAILED:
                        KSError error = new KSError();
                        error.setCode(9015);
                        error.setDescription(message);
                        caller.onAllegionCMSSetupError(error);
                        break;
                    case KSAllegionCMSetupState.ALLEGION_SETUP_COMPLETED:
                        // Clearing the syncing flag here also releases the callback below once
                        // this update is delivered.
                        KSBLEServiceDataModel.getInstance().setAllegionCMSSyncingInProgress(false);
                        caller.onAllegionCMSSetupSuccess();
                        break;
                }
                caller.onAllegionCMSSetupStateUpdate(setupState, message);
            }
        }
        // The callback stays registered only while syncing is in progress, so intermediate updates
        // keep reaching it.
        if (!KSBLEServiceDataModel.getInstance().isAllegionCMSSyncingInProgress()) {
            resetInteractor();
        }
    }
}
