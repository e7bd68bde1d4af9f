/*
 * Holds a call outcome, with a required status text and an optional time block.
 */
package com.beldeto.swdk.model

class PhoneCallResult (timeBlock: Long?, status: String) {
    val timeBlock: Long?
    val status: String

    init {
        this.timeBlock = timeBlock
        this.status = status
    }
}
