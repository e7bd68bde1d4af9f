/*
 * Pairs a result code with an optional message.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.base.BaseEntity

class BleResult(val resultCode: ResultCode, private val message: String? = null) : BaseEntity() {

    val resultMessage: String
        get() {
            // A null or empty message falls back to the result code's enum name.
            return if (message.isNullOrEmpty()) {
                resultCode.name
            } else {
                message
            }
        }
}
