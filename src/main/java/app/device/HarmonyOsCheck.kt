/*
 * Detects HarmonyOS by reflectively calling getOsBrand on a vendor build class and comparing the
 * result to harmony, ignoring case; DisplayInfo passes false as the default for this lookup.
 */
package app.device

internal object HarmonyOsCheck : Function0<Boolean> {
    override fun invoke(): Boolean {
        val clazz = Class.forName("com.huawei.system.BuildEx")
        val method = clazz.getMethod("getOsBrand")
        // getOsBrand is called as a static method, so the receiver passed to invoke is ignored.
        return "harmony".equals(method.invoke(clazz) as String, ignoreCase = true)
    }
}
