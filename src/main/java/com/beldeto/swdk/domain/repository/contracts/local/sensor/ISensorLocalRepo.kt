/*
 * Binds the local repository contract to Sensor and adds one suspending bulk delete keyed by
 * organization id, which reports its outcome as a Boolean.
 */
package com.beldeto.swdk.domain.repository.contracts.local.sensor

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface ISensorLocalRepo : ILocalRepo<Sensor> {
    suspend fun deleteAllByOrg(orgId: String): Boolean
}
