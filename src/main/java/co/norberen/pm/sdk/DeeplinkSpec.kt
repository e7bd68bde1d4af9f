/*
 * Host, scheme and path that RitualImpl assembles into its redirect URI.
 */
package co.norberen.pm.sdk

data class DeeplinkSpec(
    val host: String,
    val scheme: String,
    val path: String
)
