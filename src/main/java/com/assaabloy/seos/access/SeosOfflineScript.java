package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.SelectionCommands;

import java.util.Collections;
import java.util.Map;

/**
 * The commands of an offline script that hold state, by their place in the script; the others
 * pass through as recorded.
 */
final class SeosOfflineScript {
    private final Map<Integer, Command<?>> commandStates;

    SeosOfflineScript(ScriptParameters parameters) {
        commandStates = Collections.singletonMap(parameters.authenticationIndex,
                SelectionCommands.generalAuthenticatePseudoRandomAuthentication(parameters.keyset, 0,
                        parameters.selectionResult, false));
    }

    Map<Integer, Command<?>> commandStates() {
        return commandStates;
    }
}
