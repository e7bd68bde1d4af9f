/*
 * Applies a built KSConfiguration by copying each field into the SDK's persisted preferences
 * through KSConfigurationPreference. configure calls one private setter per field. Most setters
 * store the value when it carries meaning and remove the stored key otherwise, so an unset builder
 * field clears a value saved by an earlier configure call. The environment is the exception: a
 * null environment leaves both the stored value and KSNetworkConfig.BASE_URL untouched. configure
 * is synchronized on the class, so two concurrent calls cannot interleave their writes.
 */
package com.dallanex.kastlesdk.config;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSEnterpriseType;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.enums.KSEnvironment;
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig;

/**
 * Please use Builder(KSConfiguration.Builder) pattern to configure Dallanex configurations.
 * No individual setXXX(XXX configuration) pattern is used, since one single configuration should be handled based on all parameters.
 *
 * Usage:           KSConfiguration configuration = new KSConfiguration
 *                      .Builder()
 *                      .setXXXX()
 *                      .setXXXX()
 *                      .setXXXX()
 *                      .build();
 *                  KSConfigurationManager.configure(configuration);
 */
public class KSConfigurationManager {
    /**
     * To configure Dallanex based on the customized(developer) configuration.
     * */
    public static synchronized void configure(KSConfiguration configuration) {
        // A null configuration changes nothing; every previously stored value stays as it was.
        if (configuration != null) {
            setEnterpriseType(configuration.getEnterpriseType());
            // The flag is passed along because the color int alone cannot show whether a color was
            // chosen; the builder leaves it at 0 when unset.
            setNotificationColor(configuration.getNotificationColor(), configuration.isNotificationColorConfigured());
            setNotificationSmallIconResId(configuration.getNotificationSmallIconResId());
            setNotificationContentTitle(configuration.getNotificationContentTitle());
            setNotificationBLEServiceContentText(configuration.getNotificationBLEServiceContentText());
            setBluetoothWithLocationRequired(configuration.isBluetoothWithLocationRequired());
            setAllegionTourUnlockDelayTime(configuration.getAllegionTourUnlockDelayTime());
            setHandleAppTapNotificationFromAppSide(configuration.isHandleAppTapNotificationModeAppSide());
            // Unlike the other fields, a missing environment is skipped rather than cleared, so
            // the earlier base URL remains in effect.
            if (configuration.getEnvironment() != null) {
                setEnvironment(configuration.getEnvironment());
            }
        }
    }

    private static void setEnterpriseType(int enterpriseType) {
        // Only the residential or commercial constants are persisted; any other value removes the
        // key, so getAppConfiguredEnterpriseType falls back to 0.
        if (enterpriseType != KSEnterpriseType.ENTERPRISE_RESIDENTIAL && enterpriseType != KSEnterpriseType.ENTERPRISE_COMMERCIAL) {
            KSConfigurationPreference.removeAppConfiguredEnterpriseTypeValue();
        } else {
            KSConfigurationPreference.setAppConfiguredEnterpriseType(enterpriseType);
        }
    }

    private static void setNotificationColor(int colorARGB, boolean isColorConfigured) {
        // Color and flag are written or removed together, so a reader never sees a stored color
        // without its flag or the reverse.
        if (isColorConfigured) {
            KSConfigurationPreference.setNotificationColor(colorARGB);
            KSConfigurationPreference.setIsNotificationColorConfigured(true);
        } else {
            KSConfigurationPreference.removeNotificationColorValue();
            KSConfigurationPreference.removeIsNotificationColorConfiguredValue();
        }
    }

    private static void setNotificationContentTitle(CharSequence title) {
        // TextUtils.isEmpty is true for null and for length 0, so both remove the title; this also
        // keeps null away from the preference setter, which calls toString on it.
        if (!TextUtils.isEmpty(title)) {
            KSConfigurationPreference.setNotificationContentTitle(title);
        } else {
            KSConfigurationPreference.removeNotificationContentTitleValue();
        }
    }

    private static void setNotificationBLEServiceContentText(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            KSConfigurationPreference.setNotificationBLEServiceContentText(content);
        } else {
            KSConfigurationPreference.removeNotificationBLEServiceContentTextValue();
        }
    }

    private static void setNotificationSmallIconResId(int resId) {
        // 0, the builder's default, counts as no icon chosen and removes any stored resource id.
        if (resId != KSConfigurationPreferenceConstants.INTEGER_DEFAULT_VALUE) {
            KSConfigurationPreference.setNotificationSmallIconResId(resId);
        } else {
            KSConfigurationPreference.removeNotificationSmallIconResIdValue();
        }
    }

    private static void setBluetoothWithLocationRequired(boolean required) {
        // false removes the key instead of storing false; the reader's default is false, so both
        // give the same result.
        if (required) {
            KSConfigurationPreference.setBluetoothWithLocationRequired(true);
        } else {
            KSConfigurationPreference.removeBluetoothWithLocationRequired();
        }
    }

    private static void setAllegionTourUnlockDelayTime(int timeDelay) {
        // Stored unconditionally, with no range check, so 0 or negative delays are saved as given.
        KSConfigurationPreference.saveAllegionTourUnlockDelayTime(timeDelay);
    }

    private static void setHandleAppTapNotificationFromAppSide(boolean handleAppNotification) {
        KSConfigurationPreference.saveHandleAppTapNotificationFromAppSide(handleAppNotification);
    }

    private static void setEnvironment(KSEnvironment environment) {
        // The enum is resolved to a URL string first; the live BASE_URL is updated and that
        // string, not the enum, is persisted.
        KSNetworkConfig.BASE_URL = KSBLEUtil.getEnvironment(environment);
        KSConfigurationPreference.setEnvironment(KSNetworkConfig.BASE_URL);
    }
}
