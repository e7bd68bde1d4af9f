/*
 * Models the JSON body of a dashboard-adding request using kotlinx.serialization, with each
 * property under an upper-case key; every field is nullable and defaults to null, so any key may
 * be absent on decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashboardAddingRequestDto(
    @SerialName("DASHBOARD_NAME")
    val dashboardName: String? = null,
    @SerialName("DASHBOARD_VIEWERS")
    val dashboardViewers: DashboardViewers? = null,
    @SerialName("DASHBOARD_DESCRIPTION")
    val dashboardDescription: String? = null,
    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null,
    @SerialName("WIDGETS")
    val widgets: Array<WidgetDto>? = null
) {
    @Serializable
    enum class DashboardViewers(val value: String) {
        @SerialName("PRIVATE") Private("PRIVATE"),
        @SerialName("PUBLIC") Public("PUBLIC")
    }
}
