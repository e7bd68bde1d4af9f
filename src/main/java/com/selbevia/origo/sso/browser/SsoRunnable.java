package com.selbevia.origo.sso.browser;

final class SsoRunnable implements Runnable {

    private final BrowserAuthActivity activity;

    @Override
    public final void run() {
        // Defers the browser launch to whichever thread runs this.
        this.activity.launchBrowser();
    }

    public SsoRunnable(final BrowserAuthActivity activity) {
        this.activity = activity;
    }
}
