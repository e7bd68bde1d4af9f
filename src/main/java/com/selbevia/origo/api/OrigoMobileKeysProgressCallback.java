/*
 * Adds progress reports to the completed and failed outcomes of a transaction.
 */
package com.selbevia.origo.api;

public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {
    void handleMobileKeysTransactionProgress(OrigoProgressEvent origoProgressEvent);
}
