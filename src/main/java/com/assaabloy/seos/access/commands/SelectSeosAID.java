/*
 * Builds the select-by-name command that picks the Seos applet, with the applet's identifier bytes
 * as its data; this is sent before any session exists.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * Selects the Seos applet by its application identifier.
 */
final class SelectSeosAID extends VoidResultCommand {
    private static final byte[] SEOS_AID = {(byte) 0xA0, 0x00, 0x00, 0x04, 0x40, 0x00, 0x01, 0x01, 0x00, 0x01};

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        ApduCommand command = SeosApduFactory.selectByName();
        // The constant array is handed in as the command's data field on top of what the factory
        // returned.
        command.setData(SEOS_AID);
        return command;
    }

    @Override
    public boolean supportsSecureMessaging() {
        // Overrides the default of true, so this selection is sent unprotected.
        return false;
    }
}
