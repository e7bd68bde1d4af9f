/*
 * Actions an AppEvent can request; AppEvent defaults its action to None.
 */
package com.beldeto.swdk.serverapi.dto.app

enum class AppAction {
    None,
    LogoutUser,
    LogoutAccount,
    RestartApp,
    ResetApp,
    ShowAlert
}
