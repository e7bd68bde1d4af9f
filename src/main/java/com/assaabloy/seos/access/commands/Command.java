package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * A command to the Seos applet: the APDU that carries it, given the current selection, and what
 * its response APDU (data and status word) reads as.
 */
public interface Command<T> {

    ApduCommand createCommand(SelectionResult selectionResult);

    T parseResponse(byte[] response);

    /**
     * Whether the command is sent protected by the session's secure messaging.
     */
    boolean supportsSecureMessaging();
}
