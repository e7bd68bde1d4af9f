package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IDatabase
import com.beldeto.swdk.utils.logs.Log

class DatabaseImpl: DomainBase(), IDatabase {
    companion object {
        private const val TO_DO_NOT_IMPLEMENTED_YET = "Not Implemented Yet"
    }

    override fun read(key: String): String {
        TODO(TO_DO_NOT_IMPLEMENTED_YET)
    }

    override suspend fun readDefault(key: String): String {
        // A schema other than Configuration keeps this initial marker, since the outer when has no
        // branch for it.
        var result = TO_DO_NOT_IMPLEMENTED_YET
        Log.v(this, "=== READ DEFAULT ===")

        // A key with no dot throws IndexOutOfBoundsException at splitKey[1]. Parts after the
        // second are ignored, so "Configuration.ApiUrl.x" reads ApiUrl.
        val splitKey = key.split(".")
        val schema = splitKey[0]
        val subscheme = splitKey[1]

        when (schema) {
            "Configuration" -> {
                when (subscheme) {
                    "AutoStartBaseOnLocation" -> {
                        Log.v(this, "Read: AutoStartBaseOnLocation")
                        // The Boolean is rendered as "true" or "false".
                        result = configurationSvc.getSWDKSetting().autoStartBaseOnLocation.toString()
                    }
                    "ServerUrl" -> {
                        result = configurationSvc.getSWDKSetting().serverUrl
                    }
                    "ApiUrl" -> {
                        result = configurationSvc.getSWDKSetting().apiUrl
                    }
                    else -> {
                        result = TO_DO_NOT_IMPLEMENTED_YET
                    }
                }
            }
        }

        Log.v(this, "=== read default: $result")
        return result
    }

    override fun readList(key: String): String {
        TODO(TO_DO_NOT_IMPLEMENTED_YET)
    }

    override fun write(key: String, data: String): String {
        TODO(TO_DO_NOT_IMPLEMENTED_YET)
    }

    override suspend fun writeDefault(key: String, data: String): String {
        var result = ""
        Log.v(this, "=== WRITE DEFAULT ===")

        val splitKey = key.split(".")
        val schema = splitKey[0]
        val subscheme = splitKey[1]

        when (schema) {
            "Configuration" -> {
                when (subscheme) {
                    "AutoStartBaseOnLocation" -> {
                        Log.v(this, "Write: AutoStartBaseOnLocation")
                        // Stores the updated settings in the cache and the local database
                        LocalRepoBase.set(configurationSvc.getSWDKSetting().also {
                            // toBoolean gives true only for "true" in any letter case, so any
                            // other text stores false.
                            it.autoStartBaseOnLocation = data.toBoolean()
                        })
                        result = ""
                    }
                    "ServerUrl" -> {
                        configurationSvc.setServerUrl(data)
                    }
                    "ApiUrl" -> {
                        configurationSvc.setApiUrl(data)
                    }
                    else -> {
                        result = TO_DO_NOT_IMPLEMENTED_YET
                    }
                }
            }
            else -> {
                result = TO_DO_NOT_IMPLEMENTED_YET
            }
        }

        // The return value is discarded, and the call only logs the value now held for the key.
        readDefault(key)

        // An empty result marks a handled key, so the written data is echoed back. For example,
        // writing "abc" to Configuration.ServerUrl returns "abc", while an unknown subscheme
        // returns the marker.
        if (result.isNotEmpty())
            Log.v(this, "=== write default: $result")
        else
            result = data
        return result
    }

    override fun writeList(key: String, data: String): String {
        TODO(TO_DO_NOT_IMPLEMENTED_YET)
    }
}
