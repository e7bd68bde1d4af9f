/*
 * Posts notifications through the notificationAdapter inherited from DomainBase, and only while
 * AppHelper.isSleeping holds true. The authentication and mesh variants wrap the sensor name in a
 * fixed message titled "Success". showNotification takes any title and message, and isForceShow
 * skips the sleep check.
 */
package com.beldeto.swdk.domain.services.helpers.notification

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.helpers.app.AppHelper

class NotificationHelper : DomainBase() {
    fun showAuthenticationNotification(sensorName: String) {
        if (AppHelper.isSleeping.value) {
            val message = "Open door success to $sensorName"
            notificationAdapter.showNotification("Success", message)
        }
    }

    fun showMeshNotification(sensorName: String) {
        if (AppHelper.isSleeping.value) {
            val message = "App is helped by Sabre\u2019s ($sensorName)"
            notificationAdapter.showNotification("Success", message)
        }
    }

    fun showNotification(title: String, message: String, isForceShow: Boolean = false) {
        if (isForceShow || AppHelper.isSleeping.value) {
            notificationAdapter.showNotification(title, message)
        }
    }
}
