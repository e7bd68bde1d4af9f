package com.mellarel.security.mobileaccess;

import rx.Subscriber;

/** A subscriber that only cares for values; an error is a programming error. */
abstract class NextSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        throw new FatalError("Unexpected error", e);
    }
}
