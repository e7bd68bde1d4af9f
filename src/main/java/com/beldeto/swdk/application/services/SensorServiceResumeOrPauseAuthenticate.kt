package com.beldeto.swdk.application.services

/**
 * Resumes BLE authentication when [enabled] is true, pauses it otherwise.
 */
internal suspend fun SensorService.resumeOrPauseAuthenticate(enabled: Boolean) {
    // No current state is checked, so repeated calls each reach the service.
    if (enabled)
        bleAuthenticationSvc.resumeAuthenticate()
    else {
        bleAuthenticationSvc.pauseAuthenticate()
    }
}
