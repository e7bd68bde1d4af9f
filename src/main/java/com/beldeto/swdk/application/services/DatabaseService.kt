/*
 * Provides one shared DatabaseBaseService object, reachable only through the companion instance.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.DatabaseBaseService

class DatabaseService private constructor() : DatabaseBaseService() {

    companion object {
        val instance = DatabaseService()
    }
}
