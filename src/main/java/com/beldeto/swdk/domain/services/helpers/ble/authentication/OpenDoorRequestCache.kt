/*
 * Stores up to 100 credential commands in memory, keyed by reader and credential, so a command can
 * be reused for the same pair. A caller stores with setCacheCommand and reads with
 * getCacheCommand, and passing refreshCache as the timestamp forces a miss.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.mayakapps.kache.InMemoryKache
import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor

/**
 * Cache and return the as per HUB request the OpenDoor Command
 *
 */
class OpenDoorRequestCache {
    private val cacheSize: Long = 100
    private val customCache = InMemoryKache<String, WalletWiegand.CredentialCommand>(cacheSize)

    companion object {
        const val refreshCache : Long = Long.MIN_VALUE
    }

    /**
     * For example, serial A1 and id 7 give "A1-7", and a later put for the same pair replaces the
     * stored command.
     */
    private fun createKey(
        credential: Credential, reader: Sensor
    ): String = "${reader.serial}-${credential.id}"

    suspend fun clearAll() {
        customCache.trimToSize(0) // Delete all elements
    }

    suspend fun getCacheCommand(
        credential: Credential,
        reader: Sensor,
        timestamp: Long
    ) : WalletWiegand.CredentialCommand? {
        val id = createKey(credential, reader)
        // The sentinel only skips the read, and the stored entry stays until it is overwritten or
        // trimmed.
        if (timestamp == refreshCache) return null
        // Hand out a copy so callers cannot alter the cached entry
        return customCache.get(id)?.copy()
    }

    suspend fun setCacheCommand(
        credential: Credential,
        reader: Sensor,
        command: WalletWiegand.CredentialCommand
    ) {
        val id = createKey(credential, reader)
        customCache.put(id, command)
    }
}
