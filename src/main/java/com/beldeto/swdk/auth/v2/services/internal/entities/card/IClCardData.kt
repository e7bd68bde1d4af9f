/*
 * Adds a mutable, nullable card UID to the ICardData contract.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

interface IClCardData : ICardData {
    var cardUid: ByteArray?
}
