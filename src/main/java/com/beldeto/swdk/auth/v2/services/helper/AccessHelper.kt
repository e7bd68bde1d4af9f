/*
 * Builds an emulated PIV card from a certificate bundle and a PIN, and exposes it as a processor
 * that takes input bytes and returns response bytes. initCardData fills the PIV data with a PIN
 * verifier, one key pair per certificate slot present, and a CHUID, then wires up the
 * authentication callback. CardHelperData turns that data into an applet on the first process
 * call. Subclasses supply only getEncodedCertData, which runs each time a slot's certificate
 * encoding is requested, not while the card is built.
 */
package com.beldeto.swdk.auth.v2.services.helper

import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateDataV2
import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateV2
import com.beldeto.swdk.auth.v2.services.internal.entities.card.Applet
import com.beldeto.swdk.auth.v2.services.internal.entities.card.KeyPair
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIVData
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PinVerifier
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PivAndWindowHelloCardData
import com.beldeto.swdk.auth.v2.services.internal.entities.card.RSAPublicKey
import com.beldeto.swdk.auth.v2.services.internal.entities.card.X509CertificateDelegate
import com.beldeto.swdk.auth.v2.services.utils.StringExt.Companion.decodeBase64
import com.beldeto.swdk.auth.v2.services.utils.StringExt.Companion.hexStringToByteArray

// CHUID used when the certificate carries none
private const val defaultChuidPIVData =
    "3019D4E739DB3CA86C10850845A1685821084210C21024E739F3E2341058764B16DAE3494C8A6A23E6A306B984350832303235303130313E8205893082058506092A864886F70D010702A082057630820572020103310F300D06096086480165030402010500300A06086086480165030601A082030E3082030A308201F2A0030201020204412D6834300D06092A864886F70D01010B050030473115301306035504030C0C69646F642074657374206361310C300A060355040B0C0364657631133011060355040A0C0A69646F6E64656D616E64310B3009060355040613025553301E170D3132303930353232313833395A170D3232313030333232313834305A30473115301306035504030C0C69646F642074657374206361310C300A060355040B0C0364657631133011060355040A0C0A69646F6E64656D616E64310B300906035504061302555330820122300D06092A864886F70D01010105000382010F003082010A02820101009E9315F4B4C7E1E7E398ED70165FE440DEF99CF276FBBCF2AF1CE2A87C2D4DA777AE8B32D92030321AB76DB650530BD1F9D70FD2C12EFB63DEA0D693F976045096FE492689091EE4B7D581B4D5CEC96DD9FDECA2C969196E731D698960BA4E725E3F43D58B3B6DD512F0A100F6B2616B1196B7CF1569B4A7EBE4314390B3C9E714BB41251BD674480A2567BA0CB7B3A7034564903E43B471D91B835ABEE9F203ADCD2A96E316882CEEBB8087C3C71140F0165A668381594C42C441C79B74E2166CFC8057DCEC1E84F04E8153BA00F6B3422FF05B0C06BBD8E40533D4522ECEE02DAA74C2513CD450F98E424047AB5CF4189D26BBB691D1F5FEA4E1C2EB3CB3590203010001300D06092A864886F70D01010B05000382010100069FA1CAFD371515D8ED2036BDEC4122ABA298AE359179D0DAE291D37EC5557AA3FE812B6E6E773042528F04D4CC719393E1A2BF5A55C8734864CD2BDFE9DEE27E44CC76DF73BB8C2A7C073C86578699C857B12DEA59F3526A88E5C954FF64664F3934CA3CCC9FCCFE4DBAF443513913C37003A68AB092214CCE7A7BEDA82568F10974E96C53C6A081E14967679CFB8B35904E609F49A78650ACBBFE0D709222B67EE88230D5E6062103DAE9228D5A56856A6B666218543127DCC2C4B819F5D9383076E5AED367C0AEC5CC6CFAFB9233E28FF5E919C21F26C8F0A6854A7DF358A509B9F77CB81478BB89FDF7CADA7A9E04F412730968A9981ECF0D214616FB2A3182023C30820238020101304F3047311530130603550403130C69646F642074657374206361310C300A060355040B130364657631133011060355040A130A69646F6E64656D616E64310B30090603550406130255530204412D6834300D06096086480165030402010500A081BF301706092A864886F70D010903310A06086086480165030601301C06092A864886F70D010905310F170D3136313231333038313635335A302F06092A864886F70D01090431220420496142018C292EB83F4BEE30BD0069AE26BE011778296887E125FF292F5A9B4E30550608608648016503060531493047311530130603550403130C69646F642074657374206361310C300A060355040B130364657631133011060355040A130A69646F6E64656D616E64310B3009060355040613025553300D06092A864886F70D01010B050004820100209743C02F0DE522CA2649A910A6531DE23DFF5BF49844E468C7B429D5F57804F5A81C7F83EBBEC735C81F66A60777B614A6EEAB530F774975847FD7643E262B37B9901136DEB337F0A4397795EAF9AC350CBA12A1EAE2A264C08BCF5BFB71C7CB6319EF6C1F29B8CE993B4BE2390E87E79C341DF14292124B761F07FA12CC0AD0AD8E2791CCBC28E4CDBD6617126DB0D45F3E6F736A8FFEA2A295C6A21BECAEEA8535A06AC181567AEAEBF5550139A69866DD1D3B46B38DB70ECEAE24BF80AA44C2829BFB85B6F54C18F023CBD7BBD6C20FD82AD67E0E6D95D19C6E7AEEF297F6768E20D4073CE25EE9B3168AEAFC73DA31954B76464675CC47F8CA974B6F20FE00"

