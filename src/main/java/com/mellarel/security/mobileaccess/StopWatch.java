package com.mellarel.security.mobileaccess;

/** Measures milliseconds from start() to finish(); new StopWatch() starts at once. */
class StopWatch {
    private long mStart;
    private boolean mRunning;

    StopWatch() {
        this(true);
    }

    StopWatch(boolean start) {
        if (start) {
            start();
        }
    }

    void start() {
        mStart = System.currentTimeMillis();
        mRunning = true;
    }

    boolean isRunning() {
        return mRunning;
    }

    /** The milliseconds since start(); the watch stops. */
    long finish() {
        mRunning = false;
        return System.currentTimeMillis() - mStart;
    }
}
