/*
 * Stores an event type and a HashMap of properties filled from the constructor's entries. Both
 * final getters call the static dispatch selector with this wrapped in a one-element array. The
 * selector either runs resolveEventType or reads the properties field itself, and every call
 * rewrites two static counters shared by all instances.
 */
package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseStatisticsEvent implements StatisticsEvent {

    /**
     * Each update takes % 128, which in Java keeps the dividend's sign, so both counters stay
     * within -127..127.
     */
    private static int dispatchState = 1;
    private static int dispatchIndex = 0;

    // Opaque selector: a result of 1 picks the event type, anything else the properties.
    public static Object dispatch(Object[] args, int arg1, int arg2, int arg3) {
        int notArg1 = ~arg1;
        int notArg2 = ~arg2;
        int notBoth = notArg1 | notArg2;
        int notArg3 = ~arg3;
        switch (arg1 * -496 + arg2 * -496 + ~notBoth * 497
                + (~(notBoth | arg3) | ~(notArg2 | notArg3 | arg1)) * 497
                + (~(arg1 | notArg2 | arg3) | (~(arg2 | notArg1) | ~(notArg1 | notArg3))) * 497) {
            case 1:
                return resolveEventType(args);
            default:
                BaseStatisticsEvent self = (BaseStatisticsEvent) args[0];
                // From dispatchState 1, (1|48)+(1&48)-1 gives 48, so dispatchIndex becomes 48 and
                // dispatchState becomes (48+21)%128 = 69.
                dispatchIndex = (((dispatchState | 48) + (dispatchState & 48) - 0) - 1) % 128;
                // The live map is returned, not a copy, so changes a caller makes to it change
                // this event.
                Object result = self.properties;
                dispatchState = (dispatchIndex + 22 - 1) % 128;
                return result;
        }
    }

    private final EventType eventType;
    private final Map<String, Object> properties = new HashMap<>();

    public BaseStatisticsEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public BaseStatisticsEvent(EventType eventType, Map.Entry<String, Object>... properties) {
        this.eventType = eventType;
        for (Map.Entry<String, Object> entry : properties) {
            this.properties.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the numeric properties of this event; there are none by default.
     */
    @Override
    public Map<String, Number> getNumericProperties() {
        // With dispatchIndex 0, state is 15, which is odd, so the immutable empty map is returned.
        int state = dispatchIndex + 16 - 1;
        dispatchState = state % 128;
        if (state % 2 != 0) {
            Map<String, Number> numericProperties = Collections.emptyMap();
            dispatchState = ((dispatchIndex & 0x5a) + (dispatchIndex | 0x5a) - 1) % 128;
            return numericProperties;
        }
        Collections.emptyMap();
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, Object> getProperties() {
        return (Map<String, Object>) dispatch(new Object[]{this}, 96542800, -96542800, System.identityHashCode(this));
    }

    private static Object resolveEventType(Object[] args) {
        BaseStatisticsEvent self = (BaseStatisticsEvent) args[0];
        int low = dispatchIndex & 0x31;
        int high = -(-(dispatchIndex ^ 0x31 | low));
        // From dispatchIndex 0: low is 0, high is 49, and next is 98-49 = 49.
        int next = ((low | high) << 1) - (high ^ low);
        dispatchState = next % 128;
        EventType eventType = self.eventType;
        int sum = dispatchState + 38;
        // ~sum plus twice sum equals sum - 1, so dispatchState 49 gives sum 87 and following 86,
        // which is even, so the event type is returned.
        int following = ~sum + ((sum & ~0) << 1);
        dispatchIndex = following % 128;
        if (following % 2 == 0) {
            return eventType;
        }
        throw null;
    }

    @Override
    public final EventType getEventType() {
        return (EventType) dispatch(new Object[]{this}, -788716305, 788716306, System.identityHashCode(this));
    }
}
