/*
 * Declares the steps of a DESFire session, each turning a CommandApdu into a reply: connect,
 * application select, two-part authentication, uid query, reading, writing and close. setData
 * supplies the DesfireDataWrapper list, and decrypting responses comes from the parent interface.
 * Only readData and writeData declare DESFireError types, and writeData returns a CommandApdu
 * rather than a ResponseApdu.
 */
package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.models.CommandApdu
import com.beldeto.swdk.desfire.models.ResponseApdu

/**
 * Command processor ==> receive , decrypt and reply
 */
interface IDesfireCommandProcessor : IDesfireResponseProcessor {

    fun connect(): ResponseApdu

    fun close()

    fun selectApp(cmd: CommandApdu): ResponseApdu

    fun authenticatePart1(cmd: CommandApdu): ResponseApdu

    fun authenticatePart2(cmd: CommandApdu): ResponseApdu

    fun getDeviceUid(cmd: CommandApdu): ResponseApdu

    @Throws(DESFireError.InternalError::class, DESFireError.ProcessCommand::class)
    fun readData(cmd: CommandApdu): ResponseApdu

    @Throws(DESFireError.EncryptData::class, DESFireError.InternalError::class)
    fun writeData(cmd: CommandApdu): CommandApdu

    fun setData(data: List<DesfireDataWrapper>)
}
