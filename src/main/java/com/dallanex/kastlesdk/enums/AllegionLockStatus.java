/*
 * Enumerates three lock operation states: started, succeeded, failed.
 */
package com.dallanex.kastlesdk.enums;

public enum AllegionLockStatus {
    STARTED,
    SUCCESS,
    FAILURE
}
