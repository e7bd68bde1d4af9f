/*
 * Holds DESFire credential data: HCE entries are set as strings and looked up per credential
 * system id, and BLE data is read per id through a replaceable suspending getter.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire

import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper

interface IDESFireDataManager {

    fun isExistBleData(): Boolean

    fun setHceData(data: List<String>?)

    fun getHceData(credentialSystemId: Long): List<DesfireDataWrapper>?

    suspend fun getBleData(credentialSystemId: Long): BleDesfireData?

    fun setDataGetter(getter: (suspend (Long) -> BleDesfireData?)?)
}
