/*
 * Names the database-to-entity mapper contract that pairs stored alert notification rows with the
 * AlertNotification entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.AlertNotificationDb
import com.beldeto.swdk.domain.entities.event.reporting.AlertNotification
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IAlertNotificationMapper : IDbEntityMapper<AlertNotificationDb, AlertNotification>
