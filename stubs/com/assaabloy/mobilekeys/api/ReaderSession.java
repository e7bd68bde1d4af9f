// Stand-in for the mobile keys engine's reader session (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public class ReaderSession {
}
