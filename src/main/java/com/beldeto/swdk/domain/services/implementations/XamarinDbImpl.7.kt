package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import kotlinx.datetime.Instant

// Private helpers that convert quoted string values into booleans, numbers and epoch milliseconds.
internal class XamarinDbImpl : DomainBase(), IXamarinDb {
    /**
     * Removes every double quote, not only outer ones; null becomes empty, so callers fall back to
     * their default.
     */
    private fun stripQuote(str: String?): String {
        return str?.replace("\"", "") ?: ""
    }

    private fun toBoolOrFalse(str: String?): Boolean {
        // Strict parsing accepts only lowercase "true" or "false"; anything else gives false.
        return stripQuote(str)?.toBooleanStrictOrNull() ?: false
    }

    private fun toBoolOrTrue(str: String?): Boolean {
        return stripQuote(str)?.toBooleanStrictOrNull() ?: true
    }

    private fun toDouble(str: String?, d: Double = 0.0): Double {
        return stripQuote(str)?.toDoubleOrNull() ?: d
    }

    private fun toIntOrZero(str: String?): Int {
        return stripQuote(str)?.toIntOrNull() ?: 0
    }

    private fun toLongOrZero(str: String?): Long {
        return stripQuote(str)?.toLongOrNull() ?: 0L
    }

    private fun toMs(str: String?): Long? {
        return try {
            // Quotes are not stripped here, so a quoted or malformed timestamp yields null.
            if (str == null) null else Instant.parse(str).toEpochMilliseconds()
        } catch (e: Throwable) {
            null
        }
    }
}
