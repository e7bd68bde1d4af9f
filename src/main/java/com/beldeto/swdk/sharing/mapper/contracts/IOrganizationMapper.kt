/*
 * Names the three-type mapper contract that ties together the company response, the Organization
 * entity and the stored organization model.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.OrganizationDb
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.serverapi.models.CompanyResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IOrganizationMapper : IBaseMapper<CompanyResponse, Organization, OrganizationDb>
