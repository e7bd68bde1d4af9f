/*
 * Fetches four fixed self-enrollment media files for the given user, one after another, by passing
 * the user's id and each media code to MediaRemoteHelper.downloadAppImage.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.remote.helper.MediaRemoteHelper

internal suspend inline fun syncSelfEnrollmentResource(user: User) {
    MediaRemoteHelper.downloadAppImage(user.id, mediaCode = "shot1-phone.gif", null)
    MediaRemoteHelper.downloadAppImage(user.id, mediaCode = "shot2-card.gif", null)
    MediaRemoteHelper.downloadAppImage(user.id, mediaCode = "shot3-cardtophone.gif", null)
    MediaRemoteHelper.downloadAppImage(user.id, mediaCode = "sefl-enroll-problem.jpg", null)
}
