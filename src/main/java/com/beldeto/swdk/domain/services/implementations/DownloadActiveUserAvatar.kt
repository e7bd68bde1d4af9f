package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads the avatar of [user]. Once it is downloaded, stores its path on the user,
 * saves the user and notifies the avatar listener.
 */
internal suspend fun downloadActiveUserAvatar(impl: UserImpl, user: User) {
    impl.userRemoteRepo.downloadAvatar(
        user.id,
        user.avatarUrl.orEmpty(),
        onImageDownloaded@ { imageFullUrl ->
            CoroutineScope(Dispatchers.Main).launch {
                // Set the path before caching so the saved user holds it; the listener is called
                // only after the save.
                user.avatarFullPath = imageFullUrl
                LocalRepoBase.set(user)
                // Skipped when no listener is registered.
                UserImpl.onImageDownloaded.value?.invoke(user)
            }
        })
}
