package com.mellarel.security.mobileaccess;

import rx.Subscriber;

/** A subscriber that only cares for values and errors. */
abstract class NextErrorSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }
}
