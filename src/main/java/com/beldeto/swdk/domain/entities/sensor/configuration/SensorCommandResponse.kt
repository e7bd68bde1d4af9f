/*
 * Mutable result of one sensor command; the enum fields start at Success, None and Unknown, so an
 * unset response reads as successful with no action.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity

class SensorCommandResponse : BaseEntity(){
    var resultCode: ConfigResultCode = ConfigResultCode.Success
    var actionCode: SabreActionCode = SabreActionCode.None
    var desfireState: DesfireState = DesfireState.Unknown
    /**
     * Payload and session strings stay null until set.
     */
    var dataEncrypted: String? = null
    var desfireSession: String? = null
    var configProcessUuid: String? = null
    var prevDecryptedData: String? = null
    var errorFromServer: String? = null
}
