/*
 * Error states reported through SdkFeatureStateListener.onFeatureStatesChanged.
 */
package com.mellarel.security.mobileaccess;

public enum SdkFeatureState {
    ERROR_CLOUD_CONNECTION_FAILED,
    ERROR_NOTIFICATIONS_DISABLED
}
