/*
 * Lists the actions an AppEvent can carry; None is the event's default.
 */
package com.beldeto.swdk.domain.entities.app

enum class AppAction {
    None,
    LogoutUser,
    LogoutAccount,
    RestartApp,
    ResetApp,
    ShowAlert
}
