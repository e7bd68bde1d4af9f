package com.selbevia.origo.statistics.events;

/** An event of the app's state; the trackers leave the stored device value off it. */
public interface AppStateEvent {
}
