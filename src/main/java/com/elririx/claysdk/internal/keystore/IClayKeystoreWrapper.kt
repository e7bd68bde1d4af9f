/*
 * Encrypts and decrypts strings under a keystore alias, exposing the keystore and cipher.
 */
package com.elririx.claysdk.internal.keystore

import java.security.KeyStore
import javax.crypto.Cipher

interface IClayKeystoreWrapper {
    fun encrypt(input: String?, alias: String?): String?

    fun decrypt(input: String?, alias: String?): String?

    val cipher: Cipher?
    val keystore: KeyStore?
}
