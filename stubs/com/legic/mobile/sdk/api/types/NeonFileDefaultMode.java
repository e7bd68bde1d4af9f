// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

public enum NeonFileDefaultMode { LC_PROJECT_DEFAULT }
