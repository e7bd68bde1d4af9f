package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

import com.beldeto.swdk.auth.v2.service.helper.pacs.format.AlignData

class CardFormatUtils {

    companion object {

        private const val ALIGN_DATA_BYTE_IDX = 1

        /**
         * The byte at the alignment index gives the alignment: zero gives LEFT, any other value
         * gives RIGHT. Null or a shorter array gives null.
         */
        fun alignDataFromWiegand(wiegand: ByteArray?): AlignData? {
            if (wiegand != null && wiegand.size >= ALIGN_DATA_BYTE_IDX + 1) {
                return if (wiegand[ALIGN_DATA_BYTE_IDX].toInt() == 0) AlignData.LEFT else AlignData.RIGHT
            }
            return null
        }
    }
}
