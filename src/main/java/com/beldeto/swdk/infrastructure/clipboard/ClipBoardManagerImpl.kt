package com.beldeto.swdk.infrastructure.clipboard

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The system clipboard as plain text: reading gives the first item's text ("" when empty),
 * writing replaces the clip.
 */
class ClipBoardManagerImpl(private val application: Application) : IClipBoardManager {
    private val clipboard: ClipboardManager
        get() = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override var text: String
        get() = clipboard.primaryClip?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)?.coerceToText(application)?.toString() ?: ""
        set(value) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", value))
        }
}
