/*
 * Enumerates three outcomes: success, failure and timeout.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

enum class ResultCode {
    Success, Failed, TimeOut
}
