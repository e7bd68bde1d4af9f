package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the response object containing details about a dashboard.
 *
 * @property dashboardName The name of the dashboard.
 * @property dashboardViewers The viewers permission level for the dashboard.
 * @property widgets The widgets included in the dashboard.
 * @property companyKey The company key associated with the dashboard.
 * @property dashboardDescription The description of the dashboard.
 * @property dashboardKey The key identifying the dashboard.
 * @property dashboardOwner The owner of the dashboard.
 * @property tags The tags associated with the dashboard.
 */
@Serializable
data class DashboardResponseDto(

    @SerialName("DASHBOARD_NAME")
    val dashboardName: String? = null,

    @SerialName("DASHBOARD_VIEWERS")
    val dashboardViewers: DashboardViewers? = null,

    @SerialName("WIDGETS")
    val widgets: Array<com.beldeto.swdk.serverapi.models.WidgetResponseDto>? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("DASHBOARD_DESCRIPTION")
    val dashboardDescription: String? = null,

    @SerialName("DASHBOARD_KEY")
    val dashboardKey: Long? = null,

    @SerialName("DASHBOARD_OWNER")
    val dashboardOwner: String? = null,

    @SerialName("TAGS")
    val tags: Array<TagDto>? = null

) {
    /**
     * Represents the viewer permission level for the dashboard.
     */
    @Serializable
    enum class DashboardViewers(val value: kotlin.String) {

        /**
         * The wire name comes from SerialName, not from value, so the two strings must be kept
         * identical or value will differ from what the JSON carries.
         */
        @SerialName("PRIVATE")
        Private("PRIVATE"),

        /**
         * Only these two strings decode; with default Json settings, any other DASHBOARD_VIEWERS
         * text fails decoding rather than becoming null.
         */
        @SerialName("PUBLIC")
        Public("PUBLIC");
    }
}
