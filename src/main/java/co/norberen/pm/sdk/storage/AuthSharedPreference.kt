/*
 * Stores one token as JSON under a fixed key, each save replacing the previous one; reads parse it
 * back with the same Moshi adapter.
 */
package co.norberen.pm.sdk.storage

import android.content.Context
import android.content.SharedPreferences
import co.norberen.pm.sdk.model.AuthenticationToken
import com.squareup.moshi.Moshi

/** Keeps the last authentication token, as JSON, in the app's preferences. */
internal object AuthSharedPreference {
    private const val NAME = "co.norberen.pm.sdk.auth"
    private const val KEY_TOKEN = "token"
    private val adapter = Moshi.Builder().build().adapter(AuthenticationToken::class.java)
    /**
     * Null until initializeSharedPreference runs; before then, through the safe calls, getToken
     * returns null and saveToken does nothing.
     */
    private var preferences: SharedPreferences? = null

    fun initializeSharedPreference(context: Context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun getToken(): AuthenticationToken? =
        preferences?.getString(KEY_TOKEN, null)?.let { adapter.fromJson(it) }

    fun saveToken(token: AuthenticationToken) {
        preferences?.edit()?.putString(KEY_TOKEN, adapter.toJson(token))?.apply()
    }
}
