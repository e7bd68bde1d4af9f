package com.selbevia.origo.api.logger

/** The names of the Log4o levels, indexed by the level that [Log4oLogger] writes (0 trace to 5). */
object LogLevels {
    private val fullNames = arrayOf("TRACE", "DEBUG", "INFO", "WARN", "ERROR", "FATAL")

    @JvmStatic
    fun getFullNames(): Array<String> = fullNames
}
