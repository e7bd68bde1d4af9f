/*
 * File access for the driver factory: where reference files live, and deleting files.
 */
package com.beldeto.swdk.database.contracts

interface IFileSystem {
    val contentDir: String

    fun exists(file: String): Boolean

    fun deleteFile(file: String)
}
