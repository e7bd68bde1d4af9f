/*
 * Lists the scan modes a scan configuration can name; there is one.
 */
package com.selbevia.origo.api.ble;

public enum OrigoScanMode {
    OPTIMIZE_PERFORMANCE
}
