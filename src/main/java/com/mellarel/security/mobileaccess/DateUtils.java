/*
 * Static parsing of UTC timestamps sent as text.
 */
package com.mellarel.security.mobileaccess;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class DateUtils {
    private DateUtils() {
    }

    /** Reads an ISO 8601 UTC time such as 2024-05-01T10:00:00Z, with or without milliseconds. */
    static Date ParseUtcDateTime(String text) throws ParseException {
        // Any '.' selects the millisecond pattern, so a time ending in :00.250Z parses to 250 ms
        // past the second.
        final String pattern = text.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
    }
}
