/*
 * Provides a single shared UserService whose behavior comes from UserBaseService.
 */
package com.beldeto.swdk.trustIssuer

import com.beldeto.swdk.baseCore.UserBaseService

class UserService private constructor() : UserBaseService() {
    companion object { val instance: UserService = UserService() }
}
