/*
 * Builds infrastructure objects from a requested class reference through one lazily created shared
 * instance. Only ZipFileAdapter is supported; any other class throws an exception naming it.
 */
package com.beldeto.swdk.otherInfrastructure

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.otherInfrastructure.base.IOtherInfrastructureBase
import com.beldeto.swdk.otherInfrastructure.zipFile.ZipFileAdapter
import kotlin.reflect.KClass

@Suppress("unused", "unchecked_cast")
class OtherInfrastructureManager private constructor(): Base() {
    companion object {
        val instance: OtherInfrastructureManager by lazy { OtherInfrastructureManager() }
    }

    private fun <T: IOtherInfrastructureBase>doGetInstance(contract: Any, vararg params: Any?): T {
        return when (contract) {
            // params[0] must be a BaseContext; otherwise the cast throws.
            ZipFileAdapter::class -> { ZipFileAdapter(params[0] as BaseContext) as T }
            else -> throw Exception("${(contract as KClass<*>).simpleName} has no implementation")
        }
    }

    /**
     * Always routes through the shared instance, not the receiver.
     */
    fun <T: IOtherInfrastructureBase>getInstance(contract: Any, vararg params: Any?): T {
        return instance.doGetInstance(contract, *params)
    }
}
