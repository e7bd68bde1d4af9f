/*
 * Orders any Number by its toInt() value, so 2.9 and 2.1 compare as equal.
 */
package com.beldeto.swdk.domain.services.implementations

private class CalibrateTxPowerComparator<T : Number> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(o.toInt(), o1.toInt())
    }
}
