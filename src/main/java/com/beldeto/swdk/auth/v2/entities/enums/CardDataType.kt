/*
 * Names the kinds of card data, with a separate constant for PIV and Windows Hello data taken
 * together.
 */
package com.beldeto.swdk.auth.v2.entities.enums

enum class CardDataType {
    MifareData,
    PivData,
    WindowHelloCardData,
    PivAndWindowHelloCardData
}
