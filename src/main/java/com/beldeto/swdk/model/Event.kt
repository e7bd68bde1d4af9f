/*
 * Holds one event record whose fields are all nullable, copied once from the constructor
 * parameters into read-only properties by the init block.
 */
package com.beldeto.swdk.model

class Event (
    timestamp: String?,
    timestampAsTicks: Long?,
    readerName: String?,
    response: String?,
    request: String?,
    sendingStatus: String?,
    action: String?,
    username: String?,
    location: String?,
    type: String?
) {
    val timestamp: String?
    val timestampAsTicks: Long?
    val readerName: String?
    val response: String?
    val request: String?
    val sendingStatus: String?
    val action: String?
    val username: String?
    val location: String?
    val type: String?

    init {
        this.timestamp = timestamp
        // The same moment can arrive twice, as text in timestamp and as a Long tick count here,
        // and nothing keeps the two consistent.
        this.timestampAsTicks = timestampAsTicks
        this.readerName = readerName
        this.response = response
        this.request = request
        this.sendingStatus = sendingStatus
        this.action = action
        this.username = username
        this.location = location
        this.type = type
    }
}
