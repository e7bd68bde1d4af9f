/*
 * Collects analytics SDK settings through chained setters that start from defaults, and turns them
 * into an API object in build(). The setters store values without checking them. build() runs
 * validateConfig; on the first failing rule it passes a MelSdkError to the optional handler and
 * throws MelEventTrackException. When every rule passes, the builder and the handler go to
 * ApiFactory.getInstance, which can read the values back through the internal getters. Set
 * everything before build(), since only values set by then are validated and handed over.
 */
package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelErrorCode.ALL_OK
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_API_KEY
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_APP_ID
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_BATCH_LIMIT
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_BATCH_SYNC_INTERVAL
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_DATA_STORAGE_LIMIT
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_DATA_STORAGE_TIME_LIMIT
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_INVITATION_CODE
import com.selbevia.origo.analytics.error.MelErrorCode.MEL_INVALID_RETRY_LIMIT
import com.selbevia.origo.analytics.error.MelEventTrackException
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.presentation.MelBuildEnvironments.PROD

class MelBuilder(
    private val context: Context,
    private val appId: String,
    private val apiKey: String,
    private val invitationCode: String
) {

    companion object {

        private const val DEFAULT_BATCH_LIMIT = 20

        private const val DEFAULT_API_RETRY_COUNT = 3

        /**
         * 60,000 ms, inside the accepted sync range of 1,000 to 3,600,000 ms.
         */
        private const val DEFAULT_BATCH_SYNC_INTERVAL = 1 * 60 * 1000L //1 min

        private const val DEFAULT_DATA_STORAGE_LIMIT = 100

        /**
         * 5,356,800,000 ms exceeds the Int range, so the 1000L factor makes the product a Long; it
         * is below the 32,140,800,000 ms maximum.
         */
        private const val DEFAULT_DATA_STORAGE_TIME_LIMIT = 62 * 24 * 60 * 60 * 1000L //62 days
    }

    private var batchLimit = DEFAULT_BATCH_LIMIT

    private var apiRetryCount = DEFAULT_API_RETRY_COUNT

    private var batchSyncInterval: Long = DEFAULT_BATCH_SYNC_INTERVAL

    private var dataStorageLimit = DEFAULT_DATA_STORAGE_LIMIT

    private var dataStorageTimeLimit: Long = DEFAULT_DATA_STORAGE_TIME_LIMIT

    private var buildEnvironment: MelBuildEnvironments = PROD

    /**
     * When this is null, a failed build only throws.
     */
    private var errorHandler: ((MelSdkError) -> Unit)? = null

    /**
     * Returns this so calls can be chained; build() later rejects values outside 1 to 50.
     */
    fun setBatchLimit(batchLimit: Int): MelBuilder {
        this.batchLimit = batchLimit
        return this
    }

    /**
     * Accepted only from 0 to 5, so 0 passes validation.
     */
    fun setApiRetryCount(apiRetryCount: Int): MelBuilder {
        this.apiRetryCount = apiRetryCount
        return this
    }

    fun setBatchSyncInterval(interval: Long): MelBuilder {
        this.batchSyncInterval = interval
        return this
    }

    fun setDataStorageLimit(limit: Int): MelBuilder {
        this.dataStorageLimit = limit
        return this
    }

    fun setDataStorageTimeLimit(timeLimit: Long): MelBuilder {
        this.dataStorageTimeLimit = timeLimit
        return this
    }

    fun setErrorHandler(errorHandler: (MelSdkError) -> Unit): MelBuilder {
        this.errorHandler = errorHandler
        return this
    }

    fun setBuildEnvironment(environment: MelBuildEnvironments): MelBuilder {
        this.buildEnvironment = environment
        return this
    }

    internal fun getApiKey() = this.apiKey

    internal fun getAppId() = this.appId

    /**
     * Exposes batchLimit under the name batch size.
     */
    internal fun getBatchSize() = this.batchLimit

    internal fun getApiRetryCount() = this.apiRetryCount

    internal fun getBatchSyncInterval() = this.batchSyncInterval

    internal fun getInvitationCode() = this.invitationCode

    internal fun getDataStorageLimit() = this.dataStorageLimit

    internal fun getDataStorageTimeLimit() = this.dataStorageTimeLimit

    internal fun getBuildEnvironment() = this.buildEnvironment

    @Throws(MelEventTrackException::class)
    fun build(): MelAnalyticsBaseApi {

        val errorCode = checkConfig()
        if (errorCode != ALL_OK) {
            // Reports through the handler before throwing, so the handler gets the code's name and
            // message even if the caller swallows the exception.
            errorHandler?.let {
                it.invoke(MelSdkError(errorCode.name, errorCode.message))
            }
            throw MelEventTrackException(errorCode.message)
        }

        // Hands over the builder itself rather than copies of its fields, so later setter calls
        // change what the getters return.
        return ApiFactory.getInstance(context, this, this.errorHandler)
    }

    private fun checkConfig(): MelErrorCode {
        return validateConfig(this)
    }

    /**
     * Rules run in order and only the first failure is returned; for example, a blank appId with
     * batchLimit 0 gives MEL_INVALID_APP_ID. Blank means empty or whitespace only. Accepted ranges
     * are batchLimit 1–50, batchSyncInterval 1,000–3,600,000 ms, dataStorageLimit 1–1000, and
     * dataStorageTimeLimit 1,000 ms up to 31 days × 12 = 32,140,800,000 ms.
     */
    private fun validateConfig(request: MelBuilder): MelErrorCode {
        return when {
            request.appId.isBlank() -> MEL_INVALID_APP_ID

            request.apiKey.isBlank() -> MEL_INVALID_API_KEY

            request.invitationCode.isBlank() -> MEL_INVALID_INVITATION_CODE

            (request.batchLimit <= 0 || request.batchLimit > 50) -> MEL_INVALID_BATCH_LIMIT

            (request.apiRetryCount < 0 || request.apiRetryCount > 5) -> MEL_INVALID_RETRY_LIMIT

            (request.batchSyncInterval < 1 * 1000 || request.batchSyncInterval > 60 * 60 * 1000)
            -> MEL_INVALID_BATCH_SYNC_INTERVAL

            (request.dataStorageLimit <= 0 || request.dataStorageLimit > 1000) -> MEL_INVALID_DATA_STORAGE_LIMIT

            (
                request.dataStorageTimeLimit < 1 * 1000 ||
                    request.dataStorageTimeLimit > 31 * 24 * 60 * 60 * 1000L * 12
                ) -> MEL_INVALID_DATA_STORAGE_TIME_LIMIT

            else -> ALL_OK
        }
    }
}
