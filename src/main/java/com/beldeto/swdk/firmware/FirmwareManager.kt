/*
 * Holds one lazily created manager reached through getInstance(); the generic
 * getInstance(contract, params) passes the contract class and arguments on to doGetInstance.
 */
package com.beldeto.swdk.firmware

import com.beldeto.swdk.firmware.base.IFirmwareBase
import kotlin.reflect.KClass

internal class FirmwareManager private constructor() {
    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy {
            FirmwareManager()
        }

        fun getInstance(): FirmwareManager {
            return instance
        }
    }

    /**
     * Throws an exception naming the contract's simple name and the argument count, so two params
     * read "params count 2"; a contract that is not a KClass fails the cast first.
     */
    private fun <T : IFirmwareBase> doGetInstance(contract: Any?, vararg params: Any): T {
        throw Exception("${(contract as KClass<*>).simpleName} has no implementation with params count ${params.size}")
    }

    fun <T : IFirmwareBase> getInstance(contract: Any, vararg params: Any): T {
        return getInstance().doGetInstance(contract, *params)
    }
}
