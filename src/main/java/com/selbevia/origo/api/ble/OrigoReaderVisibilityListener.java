/*
 * Callbacks for a scanned reader as it comes into view, changes, and leaves view.
 */
package com.selbevia.origo.api.ble;

public interface OrigoReaderVisibilityListener {
    void onReaderAppeared(OrigoReader origoReader);

    void onReaderUpdated(OrigoReader origoReader);

    void onReaderDisappeared(OrigoReader origoReader);
}
