/*
 * Migrates the legacy V1 key-value table. Each row's value is decrypted with a key given as a hex
 * string, rows whose key is null are dropped, and the remaining pairs go to the implementation's
 * V1 parser, which reports users through the callback.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.database.xamarin.XamarinDatabaseV1
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log

internal suspend fun XamarinDatabaseV1.migrateV1ToNewCoreAction(
    cipherKey: String,
    impl: XamarinDbImpl,
    userCallback: suspend (List<User>?) -> Unit,
) : Boolean {
    val data = v1_SQLObjectQueries.selectAll().executeAsList()
    // Shadows the hex parameter with its decoded bytes.
    val cipherKey = with(StringExt) { cipherKey.hexStringToByteArray() }
    val keyValues = data.map {
        val value = impl.decrypt(cipherKey = cipherKey, input = it.Value)
        // decrypted values are not written to the log
        Log.d(
            impl,
            "${ it.Key?.padEnd(50)} -> [redacted]"
        )
        it.Key?.let { Pair(it, value) }
    }.filterNotNull()
    impl.parseV1(map = keyValues, userCallback = userCallback)
    // True is returned whenever parsing completes without throwing.
    return true

}
