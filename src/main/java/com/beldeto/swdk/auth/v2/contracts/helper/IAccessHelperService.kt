/*
 * Declares two suspending helpers on the auth base: one takes a certificate plus LF and applet
 * contexts and returns nothing, the other sends raw request bytes in an LF context and returns a
 * BLE response context.
 */
package com.beldeto.swdk.auth.v2.contracts.helper

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateV2
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext

interface IAccessHelperService: IAuthV2Base {
    suspend fun accessHfHelper(
        certificateV2: CertificateV2,
        lfContext: LfRequestContext,
        appletContext: AppletContext
    )

    suspend fun sendLFHelper(request: ByteArray, lfContext: LfRequestContext) : BleResponseContext
}
