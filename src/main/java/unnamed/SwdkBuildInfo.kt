package unnamed

/**
 * The SDK's build information, which its build generates: the version the SDK's server API reports
 * (serverapi.base.Version).
 */
object SwdkBuildInfo {
    fun swdkVersion(): String = "2.0"

    fun buildSwdkVersion(): String = "1"

    fun gitHash(): String = "none"
}