abstract class AccessHelper {

    /**
     * Converts decoded certificate bytes into the encoding the key pairs hand out; returning null
     * makes that later getEncoded call throw IllegalArgumentException.
     */
    abstract fun getEncodedCertData(cert: ByteArray): ByteArray?

    fun initCardData(
        certificateV2: CertificateV2,
        pin: String,
        accessReport: (() -> Unit)?
    ): CardHelperData {
        // The returned helper owns the card data; no applet exists until its first process call.
        return CardHelperData(createPivAndWindowsHelloData(certificateV2, pin, accessReport))
    }

    private fun createPivAndWindowsHelloData(certificateV2: CertificateV2?, pin: String, accessReport: (() -> Unit)?): PivAndWindowHelloCardData{
        // The double-bang cannot fail here because setPIVData always assigns pivCardData. The
        // general-authenticate hook ignores both of its arguments and only invokes accessReport,
        // doing nothing when accessReport is null.
        return setPIVData(certificateV2, pin).apply { pivCardData!!.genAuthEvent = { _, _ ->  accessReport?.invoke()} }
    }

    private fun setPIVData(v: CertificateV2?, pin: String): PivAndWindowHelloCardData {
        val pivAndWindowsHelloCardData = PivAndWindowHelloCardData()
        val pivData = PIVData()
        pivData.pinVerifier = PinVerifier(pin)
        pivAndWindowsHelloCardData.pivCardData = pivData
        // With a null certificate only the PIN verifier is set: no key pairs and no CHUID are
        // assigned.
        if (v != null) {
            // Each slot is handled on its own: an absent slot is skipped, and a slot that
            // getKeyPair rejects is assigned null.
            v.authentication?.let {
                pivAndWindowsHelloCardData.pivCardData!!.userAuthPair = getKeyPair(it)
            }
            v.cardAuthentication?.let {
                pivAndWindowsHelloCardData.pivCardData!!.cardAuthPair = getKeyPair(it)
            }
            v.encryption?.let {
                pivAndWindowsHelloCardData.pivCardData!!.encryptionPair = getKeyPair(it)
            }
            v.signing?.let {
                pivAndWindowsHelloCardData.pivCardData!!.digitureSignPair = getKeyPair(it)
            }

            // A null or empty chUID falls back to the built-in hex CHUID; otherwise the given hex
            // string is converted to bytes.
            if (v.chUID.isNullOrEmpty()) {
                pivAndWindowsHelloCardData.pivCardData!!.chuid =
                    defaultChuidPIVData.hexStringToByteArray()
            } else {
                pivAndWindowsHelloCardData.pivCardData!!.chuid =
                    v.chUID.hexStringToByteArray()
            }
        }
        return pivAndWindowsHelloCardData
    }

    /**
     * Returns null when the certificate or private key text is null or empty, or when the
     * certificate decodes from Base64 to zero bytes. The private key is only checked for presence,
     * and the returned pair carries the RSA public key with null as its second part.
     */
    private fun getKeyPair(certificateData: CertificateDataV2): KeyPair? {
        if (certificateData.cert.isNullOrEmpty() || certificateData.privateKey.isNullOrEmpty()) {
            return null
        } else {
            val certData = certificateData.cert!!.decodeBase64()
            if (certData.isEmpty()) {
                return null
            }

            // The delegate captures certData and calls getEncodedCertData on every getEncoded
            // call, so an invalid certificate surfaces as IllegalArgumentException only when the
            // encoding is requested.
            val certificateDelegate = object : X509CertificateDelegate {
                override fun getEncoded(): ByteArray {
                    return getEncodedCertData(certData) ?: throw IllegalArgumentException("Not a valid certificate")
                }
            }

            val rsaPublicKey = RSAPublicKey(certificateDelegate)

            return KeyPair(rsaPublicKey, null)
        }
    }

    /**
     * Holds the card data and the applet built from it, converting to the applet only on first
     * use.
     */
    class CardHelperData(card: PivAndWindowHelloCardData) {

        private var cardData: PivAndWindowHelloCardData? = card
        private var applet: Applet? = null

        fun process(input: ByteArray):ByteArray?{
            // If toApplet yields null, applet stays null, conversion is tried again on the next
            // call, and process returns null for this input.
            if(applet==null) {
                applet = cardData?.toApplet()
            }
            return applet?.process(input)
        }
    }
}
