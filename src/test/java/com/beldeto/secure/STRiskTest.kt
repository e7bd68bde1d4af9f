/*
 * Runs the public risk API under Robolectric. After initWithOptions, the blackbox JSON holds a
 * 64-character lowercase hex device id, root and debug labels "false" and the test app's package
 * name. TrustProcessService.check reports false on this unrooted device.
 */
package com.beldeto.secure

import com.beldeto.st.TrustProcessService
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class STRiskTest {
    @Test
    fun blackboxReportsTheDeviceIdAndItsRiskLabels() {
        STRisk.initWithOptions(RuntimeEnvironment.getApplication(), STRisk.Builder().partner("p"))
        val blackbox = STRisk.blackbox
        assertTrue(blackbox.getString("device_id").matches(Regex("[0-9a-f]{64}")))
        val labels = blackbox.getJSONObject("device_risk_label")
        assertEquals("false", labels.getString("root"))
        assertEquals("false", labels.getString("debug"))
        assertEquals("com.galletro.security", blackbox.getJSONObject("device_detail").getString("packageName"))
    }

    @Test
    fun trustCheckReportsAnUnrootedDevice() {
        val outcome = CompletableFuture<Boolean>()
        TrustProcessService().check(RuntimeEnvironment.getApplication()) { outcome.complete(it) }
        // get with a timeout fails the test after 5 seconds if the callback never runs, instead of
        // hanging.
        assertEquals(false, outcome.get(5, TimeUnit.SECONDS))
    }
}
