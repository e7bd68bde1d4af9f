/*
 * Tags how the app was started: by the User or by AppBleRestoration.
 */
package com.beldeto.swdk.domain.entities.common.enums

enum class AppStartUpCode {
    User,
    AppBleRestoration
}
