// Stand-in for Stripe's Android SDK (com.stripe:stripe-android is not served here), a payment
// service: it takes no payment, so every payment method it is asked to create is declined.
package com.stripe.android

import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

interface ApiResultCallback<ResultType> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}

class Stripe(val publishableKey: String) {
    fun createPaymentMethod(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        callback: ApiResultCallback<PaymentMethod>
    ) {
        callback.onError(Exception("Declined: no payment service (${paymentMethodCreateParams.type})"))
    }
}
