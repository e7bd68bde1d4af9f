package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.FrameCodec;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.assaabloy.seos.access.internal.frame.TlvParser;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.security.SecureRandom;

/**
 * General Authenticate in which the terminal alone sends randoms (tag 81 of the template, with
 * its resource limit in tag 86) and both sides derive the session keys from the keyset's static
 * keys, the ADF's diversifier and those randoms. With no round trip to wait for, the randoms
 * can also be read back from a recorded command, as an offline script does.
 */
public final class PseudoRandomAuthentication implements Command<KeyExchangeResponse> {
    private static final int RANDOMS_SIZE = 16;

    private final SymmetricAuthenticationKeyset keyset;
    private final int limitedResources;
    private final SelectionResult selectionResult;
    private final boolean separateResponseKeys;
    private byte[] ifdRandoms;

    PseudoRandomAuthentication(SymmetricAuthenticationKeyset keyset, int limitedResources,
            SelectionResult selectionResult, boolean caltaLioModeUsed) {
        this.keyset = keyset;
        this.limitedResources = limitedResources;
        this.selectionResult = selectionResult;
        this.separateResponseKeys = caltaLioModeUsed;
    }

    @Override
    public ApduCommand createCommand(SelectionResult selection) {
        ifdRandoms = new byte[RANDOMS_SIZE];
        new SecureRandom().nextBytes(ifdRandoms);
        byte[] template = new FluentOutputStream()
                .write((byte) GetChallenge.CHALLENGE).writeLength(RANDOMS_SIZE).write(ifdRandoms)
                .write((byte) 0x86).write((byte) 1).write((byte) limitedResources).toByteArray();
        ApduCommand command = SeosApduFactory.generalAuthenticate(keyset.keyReference());
        command.setData(new FluentOutputStream().write((byte) GetChallenge.TEMPLATE).writeLength(template.length)
                .write(template).toByteArray());
        return command;
    }

    /**
     * Takes the terminal's randoms from a General Authenticate command built as above.
     */
    public void initIfdRandomsFromApduCommand(ApduCommand command) {
        ifdRandoms = TlvParser.parseData(command.getData()).get(GetChallenge.CHALLENGE);
        if (ifdRandoms == null) {
            throw new SeosException("No terminal randoms in the command");
        }
    }

    /**
     * The session's secure messaging, once the card has accepted the command; a null response
     * (a recorded script) is taken as accepted.
     */
    @Override
    public KeyExchangeResponse parseResponse(byte[] response) {
        if (response != null) {
            FrameCodec.parse(response).data();
        }
        byte[] context = MutualAuthentication.context(selectionResult, ifdRandoms);
        KeyDerivationResult sessionKeys = KeyDerivationResult.derive(keyset.keys(), context, separateResponseKeys);
        return new SessionEstablishmentResult(selectionResult.encryptionAlgorithm(), sessionKeys, context).sessionCrypto();
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
