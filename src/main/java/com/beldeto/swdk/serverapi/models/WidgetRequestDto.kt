/*
 * Describes the JSON body of a widget request as one serializable data class whose properties map
 * to upper-snake-case keys, with nested enums that fix the allowed strings for its choice fields.
 * Every property is nullable and defaults to null, so a request can be built or decoded with any
 * subset of keys. kotlinx.serialization reads the @SerialName annotations on properties and enum
 * constants, so those strings, not the Kotlin names, define the wire format.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetRequestDto (
    @SerialName(value = "CHART_TYPE") val chartType: ChartType? = null,
    @SerialName(value = "DASHBOARD_KEY") val dashboardKey: kotlin.Long? = null,
    @SerialName(value = "WIDGET_NAME") val widgetName: kotlin.String? = null,
    @SerialName(value = "WIDGET_TYPE") val widgetType: WidgetType? = null,
    @SerialName(value = "CHART_TIME_FRAMES") val chartTimeFrames: ChartTimeFrames? = null,
    @SerialName(value = "COMPANY_KEY") val companyKey: kotlin.Long? = null,
    @SerialName(value = "EXPIRING_IN") val expiringIn: kotlin.Int? = null,
    @SerialName(value = "IS_PRIOR_PERIOD") val isPriorPeriod: kotlin.Boolean? = null,
    @SerialName(value = "NUMBER_OF_OBJECTS") val numberOfObjects: kotlin.Int? = null,
    @SerialName(value = "OBJECT_TYPE") val objectType: ObjectType? = null,
    @SerialName(value = "POOL_KEY") val poolKey: kotlin.Long? = null,
    @SerialName(value = "POOL_MANAGEMENT_TYPE") val poolManagementType: PoolManagementType? = null,
    @SerialName(value = "POOL_MANAGEMENT_WIDGET_TYPE") val poolManagementWidgetType: PoolManagementWidgetType? = null,
    @SerialName(value = "SENSOR_EVENT_TYPES") val sensorEventTypes: Array<kotlin.String>? = null,
    @SerialName(value = "SIZE") val size: WidgetSizeDto? = null,
    @SerialName(value = "TAGS") val tags: Array<CommonTagInfoDto>? = null,
    @SerialName(value = "WIDGET_DESCRIPTION") val widgetDescription: kotlin.String? = null,
    @SerialName(value = "WIDGET_KEY") val widgetKey: kotlin.Long? = null,
    @SerialName(value = "WIDGET_NUMBER_ORDER") val widgetNumberOrder: kotlin.Int? = null
) {

    /**
     * Values: LastMonth,LastWeek,LastYear,TheLast24Hours,TheLast2Hours,TheLast30Minutes,TheLast5Minutes,TheLast96Hours,Today,Yesterday
     */
    @Serializable
    enum class ChartTimeFrames(val value: kotlin.String) {
        @SerialName(value = "LAST_MONTH") LastMonth("LAST_MONTH"),
        @SerialName(value = "LAST_WEEK") LastWeek("LAST_WEEK"),
        @SerialName(value = "LAST_YEAR") LastYear("LAST_YEAR"),
        @SerialName(value = "THE_LAST_24_HOURS") TheLast24Hours("THE_LAST_24_HOURS"),
        @SerialName(value = "THE_LAST_2_HOURS") TheLast2Hours("THE_LAST_2_HOURS"),
        @SerialName(value = "THE_LAST_30_MINUTES") TheLast30Minutes("THE_LAST_30_MINUTES"),
        @SerialName(value = "THE_LAST_5_MINUTES") TheLast5Minutes("THE_LAST_5_MINUTES"),
        @SerialName(value = "THE_LAST_96_HOURS") TheLast96Hours("THE_LAST_96_HOURS"),
        @SerialName(value = "TODAY") Today("TODAY"),
        @SerialName(value = "YESTERDAY") Yesterday("YESTERDAY");
    }

    /**
     * Values: Bar,Line,Map,Pie,Tabular
     */
    @Serializable
    enum class ChartType(val value: kotlin.String) {
        /**
         * Under default Json settings, decoding a chart type string that is not listed here fails
         * with a serialization error, unless the Json instance is set to coerce such values.
         */
        @SerialName(value = "BAR") Bar("BAR"),
        @SerialName(value = "LINE") Line("LINE"),
        @SerialName(value = "MAP") Map("MAP"),
        @SerialName(value = "PIE") Pie("PIE"),
        @SerialName(value = "TABULAR") Tabular("TABULAR");
    }

    /**
     * Values: AccessRule,ApiToken,ConfTemplate,Credential,Person,Reader,VisualTemplate,WalletSetting
     */
    @Serializable
    enum class ObjectType(val value: kotlin.String) {
        /**
         * Each constant name is the PascalCase form of its string, for example ACCESS_RULE becomes
         * AccessRule. Only the string side reaches the JSON.
         */
        @SerialName(value = "ACCESS_RULE") AccessRule("ACCESS_RULE"),
        @SerialName(value = "API_TOKEN") ApiToken("API_TOKEN"),
        @SerialName(value = "CONF_TEMPLATE") ConfTemplate("CONF_TEMPLATE"),
        @SerialName(value = "CREDENTIAL") Credential("CREDENTIAL"),
        @SerialName(value = "PERSON") Person("PERSON"),
        @SerialName(value = "READER") Reader("READER"),
        @SerialName(value = "VISUAL_TEMPLATE") VisualTemplate("VISUAL_TEMPLATE"),
        @SerialName(value = "WALLET_SETTING") WalletSetting("WALLET_SETTING");
    }

    /**
     * Values: CertificatePool,PpskPool
     */
    @Serializable
    enum class PoolManagementType(val value: kotlin.String) {
        /**
         * POOL_MANAGEMENT_TYPE accepts only these two strings, and any other value is rejected
         * when decoding.
         */
        @SerialName(value = "CERTIFICATE_POOL") CertificatePool("CERTIFICATE_POOL"),
        @SerialName(value = "PPSK_POOL") PpskPool("PPSK_POOL");
    }

    /**
     * Values: DeviceUsage,ExpirationTimeline,MonthlyAllocation,PoolManagementAllocation,PoolManagementSummary
     */
    @Serializable
    enum class PoolManagementWidgetType(val value: kotlin.String) {
        /**
         * These values fill POOL_MANAGEMENT_WIDGET_TYPE. Nothing in the class ties them to
         * widgetType being PoolManagement, so that pairing is not checked here.
         */
        @SerialName(value = "DEVICE_USAGE") DeviceUsage("DEVICE_USAGE"),
        @SerialName(value = "EXPIRATION_TIMELINE") ExpirationTimeline("EXPIRATION_TIMELINE"),
        @SerialName(value = "MONTHLY_ALLOCATION") MonthlyAllocation("MONTHLY_ALLOCATION"),
        @SerialName(value = "POOL_MANAGEMENT_ALLOCATION") PoolManagementAllocation("POOL_MANAGEMENT_ALLOCATION"),
        @SerialName(value = "POOL_MANAGEMENT_SUMMARY") PoolManagementSummary("POOL_MANAGEMENT_SUMMARY");
    }

    /**
     * Values: AccessTransaction,List,MobileAuthenticateTime,MqttTransaction,PoolManagement,SensorEvent,SensorState
     */
    @Serializable
    enum class WidgetType(val value: kotlin.String) {
        /**
         * The class applies no rule linking the widget type to the other fields it sets, so a
         * SensorEvent request may still carry, for example, a poolKey.
         */
        @SerialName(value = "ACCESS_TRANSACTION") AccessTransaction("ACCESS_TRANSACTION"),
        @SerialName(value = "LIST") List("LIST"),
        @SerialName(value = "MOBILE_AUTHENTICATE_TIME") MobileAuthenticateTime("MOBILE_AUTHENTICATE_TIME"),
        @SerialName(value = "MQTT_TRANSACTION") MqttTransaction("MQTT_TRANSACTION"),
        @SerialName(value = "POOL_MANAGEMENT") PoolManagement("POOL_MANAGEMENT"),
        @SerialName(value = "SENSOR_EVENT") SensorEvent("SENSOR_EVENT"),
        @SerialName(value = "SENSOR_STATE") SensorState("SENSOR_STATE");
    }
}
