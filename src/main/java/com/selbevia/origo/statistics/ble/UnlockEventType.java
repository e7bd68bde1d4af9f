package com.selbevia.origo.statistics.ble;

/** The kind of an unlock that the usage statistics report. No caller names a kind yet. */
public enum UnlockEventType {
}
