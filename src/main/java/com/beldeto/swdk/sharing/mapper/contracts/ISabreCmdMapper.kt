/*
 * Names the DTO-to-entity mapper contract that pairs the SabreCmd response model with the SabreCmd
 * entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.sabre.SabreCmd
import com.beldeto.swdk.serverapi.models.SabreCmdResponse
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface ISabreCmdMapper : IDtoEntityMapper<SabreCmdResponse, SabreCmd>
