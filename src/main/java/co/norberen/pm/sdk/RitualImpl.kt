/*
 * Implements Ritual by launching PmActivity for a result, passing the ordering URL and, for
 * sign-up, the user's details as intent extras. The redirect URI is built once from the configured
 * DeeplinkSpec when the object is constructed. Construction also initializes AuthSharedPreference
 * with the context that Ritual.initialize supplies, which is the application context.
 */
package co.norberen.pm.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.norberen.pm.sdk.model.SignUpParams
import co.norberen.pm.sdk.storage.AuthSharedPreference
import co.norberen.pm.sdk.webview.PmActivity

internal class RitualImpl(
    override val ritualConfigParams: RitualConfigParams,
    context: Context

) : Ritual {
    override fun signUpForOnlineOrdering(
        activity: Activity,
        signUpParams: SignUpParams,
        url: String
    ) {
        // Both launch methods share the arg_url key and CLEAR_TOP, which brings an existing
        // PmActivity to the front by finishing the activities above it.
        val intent = Intent(activity, PmActivity::class.java).apply {
            putExtra("arg_email", signUpParams.email)
            putExtra("arg_phone", signUpParams.phone)
            putExtra("arg_first_name", signUpParams.firstName)
            putExtra("arg_last_name", signUpParams.lastName)
            putExtra("arg_url", url)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivityForResult(intent, PM_ACTIVITY_REQUEST)
    }

    override fun openOnlineOrdering(
        activity: Activity,
        url: String
    ) {
        val intent = Intent(activity, PmActivity::class.java).apply {
            putExtra("arg_url", url)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivityForResult(intent, PM_ACTIVITY_REQUEST)
    }

    override val redirectUri: String = Uri.Builder()
        .authority(ritualConfigParams.redirectDeeplinkSpec.host)
        .scheme(ritualConfigParams.redirectDeeplinkSpec.scheme)
        .path(ritualConfigParams.redirectDeeplinkSpec.path)
        .build()
        .toString()

    init {// Initialize shared preferences
        AuthSharedPreference.initializeSharedPreference(context)
    }

    companion object {
        private const val PM_ACTIVITY_REQUEST = 348
    }
}
