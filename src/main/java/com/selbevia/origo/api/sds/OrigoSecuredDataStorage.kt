package com.selbevia.origo.api.sds

import com.selbevia.origo.api.sds.internal.SdsEntityRepository
import kotlinx.coroutines.CoroutineScope

class OrigoSecuredDataStorage internal constructor() {


    internal class DataRepositoryFetch(
        private val mVersion: Int, private val mLabel: String?
    ) {

        suspend fun execute(scope: CoroutineScope): List<String> {
            return origoSdsDataRepository.fetchList(mVersion, mLabel)
        }
    }

    companion object {
        private lateinit var origoSdsDataRepository: SdsEntityRepository
    }
}
