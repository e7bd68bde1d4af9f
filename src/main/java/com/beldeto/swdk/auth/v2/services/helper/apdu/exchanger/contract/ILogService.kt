package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract

/**
 * ILogService:
 * Callback interface
 */
interface ILogService {
    /**
     * logMessage:
     * Callback
     *
     * @param message  - message to be logged
     * @param logLevel - LoggingLevel
     */
    fun logMessage(instance: Any, message: String, logLevel: LogLevel = LogLevel.INFO)

    /**
     * The logging level used for logging
     */
    enum class LogLevel {
        // Ordered from most to least verbose; logMessage uses INFO when no level is given.
        TRACE, DEBUG, INFO, WARNING, ERROR
    }
}
