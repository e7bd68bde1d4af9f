/*
 * Base for firmware classes, with static shortcuts that look up firmware services and shared
 * infrastructure services by contract class and constructor arguments.
 */
package com.beldeto.swdk.firmware.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.firmware.FirmwareManager
import com.beldeto.swdk.otherInfrastructure.OtherInfrastructureManager
import com.beldeto.swdk.otherInfrastructure.base.IOtherInfrastructureBase
import com.beldeto.swdk.otherInfrastructure.zipFile.ZipFileAdapter

open class FirmwareBase {
    companion object {
        fun <T : IFirmwareBase> service(contract: Any, vararg params: Any): T {
            return FirmwareManager.getInstance().getInstance<T>(contract, *params)
        }

        fun <T : IOtherInfrastructureBase> sharingInfraManager(contract: Any, vararg params: Any): T {
            return OtherInfrastructureManager.instance.getInstance<T>(contract, *params)
        }
    }

    /**
     * Resolved on first use through the infrastructure manager with the app context, so each
     * instance looks it up only once.
     */
    protected val zipFileAdapter: ZipFileAdapter by lazy {
        sharingInfraManager(ZipFileAdapter::class, Base.context)
    }
}
