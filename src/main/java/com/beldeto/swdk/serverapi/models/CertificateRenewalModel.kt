/*
 * Models certificate renewal data as JSON, with an optional entry under each uppercase key: four
 * certificate purposes share one info type, and the notification entry has its own type.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class CertificateRenewalModel(
    @SerialName("AUTHENTICATION")
    val authentication: CertificateRenewalInfoModel? = null,
    @SerialName("CARD_AUTHENTICATION")
    val cardAuthentication: CertificateRenewalInfoModel? = null,
    @SerialName("ENCRYPTION")
    val encryption: CertificateRenewalInfoModel? = null,
    @SerialName("NOTIFY")
    val notify: NotificationRenewalInfoModel? = null,
    @SerialName("SIGNING")
    val signing: CertificateRenewalInfoModel? = null
)
