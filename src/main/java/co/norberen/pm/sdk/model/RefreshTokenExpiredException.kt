/*
 * Exception type that carries only a message and adds no other state.
 */
package co.norberen.pm.sdk.model

class RefreshTokenExpiredException(message: String) : Exception(message)
