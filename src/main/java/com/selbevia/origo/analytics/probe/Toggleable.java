/*
 * Declares one on/off query that implementers answer through isOn.
 */
package com.selbevia.origo.analytics.probe;

public interface Toggleable {

    boolean isOn();
}
