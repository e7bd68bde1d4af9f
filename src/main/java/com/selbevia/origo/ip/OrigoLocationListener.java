package com.selbevia.origo.ip;

/**
 * Hears from indoor positioning.
 */
public interface OrigoLocationListener {
}
