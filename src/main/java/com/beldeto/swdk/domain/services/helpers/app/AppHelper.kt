/*
 * Holds process-wide app flags; while isSleeping is set, UIEventsManager drops events that are not
 * forced.
 */
package com.beldeto.swdk.domain.services.helpers.app

import com.beldeto.swdk.utils.native_.AtomicRef

internal object AppHelper{
    var showingInstallerPage: Boolean = false
    val isSleeping = AtomicRef(false)
    val isNeedRefresh = AtomicRef(false)
}
