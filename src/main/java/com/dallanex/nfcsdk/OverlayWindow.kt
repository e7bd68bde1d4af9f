/*
 * Shows the inflated popup layout as a full-width overlay window pinned to the top of the screen
 * that does not take focus, then removes it two seconds later. The view, its layout parameters and
 * the window manager are created once for each instance. open adds that view only when it has no
 * window token and no parent. The close call it schedules removes the same view. Errors in either
 * step are only logged.
 */
package com.dallanex.nfcsdk

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.dallanex.kastlesdk.R
import com.dallanex.nfcsdk.logger.NFCLogger

/**
 * Class to utilize the system overlay window to display the popup layout.
 */

class OverlayWindow(private val context: Context) {

    private var mParams: WindowManager.LayoutParams? = null
    private val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val mWindowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val mView : View = layoutInflater.inflate(R.layout.popup_window, null)
    init {

        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, and TRANSLUCENT lets the
        // popup's transparent areas show through.
        mParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        mParams?.gravity = Gravity.TOP
    }

     fun open() {
        try {
            // A view with a window token or a parent is already attached, so adding it again is
            // skipped.
            if(mView.windowToken == null){
                if(mView.parent==null){
                    NFCLogger.d("open","view ready")
                    mWindowManager.addView(mView, mParams)

                    // Removal is posted to the main looper 2000 ms after the add, so each shown
                    // popup closes itself.
                    Handler(Looper.getMainLooper()).postDelayed({
                        close()
                    }, 2000)

                }else{
                    NFCLogger.d("Overlay Window : open" , "view parent not null.")
                }

            }else{
                NFCLogger.d("Overlay Window : open" , "view window token not null.")
            }
        } catch (e: Exception) {
            NFCLogger.d("Error1",e.toString())
        }
    }

     fun close() {
        try {
            val vg = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            vg.removeView(mView)
            mView.invalidate()
            val x: ViewGroup = mView.parent as ViewGroup
            x.removeAllViews()
        } catch (e: Exception) {
            NFCLogger.d("Error2",e.toString())
        }
    }

}
