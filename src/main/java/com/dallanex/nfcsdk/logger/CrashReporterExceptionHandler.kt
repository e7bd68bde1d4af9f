/*
 * Wraps uncaught exceptions so that each crash's stack trace reaches a callback as text before the
 * previously installed default handler runs.
 */
package com.dallanex.nfcsdk.logger

import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer

internal class CrashReporterExceptionHandler(
    private val getCrash: (String) -> Unit
) : Thread.UncaughtExceptionHandler {

    /**
     * This is captured once, at construction, so the instance must be built before it replaces the
     * default handler. A null value means nothing runs after the callback, and if the callback
     * throws, this handler is never reached.
     */
    private val exceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val stackTrace = getStackTrace(throwable)
        getCrash(stackTrace)
        exceptionHandler?.uncaughtException(thread, throwable)
    }

    private fun getStackTrace(e: Throwable): String {
        val result: Writer = StringWriter()
        val printWriter = PrintWriter(result)
        e.printStackTrace(printWriter)
        val stacktrace = result.toString()
        printWriter.close()
        return stacktrace
    }
}
