package com.selbevia.origo.api.logger;

/**
 * A task that runs Log4oLogger.scheduleLogCleanup().
 */
final class LogFlushTask implements Runnable {
    public static final LogFlushTask INSTANCE = new LogFlushTask();

    public LogFlushTask() {
    }

    // Overrides the run method of the Runnable interface to execute the log reset process.
    @Override
    public final void run() {
        Log4oLogger.scheduleLogCleanup();
    }
}
