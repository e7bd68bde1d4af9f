/*
 * Mutable command record built on BaseEntity; every field is nullable and starts as null, so
 * callers set only what a given command needs.
 */
package com.beldeto.swdk.domain.entities.sabre

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.sabre.enums.SabreActionCode

class SabreCmd: BaseEntity() {
    /**
     * Null here is distinct from SabreActionCode.None.
     */
    var actionCode  : SabreActionCode? = null
    var dataEnc     : String?          = null
    var decryptedData : String?        = null
    var desfireSession: String?        = null
    var desfireCommandState: String?   = null
    var deviceType: Int? = null

    var configProcessUuid:String? = null
    var bleMacAddress:String? = null
    var originalWifiMacAddress:String? = null
}
