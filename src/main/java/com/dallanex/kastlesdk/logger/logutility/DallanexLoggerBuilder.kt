package com.dallanex.kastlesdk.logger.logutility

import android.app.Application
import com.dallanex.kastlesdk.logger.utility.DallanexLogger

/**
 * Configures the SDK's logger: the application whose files hold the log, an optional prefix of
 * the log file's name, and whether crashes are logged too.
 */
class DallanexLoggerBuilder {
    private var mApplication: Application? = null
    private var mLogFileNamePrefix: String? = null
    private var mCrashLogsEnabled: Boolean = false

    val application: Application
        get() = mApplication!!
    val logFileNamePrefix: String?
        get() = mLogFileNamePrefix
    val crashLogsEnabled: Boolean
        get() = mCrashLogsEnabled

    fun setApplication(application: Application): DallanexLoggerBuilder {
        mApplication = application
        return this
    }

    fun setCrashLogsEnabled(crashLogsEnabled: Boolean): DallanexLoggerBuilder {
        mCrashLogsEnabled = crashLogsEnabled
        return this
    }

    fun build() {
        DallanexLogger(this)
    }
}
