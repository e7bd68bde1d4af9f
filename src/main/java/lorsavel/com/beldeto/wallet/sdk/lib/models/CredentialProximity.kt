package lorsavel.com.beldeto.wallet.sdk.lib.models

/**
 * Proximity zone of a credential
 */
enum class CredentialProximity { AuthenticationZone, DeviceZone, Unknown;
    /**
     * value is the ordinal: AuthenticationZone 0, DeviceZone 1, Unknown 2.
     */
    val value: Int = ordinal
}
