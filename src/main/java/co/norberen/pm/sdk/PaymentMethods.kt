package co.norberen.pm.sdk

/**
 * Supported payment methods
 */
enum class PaymentMethods {
    /**
     * This is the only value here. It is also the default for
     * RitualConfigParams.extraPaymentMethods.
     */
    GOOGLE_PAY
}
