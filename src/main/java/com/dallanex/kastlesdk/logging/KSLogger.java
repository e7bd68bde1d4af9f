/*
 * Buffers formatted log lines in memory and appends them to a text file under the app's files
 * directory. The level methods stamp each entry with date, sender and level and append it to a
 * shared StringBuffer. Once the buffer passes 4096 characters, its contents are handed to a writer
 * thread. saveLogsAsync and saveLogsSynchronously flush on demand. Buffered writes replace the
 * file when it would reach 512 KB, and initialize must run first or flushed data is discarded.
 */
package com.dallanex.kastlesdk.logging;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The purpose of Log Class is to store logs in internal
 * directory of application in a file for fetching when required
 */

public class KSLogger {

    private static final String TAG = "KSLogger";
    private static final int MAX_DEBUG_FILE_SIZE = (1024 * 512);
    /**
     * Compared against file length in bytes plus pending data length in characters; 1024 * 512 is
     * 524288.
     */
    private static final int MAX_INFO_FILE_SIZE = (1024 * 512);
    private static final int MAX_LOGS_BUFFER_SIZE = (4 * 1024);
    private static final String FILE_NAME = "log.txt";
    public static final String DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss.SSS aaa";
    /**
     * SimpleDateFormat is not thread-safe, so its use in log is synchronized on this instance.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat(DATE_FORMAT);

    // Map to store log levels:
    private static final ArrayMap<Integer, String> LOG_LEVELS = new ArrayMap<>();

    static {
        LOG_LEVELS.put(Log.DEBUG, "DEBUG");
        LOG_LEVELS.put(Log.ERROR, "ERROR");
        LOG_LEVELS.put(Log.INFO, "INFO");
        LOG_LEVELS.put(Log.WARN, "WARN");
    }

    private static File logFile = null;
    private static StringBuffer LogsBuffer = null;

    private static String FilePath = null;

    public static void initialize(Context context) {
        // Until this runs FilePath is null, and every flush is dropped after the buffer has
        // already been cleared.
        FilePath = context.getFilesDir() + File.separator + "Dallanex" + File.separator + "Log";
    }

    /**
     * info, error, warning logs are stored in the log file.
     * debug logs are not stored.
     */

    public static void e(Class sender, String loggingClass, String message) {
        log(Log.ERROR, sender, loggingClass, message);
    }

    public static void d(Class sender, String loggingClass, String message) {
        log(Log.DEBUG, sender, loggingClass, message);
    }

    public static void i(Class sender, String loggingClass, String message) {
        log(Log.INFO, sender, loggingClass, message);
    }

    public static void w(Class sender, String loggingClass, String message) {
        log(Log.WARN, sender, loggingClass, message);
    }

    public static void exception(Class sender, String logginClass, Exception e) {
        String stackTaceString = Log.getStackTraceString(e);
        log(Log.ERROR, sender, logginClass, stackTaceString);
    }

    private static void log(int logLevel, Class sender, String logginClass, String message) {
        // Android's constants are DEBUG 3, INFO 4, WARN 5 and ERROR 6, so DEBUG and lower return
        // here and never reach the buffer.
        if (logLevel < Log.INFO) {
            // DEBUG messages are not stored in the file
            return;
        }
        Calendar cal = Calendar.getInstance();
        String date;
        synchronized (FORMAT) {
            date = FORMAT.format(cal.getTime());
        }
        String logLevelText = LOG_LEVELS.get(logLevel);

        if (sender == null) {
            message = date + "  : " + (logLevelText == null ? "" : logLevelText) + " : " + logginClass + " : " + message;
        } else {
            // Example: sender Foo.class, logginClass "Bar" and message "hi" at INFO give date,
            // space, Foo's full name, then " : INFO : Bar : hi"; with a null sender the name is
            // replaced by an extra space.
            message = date + " " + sender.getName() + " : " + (logLevelText == null ? "" : logLevelText) + " : " + logginClass + " : " + message;
        }
        storeMessage(message);
    }


