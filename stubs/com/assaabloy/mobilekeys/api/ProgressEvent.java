// Stand-in for the mobile keys engine's progress event (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public class ProgressEvent {
    private final ProgressType progressType;
    private final int count;

    public ProgressEvent(ProgressType progressType, int count) {
        this.progressType = progressType;
        this.count = count;
    }

    public ProgressType progressType() {
        return progressType;
    }

    public int getCount() {
        return count;
    }
}
