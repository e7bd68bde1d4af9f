package com.beldeto.swdk.auth.v2.services.internal.entities.card

/**
 * Has no members, so any object can serve as a key.
 */
interface Key {  //dummy only for emulated card applet
}
