/*
 * Wraps one engine OpeningTriggerAction under an Origo type, fixed when constructed.
 */
package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;

public class OrigoOpeningTriggerAction {
    private final OpeningTriggerAction openingTriggerAction;

    public OrigoOpeningTriggerAction(OpeningTriggerAction openingTriggerAction) {
        this.openingTriggerAction = openingTriggerAction;
    }
}
