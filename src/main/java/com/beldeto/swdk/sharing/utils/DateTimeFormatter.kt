/*
 * Reparses a date string read as UTC with one pattern and prints it in the device's time zone and
 * locale with another.
 */
package com.beldeto.swdk.sharing.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class DateTimeFormatter {
    fun format(src: String, srcPattern: String, dstPattern: String): String {
        val sourceFormat = SimpleDateFormat(srcPattern, Locale.getDefault())
        sourceFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Throws ParseException when src does not match srcPattern.
        val date = sourceFormat.parse(src)

        val showFormat = SimpleDateFormat(dstPattern, Locale.getDefault())
        showFormat.timeZone = TimeZone.getDefault()

        return showFormat.format(date)
    }
}
