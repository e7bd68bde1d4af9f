package com.selbevia.origo.statistics.ble;

/** The kind of an unlock that the Mel analytics report. No caller names a kind yet. */
public enum UnlockMelEventType {
}
