/*
 * Runs one FIDO UAF request through the NokNok SDK and returns its first response object as an
 * Observable. FidoHostActivity.start supplies an activity. For each activity, a new HandlerThread
 * creates and initialises the SDK and calls process with that activity as the caller. Then it
 * emits the result, or an error built by errorFactory. Delivery then moves to the main-thread
 * scheduler wrapped by Clock, and unsubscribing finishes the host activity.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.noknok.android.client.appsdk.AppSDKFactory;
import com.noknok.android.client.appsdk.FidoIn;
import com.noknok.android.client.appsdk.FidoOut;
import com.noknok.android.client.appsdk.IAppSDK;
import com.noknok.android.client.appsdk.ProtocolType;
import com.noknok.android.client.appsdk.ResultType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func2;
import rx.subscriptions.Subscriptions;

class NokNokFidoWrapper {
    private static final Logger LOG = LoggerFactory.getLogger(NokNokFidoWrapper.class);
    private static final String UAF_OPERATION = "UAF_OPERATION";

    /**
     * errorFactory builds the Exception from a message and a FidoResult, and gets a null
     * FidoResult for parse failures. completionCallback may be null.
     */
    static Observable<JSONObject> processFidoRequest(
        Context context,
        String fidoRequestJson,
        Func2<String, FidoResult, Exception> errorFactory,
        Action0 completionCallback) {

        return FidoHostActivity.start(context)
            .flatMap(activity -> Observable.<JSONObject>unsafeCreate(subscriber -> {
                // Close the host activity once the subscriber unsubscribes
                subscriber.add(Subscriptions.create(() -> activity.finish(0L)));

                // process returns its result directly, so running it on this dedicated thread
                // keeps the wait off the subscribing thread.
                HandlerThread thread = new HandlerThread("NokNokThread");
                thread.start();
                Handler threadHandler = new Handler(thread.getLooper());
                threadHandler.post(() -> {
                    IAppSDK appSdk = AppSDKFactory.createInstance(ProtocolType.UAF);
                    if (appSdk == null) {
                        throw new FatalError("Unable to initialise the NokNok SDK");
                    }
                    appSdk.init(context);

                    Map<String, String> channelBindings = new HashMap<>();
                    channelBindings.put("serverEndPoint", null);
                    channelBindings.put("tlsServerCertificate", null);
                    channelBindings.put("cid_pubkey", null);
                    channelBindings.put("tlsUnique", null);

                    FidoIn fidoIn = new FidoIn();
                    fidoIn.fidoRequest = fidoRequestJson;
                    fidoIn.uafIntent = UAF_OPERATION;
                    fidoIn.callerActivity = activity;
                    fidoIn.channelBindings = channelBindings;

                    FidoOut fidoOut = appSdk.process(fidoIn);
                    LOG.info(String.format("FIDOResponse status=%s str=%s", fidoOut.fidoStatus, fidoOut.fidoResponse));

                    // Runs before the status check, so a non-null callback is called on SDK
                    // success and failure alike.
                    if (completionCallback != null) completionCallback.call();

                    if (fidoOut.fidoStatus != ResultType.SUCCESS) {
                        String errorMessage = "FIDO failed with status: " + fidoOut.fidoStatus;
                        subscriber.onError(errorFactory.call(errorMessage, translateResultType(fidoOut.fidoStatus)));
                        return;
                    }

                    try {
                        JSONArray responseArray = new JSONArray(fidoOut.fidoResponse);
                        // The SDK response is a JSON array, and only its first element is emitted.
                        // For example, [{"a":1},{"b":2}] emits {"a":1}, and an empty array emits
                        // an empty JSONObject.
                        if (responseArray.length() > 0) {
                            subscriber.onNext(responseArray.getJSONObject(0));
                        } else {
                            subscriber.onNext(new JSONObject());
                        }
                        subscriber.onCompleted();
                    } catch (JSONException e) {
                        subscriber.onError(errorFactory.call("Unable to parse FIDO response:" + e.getMessage(), null));
                    }
                });
                // quitSafely still lets messages that are already due run, including the task just
                // posted, so the thread ends once that task finishes.
                thread.quitSafely();
            }))
            .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
    }

    /**
     * Maps each listed SDK ResultType to the FidoResult constant of the same name; any other value
     * falls to the unknown-result default.
     */
    private static FidoResult translateResultType(ResultType rt) {
        switch (rt) {
            case SUCCESS: return FidoResult.SUCCESS;
            case FAILURE: return FidoResult.FAILURE;
            case CANCELED: return FidoResult.CANCELED;
            case NO_MATCH: return FidoResult.NO_MATCH;
            case INCORRECT_ORIGIN: return FidoResult.INCORRECT_ORIGIN;
            case NOT_INSTALLED: return FidoResult.NOT_INSTALLED;
            case NOT_COMPATIBLE: return FidoResult.NOT_COMPATIBLE;
            case APP_NOT_FOUND: return FidoResult.APP_NOT_FOUND;
            case UPDATE: return FidoResult.UPDATE;
            case TRANSACTION_ERROR: return FidoResult.TRANSACTION_ERROR;
            case TSI_ERROR: return FidoResult.TSI_ERROR;
            case WAIT_USER_ACTION: return FidoResult.WAIT_USER_ACTION;
            case INSECURE_TRANSPORT: return FidoResult.INSECURE_TRANSPORT;
            case PROTOCOL_ERROR: return FidoResult.PROTOCOL_ERROR;
            case ALREADY_INITIALIZED: return FidoResult.ALREADY_INITIALIZED;
            case KEY_DISAPPEARED_PERMANENTLY: return FidoResult.KEY_DISAPPEARED_PERMANENTLY;
            case USER_LOCKOUT: return FidoResult.USER_LOCKOUT;
            case USER_NOT_ENROLLED: return FidoResult.USER_NOT_ENROLLED;
            default: return FidoResult.GALLAGHER_UNKNOWN;
        }
    }
}
