/*
 * SDK configuration; only clientId and redirectDeeplinkSpec must be supplied, and the rest have
 * defaults.
 */
package co.norberen.pm.sdk

data class RitualConfigParams (
    val clientId: String,
    val clientSecret: String? = null,
    val redirectDeeplinkSpec: DeeplinkSpec,
    val extraPaymentMethods: Set<PaymentMethods> = setOf(PaymentMethods.GOOGLE_PAY)
)
