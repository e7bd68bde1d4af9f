/*
 * Cuts a qualified type name down to its last dotted part after removing a fixed prefix, one name
 * fragment, angle brackets and the Companion suffix.
 */
package com.beldeto.swdk.base.extensions

class StringExt {
    companion object {
        /**
         * This is an extension inside a companion object, so callers must import it through
         * StringExt.Companion to use it.
         */
        fun String?.trimPackageName(): String {
            if (this.isNullOrEmpty())
                return ""

            // Example: "com.beldeto.swdk.a.Foo.Companion" becomes "Foo"; null or empty gives "".
            return this.replace("com.beldeto.swdk.", "")
                .replace("SafetrustWallet", "")
                .replace("<", "")
                .replace(">", "")
                .replace(".Companion", "")
                .split(".").last()
        }
    }
}
