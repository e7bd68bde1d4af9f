/*
 * Describes one dashboard widget as the server sends it in JSON, for decoding with
 * kotlinx.serialization. Each property reads the upper-case key named in its @SerialName, and the
 * nested enums turn the string values of six of those keys into typed constants. Every property is
 * nullable and defaults to null, so a payload that leaves out any key still decodes, and callers
 * must handle null for each field.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because this is a data class, the generated equals and hashCode compare sensorEventTypes and
 * tags as arrays by reference, not by content, so two decoded copies with identical tag lists are
 * not equal unless they share the same array instances.
 */
@Serializable
data class WidgetResponseDto(
    @SerialName("CHART_TIME_FRAMES")
    val chartTimeFrames: ChartTimeFrames? = null,
    @SerialName("CHART_TYPE")
    val chartType: ChartType? = null,
    @SerialName("WIDGET_TYPE")
    val widgetType: WidgetType? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("DASHBOARD_KEY")
    val dashboardKey: Long? = null,
    @SerialName("EXPIRING_IN")
    val expiringIn: Int? = null,
    @SerialName("IS_PRIOR_PERIOD")
    val isPriorPeriod: Boolean? = null,
    @SerialName("NUMBER_OF_OBJECTS")
    val numberOfObjects: Int? = null,
    @SerialName("OBJECT_TYPE")
    val objectType: ObjectType? = null,
    @SerialName("POOL_KEY")
    val poolKey: Long? = null,
    @SerialName("POOL_MANAGEMENT_TYPE")
    val poolManagementType: PoolManagementType? = null,
    @SerialName("POOL_MANAGEMENT_WIDGET_TYPE")
    val poolManagementWidgetType: PoolManagementWidgetType? = null,
    @SerialName("SENSOR_EVENT_TYPES")
    val sensorEventTypes: Array<String>? = null,
    @SerialName("SIZE")
    val size: WidgetSizeDto? = null,
    @SerialName("TAGS")
    val tags: Array<TagDto>? = null,
    @SerialName("WIDGET_DESCRIPTION")
    val widgetDescription: String? = null,
    @SerialName("WIDGET_KEY")
    val widgetKey: Long? = null,
    @SerialName("WIDGET_NAME")
    val widgetName: String? = null,
    @SerialName("WIDGET_NUMBER_ORDER")
    val widgetNumberOrder: Int? = null
) {

    @Serializable
    enum class ChartTimeFrames(val value: String) {
        @SerialName("LAST_MONTH")
        LastMonth("LAST_MONTH"),

        @SerialName("LAST_WEEK")
        LastWeek("LAST_WEEK"),

        @SerialName("LAST_YEAR")
        LastYear("LAST_YEAR"),

        @SerialName("THE_LAST_24_HOURS")
        TheLast24Hours("THE_LAST_24_HOURS"),

        @SerialName("THE_LAST_2_HOURS")
        TheLast2Hours("THE_LAST_2_HOURS"),

        @SerialName("THE_LAST_30_MINUTES")
        TheLast30Minutes("THE_LAST_30_MINUTES"),

        @SerialName("THE_LAST_5_MINUTES")
        TheLast5Minutes("THE_LAST_5_MINUTES"),

        @SerialName("THE_LAST_96_HOURS")
        TheLast96Hours("THE_LAST_96_HOURS"),

        @SerialName("TODAY")
        Today("TODAY"),

        @SerialName("YESTERDAY")
        Yesterday("YESTERDAY")
    }

    /**
     * With default Json settings, a CHART_TYPE string not listed here, such as lowercase "bar",
     * makes decoding of the whole widget fail rather than producing null for this field.
     */
    @Serializable
    enum class ChartType(val value: String) {
        @SerialName("BAR")
        Bar("BAR"),

        @SerialName("LINE")
        Line("LINE"),

        @SerialName("MAP")
        Map("MAP"),

        @SerialName("PIE")
        Pie("PIE"),

        @SerialName("TABULAR")
        Tabular("TABULAR")
    }

    /**
     * Kind of record named by OBJECT_TYPE, matched by exact, case-sensitive wire string.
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

    /**
     * Pool kind carried in POOL_MANAGEMENT_TYPE; only these two strings decode.
     */
    @Serializable
    enum class PoolManagementType(val value: String) {
        @SerialName("CERTIFICATE_POOL")
        CertificatePool("CERTIFICATE_POOL"),

        @SerialName("PPSK_POOL")
        PpskPool("PPSK_POOL")
    }

    /**
     * Value carried in POOL_MANAGEMENT_WIDGET_TYPE; each constant's name is the PascalCase form of
     * its upper-case wire string, and value returns that wire string.
     */
    @Serializable
    enum class PoolManagementWidgetType(val value: String) {
        @SerialName("DEVICE_USAGE")
        DeviceUsage("DEVICE_USAGE"),

        @SerialName("EXPIRATION_TIMELINE")
        ExpirationTimeline("EXPIRATION_TIMELINE"),

        @SerialName("MONTHLY_ALLOCATION")
        MonthlyAllocation("MONTHLY_ALLOCATION"),

        @SerialName("POOL_MANAGEMENT_ALLOCATION")
        PoolManagementAllocation("POOL_MANAGEMENT_ALLOCATION"),

        @SerialName("POOL_MANAGEMENT_SUMMARY")
        PoolManagementSummary("POOL_MANAGEMENT_SUMMARY"),
    }

    /**
     * Value carried in WIDGET_TYPE. Decoding accepts only these seven strings, and value gives
     * back the same string that serialization writes, so it can be sent in other requests without
     * re-encoding.
     */
    @Serializable
    enum class WidgetType(val value: String) {
        @SerialName("ACCESS_TRANSACTION")
        AccessTransaction("ACCESS_TRANSACTION"),

        @SerialName("LIST")
        List("LIST"),

        @SerialName("MOBILE_AUTHENTICATE_TIME")
        MobileAuthenticateTime("MOBILE_AUTHENTICATE_TIME"),

        @SerialName("MQTT_TRANSACTION")
        MqttTransaction("MQTT_TRANSACTION"),

        @SerialName("POOL_MANAGEMENT")
        PoolManagement("POOL_MANAGEMENT"),

        @SerialName("SENSOR_EVENT")
        SensorEvent("SENSOR_EVENT"),

        @SerialName("SENSOR_STATE")
        SensorState("SENSOR_STATE")
    }
}
