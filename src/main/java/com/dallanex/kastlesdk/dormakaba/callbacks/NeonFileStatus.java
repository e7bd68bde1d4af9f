/*
 * Callback that receives a single status string through showStatus.
 */
package com.dallanex.kastlesdk.dormakaba.callbacks;

public interface NeonFileStatus {
    void showStatus(String status);
}
