/*
 * Holds DEFAULT_ID, a shared string constant for the database package.
 */
package com.beldeto.swdk.database

object DbConst {
    const val DEFAULT_ID = "ID"
}
