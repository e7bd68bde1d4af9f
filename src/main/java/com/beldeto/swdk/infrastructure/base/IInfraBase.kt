/*
 * Gives infrastructure adapters a static hook that hands a BaseContext to the DatabaseHelper
 * singleton.
 */
package com.beldeto.swdk.infrastructure.base

import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.infrastructure.database.DatabaseHelper

interface IInfraBase {
    companion object {
        fun initDatabase(context: BaseContext) {
            DatabaseHelper.instance.init(context = context)
        }
    }
}
