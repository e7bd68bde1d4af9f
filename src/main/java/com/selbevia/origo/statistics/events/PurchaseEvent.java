package com.selbevia.origo.statistics.events;

/** An event of a purchase; the trackers leave the device's root state off it. No event is one yet. */
public interface PurchaseEvent {
}
