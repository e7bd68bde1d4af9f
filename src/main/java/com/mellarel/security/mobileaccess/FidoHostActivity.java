package com.mellarel.security.mobileaccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.subjects.PublishSubject;

/** An empty activity that hosts an outside FIDO client's UI; start gives it once it is created. */
public class FidoHostActivity extends Activity {
    private static final PublishSubject<FidoHostActivity> sCreated = PublishSubject.create();

    static Observable<FidoHostActivity> start(Context context) {
        return Observable.defer(() -> {
            context.startActivity(new Intent(context, FidoHostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
