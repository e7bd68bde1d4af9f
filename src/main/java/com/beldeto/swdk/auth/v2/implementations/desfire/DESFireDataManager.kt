/*
 * Keeps DESFire credential data for two paths. For HCE, setHceData decodes incoming JSON strings
 * into flat DESFireDataEntity records and stores them as one JSON list under HCE_DESFIRE_DATA.
 * getHceData reads that list back and turns the matching records into DesfireDataWrapper objects.
 * For BLE, getBleData hands the request to a suspend getter that callers supply through
 * setDataGetter.
 */
package com.beldeto.swdk.auth.v2.implementations.desfire

import android.app.Application
import com.beldeto.swdk.auth.v2.base.BaseService
import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.desfire.DESFireDataDto
import com.beldeto.swdk.auth.v2.entities.desfire.DESFireDataEntity
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IDESFireDataManager
import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.store.StoreAdapter
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

internal class DESFireDataManager(
    private val context: Application
) : BaseService(), IDESFireDataManager, IAuthV2Base {
    /**
     * Null until setDataGetter is called. While it is unset, getBleData yields null.
     */
    private var dataGetter: (suspend (Long) -> BleDesfireData?)? = null

    /**
     * ignoreUnknownKeys lets extra JSON fields pass. coerceInputValues puts declared defaults in
     * place of nulls or unknown enum values in non-null fields.
     */
    private val jsonModule = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    companion object {
        private var instance: DESFireDataManager? = null

        /**
         * The context from the first call is kept. Later calls ignore their argument and return
         * the same instance.
         */
        fun getInstance(context: Application): DESFireDataManager {
            return instance ?: DESFireDataManager(context).also {
                instance = it
            }
        }

        const val HCE_DESFIRE_DATA = "DESFIRE_DATA"
    }

    /**
     * A new StoreAdapter is built on each call, over the same context.
     */
    private fun getStore(): StoreAdapter {
        return StoreAdapter(context)
    }

    /**
     * HCE
     *
     * @param credentialSystemId credential system ID
     * @return List<DesfireDataWrapper> desfire data
     */
    private fun getDESFireData(
        credentialSystemId: Long
    ): List<DesfireDataWrapper>? {
        val store = getStore()
        val data: String =
            store.store?.string(HCE_DESFIRE_DATA) ?: return null
        val rawData = jsonModule.decodeFromString(
            jsonModule.serializersModule.serializer<List<DESFireDataEntity>>(),
            data
        )
        // Only records whose relativeIds contain the requested ID are kept. If none match,
        // including when the stored list is empty, the result is null.
        val credentials = rawData.filter {
            credentialSystemId in it.relativeIds
        }.takeIf { it.isNotEmpty() } ?: return null

        // One wrapper is made per application in each key set. For example, one matching record
        // with 2 key sets of 3 applications each gives 6 wrappers.
        return credentials.flatMap { credData ->
            credData.keySets.flatMap { keysetData ->
                keysetData.applications.mapNotNull { appData ->
                    // A broken application entry is logged and skipped instead of failing the whole list
                    try {
                        // The GMAK key pair always comes first, followed by the application's
                        // verification keys in order. A GMAK key plus two verification keys gives
                        // three pairs.
                        val gmakKeys = mutableListOf(credData.gmakKeyNumber to credData.gmakValue)
                        gmakKeys += appData.verificationKey.map { it.keyNumber to it.value }
                        DesfireDataWrapper.single(
                            credentialId = credData.credentialId,
                            aid = appData.applicationID,
                            keys = gmakKeys,
                            files = listOf(
                                appData.fileID to appData.fileData
                            ),
                            enableAutoAuthenticate = credData.enableAutoAuthenticate,
                        )
                    } catch (e: Exception) {
                        Log.e(
                            this,
                            "Invalid desfire data: credentialSystemId=$credentialSystemId, keysetId=${keysetData.id}, error=${e.message}"
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * HCE
     *
     * @param data List<String>?
     */
    private fun setAllDesfireData(key: String, data: List<String>?) {
        // A null list clears the stored HCE data entirely instead of storing an empty list.
        if (data == null) {
            getStore().remove(key)
            return
        }
        // Each string is decoded on its own. A string that fails to decode is logged and adds
        // nothing, while the others still count.
        val iosData = data.mapNotNull { anData ->
            val dto = runCatching {
                jsonModule.decodeFromString<DESFireDataDto>(
                    anData
                )
            }.onFailure {
                Log.e(this, "decode desfire data error = $it")
            }.getOrNull()
            // Only the first credential of each credential system is used, and systems without
            // credentials are dropped. identitySystemId comes from the outer DTO.
            dto?.credentialSystems?.mapNotNull { cs ->
                cs.credentials.firstOrNull()?.let { cred ->
                    DESFireDataEntity(
                        id = cs.id,
                        relativeIds = cs.relativeIds,
                        identitySystemId = dto.id,
                        credentialId = cred.id,
                        gmakKeyNumber = cs.gmakKey.keyNumber,
                        gmakValue = cs.gmakKey.value,
                        keySets = cred.keySets,
                        enableAutoAuthenticate = cred.enableAutoAuthenticate,
                    )
                }
            }
        }.flatten()

        // The whole stored list is replaced, not merged. If every string fails, an empty JSON list
        // is written, and later lookups then return null.
        getStore().set(
            key,
            jsonModule.encodeToString(
                jsonModule.serializersModule.serializer(typeOf<List<DESFireDataEntity>>()),
                iosData
            )
        )
    }


    override suspend fun getBleData(credentialSystemId: Long): BleDesfireData? {
        return serviceHandlerAsync {
            return@serviceHandlerAsync dataGetter?.invoke(credentialSystemId)
        }
    }

    override fun getHceData(credentialSystemId: Long): List<DesfireDataWrapper>? {
        return serviceHandle { return@serviceHandle getDESFireData(credentialSystemId) }
    }

    override fun isExistBleData(): Boolean {
        return serviceHandle { return@serviceHandle true }
    }

    override fun setDataGetter(getter: (suspend (Long) -> BleDesfireData?)?) {
        this.dataGetter = getter
    }

    /**
     * This writes under HCE_DESFIRE_DATA, the same key that getDESFireData reads.
     */
    override fun setHceData(data: List<String>?) {
        return serviceHandle { setAllDesfireData(HCE_DESFIRE_DATA, data) }
    }
}
