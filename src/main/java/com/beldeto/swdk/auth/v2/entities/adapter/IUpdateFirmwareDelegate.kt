/*
 * Callback that receives firmware update state changes and progress, given as a percentage
 * alongside a package length.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState

interface IUpdateFirmwareDelegate {
    fun updateStateEvent(state: DfuState)

    fun updateProgressEvent(
        percent: Int,
        packageLen: Int,
    )
}
