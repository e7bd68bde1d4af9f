/*
 * License states numbered by ordinal, APPROVE 0 to UNKNOW 3; fromOrdinal throws outside 0..3.
 */
package lorsavel.com.beldeto.wallet.sdk.lib.models

enum class LicenseStatus { APPROVE, PENDING, DECLINE, UNKNOW;
    val value: Int = ordinal
    companion object {
        fun fromOrdinal(ordinal: Int): LicenseStatus {
            return values()[ordinal]
        }
    }
}
