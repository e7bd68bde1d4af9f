package com.dallanex.kastlesdk.allegion;

import com.allegion.accesssdk.models.AlRight;

/**
 * The {@link KSRightCallback} implements Right Callback Action Class
 * Following events will be performed through this class
 *
 * <ul>
 *     <li>On Success Retrieval Data </li>
 *     <li>On Failure Condition </li>
 * </ul>
 */
public interface KSRightCallback {
    /**
     * Receives the rights when retrieval succeeds; onError receives the cause when it fails.
     */
    void onSuccess(AlRight[] payloads);
    void onError(Throwable error);
}
