/*
 * Routes an activity result to the owning browser auth activity after casting the untyped result
 * to Integer.
 */
package com.selbevia.origo.sso.browser;

import androidx.activity.result.ActivityResultCallback;

final class ActivityResultHandler implements ActivityResultCallback {

    private final BrowserAuthActivity activity;

    @Override
    public final void onActivityResult(final Object apiResult) {
        // A result that is not an Integer throws ClassCastException here.
        this.activity.handleActivityResult((Integer) apiResult);
    }

    public ActivityResultHandler(final BrowserAuthActivity activity) {
        this.activity = activity;
    }
}
