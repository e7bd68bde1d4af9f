package com.beldeto.swdk.infrastructure.keychain

import com.beldeto.swdk.infrastructure.base.IInfraBase

interface IKeyChainAdapter : IInfraBase {
    fun clear()
    fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean
    fun getCipherKey(): String
    fun getDataCrcForSessionKey(): String
    fun getDataForSessionKey(): String
    fun getOldUdid(): String?
    fun getStringValue(key: String, defaultValue: String? = null): String?
    fun getUdid(): String?
    fun getXamarinCipherKey(): String?
    fun remove(key: String): Boolean
    fun removeXamarinCipher(): Boolean
    fun setDataCrcForSessionKey(data: String): String
    fun setUdid(udid: String)
    fun <T> setValue(key: String, value: T)
    fun updateUdidKey(bundleId: String): String
}
