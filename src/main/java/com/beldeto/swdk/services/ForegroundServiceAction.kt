package com.beldeto.swdk.services

/** Why the foreground service is started; the name travels as the intent's action. */
enum class ForegroundServiceAction {
    StartFromMain
}

/** Why the foreground service stopped; a stop by the user keeps it from being restarted. */
enum class ForegroundServiceStopReason {
    User,
    Other
}
