package com.beldeto.swdk.auth.v2.services.internal.entities.card

/** Sizes of the emulated card's buffers. */
internal object CardConstant {
    const val LEN_2048 = 2048
}
