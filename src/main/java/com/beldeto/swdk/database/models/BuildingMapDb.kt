/*
 * Immutable record for one building map row: id is the only non-null column, and every other
 * column, including the status flag, may be null.
 */
package com.beldeto.swdk.database.models

data class BuildingMapDb (
        val id: String,
        val name: String?,
        val url: String?,
        val location: String?,
        val level: String?,
        val displayName: String?,
        val status: Boolean?
) {


    /**
     * trimMargin drops each line's indentation up to the pipe and the blank first and last lines,
     * so the text starts at "BuildingMapDb [".
     */
    override fun toString(): String {
        return """
            |BuildingMapDb [
            |  id: $id
            |  name: $name
            |  url: $url
            |  location: $location
            |  level: $level
            |  displayName: $displayName
            |  status: $status
            |]
        """.trimMargin()
    }
}
