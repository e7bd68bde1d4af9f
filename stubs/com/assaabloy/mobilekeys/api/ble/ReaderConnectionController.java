// Stand-in for the mobile keys engine's reader side (proprietary, not served): Bluetooth scanning,
// HCE and NFC openings. There is no radio here, so it sees no reader.
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;

import java.util.ArrayList;
import java.util.List;

public class ReaderConnectionController {
    private final List<Reader> readers = new ArrayList<>();
    private boolean scanning;
    private boolean hceEnabled;
    private boolean nfcOpeningsEnabled;
    private Notification foregroundNotification;

    public void startForegroundScanning(Notification notification) {
        foregroundNotification = notification;
        scanning = true;
    }

    public void stopScanning() {
        scanning = false;
        foregroundNotification = null;
        readers.clear();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void enableHce() {
        hceEnabled = true;
    }

    public void enableNetworkOpeningsViaNfc() {
        nfcOpeningsEnabled = true;
    }

    /**
     * Connects to the reader and presents the key; with no radio there is no reader to reach.
     */
    public void openReader(Reader reader) {
    }

    public List<Reader> listReaders() {
        return new ArrayList<>(readers);
    }
}
