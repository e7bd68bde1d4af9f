package com.selbevia.origo.api.ble;

/**
 * What makes the SDK open a reader: a gesture, a range or the app itself.
 */
public abstract class OrigoOpeningTrigger {
}
