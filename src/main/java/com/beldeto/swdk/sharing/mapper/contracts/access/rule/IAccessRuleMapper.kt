/*
 * Declares the access rule mapper, binding IBaseMapper to the access rule retrieval response, the
 * AccessRule domain entity and the AccessRuleDb database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.access.rule

import com.beldeto.swdk.database.models.AccessRuleDb
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IAccessRuleMapper:IBaseMapper<AccessRuleRetrievingResponse, AccessRule, AccessRuleDb>
