/*
 * Carries an optional byte payload and an isLf flag that defaults to true.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

class LfData {
    var dataBytes: ByteArray? = null
    var isLf: Boolean = true
}
