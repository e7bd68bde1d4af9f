/*
 * Session event callbacks: connect, error and success receive TransactionInfo, and onSelectService
 * defaults to a no-op.
 */
package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.models.TransactionInfo

interface IDesfireDelegate {

    fun onConnected(transactionInfo: TransactionInfo)

    fun onClosed()

    fun onError(transactionInfo: TransactionInfo)

    fun onSuccess(transactionInfo: TransactionInfo)

    fun onSelectService() {}
}
