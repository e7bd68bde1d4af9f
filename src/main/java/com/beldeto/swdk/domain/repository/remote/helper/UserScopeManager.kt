/*
 * Single shared manager whose blocked check is an in-memory blacklist. Calling cancel with
 * blackList = true drops the id's scope and makes later runAsync calls for that id return null
 * until removeBlackList is called.
 */
package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.utils.logs.Log

object UserScopeManager : CoroutineScopeManager() {
    private val blackList: MutableSet<String> = mutableSetOf()

    private fun addToBlackList(id: String) {
        if (blackList.add(id)) {
            Log.d(this, "UserScope add to blacklist id=$id")
        }
    }

    override fun blocked(id: String): Boolean {
        return blackList.contains(id)
    }

    fun cancel(id: String, blackList: Boolean = false) {
        super.cancel(id)
        if (blackList) addToBlackList(id)
    }

    fun removeBlackList(id: String) {
        if (this.blackList.remove(id)) {
            Log.d(this, "UserScope remove from blacklist id=$id, list=${this.blackList.joinToString(",")}")
        }
    }
}
