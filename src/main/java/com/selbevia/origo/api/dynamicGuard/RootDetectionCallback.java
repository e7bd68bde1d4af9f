package com.selbevia.origo.api.dynamicGuard;

/**
 * Callback receiving the result of root detection.
 */
public interface RootDetectionCallback {

    /**
     * Called with the result of root detection.
     *
     * @param isDebuggable The detection result.
     */
    void isRootDetected(boolean isDebuggable);
}
