/*
 * Downloads a user's avatar through userRemoteRepo, then saves the user with the path its callback
 * returns.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun UserImpl.downloadUserAvatar(savedUser: User) {
    userRemoteRepo.downloadAvatar(savedUser.id, savedUser.avatarUrl.orEmpty()) {
        // A new coroutine on the Main dispatcher runs the suspending save, and a null path is
        // saved as an empty string.
        CoroutineScope(Dispatchers.Main).launch {
            saveUserWithAvatar(savedUser, it.orEmpty())
        }
    }
}
