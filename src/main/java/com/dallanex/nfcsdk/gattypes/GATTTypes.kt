/*
 * Tags each GATT data kind with a string code that getValue returns. The codes are text rather
 * than bytes, and no two constants share a code.
 */
package com.dallanex.nfcsdk.gattypes

enum class GATTTypes(private val value: String) {
    PublicKey("1"),
    Nonce("2"),
    DigitalSignature("3"),
    Response("4"),
    SourceGUID("5"),
    ObfuscatedPublicKey("6"),
    ProtocolVersion("5C"),
    NonceTransactionIdentifier("4C"),
    Reader_EPK("87"),
    SiteOrReaderKeyVersion("10"),
    Endpoint_EPK("86"),
    ReaderIdentifier("4D"),
    SIG_FOOTER("93"),
    SIGNATURE("9E"),
    EndpointPK("5A"),
    CONF_MAILBOX_DATA("4A"),
    PRIV_MAILBOX_DATA("4B"),
    KEY_SLOT("4E"),
    CERT_DATA("90"),
    REMAINING_SPACE("C0"),
    EphemeralPublicKey("7"),
    ECDHEDigitalSignature("8"),
    EncryptedDataPacket("64"),
    FacilityKeyIdentifier("13"),
    IVMobileNonce("18"),
    ManufactureType("80");

    /**
     * Returns the code exactly as declared, so a case-sensitive comparison depends on the letter
     * case written here, as in 5C or 9E.
     */
    fun getValue(): String {
        return value
    }
}
