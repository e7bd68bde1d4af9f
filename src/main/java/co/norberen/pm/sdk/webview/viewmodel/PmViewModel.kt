/*
 * Turns a Google Pay result into a Stripe payment method id, and a login redirect Uri into a token
 * or an error, publishing each through LiveData. An id, or an empty string on cancel or failure,
 * goes to completePaymentMethod. A login toggles isLoading around the HttpClient call. A token
 * already stored is published when the model is built.
 */
package co.norberen.pm.sdk.webview.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.norberen.pm.sdk.authentication.network.Callback
import co.norberen.pm.sdk.authentication.network.HttpClient
import co.norberen.pm.sdk.model.AuthenticationToken
import co.norberen.pm.sdk.storage.AuthSharedPreference

import com.google.android.gms.wallet.PaymentData
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

import org.json.JSONObject

internal class PmViewModel : ViewModel() {

    /**
     * Carries HTTP callbacks back to the main thread, where LiveData.setValue must run.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _successLogin: MutableLiveData<AuthenticationToken> = MutableLiveData()
    val successLogin: LiveData<AuthenticationToken> = _successLogin

    private val _failureLogin: MutableLiveData<Exception> = MutableLiveData()
    val failureLogin: LiveData<Exception> = _failureLogin

    private val _completePaymentMethod: MutableLiveData<String> = MutableLiveData()
    val completePaymentMethod: LiveData<String> = _completePaymentMethod

    fun onGooglePayResult(
        data: Intent,
        stripe: com.stripe.android.Stripe
    ) {
        // With no PaymentData in the intent, the method returns and completePaymentMethod stays
        // unchanged.
        val paymentData = data.let { PaymentData.getFromIntent(it) } ?: return

        val paymentMethodCreateParams =
            PaymentMethodCreateParams.createFromGooglePay(
                JSONObject(paymentData.toJson())
            )

        stripe.createPaymentMethod(
            paymentMethodCreateParams,
            callback = object : ApiResultCallback<PaymentMethod> {
                override fun onSuccess(result: PaymentMethod) {
                    // A payment method with a null id publishes nothing.
                    result.id?.let { paymentMethodId ->
                        _completePaymentMethod.value = paymentMethodId
                    }
                }

                override fun onError(e: Exception) {
                    _completePaymentMethod.value = ""
                }

            })
    }

    /**
     * A cancel, an error and a Stripe failure all publish the same empty string, so observers
     * cannot tell them apart.
     */
    fun onGooglePayCancelled() {
        _completePaymentMethod.value = ""
    }

    fun onGooglePayError() {
        _completePaymentMethod.value = ""
    }

    fun handleAuthenticationOf(data: Uri) {
        _isLoading.value = true
        HttpClient.handleAuthorization(data, object : Callback<AuthenticationToken> {

            override fun onSuccess(result: AuthenticationToken) {
                // Both updates run in one posted runnable, so loading is cleared before the result
                // arrives.
                handler.post {
                    _isLoading.value = false
                    _successLogin.value = result
                }
            }

            override fun onFailure(exception: Exception) {
                handler.post {
                    _isLoading.value = false
                    _failureLogin.value = exception
                }
            }
        })
    }

    /**
     * Kotlin runs initializers in textual order, so the LiveData fields above already exist here;
     * a stored token sets successLogin without any redirect.
     */
    init {
        AuthSharedPreference.getToken()?.let {
            _successLogin.value = it
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops runnables still queued on the main looper, so they do not set LiveData after
        // clearing.
        handler.removeCallbacksAndMessages(null)
    }

}
