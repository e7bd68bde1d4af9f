package app.device

import android.content.Context
import java.util.UUID

/** A random id made on first use and kept in the app's preferences, so it lasts as long as the install. */
class IdProvider private constructor() {
    fun getId(context: Context): UUID {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val stored = preferences.getString(KEY_ID, null)
        if (stored != null) return UUID.fromString(stored)
        val id = UUID.randomUUID()
        preferences.edit().putString(KEY_ID, id.toString()).apply()
        return id
    }

    companion object {
        private const val PREFERENCES = "app_device_id"
        private const val KEY_ID = "id"
        private val instance = IdProvider()

        @JvmStatic
        fun getInstance(): IdProvider = instance
    }
}
