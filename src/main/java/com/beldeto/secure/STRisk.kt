/*
 * Configures the shared RiskEngine instance and reads its blackbox data as a JSONObject. Builder
 * gathers an optional partner and callback into RiskOptions, and init passes an empty Builder, so
 * both values reach the engine as null.
 */
package com.beldeto.secure

import android.content.Context

import engine.RiskEngine
import options.RiskOptions

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object STRisk {

    class Builder {

        private var partner: String? = null
        private var callback: STRiskCallback? = null

        fun partner(partner: String): Builder {
            this.partner = partner
            return this
        }

        fun callback(callback: STRiskCallback): Builder {
            this.callback = callback
            return this
        }

        fun build(): RiskOptions {
            return RiskOptions().apply {
                setPartner(partner)
                setCallback(callback)
            }
        }
    }

    @JvmStatic
    fun init(context: Context) {
        initWithOptions(context, Builder())
    }

    @JvmStatic
    fun initWithOptions(context: Context, builder: Builder) {
        // Each call builds new RiskOptions from the builder and passes them, with the context, to
        // the shared engine instance.
        RiskEngine.Holder.getInstance().init(context, builder.build())
    }

    @JvmStatic
    val blackbox: JSONObject
        get() {
            return RiskEngine.Holder.getInstance().getBlackbox()
        }
}
