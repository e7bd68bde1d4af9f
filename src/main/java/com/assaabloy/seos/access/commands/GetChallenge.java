/*
 * Builds the first General Authenticate step: createCommand puts requestData into an APDU
 * addressed to the keyset's key reference, and parseResponse takes the card's random out of tag
 * 81. Subclasses change only requestData, which createCommand picks up through the override.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.TlvParser;
import com.assaabloy.seos.access.util.SeosException;

/**
 * General Authenticate asking the card for its challenge (an empty tag 81 in the dynamic
 * authentication template, tag 7C); the card answers with its random in tag 81.
 */
class GetChallenge implements Command<byte[]> {
    static final int TEMPLATE = 0x7C;
    static final int CHALLENGE = 0x81;

    private final SymmetricAuthenticationKeyset keyset;

    GetChallenge(SymmetricAuthenticationKeyset keyset) {
        this.keyset = keyset;
    }

    byte[] requestData() {
        // Template 7C of length 2 holding tag 81 with length 0: an empty slot asking the card to
        // fill in its challenge.
        return new byte[] {TEMPLATE, 0x02, (byte) CHALLENGE, 0x00};
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        ApduCommand command = SeosApduFactory.generalAuthenticate(keyset.keyReference());
        command.setData(requestData());
        return command;
    }

    @Override
    public byte[] parseResponse(byte[] response) {
        byte[] challenge = TlvParser.parse(response).get(CHALLENGE);
        // An absent or zero-length tag 81 counts as no challenge.
        if (challenge == null || challenge.length == 0) {
            throw new SeosException("No challenge in the card's answer");
        }
        return challenge;
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
