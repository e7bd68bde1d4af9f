/*
 * Sign-up input in which email and phone are required and both name parts default to null.
 */
package co.norberen.pm.sdk.model

data class SignUpParams(
    val email: String,
    val phone: String,
    val firstName: String? = null,
    val lastName: String? = null,
)
