/*
 * Immutable firmware record extending BaseEntity, whose id it reads in toString.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.domain.entities.base.BaseEntity

data class Firmware(
    val name: String,
    val description: String,
    val version: String,
    val uploadUpdate: Long,
    val lastUpdate: Long,
    val downloadCount: Long,
    val fileName: String,
    val userID: Long,
    val allowDeliveryViaWifi: Boolean
) : BaseEntity() {
    /**
     * Prints the BaseEntity id with the other fields but leaves out allowDeliveryViaWifi; string
     * fields are single-quoted so blank values stay visible.
     */
    override fun toString(): String {
        return "Firmware(" +
                "id=$id, " +
                "name='$name', " +
                "description='$description', " +
                "version='$version', " +
                "uploadUpdate=$uploadUpdate, " +
                "lastUpdate=$lastUpdate, " +
                "downloadCount=$downloadCount, " +
                "fileName='$fileName', " +
                "userID=$userID" +
                ")"
    }
}
