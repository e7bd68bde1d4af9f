package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.credential.CredentialManager
import com.beldeto.swdk.credential.base.ICredentialBase
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.IBaseLocalRepo
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.base.IInfraBase
import kotlinx.serialization.json.Json

abstract class DomainBase protected constructor() : Base() {
    companion object {
        fun <T : IInfraBase> infraAdapter(contract: Any, vararg parameters: Any?): T {
            // Spread passes each parameter separately, unlike credentialManager below.
            return InfraManager.getInstance().getInstance(contract, *parameters)
        }

        fun <T : ICredentialBase> credentialManager(contract: Any, vararg parameters: Any?): T {
            // The parameters are handed over as a single array argument
            return CredentialManager.getInstance().getInstance(contract, parameters)
        }

        inline fun <reified T : IBaseLocalRepo> localRepo(): T {
            // Reified T gives the class key; the cast throws if the instance isn't T.
            return LocalRepoManager.getInstance().getInstance(T::class) as T
        }


        @JvmStatic
        protected val serializer: Json = Json {
            // Fields missing from the target class are skipped instead of failing decoding.
            ignoreUnknownKeys = true
            // Accepts non-standard JSON such as unquoted keys and strings.
            isLenient = true
        }
    }
}
