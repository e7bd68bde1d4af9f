package unnamed

/**
 * The SDK's build information (version, build number, source revision), as the build records
 * it; this build is the project's 1.0.0.
 */
object SwdkBuildInfo {
    fun swdkVersion(): String = "1.0.0"
    fun buildSwdkVersion(): String = "0"
    fun gitHash(): String = "local"
}
