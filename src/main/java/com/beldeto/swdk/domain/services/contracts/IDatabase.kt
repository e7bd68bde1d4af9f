package com.beldeto.swdk.domain.services.contracts

/**
 * Key-value store with two suspending methods and four blocking read/write methods. Every write
 * returns a String.
 */
interface IDatabase : IBase {

    /**
     * Write data to DB with key
     * @param key Key of data
     * @param data data
     */
    suspend fun writeDefault(
        key: String,
        data: String
    ): String

    /**
     * Read string data from DB with key
     * @param key Key to read
     * @return data
     */
    suspend fun readDefault(key: String): String

    /**
     * Read list data from DB with key
     * @param key Key to read
     * @return List of data
     */
    fun readList(key: String): String

    /**
     * Read data from DB with key
     * @param key Key to read
     * @return data
     */
    fun read(key: String): String

    /**
     * Write list data to DB with key
     * @param key Key of data
     * @param data List of data
     */
    fun writeList(
        key: String,
        data: String
    ): String

    /**
     * Write data to DB with key
     * @param key Key of data
     * @param data data
     */
    fun write(
        key: String,
        data: String
    ): String

    /**
     * instance points at this companion object itself, not at any IDatabase implementation.
     */
    companion object {
        // Shared reference to this companion object
        val instance = this
    }
}
