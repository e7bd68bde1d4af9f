package com.mellarel.security.mobileaccess;

/** The encrypted Aperio key data a site issued to a credential. */
class AperioKey {
    final byte[] credentialId;
    final int sourceSiteFacilityId;
    final byte[] encryptedData;

    AperioKey(byte[] credentialId, int sourceSiteFacilityId, byte[] encryptedData) {
        this.credentialId = credentialId;
        this.sourceSiteFacilityId = sourceSiteFacilityId;
        this.encryptedData = encryptedData;
    }

    /*
     * The key data holds, in order: the diversification input and the credential payload, each
     * after a length byte, then the diversified key and the second-factor diversified key, 16
     * bytes each.
     */
    private byte[] part(int index) {
        int offset = 0;
        for (int i = 0; i < 2; i++) {
            final int length = encryptedData[offset] & 0xFF;
            if (i == index) {
                return java.util.Arrays.copyOfRange(encryptedData, offset + 1, offset + 1 + length);
            }
            offset += 1 + length;
        }
        offset += (index - 2) * 16;
        return java.util.Arrays.copyOfRange(encryptedData, offset, offset + 16);
    }

    byte[] getDiversificationInput() {
        return part(0);
    }

    byte[] getCredentialPayload() {
        return part(1);
    }

    byte[] getDiversifiedKey() {
        return part(2);
    }

    byte[] getDiversifiedKey2FA() {
        return part(3);
    }
}
