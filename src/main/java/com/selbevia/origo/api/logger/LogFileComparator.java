package com.selbevia.origo.api.logger;

import java.io.File;
import java.util.Comparator;

/**
 * A comparator for log files that delegates to LogFileSorter.
 */
final class LogFileComparator implements Comparator {
    public static final LogFileComparator INSTANCE = new LogFileComparator();

    @Override  // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return LogFileSorter.initLoggerForTest((File) obj, (File) obj2);
    }

    public LogFileComparator() {
    }
}
