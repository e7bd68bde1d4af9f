/*
 * Provides a single shared ScanningService that adds nothing to ScanningBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.ScanningBaseService

class ScanningService private constructor() : ScanningBaseService() {
    companion object { val instance: ScanningService = ScanningService() }
}
