/*
 * Enumerates eight named environment constants in a fixed order.
 */
package com.dallanex.kastlesdk.enums;

public enum KSEnvironment {
    PROD,
    DALLANEX,
    GL,
    GL_DORMAKABA,
    UAT,
    DALLANEX_MK5,
    WWW1,
    DALLANEX_MK2
}
