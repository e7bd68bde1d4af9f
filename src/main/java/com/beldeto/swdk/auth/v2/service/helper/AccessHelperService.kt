package com.beldeto.swdk.auth.v2.service.helper

import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.helper.IAccessHelperService
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateV2
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext
import com.beldeto.swdk.utils.extensions.StringExt

/**
 * One shared instance per process; the private constructor leaves getInstance as the only way in.
 */
internal class AccessHelperService private constructor() : AuthV2Base() {

  companion object {
    /**
     * lazy is synchronized by default, so concurrent first calls still build a single instance.
     */
    val instance: AccessHelperService by lazy { AccessHelperService() }

    @JvmName("getSharedInstance")
    fun getInstance() = instance
  }

  /**
   * Resolved on first use, not when the singleton is built.
   */
  private val mAccessHelper: IAccessHelperService by lazy {
    service(IAccessHelperService::class)
  }

  /**
   * To access HF based AuthV2 service, the [CertificateV2] shall be passed.
   *
   * @param certificateV2 The [CertificateV2].
   */
  suspend fun accessHfHelper(
    certificateV2: CertificateV2,
    lfContext: LfRequestContext,
    appletContext: AppletContext
  ) =
    serviceHandlerAsync { mAccessHelper.accessHfHelper(certificateV2, lfContext, appletContext) }

  /**
   * To access LF based AuthV2 service, pass the request with its [LfRequestContext].
   *
   * @param request Request to send in Hex-String format.
   */
  suspend fun sendLFHelper(request: String, lfContext: LfRequestContext) =
    serviceHandlerAsync<BleResponseContext> {
      // Hex is turned into bytes here so both overloads reach the same byte-array call.
      mAccessHelper.sendLFHelper(request.hexStringToByteArray(), lfContext)
    }

  /**
   * To access LF based AuthV2 service, pass the request with its [LfRequestContext].
   *
   * @param request Request to send in ByteArray format.
   */
  suspend fun sendLFHelper(request: ByteArray, lfContext: LfRequestContext) =
    serviceHandlerAsync<BleResponseContext> {
      mAccessHelper.sendLFHelper(request, lfContext)
    }
}
