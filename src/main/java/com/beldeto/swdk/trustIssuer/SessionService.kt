/*
 * Provides a single shared SessionService that adds nothing to SessionBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.SessionBaseService

class SessionService private constructor() : SessionBaseService() {
    companion object { val instance: SessionService = SessionService() }
}
