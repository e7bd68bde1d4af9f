/*
 * Stores a StatisticsMelEvent type and a HashMap of properties set at construction. Both final
 * getters pass this in a one-element array to the static selector, which hands it to
 * resolveEventType or resolveProperties. Each resolver reads its field, rewrites the static
 * dispatchIndex shared by all instances, and returns the value when that index comes out odd.
 */
package com.selbevia.origo.statistics;

import java.util.HashMap;
import java.util.Map;

public class BaseStatisticsMelEvent implements StatisticsMelEvent {

    /**
     * Nothing in this class writes dispatchState, so it stays 0, and the resolvers' results below
     * follow from that.
     */
    private static int dispatchIndex = 1;
    private static int dispatchState = 0;

    // Opaque selector: a result of 1 picks the event type, anything else the properties.
    public static Object dispatch(Object[] args, int arg1, int arg2, int arg3) {
        int notArg2 = ~arg2;
        int notArg3 = ~arg3;
        switch (arg1 * 50 + arg2 * -97 + (~(notArg2 | notArg3) | ~(notArg2 | arg1)) * 98
                + (~(notArg3 | ~arg1) | notArg2 | ~(arg1 | arg3)) * -49
                + (~(arg1 | arg2) | ~(arg3 | notArg2)) * 49) {
            case 1:
                return resolveEventType(args);
            default:
                return resolveProperties(args);
        }
    }

    private final StatisticsMelEvent.EventType eventType;
    private final Map<String, Object> properties = new HashMap<>();

    public BaseStatisticsMelEvent(StatisticsMelEvent.EventType eventType) {
        this.eventType = eventType;
    }

    public BaseStatisticsMelEvent(StatisticsMelEvent.EventType eventType, Map.Entry<String, Object>... properties) {
        this.eventType = eventType;
        for (Map.Entry<String, Object> entry : properties) {
            this.properties.put(entry.getKey(), entry.getValue());
        }
    }

    private static Object resolveEventType(Object[] args) {
        BaseStatisticsMelEvent self = (BaseStatisticsMelEvent) args[0];
        int shifted = (dispatchState | 0x5b) << 1;
        int negated = -(dispatchState ^ 0x5b);
        // (x & y) + (x | y) equals x + y, so from dispatchState 0, shifted 182 and negated -91
        // give 91, which is odd, and the event type is returned.
        int next = (shifted & negated) + (negated | shifted);
        dispatchIndex = next % 128;
        StatisticsMelEvent.EventType eventType = self.eventType;
        if (next % 2 != 0) {
            return eventType;
        }
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    public final StatisticsMelEvent.EventType getEventType() {
        return (StatisticsMelEvent.EventType) dispatch(new Object[]{this}, -419460629, 419460630, System.identityHashCode(this));
    }

    private static Object resolveProperties(Object[] args) {
        BaseStatisticsMelEvent self = (BaseStatisticsMelEvent) args[0];
        int state = dispatchState;
        int sum = (state ^ 0x62) + ((state & 0x62) << 1);
        // sum | -1 is -1, so next is sum - 1: from dispatchState 0 this is 97, and the next update
        // replaces it.
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        dispatchIndex = next % 128;
        // The live map is returned, not a copy.
        Map<String, Object> result = self.properties;
        int mixed = state ^ 0x71;
        int doubled = (state & 0x71 | mixed) << 1;
        int negated = -mixed;
        // Adding the xor to the shifted and yields doubled + negated: 226 - 113 = 113 from
        // dispatchState 0, which is odd, so the map is returned.
        int following = (doubled ^ negated) + ((doubled & negated) << 1);
        dispatchIndex = following % 128;
        if (following % 2 != 0) {
            return result;
        }
        throw null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, Object> getProperties() {
        return (Map<String, Object>) dispatch(new Object[]{this}, -518809648, 518809648, System.identityHashCode(this));
    }
}
