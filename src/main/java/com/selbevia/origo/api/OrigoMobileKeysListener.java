package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysListener;

/**
 * Hears from the engine about the endpoint's keys.
 */
public interface OrigoMobileKeysListener extends MobileKeysListener {
}
