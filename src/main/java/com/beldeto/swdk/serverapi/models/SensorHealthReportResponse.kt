/*
 * Decodes one sensor health report from JSON whose upper-case keys map to nullable properties,
 * each defaulting to null so absent keys still decode; the nested Type enum limits TYPE to its
 * listed wire values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class SensorHealthReportResponse (

    @SerialName("ATTRIBUTES")
    val attributes: kotlin.Array<com.beldeto.swdk.serverapi.models.ReportAttributeValueResponse>? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: kotlin.Long? = null,

    @SerialName("DOMAIN")
    val domain: kotlin.String? = null,

    @SerialName("EVENT_KEY")
    val eventKey: kotlin.Long? = null,

    @SerialName("READER_DESCRIPTION")
    val readerDescription: kotlin.String? = null,

    @SerialName("READER_KEY")
    val readerKey: kotlin.Long? = null,

    @SerialName("READER_NAME")
    val readerName: kotlin.String? = null,

    @SerialName("SENSOR_HEALTH_REPORT_KEY")
    val sensorHealthReportKey: kotlin.Long? = null,

    @SerialName("TIMESTAMP")
    val timestamp: kotlin.Long? = null,

    @SerialName("TYPE")
    val type: Type? = null

) {

    /**
     * Entries are matched by their SerialName, not by the value property.
     */
    @Serializable
    enum class Type(val value: kotlin.String) {

        /**
         * With default Json settings, any other TYPE string makes decoding fail.
         */
        @SerialName(value = "OSDP_STAT") OsdpStat("OSDP_STAT");

    }

}
