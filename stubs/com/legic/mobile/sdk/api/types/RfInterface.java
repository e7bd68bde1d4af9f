// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

public enum RfInterface { BLE_CENTRAL, BLE_PERIPHERAL, NFC_HCE }
