/*
 * Holds a monitor and a tag from construction so that running it later passes both to
 * ForegroundMonitor.onPauseTimeout.
 */
package com.selbevia.origo.codec;

final class DelayedCallback implements Runnable {

    private final ForegroundMonitor owner;
    private final String tag;

    public DelayedCallback(ForegroundMonitor owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        ForegroundMonitor.onPauseTimeout(owner, tag);
    }
}
