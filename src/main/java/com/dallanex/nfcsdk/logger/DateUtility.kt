/*
 * Adds two small conversions: epoch milliseconds to Date, and Date to formatted text.
 */
package com.dallanex.nfcsdk.logger

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
internal fun Date.toDateString(toFormat: String = "yyyy-MM-dd"): String {
    // A new formatter is built on each call with the default locale and time zone, so the same
    // Date can format differently across devices.
    val format = SimpleDateFormat(toFormat)
    return format.format(this)
}

internal fun Long.toDate(): Date {
    return Date(this)
}
