package com.dallanex.dormakabaSDK.api.utils

import com.dallanex.dormakabaSDK.api.model.request.APIMonitoringsRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Monitoring events waiting to be sent; added on any thread and sent from the IO dispatcher.
 */
object ApiMonitoringList {
    val API_MONITORING_ARRAY: MutableList<APIMonitoringsRequest> = CopyOnWriteArrayList()
}
