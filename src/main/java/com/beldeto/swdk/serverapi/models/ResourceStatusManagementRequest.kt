package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This model is used to request resource status synchronization or information. All fields are optional.<br>
 * @param actionType One of the three options below.<br>"SYNC_INFO"<br>"SYNC_FILE_EXECUTION_RESULT"<br>"SYNC_ALL"
 * @param resourceType ACS    ACS_MESH_INFO_STATUS    ACS_PANEL_PROTOCOL    STF
 * @param statusRequest This is an arbitrary string
 */
@Serializable
public data class ResourceStatusManagementRequest(
    @SerialName(value = "ACTION_TYPE") public val actionType: ResourceStatusManagementRequest.ActionType? = null,
    @SerialName(value = "RESOURCE_TYPE") public val resourceType: ResourceStatusManagementRequest.ResourceType? = null,
    @SerialName(value = "STATUS_REQUEST") public val statusRequest: String? = null
) {
    @Serializable
    public enum class ActionType(
        public val `value`: String
    ) {
        @SerialName(value = "SYNC_ALL")
        SyncAll("SYNC_ALL"),
        @SerialName(value = "SYNC_FILE_EXECUTION_RESULT")
        SyncFileExecutionResult("SYNC_FILE_EXECUTION_RESULT"),
        @SerialName(value = "SYNC_INFO")
        SyncInfo("SYNC_INFO")
    }

    @Serializable
    public enum class ResourceType(
        public val `value`: String
    ) {
        @SerialName(value = "ACS")
        Acs("ACS"),
        @SerialName(value = "ACS_MESH_INFO_STATUS")
        AcsMeshInfoStatus("ACS_MESH_INFO_STATUS"),
        @SerialName(value = "ACS_PANEL_PROTOCOL")
        AcsPanelProtocol("ACS_PANEL_PROTOCOL"),
        @SerialName(value = "STF")
        Stf("STF")
    }
}
