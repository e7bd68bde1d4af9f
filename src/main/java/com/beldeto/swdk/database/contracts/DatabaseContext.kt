/*
 * Gives the driver factory the Android app context and an optional database key.
 */
package com.beldeto.swdk.database.contracts

interface DatabaseContext {
    val appContext: Any
    val key: String?
}
