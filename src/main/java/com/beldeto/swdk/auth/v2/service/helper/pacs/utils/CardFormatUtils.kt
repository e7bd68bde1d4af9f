package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

import com.beldeto.swdk.auth.v2.service.helper.pacs.format.AlignData

class CardFormatUtils {

    companion object {

        private const val ALIGN_DATA_BYTE_IDX = 1

        /**
         * Only the length is checked: any array of at least two bytes gives RIGHT and its content
         * is never read. Null or a shorter array gives null.
         */
        fun alignDataFromWiegand(wiegand: ByteArray?): AlignData? {
            if (wiegand != null && wiegand.size >= ALIGN_DATA_BYTE_IDX + 1) {
                return AlignData.RIGHT
            }
            return null
        }
    }
}
