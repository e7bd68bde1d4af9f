/*
 * Two checks: whether the device supports NFC, and whether it also has it enabled.
 */
package com.mellarel.security.mobileaccess;

interface NfcStatus {
    boolean isNfcCapable();
    boolean isNfcCapableAndEnabled();
}
