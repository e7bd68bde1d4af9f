package com.dallanex.nfcsdk.logger

import android.app.Application

/**
 * A builder pattern for creating and initializing the NFCLogger instance.
 */
class NFCLoggerBuilder {
    /**
     * Null until setApplication is called; that setter takes a non-null Application, so once set
     * it cannot be cleared.
     */
    private var application: Application? = null
    /**
     * Crash logs stay off unless setCrashLogsEnabled(true) is called.
     */
    private var crashLogsEnabled: Boolean = false

    /**
     * Return the current application instance.
     *
     * @return The current application instance.
     */
    fun getApplication(): Application? {
        return application
    }


    /**
     * Return whether crash logs are enabled or not.
     *
     * @return A boolean representing whether crash logs are enabled or not.
     */
    fun getCrashLogsEnabled(): Boolean {
        return crashLogsEnabled
    }


    /**
     * Set the application instance to use for creating the NFCLogger.
     *
     * @param application An Application object.
     * @return The current instance of the NFCLoggerBuilder, allowing for method chaining.
     */
    fun setApplication(application: Application): NFCLoggerBuilder {
        this.application = application
        return this
    }

    /**
     * Set whether crash logs should be enabled or not.
     *
     * @param crashLogsEnabled A boolean value that indicates if crash logs should be enabled.
     * @return The current instance of the NFCLoggerBuilder, allowing for method chaining.
     */
    fun setCrashLogsEnabled(crashLogsEnabled: Boolean): NFCLoggerBuilder {
        this.crashLogsEnabled = crashLogsEnabled
        return this
    }

    /**
     * Returns nothing. NFCLogger is constructed from this builder even when no application was
     * set, because the check's result is not used.
     */
    fun build() {

        isValidateRemoteLogger()

        NFCLogger(this)

    }


    /**
     * True only after setApplication has been called.
     */
    private fun isValidateRemoteLogger(): Boolean {

        return application != null
    }


}
