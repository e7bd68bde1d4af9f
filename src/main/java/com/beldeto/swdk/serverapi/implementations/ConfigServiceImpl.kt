package com.beldeto.swdk.serverapi.implementations

import com.beldeto.swdk.serverapi.base.Version
import com.beldeto.swdk.serverapi.contracts.IConfigService

/**
 * Configuration service implementation
 * Provides SWDK version information and logging configuration
 */
class ConfigServiceImpl private constructor() : IConfigService {

    /**
     * Lazy init is synchronized by default, so concurrent first calls share one instance and its
     * loggers.
     */
    companion object {
        // Singleton instance
        val instance: ConfigServiceImpl by lazy { ConfigServiceImpl() }
    }

    /**
     * Debug log function
     */
    @JvmField
    var debugLog: ((String, String) -> Unit)? = null

    /**
     * Verbose log function
     */
    @JvmField
    var verboseLog: ((String, String) -> Unit)? = null

    /**
     * Get SWDK version string
     */
    override fun getVersion(): String {
        // Format is swdkVersion.buildSwdkVersion(gitHash); a build number is joined to the version
        // with a dot, and the hash goes in parentheses.
        return "${Version.swdkVersion}.${Version.buildSwdkVersion}(${Version.gitHash})"
    }

    /**
     * Set debug logging function
     * @param logger Function to handle debug log messages
     */
    override fun setDebugLog(logger: ((String, String) -> Unit)?) {
        // Passing null turns debug logging off; readers must null-check before calling.
        this.debugLog = logger
    }

    /**
     * Set verbose logging function
     * @param logger Function to handle verbose log messages
     */
    override fun setVerboseLog(logger: ((String, String) -> Unit)?) {
        this.verboseLog = logger
    }
}
