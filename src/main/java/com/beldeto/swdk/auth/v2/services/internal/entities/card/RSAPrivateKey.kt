/*
 * Declares a class with no constructor parameters, members or state.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class RSAPrivateKey
