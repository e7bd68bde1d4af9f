/*
 * Converts alert notifications both ways between the database model and the domain entity, copying
 * only id and message; a null input gives null.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.AlertNotificationDb
import com.beldeto.swdk.domain.entities.event.reporting.AlertNotification
import com.beldeto.swdk.sharing.mapper.contracts.IAlertNotificationMapper

class AlertNotificationMapper : IAlertNotificationMapper {

    override fun fromDbToEntity(db: AlertNotificationDb?): AlertNotification? {
        return db?.let {
            // The entity starts empty and is filled by property, so any field not set here keeps
            // its default.
            val entity = AlertNotification()
            entity.id = it.id

            entity.message = it.message
            entity
        }
    }

    override fun fromDbToEntityList(dbList: List<AlertNotificationDb>?): List<AlertNotification>? {
        return dbList?.map {
            // The list's items are non-null, so fromDbToEntity returns a value for each one and
            // the !! cannot fail.
            fromDbToEntity(it)!!
        }
    }

    override fun fromEntityToDb(entity: AlertNotification?): AlertNotificationDb? {
        return entity?.run {
            AlertNotificationDb(
                id = this.id,
                message = this.message,
            )
        }
    }

}
