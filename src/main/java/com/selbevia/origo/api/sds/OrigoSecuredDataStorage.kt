/*
 * Offers static, blocking accessors and a suspending fetch of entries by version and label, all
 * going through one shared repository that must be assigned first.
 */
package com.selbevia.origo.api.sds

import com.selbevia.origo.api.sds.internal.SdsEntityRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class OrigoSecuredDataStorage internal constructor() {


    internal class DataRepositoryFetch(
        private val mVersion: Int, private val mLabel: String?
    ) {

        suspend fun execute(scope: CoroutineScope): List<String> {
            // A null label is passed to the repository as an empty string.
            return origoSdsDataRepository.selectEntries(mVersion, mLabel ?: "")
        }
    }

    /**
     * The accessors block the calling thread until the repository call ends.
     */
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        internal lateinit var origoSdsDataRepository: SdsEntityRepository

        /** The value stored under [key], or [defaultValue] when there is none. */
        @JvmStatic
        fun getString(key: String, defaultValue: String): String =
            runBlocking { origoSdsDataRepository.selectEntry(key) }.ifEmpty { defaultValue }

        /** Deletes the value stored under [key]. */
        @JvmStatic
        fun removeData(key: String) = runBlocking { origoSdsDataRepository.deleteEntry(0, key) }
    }
}
