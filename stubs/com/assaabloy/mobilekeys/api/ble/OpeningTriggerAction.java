// Stand-in for the mobile keys engine's opening trigger action (proprietary, not served).
package com.assaabloy.mobilekeys.api.ble;

public class OpeningTriggerAction {
    private final Reader reader;

    public OpeningTriggerAction(Reader reader) {
        this.reader = reader;
    }

    public Reader getReader() {
        return reader;
    }
}
