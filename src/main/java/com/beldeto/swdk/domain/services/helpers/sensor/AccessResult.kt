/*
 * A mutable holder that pairs a busy flag, false by default, with a nullable result.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

class AccessResult<T> {
    var busy: Boolean = false
    var result: T? = null
}
