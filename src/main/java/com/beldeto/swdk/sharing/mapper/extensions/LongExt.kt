package com.beldeto.swdk.sharing.mapper.extensions

fun Long?.orZero(): Long {
    return this ?: 0
}

fun Long?.orEmpty(): String {
    return if (this != null) this.toString()
    else ""
}

fun Long.addHours(hours: Int): Long {
    // The value is in milliseconds: addHours(2) adds 2 * 3,600,000 = 7,200,000.
    return this + (hours * 60 * 60 * 1000)
}
