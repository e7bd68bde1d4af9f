/*
 * Passes a key and value straight to the engine's ApplicationProperty, adding no behavior.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ApplicationProperty;

public class OrigoApplicationProperty extends ApplicationProperty {
    public OrigoApplicationProperty(String key, String value) {
        super(key, value);
    }
}
