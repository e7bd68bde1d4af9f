/*
 * Saves and loads a private key string for each installation identifier.
 */
package com.elririx.claysdk.internal.shared_preferences

interface ISharedPreferences {
    fun savePrivateKey(privateKey: String?, installationUID: String?)
    fun getPrivateKey(installationUID: String?): String?
}
