/*
 * Asks the server to place an OTP phone call and returns only the response's data payload, which
 * may be null.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.OtpMakeCallRequest
import com.beldeto.swdk.serverapi.models.OtpMakeCallResponse

internal suspend fun AuthenticationRemoteRepoImpl.requestPhoneCall(
    owner: RequestOwner,
    request: OtpMakeCallRequest
): OtpMakeCallResponse? {
    return otpApi.requestMakeCallUsingPOST(request, owner).data
}
