/*
 * An extra query that returns the DESFire data row for a credential system id, or null.
 */
package com.beldeto.swdk.database.contracts.ext

import com.beldeto.swdk.database.contracts.IExtraQuery
import com.beldeto.swdk.database.models.DESFireDataDb

interface IBleDESFireQuery : IExtraQuery {
    fun getByCredentialSystem(csId: String): DESFireDataDb?
}
