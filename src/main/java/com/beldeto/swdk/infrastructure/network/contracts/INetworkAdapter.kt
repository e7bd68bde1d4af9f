/*
 * Contract for connectivity checks, with explicit initialize and dispose lifecycle calls.
 */
package com.beldeto.swdk.infrastructure.network.contracts

import com.beldeto.swdk.infrastructure.base.IInfraBase

interface INetworkAdapter: IInfraBase {
    fun isConnected(): Boolean

    fun initialize()
    fun dispose()
}
