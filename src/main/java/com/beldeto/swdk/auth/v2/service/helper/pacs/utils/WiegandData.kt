/*
 * Pairs a nullable data string with a nullable alignment, both publicly mutable; the nested
 * Builder collects the two values and copies them into a fresh instance.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

import com.beldeto.swdk.auth.v2.service.helper.pacs.format.AlignData

class WiegandData {
    var data: String? = null
    var alignData: AlignData? = null

    override fun toString(): String {
        return "WiegandData{" +
                "data='" + data + '\'' +
                ", alignData=" + alignData +
                '}'
    }

    class Builder {
        private var data: String? = null
        private var alignData: AlignData? = null

        fun setData(data: String?): Builder {
            this.data = data
            return this
        }

        fun setAlignData(alignData: AlignData?): Builder {
            this.alignData = alignData
            return this
        }

        /**
         * Each call creates a new instance, so one Builder can yield several independent objects;
         * anything never set stays null.
         */
        fun build(): WiegandData {
            val wiegandData = WiegandData()
            wiegandData.data = data
            wiegandData.alignData = alignData
            return wiegandData
        }
    }
}
