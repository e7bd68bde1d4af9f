/*
 * Implements the credential contract for Apple access with fixed results: adding and exporting
 * report SUCCESS, the device list is empty, clearing returns true, and support is reported as
 * false.
 */
package com.beldeto.swdk.credential.apple.access

import com.beldeto.swdk.credential.base.ICredentialBase
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessDeviceInfo
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessResult
import com.beldeto.swdk.domain.entities.apple.access.enums.AppleAccessCode
import java.util.ArrayList

class AppleAccessService : ICredentialBase {

    fun addData(data: AppleAccessData): AppleAccessResult {

        return AppleAccessResult(code = AppleAccessCode.SUCCESS)
    }

    fun getDevicesInfo(): List<AppleAccessDeviceInfo>{

        // A new empty list is returned on each call and exposed read-only.
        return ArrayList()
    }

    fun onCancel(){
        println("")
    }

    fun clearData():Boolean{
        return true
    }

    /**
     * Declared suspend, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun exportCredentialToExternalWallet():AppleAccessResult{
        return  AppleAccessResult(code = AppleAccessCode.SUCCESS)
    }

    fun isSupport():Boolean{
        return false
    }
}
