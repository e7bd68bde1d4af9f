/*
 * Converts an OpeningTriggerAction into an OrigoOpeningTriggerAction. adapt packs the argument
 * into an array, dispatch forwards that array to convertAction, and convertAction wraps a non-null
 * action and passes null through.
 */
package com.selbevia.origo.api.adapters;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;

/**
 * Adapts OpeningTriggerAction to OrigoOpeningTriggerAction.
 */
public final class OpeningTriggerActionAdapter {

    public static OrigoOpeningTriggerAction adapt(OpeningTriggerAction openingTriggerAction) {
        return (OrigoOpeningTriggerAction) dispatch(new Object[]{openingTriggerAction}, 840264217, -840264217, (int) System.currentTimeMillis());
    }

    // Only the packed argument array is used; the int arguments are ignored.
    public static Object dispatch(Object[] args, int id, int negatedId, int seed) {
        return convertAction(args);
    }

    private static Object convertAction(Object[] args) {
        OpeningTriggerAction action = (OpeningTriggerAction) args[0];
        // A null action yields null rather than a wrapper, so callers of adapt must handle a null
        // result.
        if (action == null) {
            return null;
        }
        OrigoOpeningTriggerAction openingTriggerAction = new OrigoOpeningTriggerAction(action);
        return openingTriggerAction;
    }
}
