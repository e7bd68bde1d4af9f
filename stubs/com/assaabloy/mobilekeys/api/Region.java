// Stand-in for the mobile keys engine's server regions (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public enum Region {
    US,
    CN
}
