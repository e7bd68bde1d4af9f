/*
 * Sends debug and private log messages to callbacks the caller sets, and prefixes each message
 * with a masked device id built from the last setBleGuid value; if no callback is set, messages
 * are dropped.
 */
package com.beldeto.swdk.desfire.logger

object DesfireLogger {
    private var debug: ((Any, String) -> Unit)? = null
    private var privateLogger: ((Any, String) -> Unit)? = null
    private var bleGuid: String = ""

    /**
     * For "ABCDEF123456::42" this gives "****23456::42", and without a "::" part it gives only the
     * masked tag.
     */
    fun buildUuidWithSessionId(bleGuid: String) = getSessionId(bleGuid).let { sessionId ->
        if (sessionId.isEmpty()) "${getUuidTag(bleGuid)}"
        else "${getUuidTag(bleGuid)}::$sessionId"
    }

    fun d(tag: Any, msg: String) {
        debug?.invoke(tag, "$bleGuid$msg")
    }

    fun getSessionId(bleGuid: String) = bleGuid.split("::").let { list ->
        if (list.size > 1) list[1] else ""
    }

    fun getUuidTag(bleGuid: String) = bleGuid.split("::").firstOrNull().let {
        "****${it?.takeLast(5)}"
    }

    fun p(tag: Any, msg: String) {
        privateLogger?.invoke(tag, "$bleGuid$msg")
    }

    fun setBleGuid(uuid: String?) {
        // d and p reuse this stored prefix until the next call, and null clears it.
        this.bleGuid = if (uuid != null) {
            val currentUuidTag = buildUuidWithSessionId(uuid)
            "$currentUuidTag - "
        } else ""
    }

    fun setDebug(logger: ((Any, String) -> Unit)?) {
        debug = logger
    }

    fun setPrivate(logger: ((Any, String) -> Unit)?) {
        privateLogger = logger
    }
}
