/*
 * Marks an IP key revocation as a statistics event by passing IP_KEY_REVOKED to the base event.
 */
package com.selbevia.origo.statistics.events2;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class IpKeyRevokedEvent extends BaseStatisticsEvent {
    public IpKeyRevokedEvent() {
        super(StatisticsEvent.EventType.IP_KEY_REVOKED);
    }

}
