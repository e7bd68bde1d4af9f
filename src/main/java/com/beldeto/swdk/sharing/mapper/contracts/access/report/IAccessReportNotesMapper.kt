/*
 * Declares the access report notes mapper, pairing the AccessReportNotesDb database model with the
 * AccessReportNotes domain entity through IDbEntityMapper.
 */
package com.beldeto.swdk.sharing.mapper.contracts.access.report

import com.beldeto.swdk.database.models.AccessReportNotesDb
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportNotes
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IAccessReportNotesMapper:IDbEntityMapper<AccessReportNotesDb, AccessReportNotes>
