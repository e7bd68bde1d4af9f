/*
 * Turns an uncaught exception's full stack trace into text, hands it to the supplied callback,
 * then forwards the exception to the default handler that was in place when this handler was
 * constructed.
 */
package com.dallanex.kastlesdk.logger.crashutility

import java.io.PrintWriter
import java.io.StringWriter

class CrashReporterExceptionHandler(private val getCrash: (String) -> Unit) :
    Thread.UncaughtExceptionHandler {
    /**
     * This is read only once, at construction. If it is null, handling ends after the callback.
     */
    private val exceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val stacktrace = getStackTrace(throwable)
        getCrash(stacktrace)
        exceptionHandler?.uncaughtException(thread, throwable)
    }

    private fun getStackTrace(e: Throwable): String {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        val stackTrace = stringWriter.toString()
        printWriter.close()
        return stackTrace
    }
}
