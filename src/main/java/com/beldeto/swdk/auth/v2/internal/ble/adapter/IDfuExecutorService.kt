/*
 * Runs a firmware update over an ISabreDfuDataService: start suspends and returns a DfuError, two
 * replaceable handles take state changes and an integer upload value, and abort is a separate
 * suspending call.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState

interface IDfuExecutorService {
    var stateChangedHandle: (state: DfuState) -> Unit
    var uploadProcessHandle: (Int) -> Unit

    /**
     * When timeoutSeconds is omitted, it defaults to 400 seconds.
     */
    @Throws
    suspend fun start(
        dfuDataService: ISabreDfuDataService,
        timeoutSeconds: Int = 400
    ): DfuError

    suspend fun abort()
}