    private static void storeMessage(String message) {
        // A second null check under the class lock keeps two first callers from each creating a
        // buffer.
        if (LogsBuffer == null) {
            synchronized (KSLogger.class) {
                if (LogsBuffer == null)
                    LogsBuffer = new StringBuffer();
            }
        }
        synchronized (KSLogger.class) {
            LogsBuffer.append(message);
            LogsBuffer.append("\n");
        }
        saveLogsIfBufferSpaceFull();
    }


    private static void saveLogsIfBufferSpaceFull() {
        // Example: a 4090-character buffer plus a 20-character line and its newline gives 4111 >
        // 4096, so a snapshot is taken, the buffer is emptied and the snapshot is written on a new
        // thread.
        if (LogsBuffer.length() > MAX_LOGS_BUFFER_SIZE) {
            synchronized (KSLogger.class) {
                String LogData = LogsBuffer.toString();
                LogsBuffer.setLength(0);
                Thread t = new Thread(new LogsWriter(LogData));
                t.start();
            }
        }
    }

    public static void saveLogsSynchronously() {
        if (LogsBuffer != null) {
            synchronized (KSLogger.class) {
                String LogData = LogsBuffer.toString();
                LogsBuffer.setLength(0);
                // Runs on the caller's thread while holding the class lock, so other log calls
                // wait for the write; fromBuffer false skips the size check, so this path never
                // replaces the file.
                LogsWriter.dumpContentsIntoFile(LogData, false);
            }
        }
    }

    public static void saveLogsAsync() {
        if (LogsBuffer != null) {
            synchronized (KSLogger.class) {
                String LogData = LogsBuffer.toString();
                LogsBuffer.setLength(0);
                Thread t = new Thread(new LogsWriter(LogData));
                t.start();
            }
        }
    }

    private static class LogsWriter implements Runnable {

        String data;

        LogsWriter(String data) {
            this.data = data;
        }

        @Override
        public void run() {
            dumpContentsIntoFile(data, true);
        }

        private static void dumpContentsIntoFile(String data, boolean fromBuffer) {
            // Writer threads append one at a time, but the order they enter follows thread
            // scheduling rather than flush order.
            synchronized (LogsWriter.class) {
                OutputStream output = null;
                try {
                    if (FilePath == null) {
                        // DEBUG entries are dropped by log, so these messages are not recorded,
                        // and they never re-enter the buffer from inside this lock.
                        KSLogger.d(null, TAG, "File Path is null. Skip Contents Writing");
                        return;
                    }
                    if (logFile == null || (!logFile.exists())) {
                        createFile();
                    }

                    // when the file would exceed its size limit, start a new one
                    if (fromBuffer) {
                        int newDataLength = data.length();
                        if (logFile != null) {
                            // Example: a 520000-byte file and 5000 pending characters give 525000
                            // >= 524288, so the file is deleted and recreated empty before
                            // appending, and its earlier contents are lost.
                            if ((logFile.length() + newDataLength) >= MAX_INFO_FILE_SIZE) {
                                KSLogger.d(null, TAG, "Existing File Size max limit reached. Deleting and Creating New File");
                                boolean deletionStatus = logFile.delete();
                                KSLogger.d(null, TAG, "Deletion File Status - " + deletionStatus);
                                createFile();
                            }
                        }
                    }

                    if (logFile == null) {
                        return;
                    }
                    // Append mode; an empty chunk still creates or opens the file but writes
                    // nothing.
                    output = new FileOutputStream(logFile, true);
                    if (data != null && data.length() > 0) {
                        output.write(data.getBytes());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Error in writing in Log File");
                } finally {
                    try {
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Error in closing Stream");
                    }
                }
            }
        }

        /**
         * Creates the directory chain and the file if absent; on IOException logFile becomes null,
         * so dumpContentsIntoFile skips the write.
         */
        private static void createFile() {
            try {
                String dirPath = FilePath;
                File fileDir = new File(dirPath);
                if (!fileDir.exists())
                    fileDir.mkdirs();

                logFile = new File(FilePath + File.separator + FILE_NAME);

                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            } catch (IOException e) {
                logFile = null;
                Log.e(TAG, "Error in writing in Log File " + e.getMessage());
            }
        }
    }
}
