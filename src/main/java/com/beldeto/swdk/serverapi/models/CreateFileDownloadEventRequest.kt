/*
 * A kotlinx.serialization request body describing one file download event: which file, its
 * resource kind, the event stage, timing, the failure point and reason, and the retry count. Every
 * property is nullable with a null default, so a caller fills only what applies to that event.
 * SerialName maps each property to an upper-case wire key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateFileDownloadEventRequest (

    @SerialName(value = "FILENAME")
    val filename: String? = null,

    @SerialName(value = "RESOURCE_TYPE")
    val resourceType: ResourceType? = null,

    @SerialName(value = "TYPE")
    val type: Type? = null,

    @SerialName(value = "DOWNLOAD_TIME")
    val downloadTime: Long? = null,

    @SerialName(value = "FAILED_AT_PERCENT")
    val failedAtPercent: Int? = null,

    @SerialName(value = "FAILED_REASON")
    val failedReason: String? = null,

    @SerialName(value = "RETRY_COUNT")
    val retryCount: Int? = null

) {

    /**
     * Values: Acs,Stf
     */
    @Serializable
    enum class ResourceType(val value: String) {
        /**
         * Each constant's value repeats its SerialName so code can read the wire string without
         * serializing; keep both equal when adding constants.
         */
        @SerialName(value = "ACS") Acs("ACS"),
        @SerialName(value = "STF") Stf("STF")
    }

    /**
     * Values: Completed,Failed,Requested,RequestEnd,RequestStart,Retry
     */
    @Serializable
    enum class Type(val value: String) {
        /**
         * The event stage that the other properties describe.
         */
        @SerialName(value = "COMPLETED") Completed("COMPLETED"),
        @SerialName(value = "FAILED") Failed("FAILED"),
        @SerialName(value = "REQUESTED") Requested("REQUESTED"),
        @SerialName(value = "REQUEST_END") RequestEnd("REQUEST_END"),
        @SerialName(value = "REQUEST_START") RequestStart("REQUEST_START"),
        @SerialName(value = "RETRY") Retry("RETRY")
    }

}
