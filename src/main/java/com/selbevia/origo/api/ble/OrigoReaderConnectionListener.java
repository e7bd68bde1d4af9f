/*
 * Callbacks for one reader connection: opened with the opening type in use, closed with its
 * result, or failed with the type tried and a status.
 */
package com.selbevia.origo.api.ble;

public interface OrigoReaderConnectionListener {
    void onReaderConnectionOpened(OrigoReader origoReader, OrigoOpeningType origoOpeningType);

    void onReaderConnectionClosed(OrigoReader origoReader, OrigoOpeningResult origoOpeningResult);

    void onReaderConnectionFailed(OrigoReader origoReader, OrigoOpeningType origoOpeningType, OrigoOpeningStatus origoOpeningStatus);
}
