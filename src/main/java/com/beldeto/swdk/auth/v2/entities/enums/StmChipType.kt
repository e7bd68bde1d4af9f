package com.beldeto.swdk.auth.v2.entities.enums

/**
 * The reader's STM co-processor kind, as its info TLV 6 gives it.
 */
enum class StmChipType(val value: Int) {
    UNKNOWN(-1),
    USB_KEYBOARD(1);

    companion object {
        fun getByValue(value: Int): StmChipType? = entries.firstOrNull { it.value == value }
    }
}
