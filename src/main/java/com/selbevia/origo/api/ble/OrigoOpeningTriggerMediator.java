/*
 * Keeps its own ordered list of child triggers, which add extends and remove shrinks; callers only
 * ever receive copies of it.
 */
package com.selbevia.origo.api.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The root trigger of a scan: the triggers that are in force.
 */
public class OrigoOpeningTriggerMediator extends OrigoOpeningTrigger {
    private final List<OrigoOpeningTrigger> openingTriggers;

    public OrigoOpeningTriggerMediator(OrigoOpeningTrigger... openingTriggers) {
        // Copies the arguments, so later changes to a passed array do not reach the list;
        // duplicates given here are kept.
        this.openingTriggers = new ArrayList<>(Arrays.asList(openingTriggers));
    }

    public List<OrigoOpeningTrigger> getOpeningTriggers() {
        return new ArrayList<>(openingTriggers);
    }

    public void add(OrigoOpeningTrigger openingTrigger) {
        // add skips a trigger that equals one already in the list.
        if (!openingTriggers.contains(openingTrigger)) {
            openingTriggers.add(openingTrigger);
        }
    }

    /**
     * Removes only the first trigger that equals the argument, and does nothing if none does.
     */
    public void remove(OrigoOpeningTrigger openingTrigger) {
        openingTriggers.remove(openingTrigger);
    }
}
