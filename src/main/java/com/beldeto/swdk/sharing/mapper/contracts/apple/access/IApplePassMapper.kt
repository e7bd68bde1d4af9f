/*
 * Declares the Apple pass mapper, binding IBaseMapper to the device link pass response, the
 * ApplePass domain entity and the ApplePassDb database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.apple.access

import com.beldeto.swdk.database.models.ApplePassDb
import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.serverapi.models.DeviceLinkApplePassResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IApplePassMapper:IBaseMapper<DeviceLinkApplePassResponse, ApplePass, ApplePassDb>
