/*
 * Describes one dashboard widget as a kotlinx.serialization model whose JSON keys are the upper
 * snake case names given by @SerialName, not the Kotlin property names. Every property is nullable
 * and defaults to null, so a key absent from the input decodes to null and any subset of settings
 * can be built. The nested enums supply the allowed string values for the typed properties. Each
 * enum constant carries a value string matching its serial name, while the serializer itself reads
 * and writes the @SerialName text.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Widget with its settings
 *
 * @param size Widget size
 * @param tags Array of tag objects
 */
@Serializable
public data class WidgetDto(
    @SerialName(value = "CHART_TYPE")
    public val chartType: ChartType? = null,
    @SerialName(value = "WIDGET_NAME")
    public val widgetName: String? = null,
    @SerialName(value = "WIDGET_TYPE")
    public val widgetType: WidgetType? = null,
    @SerialName(value = "CHART_TIME_FRAMES")
    public val chartTimeFrames: ChartTimeFrames? = null,
    @SerialName(value = "COMPANY_KEY")
    public val companyKey: Long? = null,
    @SerialName(value = "EXPIRING_IN")
    public val expiringIn: Int? = null,
    @SerialName(value = "IS_PRIOR_PERIOD")
    public val isPriorPeriod: Boolean? = null,
    @SerialName(value = "NUMBER_OF_OBJECTS")
    public val numberOfObjects: Int? = null,
    @SerialName(value = "OBJECT_TYPE")
    public val objectType: ObjectType? = null,
    @SerialName(value = "POOL_KEY")
    public val poolKey: Long? = null,
    @SerialName(value = "POOL_MANAGEMENT_TYPE")
    public val poolManagementType: PoolManagementType? = null,
    @SerialName(value = "POOL_MANAGEMENT_WIDGET_TYPE")
    public val poolManagementWidgetType: PoolManagementWidgetType? = null,
    @SerialName(value = "SENSOR_EVENT_TYPES")
    public val sensorEventTypes: Array<String>? = null,
    @SerialName(value = "SIZE")
    public val size: WidgetSizeDto? = null,
    @SerialName(value = "TAGS")
    public val tags: Array<CommonTagInfoDto>? = null,
    @SerialName(value = "WIDGET_DESCRIPTION")
    public val widgetDescription: String? = null,
    @SerialName(value = "WIDGET_KEY")
    public val widgetKey: Long? = null,
    @SerialName(value = "WIDGET_NUMBER_ORDER")
    public val widgetNumberOrder: Int? = null
)
{
    // Relative time window for chartTimeFrames; with default kotlinx Json settings, decoding a
    // string not listed here throws a SerializationException instead of yielding null.
    @Serializable
    public enum class ChartTimeFrames(
        public val `value`: String,
    ) {
        @SerialName(value = "LAST_MONTH")
        LastMonth("LAST_MONTH"),
        @SerialName(value = "LAST_WEEK")
        LastWeek("LAST_WEEK"),
        @SerialName(value = "LAST_YEAR")
        LastYear("LAST_YEAR"),
        /**
         * For example, TheLast24Hours is written as "THE_LAST_24_HOURS", and its value property
         * holds that same string, so either can be sent to code expecting the wire text.
         */
        @SerialName(value = "THE_LAST_24_HOURS")
        TheLast24Hours("THE_LAST_24_HOURS"),
        @SerialName(value = "THE_LAST_2_HOURS")
        TheLast2Hours("THE_LAST_2_HOURS"),
        @SerialName(value = "THE_LAST_30_MINUTES")
        TheLast30Minutes("THE_LAST_30_MINUTES"),
        @SerialName(value = "THE_LAST_5_MINUTES")
        TheLast5Minutes("THE_LAST_5_MINUTES"),
        @SerialName(value = "THE_LAST_96_HOURS")
        TheLast96Hours("THE_LAST_96_HOURS"),
        @SerialName(value = "TODAY")
        Today("TODAY"),
        @SerialName(value = "YESTERDAY")
        Yesterday("YESTERDAY"),
    }

    // Chart form for chartType; renaming a constant leaves the JSON unchanged, but editing its
    // @SerialName changes what is sent and accepted.
    @Serializable
    public enum class ChartType(
        public val `value`: String,
    ) {
        @SerialName(value = "BAR")
        Bar("BAR"),
        @SerialName(value = "LINE")
        Line("LINE"),
        /**
         * Inside this enum, an unqualified Map expression names this constant rather than the
         * Kotlin collection type.
         */
        @SerialName(value = "MAP")
        Map("MAP"),
        @SerialName(value = "PIE")
        Pie("PIE"),
        @SerialName(value = "TABULAR")
        Tabular("TABULAR"),
    }

    // Kind of object counted or listed by the widget, stored in objectType; each value string
    // equals its serial name.
    @Serializable
    public enum class ObjectType(
        public val `value`: String,
    ) {
        @SerialName(value = "ACCESS_RULE")
        AccessRule("ACCESS_RULE"),
        @SerialName(value = "API_TOKEN")
        ApiToken("API_TOKEN"),
        @SerialName(value = "CONF_TEMPLATE")
        ConfTemplate("CONF_TEMPLATE"),
        @SerialName(value = "CREDENTIAL")
        Credential("CREDENTIAL"),
        @SerialName(value = "PERSON")
        Person("PERSON"),
        @SerialName(value = "READER")
        Reader("READER"),
        @SerialName(value = "VISUAL_TEMPLATE")
        VisualTemplate("VISUAL_TEMPLATE"),
        @SerialName(value = "WALLET_SETTING")
        WalletSetting("WALLET_SETTING"),
    }

    // Pool category for poolManagementType, limited to the two names below.
    @Serializable
    public enum class PoolManagementType(
        public val `value`: String,
    ) {
        @SerialName(value = "CERTIFICATE_POOL")
        CertificatePool("CERTIFICATE_POOL"),
        @SerialName(value = "PPSK_POOL")
        PpskPool("PPSK_POOL"),
    }

    // View selected for poolManagementWidgetType; keep value and @SerialName identical when adding
    // entries so both stay interchangeable.
    @Serializable
    public enum class PoolManagementWidgetType(
        public val `value`: String,
    ) {
        @SerialName(value = "DEVICE_USAGE")
        DeviceUsage("DEVICE_USAGE"),
        @SerialName(value = "EXPIRATION_TIMELINE")
        ExpirationTimeline("EXPIRATION_TIMELINE"),
        @SerialName(value = "MONTHLY_ALLOCATION")
        MonthlyAllocation("MONTHLY_ALLOCATION"),
        @SerialName(value = "POOL_MANAGEMENT_ALLOCATION")
        PoolManagementAllocation("POOL_MANAGEMENT_ALLOCATION"),
        @SerialName(value = "POOL_MANAGEMENT_SUMMARY")
        PoolManagementSummary("POOL_MANAGEMENT_SUMMARY"),
    }

    // Top level widget kind for widgetType; a new server kind must be added here before such JSON
    // can decode.
    @Serializable
    public enum class WidgetType(
        public val `value`: String,
    ) {
        @SerialName(value = "ACCESS_TRANSACTION")
        AccessTransaction("ACCESS_TRANSACTION"),
        /**
         * Inside this enum, an unqualified List expression names this constant rather than the
         * Kotlin collection type.
         */
        @SerialName(value = "LIST")
        List("LIST"),
        @SerialName(value = "MOBILE_AUTHENTICATE_TIME")
        MobileAuthenticateTime("MOBILE_AUTHENTICATE_TIME"),
        @SerialName(value = "MQTT_TRANSACTION")
        MqttTransaction("MQTT_TRANSACTION"),
        @SerialName(value = "POOL_MANAGEMENT")
        PoolManagement("POOL_MANAGEMENT"),
        @SerialName(value = "SENSOR_EVENT")
        SensorEvent("SENSOR_EVENT"),
        /**
         * Last constant; the trailing comma after it is allowed by Kotlin and lets new entries be
         * appended without touching this line.
         */
        @SerialName(value = "SENSOR_STATE")
        SensorState("SENSOR_STATE"),
    }
}
