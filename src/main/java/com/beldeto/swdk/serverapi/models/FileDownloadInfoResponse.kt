/*
 * Holds one file download event from the server, decoded by kotlinx.serialization from
 * upper-snake-case JSON keys. Every field is nullable with a null default, so a payload missing
 * any key still decodes, and callers must handle null for each field.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * File download info (progress/retry)
 */

@Serializable
data class FileDownloadInfoResponse (

    @SerialName("DOWNLOAD_TIME")
    val downloadTime: Long? = null,

    @SerialName("FAILED_AT_PERCENT")
    val failedAtPercent: Int? = null,

    @SerialName("FAILED_REASON")
    val failedReason: String? = null,

    @SerialName("RESOURCE_TYPE")
    val resourceType: ResourceType? = null,

    @SerialName("RETRY_COUNT")
    val retryCount: Int? = null,

    @SerialName("SIZE")
    val size: Long? = null,

    @SerialName("TYPE")
    val type: Type? = null
) {

    @Serializable
    
    enum class ResourceType(val value: String){

        /**
         * ACS
         */
        @SerialName("ACS")
        Acs("ACS"),

        /**
         * STF
         */
        @SerialName("STF")
        Stf("STF");
    }
    /**
     * Under default Json settings, a TYPE string matching none of these six names fails decoding;
     * the null default applies only when the key is absent.
     */
    @Serializable
    
    enum class Type(val value: String){

        /**
         * COMPLETED
         */
        @SerialName("COMPLETED")
        Completed("COMPLETED"),

        /**
         * FAILED
         */
        @SerialName("FAILED")
        Failed("FAILED"),

        /**
         * REQUESTED
         */
        @SerialName("REQUESTED")
        Requested("REQUESTED"),

        /**
         * REQUEST_END
         */
        @SerialName("REQUEST_END")
        RequestEnd("REQUEST_END"),

        /**
         * REQUEST_START
         */
        @SerialName("REQUEST_START")
        RequestStart("REQUEST_START"),

        /**
         * RETRY
         */
        @SerialName("RETRY")
        Retry("RETRY");
    }
}
