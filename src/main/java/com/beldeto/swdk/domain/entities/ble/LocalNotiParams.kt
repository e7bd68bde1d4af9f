/*
 * Holds the title and message text for a local notification, both blank by default.
 */
package com.beldeto.swdk.domain.entities.ble

data class LocalNotiParams(
	val title: String = "",
	val message: String = ""
)
