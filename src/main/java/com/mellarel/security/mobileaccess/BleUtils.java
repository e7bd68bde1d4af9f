package com.mellarel.security.mobileaccess;

import java.util.UUID;

final class BleUtils {
    /** The standard Client Characteristic Configuration descriptor. */
    static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BleUtils() {
    }
}
