/*
 * Wraps an engine ProgressEvent unchanged so that progress callbacks hand it over under an Origo
 * type; getProgressEvent returns the original.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressEvent;

public class OrigoProgressEvent {
    private final ProgressEvent progressEvent;

    public OrigoProgressEvent(ProgressEvent progressEvent) {
        this.progressEvent = progressEvent;
    }

    public ProgressEvent getProgressEvent() {
        return progressEvent;
    }
}
