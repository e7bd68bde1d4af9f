package com.selbevia.origo;

/**
 * Whether device enforcement (keys that work only on an unlocked device) is on, and whether the
 * mobile keys currently act on it. Nothing in the SDK turns enforcement on, so it stays off.
 */
final class KeyCodec {
    private boolean enforcementEnabled;
    private boolean active;

    boolean isEnforcementEnabled() {
        return enforcementEnabled;
    }

    boolean isActive() {
        return active;
    }

    /**
     * Takes up the current enforcement setting.
     */
    void refresh() {
        active = enforcementEnabled;
    }
}
