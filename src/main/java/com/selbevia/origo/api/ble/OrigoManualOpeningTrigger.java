package com.selbevia.origo.api.ble;

/**
 * Opens a reader when the app asks for it.
 */
public abstract class OrigoManualOpeningTrigger extends OrigoOpeningTrigger {
}
