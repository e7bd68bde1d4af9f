/*
 * Measures the default display once at construction and keeps its pixel size and diagonal in
 * inches, next to a few context lookups wrapped in SafeRunner. The screen getters only return what
 * init stored, and nothing is measured again later.
 */
package app.device

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.calmenex.SafeRunner
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow
import kotlin.math.sqrt

@Suppress("DEPRECATION")
class DisplayInfo(private val context: Context) {
    /**
     * Stays 0.0 if the measurement does not complete, and because it is declared before init this
     * default is assigned first and does not overwrite the computed value.
     */
    private var screenDiagonal: Double = 0.0
    private lateinit var screenResolution: String

    fun getFilesDirPath(): String {
        return SafeRunner.runOrDefault({ context.filesDir.absolutePath }, "")
    }

    fun getPackageName(): String {
        return SafeRunner.runOrDefault({ context.packageName }, "")
    }

    fun getScreenDiagonal(): Double {
        return screenDiagonal
    }

    fun getScreenResolution(): String {
        return screenResolution
    }

    fun isHarmonyOs(): Boolean {
        return SafeRunner.runOrDefault(HarmonyOsCheck, false)
    }

    init {
        SafeRunner.runQuietly(object : Function0<Unit> {
            override fun invoke() {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                // getRealMetrics reports the full display, including areas used by system bars.
                wm.defaultDisplay.getRealMetrics(metrics)
                screenResolution = "${metrics.widthPixels}x${metrics.heightPixels}"
                // Dividing pixels by dots per inch gives inches on each axis.
                val widthInches = metrics.widthPixels / metrics.xdpi
                val heightInches = metrics.heightPixels / metrics.ydpi
                val diag = sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
                // For 1080x2400 at 400 dpi on both axes: 2.7 and 6.0 inches, a diagonal of about
                // 6.5795, rounded half-up to two places as 6.58.
                screenDiagonal = BigDecimal(diag).setScale(2, RoundingMode.HALF_UP).toDouble()
            }
        })
    }
}
