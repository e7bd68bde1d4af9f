package com.selbevia.origo.api.logger;

/**
 * Interface for formatting log messages.
 */
public interface LogFormatter {
    /**
     * Format a log message into a formatted string.
     *
     * @param epochTime Timestamp.
     * @param level Level name.
     * @param tag Tag.
     * @param message Message to log.
     * @return The formatted log message.
     */
    String format(long epochTime, String level, String tag, String message);

    /**
     * Get a formatted timestamp string.
     *
     * @param epochTime Timestamp.
     * @return Formatted timestamp string.
     */
    String formatTimestamp(long epochTime);
}
