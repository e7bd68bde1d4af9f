package com.selbevia.origo.sso.browser;

final class SsoRunnable implements Runnable {

    private final BrowserAuthActivity activity;

    @Override
    public final void run() {
        // Runs after the browser returned: without a redirect by then, the login was cancelled.
        this.activity.reportCancelledLogin();
    }

    public SsoRunnable(final BrowserAuthActivity activity) {
        this.activity = activity;
    }
}
