/*
 * Wraps the default uncaught-exception handler that exists at construction. On a crash it passes
 * the stack trace text to getCrash, then hands the exception to that earlier handler.
 */
package com.dallanex.dormakabaSDK.logger

import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer

class CrashReporterExceptionHandler(private val getCrash: (String) -> Unit) :
    Thread.UncaughtExceptionHandler {
    /**
     * Read once, when the instance is created.
     */
    private val exceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        getCrash.invoke(getStackTrace(e))
        // The previous handler is called after the callback, so normal crash handling still
        // happens; if none was set, nothing more runs.
        exceptionHandler?.uncaughtException(t, e)
    }

    private fun getStackTrace(throwable: Throwable): String {
        val writer: Writer = StringWriter()
        val printWriter = PrintWriter(writer)
        throwable.printStackTrace(printWriter)
        val result = writer.toString()
        printWriter.close()
        return result
    }
}
