/*
 * An extra query that lists the card system ids for a credential system id.
 */
package com.beldeto.swdk.database.contracts.ext

import com.beldeto.swdk.database.contracts.IExtraQuery

interface ICredentialSystemQuery : IExtraQuery {
    fun getAccessibleCardSystemIDs(csId: String): List<String>
}
