package co.norberen.pm.sdk

import android.app.Activity
import android.content.Context
import co.norberen.pm.sdk.model.SignUpParams
import kotlin.jvm.JvmStatic

interface Ritual {

    /**
     * For sign up required, we need sign up params such as email, phone number, first name and last name provided from partner.
     * Activity is used to start ritual web activity.
     * @param signUpParams Params needed for sign up such as email, phone number, first name and last name
     * @param url Online ordering web url
     * @param activity Activity to start WebView activity
     */
    fun signUpForOnlineOrdering(activity: Activity, signUpParams: SignUpParams, url: String)

    /**
     * For sign in only users, we need to provide online ordering web url.
     * Activity is used to start ritual web activity.
     * @param url Online ordering Url
     * @param activity Activity to start WebView activity
     */
    fun openOnlineOrdering(activity: Activity, url: String)

    /**
     * Redirect uri provided by partner, should be same as intent scheme used in host activity configurations. Such as;
     * <intent-filter>
     * <data
     * android:scheme="app"/>
     * </intent-filter>
     */
    val redirectUri: String
    /**
     * This holds the params given to the initialize call that created the stored instance.
     */
    val ritualConfigParams: RitualConfigParams

    companion object {

        /**
         * Initializes the partner with client id, client secret, deeplink spec and extra payment methods.
         * Client secret and extra payment methods is optional.
         * Default value of extra payment methods is GOOGLE_PAY
         * @param context Context whose application context is used to initialize shared preferences.
         */
        @JvmStatic
        fun initialize(
            ritualConfigParams: RitualConfigParams,
            context: Context
        ): Ritual {
            // Once an instance is stored, it is returned as is. The params and context passed to a
            // later call are not used.
            if (instance != null) {
                return instance!!
            }

            return synchronized(this) {
                instance?.let { return it }
                val impl =
                    RitualImpl(
                        ritualConfigParams = ritualConfigParams,
                        context = context.applicationContext
                    )
                instance = impl
                impl
            }
        }

        @Volatile
        private var instance: Ritual? = null

        /**
         * This throws IllegalStateException until initialize has stored an instance.
         */
        fun getInstance(): Ritual {
            return instance ?: throw IllegalStateException("Call initialize first")
        }
    }
}
