/*
 * Provides a single shared DatabaseService that adds nothing to DatabaseBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.DatabaseBaseService

class DatabaseService private constructor() : DatabaseBaseService() {
    companion object { val instance: DatabaseService = DatabaseService() }
}
