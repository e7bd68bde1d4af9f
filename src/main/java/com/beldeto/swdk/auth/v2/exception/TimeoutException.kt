/*
 * A plain Exception subclass that carries no message or cause.
 */
package com.beldeto.swdk.auth.v2.exception

class TimeoutException : Exception()
