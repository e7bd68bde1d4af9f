package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * Selects the applet's global data file: a selection by object identifier that names none.
 */
final class SelectGdf extends VoidResultCommand {

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return SeosApduFactory.selectByOid(0x00);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
