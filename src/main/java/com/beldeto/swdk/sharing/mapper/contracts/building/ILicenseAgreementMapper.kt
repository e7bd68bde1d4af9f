/*
 * Declares the license agreement mapper, binding IBaseMapper to the building system license
 * agreement response model, the LicenseAgreement entity and LicenseAgreementDb.
 */
package com.beldeto.swdk.sharing.mapper.contracts.building

import com.beldeto.swdk.database.models.LicenseAgreementDb
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.serverapi.models.BuildingSystemLicenseAgreementResponseModel
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface ILicenseAgreementMapper: IBaseMapper<BuildingSystemLicenseAgreementResponseModel, LicenseAgreement, LicenseAgreementDb>
