package com.dallanex.kastlesdk.allegion;

import com.allegion.accesssdk.models.AlPayload;

/**
 * The {@link KSPayloadCallback} implements Payload Callback Action Class
 * Following events will be performed through this class
 *
 * <ul>
 *     <li>On Success Retrieval Data </li>
 *     <li>On Failure Condition </li>
 * </ul>
 */
public interface KSPayloadCallback {
    /**
     * Receives the payloads when retrieval succeeds; onError receives the cause when it fails.
     */
    void onSuccess(AlPayload[] payloads);
    void onError(Throwable error);
}
