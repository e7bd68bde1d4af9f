// Stand-in for Stripe's payment method models (see com/stripe/android/Stripe.kt).
package com.stripe.android.model

import org.json.JSONObject

class PaymentMethod(val id: String?)

class PaymentMethodCreateParams private constructor(val type: String, val paymentData: JSONObject) {
    companion object {
        /**
         * Stripe's own method reads the card token out of the Google Pay JSON; this stub keeps the
         * JSON unread and always typed card.
         */
        @JvmStatic
        fun createFromGooglePay(googlePayPaymentData: JSONObject) = PaymentMethodCreateParams("card", googlePayPaymentData)
    }
}
