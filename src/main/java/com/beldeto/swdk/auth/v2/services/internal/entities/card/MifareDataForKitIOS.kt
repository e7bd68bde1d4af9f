/*
 * Holds the card memory data and UID as strings rather than the byte arrays that MifareData uses.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class MifareDataForKitIOS {
    var mifareMemoryData: String? = null
    var cardUid: String? = null
}
