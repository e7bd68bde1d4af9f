/*
 * Static entry points for offline user preferences. They read and write a dirty flag and the
 * preference values through KSUserPreferenceUtil, and while the flag is set they ask
 * KSOfflinePreferenceService to schedule the update job.
 */
package com.dallanex.kastlesdk.storage.preference;

import com.dallanex.kastlesdk.services.api.KSOfflinePreferenceService;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.common.Utils;

public class KSOfflineUserPreferenceManager {
    /**
     * Schedules syncing of the offline preferences when they are in dirty state
     */
    public static void scheduleServiceForOfflinePreferenceInSync() {
            // Nothing is scheduled unless the flag is set. With a network available the update job
            // is scheduled directly; otherwise it waits for the network to become available.
            if (isPreferenceDirtyState()) {
                if (Utils.isNetworkAvailable()) {
                    KSOfflinePreferenceService.scheduleUpdateUserPreferenceJob();
                } else
                    KSOfflinePreferenceService.scheduleUpdateUserPreferenceJobOnNetworkAvailable();

            }
    }

    public static void scheduleUpdateUserPreferenceJobOnNetworkAvailable() {
        // Same dirty check, but always picks the network-available variant without testing current
        // connectivity.
        if (isPreferenceDirtyState()) {
            KSOfflinePreferenceService.scheduleUpdateUserPreferenceJobOnNetworkAvailable();
        }
    }

    public static boolean isPreferenceDirtyState() {
        return KSUserPreferenceUtil.getPreferenceDirtyState();
    }

    public static void setPreferenceDirtyState(boolean isPreferenceInDirtyState) {
        KSUserPreferenceUtil.savePreferenceDirtyState(isPreferenceInDirtyState);
    }

    public static void clearPreferenceDirtyState() {
        KSUserPreferenceUtil.clearPreferenceDirtyState();
    }

    public static void updateAppPreferences(KSUserPreferenceModel userPreferenceModel, KSServiceCallback callback) {
        KSUserPreferenceUtil.updateAppPreferences(userPreferenceModel, callback);
    }

    public static KSUserPreferenceModel getAppPreferences() {
        return KSUserPreferenceUtil.getAppPreferences();
    }
}
