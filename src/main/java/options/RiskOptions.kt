/*
 * Holds the partner name and callback handed to the risk engine; both start null and change only
 * through their setters.
 */
package options

import com.beldeto.secure.STRiskCallback

/** What STRisk.Builder hands to the risk engine. */
class RiskOptions {
    var partner: String? = null
        private set
    var callback: STRiskCallback? = null
        private set

    fun setPartner(partner: String?) {
        this.partner = partner
    }

    fun setCallback(callback: STRiskCallback?) {
        this.callback = callback
    }
}
