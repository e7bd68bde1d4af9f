/*
 * Declares the access report info mapper, pairing the AccessReportInfoDb database model with the
 * AccessReportInfo domain entity through IDbEntityMapper.
 */
package com.beldeto.swdk.sharing.mapper.contracts.access.report

import com.beldeto.swdk.database.models.AccessReportInfoDb
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IAccessReportInfoMapper:IDbEntityMapper<AccessReportInfoDb, AccessReportInfo>
