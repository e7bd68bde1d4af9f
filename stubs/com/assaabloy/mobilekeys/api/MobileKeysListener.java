// Stand-in for the mobile keys engine's listener (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public interface MobileKeysListener {
}
