/*
 * Opens a KVault over the application context and returns it, or null when the context is missing
 * or opening throws.
 */
package com.beldeto.swdk.utils.store

import android.app.Application
import android.content.Context
import com.liftric.kvault.KVault
import java.io.FileNotFoundException

internal class Store(private val context: Application) {
    // Retries once when opening the vault fails with a missing file
    fun getInstance(isRetry: Boolean = false): KVault? {
        return try {
            context.applicationContext?.let { KVault(it) }
        } catch (e: Exception) {
            // Any other exception, or a second failure, falls through to null.
            if (!isRetry && e is FileNotFoundException) {
                return getInstance(true)
            }
            null
        }
    }
}
