package com.selbevia.origo.api.logger;

/**
 * Interface for formatting log messages.
 */
public interface LogFormatter {
    /**
     * Format a log message into a formatted string.
     *
     * @param epochTime Timestamp.
     * @param threadName Thread name.
     * @param threadId Thread ID.
     * @param message Message to log.
     * @return The formatted log message.
     */
    String format(long epochTime, String threadName, String threadId, String message);

    /**
     * Get a formatted timestamp string.
     *
     * @param epochTime Timestamp.
     * @return Formatted timestamp string.
     */
    String formatTimestamp(long epochTime);
}
