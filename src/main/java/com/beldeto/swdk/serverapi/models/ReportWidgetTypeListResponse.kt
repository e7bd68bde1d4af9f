/*
 * Holds a decoded widget type list report: an object type, a period, transaction type strings and
 * report rows, each mapped to an upper-snake-case JSON key through kotlinx.serialization. Every
 * property defaults to null, so a missing key decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportWidgetTypeListResponse(
    @SerialName("OBJECT_TYPE")
    val objectType: ObjectType? = null,
    @SerialName("PERIOD_TIME")
    val periodTime: PeriodTimeDto? = null,
    @SerialName("TRANSACTION_TYPES")
    val transactionTypes: Array<String>? = null,
    @SerialName("WIDGET_TYPE_LIST_REPORT_DATA")
    val widgetTypeListReportData: Array<WidgetTypeListReport>? = null
) {
    /**
     * Each entry's SerialName and its value hold the same string, so value gives the wire form
     * wherever the enum is not serialized directly.
     */
    @Serializable
    enum class ObjectType(val value: String) {
        @SerialName("ACCESS_RULE")
        AccessRule("ACCESS_RULE"),
        @SerialName("API_TOKEN")
        ApiToken("API_TOKEN"),
        @SerialName("CONF_TEMPLATE")
        ConfTemplate("CONF_TEMPLATE"),
        @SerialName("CREDENTIAL")
        Credential("CREDENTIAL"),
        @SerialName("PERSON")
        Person("PERSON"),
        @SerialName("READER")
        Reader("READER"),
        @SerialName("VISUAL_TEMPLATE")
        VisualTemplate("VISUAL_TEMPLATE"),
        @SerialName("WALLET_SETTING")
        WalletSetting("WALLET_SETTING")
    }
}
