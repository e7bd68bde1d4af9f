package com.selbevia.origo.statistics.events2;

/** An event of an error; the Mixpanel tracker adds the stored secure value to it. No event is one yet. */
public interface ErrorEvent {
}
