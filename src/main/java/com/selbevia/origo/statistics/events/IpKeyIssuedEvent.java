/*
 * Represents an IP_KEY_ISSUED statistics event with no properties, leaving storage and the getters
 * to BaseStatisticsEvent.
 */
package com.selbevia.origo.statistics.events;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class IpKeyIssuedEvent extends BaseStatisticsEvent {

    public IpKeyIssuedEvent() {
        super(StatisticsEvent.EventType.IP_KEY_ISSUED);
    }
}
