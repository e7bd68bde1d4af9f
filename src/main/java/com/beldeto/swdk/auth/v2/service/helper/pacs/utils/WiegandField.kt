/*
 * Carries facility, card serial, extend, uid, bit data and card-system key values taken from a
 * Builder at construction. All fields are private vals with no accessors, so they are readable
 * only inside this class.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

class WiegandField(builder: Builder) {
    private val facility: Long
    private val extend: Long
    private val cardSerial: Long
    private val uid: Long
    private val bitsData: String?
    private val cardSystemKey: Long?

    init {
        facility = builder.facility
        cardSerial = builder.cardSerial
        extend = builder.extend
        uid = builder.uid
        bitsData = builder.bitsData
        cardSystemKey = builder.cardSystemKey
    }

    /**
     * Fluent setters exist only for cardSerial, facility and extend; uid, bitsData and
     * cardSystemKey are public vars set directly, defaulting to 0 or null.
     */
    class Builder {
        var facility = 0L
        var cardSerial = 0L
        var extend = 0L
        var uid = 0L
        var bitsData: String? = null
        var cardSystemKey: Long? = null

        fun cardSerial(cardSerial: Long): Builder {
            this.cardSerial = cardSerial
            return this
        }

        fun facility(facility: Long): Builder {
            this.facility = facility
            return this
        }

        fun extend(extend: Long): Builder {
            this.extend = extend
            return this
        }

        /**
         * Values are read from the builder during init, so changing the builder afterwards does
         * not alter an already built field.
         */
        fun build(): WiegandField {
            return WiegandField(this)
        }
    }
}
