/*
 * Declares an empty interface with no methods or constants.
 */
package com.selbevia.origo.api.logger;

public interface LogTag {
}
