/*
 * Forwards scanning, HCE, NFC openings and reader opening to the engine's
 * ReaderConnectionController, converting between the engine's Reader and OrigoReader along the
 * way. It keeps no state beyond the wrapped controller and the scan configuration given at
 * construction.
 */
package com.selbevia.origo.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.selbevia.origo.api.adapters.ReaderAdapter;
import com.selbevia.origo.api.ble.OrigoReader;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanning, HCE and NFC openings, on the engine's reader side.
 */
public class OrigoReaderConnectionController {
    private final ReaderConnectionController readerConnectionController;
    private final OrigoScanConfiguration scanConfiguration;

    public OrigoReaderConnectionController(ReaderConnectionController readerConnectionController, OrigoScanConfiguration scanConfiguration) {
        this.readerConnectionController = readerConnectionController;
        this.scanConfiguration = scanConfiguration;
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public void startForegroundScanning(Notification notification) {
        readerConnectionController.startForegroundScanning(notification);
    }

    public void stopScanning() {
        readerConnectionController.stopScanning();
    }

    public boolean isScanning() {
        return readerConnectionController.isScanning();
    }

    public void enableHce() {
        readerConnectionController.enableHce();
    }

    public void enableNetworkOpeningsViaNfc() {
        readerConnectionController.enableNetworkOpeningsViaNfc();
    }

    public void openReader(OrigoReader reader) {
        // Unwraps to the engine Reader; a null reader throws NullPointerException here.
        readerConnectionController.openReader(reader.getReader());
    }

    public List<OrigoReader> listReaders() {
        // Builds a new list on each call through ReaderAdapter.adapt, so changing it leaves the
        // engine's readers untouched; an engine with no readers gives an empty list.
        List<OrigoReader> readers = new ArrayList<>();
        for (Reader reader : readerConnectionController.listReaders()) {
            readers.add(ReaderAdapter.adapt(reader));
        }
        return readers;
    }
}
