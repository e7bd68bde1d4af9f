package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponseListModel
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

open class CredentialRemoteRepoImpl : RemoteRepoBase(), ICredentialRemoteRepo {
    // Fetches a page of access rules for a user and maps the server response into domain entities.
    private suspend fun getAccessRules(userId: String, credential: Credential, page: Int): ListDataStruct<AccessRule> {
        // The response may be null; the code below treats that as no rules rather than failing.
        val rulesResp: AccessRuleRetrievingResponseListModel? = userLevelReq(userId) {
            accessRulesRequest(page, this, credential)
        }
        val ruleMapper = MapperManager.getInstance().getMapper<IAccessRuleMapper>()
        val accessRules = rulesResp?.data?.map { ruleMapper.fromDtoToEntity(it) }
        // A missing response or data list still yields a page: the count goes through orZero and
        // the list falls back to empty, so callers never receive null.
        return ListDataStruct(
            rulesResp?.count.orZero(),
            accessRules ?: emptyList())
    }
}
