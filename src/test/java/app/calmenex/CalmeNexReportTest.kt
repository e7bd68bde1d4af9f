/*
 * Checks the string labels under device_risk_label. A files path under /data/user/10 marks
 * multiple "true" and one under /data/user/0 marks it "false"; debug flags 3 give debug "true" and
 * 0 give "false".
 */
package app.calmenex

import com.beldeto.secure.beans.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalmeNexReportTest {
    /**
     * The positional DeviceInfo arguments are root false, the debug flags, vpn true, the files
     * path and the package name.
     */
    private fun labels(filesDir: String, debug: Int) =
        CalmeNexReport.buildReport("id", DeviceInfo(false, debug, true, filesDir, "com.app"))
            .getJSONObject("device_risk_label")

    @Test
    fun secondaryUsersAndDebugFlagsAreLabelled() {
        val owner = labels("/data/user/0/com.app/files", 0)
        assertEquals("false", owner.getString("multiple"))
        assertEquals("false", owner.getString("debug"))
        assertEquals("true", owner.getString("vpn"))
        val secondary = labels("/data/user/10/com.app/files", 3)
        assertEquals("true", secondary.getString("multiple"))
        assertEquals("true", secondary.getString("debug"))
    }
}
