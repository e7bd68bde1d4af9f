package com.selbevia.origo.codec;

final class DelayedCallback implements Runnable {

    private final ApiFactory owner;
    private final String tag;

    public DelayedCallback(ApiFactory owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        ApiFactory.insertToLoadQueue(new Object[]{owner, tag}, 125416900, -125416900, (int) System.currentTimeMillis());
    }
}
