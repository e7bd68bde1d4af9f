/*
 * createCommand lists every OID, TLV-encoded in the given order, in a Select by OID whose P2 comes
 * from the constructor (00 here, 01 in the administrative subclass). parseResponse unwraps the
 * answer with the privacy keys and reads the selected ADF from the decrypted TLVs into a
 * SelectionResult, whose algorithm and diversifier the authentication commands then use.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.frame.KeyExchangeResponse;
import com.assaabloy.seos.access.internal.frame.TlvParser;
import com.assaabloy.seos.access.internal.frame.TlvRecord;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

/**
 * Selects the first ADF of the given OIDs that the applet holds. The applet answers under the
 * privacy keys, so that only their holder learns which ADF answered: in the decrypted answer,
 * the selected OID (tag 06), the ADF's diversifier (tag CF) and its algorithms (tag CD: the
 * cipher, 09 for AES-128, and the hash, 06 for SHA-1 or 07 for SHA-256).
 */
class SelectAdfWithPrivacy implements Command<SelectionResult> {
    private static final int AES_128 = 0x09;
    private static final int SHA_256 = 0x07;

    private final PrivacyKeyset keyset;
    private final int p2;
    private final Oid[] oids;

    SelectAdfWithPrivacy(PrivacyKeyset keyset, Oid oid, Oid... oids) {
        // The first OID is a separate parameter, so at least one is always given; prepend puts it
        // ahead of the rest.
        this(keyset, 0x00, prepend(oid, oids));
    }

    SelectAdfWithPrivacy(PrivacyKeyset keyset, int p2, Oid... oids) {
        this.keyset = keyset;
        this.p2 = p2;
        this.oids = oids;
    }

    static Oid[] prepend(Oid oid, Oid[] oids) {
        // For example, oid A with oids [B, C] gives [A, B, C]; with no extra oids, just [A].
        Oid[] all = new Oid[oids.length + 1];
        all[0] = oid;
        System.arraycopy(oids, 0, all, 1, oids.length);
        return all;
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        FluentOutputStream data = new FluentOutputStream();
        for (Oid oid : oids) {
            data.write(oid.tlvEncode());
        }
        ApduCommand command = SeosApduFactory.selectByOid(p2);
        command.setData(data.toByteArray());
        return command;
    }

    @Override
    public SelectionResult parseResponse(byte[] response) {
        // No key exchange comes before the selection, so the static privacy keys themselves serve
        // as the encryption and MAC keys for unwrapping.
        KeyDerivationResult keys = new KeyDerivationResult(keyset.keys().encryptionKey(), keyset.keys().macKey());
        TlvRecord answer = TlvParser.parseData(new KeyExchangeResponse(EncryptionAlgorithm.AES_128, keys).unwrap(response));
        byte[] algorithms = answer.get(0xCD);
        // Only AES-128 ADFs are accepted, and the tag CD value must be exactly two bytes; a
        // missing OID fails the same way.
        if (!answer.has(0x06) || algorithms == null || algorithms.length != 2 || algorithms[0] != AES_128) {
            throw new SeosException("Selection answer without a supported ADF");
        }
        // Any hash byte other than 07 is read as SHA-1.
        HashAlgorithm hash = algorithms[1] == SHA_256 ? HashAlgorithm.SHA_256 : HashAlgorithm.SHA_1;
        // A missing tag CF leaves the diversifier null, which MutualAuthentication.context then
        // skips.
        Diversifier diversifier = answer.has(0xCF) ? new Diversifier(answer.get(0xCF)) : null;
        return new SelectionResult(EncryptionAlgorithm.AES_128, hash, new Oid(answer.get(0x06)), diversifier);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
