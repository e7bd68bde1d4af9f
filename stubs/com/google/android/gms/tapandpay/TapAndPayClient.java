// Stand-in for Google Pay's TapAndPay client (play-services-tapandpay is not served). This device
// has no wallet, so every request fails as Google Pay does when no wallet is active.
package com.google.android.gms.tapandpay;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TapAndPayClient {
    /** Google Pay's status code for "no active wallet". */
    static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;

    public Task<String> getLinkingToken(String id) {
        return Tasks.forException(new ApiException(new Status(TAP_AND_PAY_NO_ACTIVE_WALLET)));
    }
}
