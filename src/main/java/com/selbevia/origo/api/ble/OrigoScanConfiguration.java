/*
 * Holds a scan setup that cannot change once built: the opening triggers, the lock service code,
 * whether scanning may run in the background, the Bluetooth mode and the scan mode. The Builder
 * takes the triggers and the code up front and the rest through chained setters. build passes the
 * Builder to the private constructor, which copies each field and wraps the trigger array in an
 * OrigoOpeningTriggerMediator.
 */
package com.selbevia.origo.api.ble;

/**
 * How the SDK scans for readers of one lock service code, and which triggers open them.
 */
public class OrigoScanConfiguration {
    private final OrigoOpeningTriggerMediator rootOpeningTrigger;
    private final int lockServiceCode;
    private final boolean allowBackgroundScanning;
    private final OrigoBluetoothMode bluetoothMode;
    private final OrigoScanMode scanMode;

    private OrigoScanConfiguration(Builder builder) {
        // Each build makes its own mediator, but the Builder keeps the array it was given, so
        // configurations built from one Builder are wrapped around the same array.
        this.rootOpeningTrigger = new OrigoOpeningTriggerMediator(builder.openingTriggers);
        this.lockServiceCode = builder.lockServiceCode;
        this.allowBackgroundScanning = builder.allowBackgroundScanning;
        this.bluetoothMode = builder.bluetoothMode;
        this.scanMode = builder.scanMode;
    }

    public OrigoOpeningTriggerMediator getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public static class Builder {
        private final OrigoOpeningTrigger[] openingTriggers;
        private final int lockServiceCode;
        /**
         * Unless their setters are called, these three stay false, null and null.
         */
        private boolean allowBackgroundScanning;
        private OrigoBluetoothMode bluetoothMode;
        private OrigoScanMode scanMode;

        public Builder(OrigoOpeningTrigger[] openingTriggers, int lockServiceCode) {
            this.openingTriggers = openingTriggers;
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            this.allowBackgroundScanning = allowBackgroundScanning;
            return this;
        }

        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode bluetoothMode) {
            this.bluetoothMode = bluetoothMode;
            return this;
        }

        public Builder setScanMode(OrigoScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(this);
        }
    }
}
