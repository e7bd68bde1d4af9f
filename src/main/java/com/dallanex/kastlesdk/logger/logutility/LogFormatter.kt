package com.dallanex.kastlesdk.logger.logutility

import android.app.Application

/**
 * Formatting of the SDK's log lines for the application that writes them.
 */
class LogFormatter(private val application: Application)
