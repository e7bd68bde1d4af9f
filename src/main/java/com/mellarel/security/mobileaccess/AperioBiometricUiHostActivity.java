/*
 * Starts a bare activity and hands it to subscribers once it is created, so the biometric prompt
 * has a FragmentActivity to attach to.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import rx.Observable;
import rx.subjects.PublishSubject;

/** An empty activity that hosts the biometric prompt; start gives it once it is created. */
public class AperioBiometricUiHostActivity extends FragmentActivity {
    private static final PublishSubject<AperioBiometricUiHostActivity> sCreated = PublishSubject.create();

    static Observable<AperioBiometricUiHostActivity> start(Context context) {
        // Deferred, so the activity starts only on subscription. The static subject does not
        // replay, so take(1) receives the next onCreate after subscribing.
        return Observable.defer(() -> {
            // NEW_TASK lets a non-activity Context start it.
            context.startActivity(new Intent(context, AperioBiometricUiHostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return sCreated.take(1);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCreated.onNext(this);
    }

    /** Finishes after the delay, in milliseconds. */
    void finish(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, delayMillis);
    }
}
