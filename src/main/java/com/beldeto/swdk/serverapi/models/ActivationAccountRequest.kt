/*
 * Holds account activation data as a kotlinx.serialization payload whose keys are the upper-case
 * names given by each @SerialName, not the Kotlin property names, so renaming a property leaves
 * the payload unchanged.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so callers may set any subset. Whether the null
 * ones are written depends on the Json instance's encodeDefaults setting. The nested info type
 * must itself be serializable.
 */
@Serializable
data class ActivationAccountRequest(
    @SerialName("DEVICE_TYPE")
    val deviceType: String? = null,
    @SerialName("P_I_N")
    val pIN: String? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("VERSION")
    val version: String? = null,
    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,
    @SerialName("APP_VERSION")
    val appVersion: String? = null,
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,
    @SerialName("HARDWARE")
    val hardware: String? = null,
    @SerialName("INFO")
    val info: OtherActivationAccountInfo? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("OPERATING_SYSTEM")
    val operatingSystem: String? = null,
    @SerialName("PWD")
    val pwd: String? = null,
    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null,
    @SerialName("U_D_I_D")
    val uDID: String? = null
)
