package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

// Persists the user with its downloaded avatar path (cache and database), then notifies the listener.
internal suspend fun saveUserWithAvatar(savedUser: User, path: String) {
    savedUser.avatarFullPath = path
    LocalRepoBase.set(savedUser)
    // Runs after persisting, so the listener sees the stored path; skipped when no listener is
    // set.
    UserImpl.onImageDownloaded.value?.invoke(savedUser)
}
