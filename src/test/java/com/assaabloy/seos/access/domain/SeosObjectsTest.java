/*
 * Reads Seos objects with SeosInputStream.readObject and writes them with tlvEncode, checking the
 * typed values each tag yields: OIDs with their state, OTP values and HOTP secrets, endpoint
 * parameters and keyset flags. The local tlv helper writes the tag with SeosTag.toBytes and
 * follows it with one length byte.
 */
package com.assaabloy.seos.access.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.assaabloy.seos.access.util.SeosException;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.junit.Test;

/** Seos data objects read from and written to BER-TLV, as the card exchanges them. */
public class SeosObjectsTest {
  // RFC 4226's HMAC-SHA-1 for count 0, which truncates to 755224.
  private static final byte[] HOTP_MAC = new BigInteger("01cc93cf18508d94934c64b65d8ba7667fb7cde4b0", 16).toByteArray();

  private static byte[] tlv(int tag, byte[] value) {
    byte[] tagBytes = new SeosTag(tag).toBytes();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(tagBytes, 0, tagBytes.length);
    // write(int) keeps only the low 8 bits of the length, so the values here stay short.
    out.write(value.length);
    out.write(value, 0, value.length);
    return out.toByteArray();
  }

  @Test
  public void oidsRoundTripThroughTlvWithTheirState() {
    Oid oid = Oid.fromDotNotation("1.3.6.1.4.1.59685.8.1");
    // Round trip: the OID's own encoding reads back with the same dotted form and data, and as
    // active.
    Oid read = (Oid) new SeosInputStream(oid.tlvEncode()).readObject();
    assertEquals("1.3.6.1.4.1.59685.8.1", read.toDotNotation());
    assertEquals(oid.dataAsHex(), read.dataAsHex());
    assertTrue(read.active());

    // The same OID data under tag 0xD6 reads as DISABLED, and stateAwareOid writes it back under
    // 0xD6.
    Oid disabled = (Oid) new SeosInputStream(tlv(0xD6, oid.seosData())).readObject();
    assertEquals(Oid.State.DISABLED, disabled.oidState());
    assertFalse(disabled.active());
    assertEquals(0xD6, Oid.stateAwareOid(disabled).seosTag().tag());
  }

  @Test
  public void otpsTruncateTheirHashToDigits() {
    byte[] mac = new byte[20];
    // HOTP_MAC is 21 bytes, and its final 20 are the MAC.
    System.arraycopy(HOTP_MAC, HOTP_MAC.length - 20, mac, 0, 20);
    OtpValue raw = (OtpValue) new SeosInputStream(tlv(0xFF4F, tlv(0x8F, mac))).readObject();
    assertEquals(OtpFormat.Type.RAW, raw.format().type());
    // A raw OTP is truncated only on request: rawFormatted(6) gives 755224, while formatted()
    // throws.
    assertEquals("755224", raw.rawFormatted(6));
    assertThrows(IllegalStateException.class, raw::formatted);
    assertEquals("755224", ((SeosHotp) new SeosInputStream(tlv(0xDF47, mac)).readObject()).format(6));

    // The digit bytes 0, 4, 2, 9 read as "0429" with the leading zero kept, and rawFormatted
    // throws for them.
    OtpValue digits = (OtpValue) new SeosInputStream(tlv(0xFF4F, tlv(0x8F, new byte[] {0, 4, 2, 9}))).readObject();
    assertEquals("0429", digits.formatted());
    assertThrows(IllegalStateException.class, () -> digits.rawFormatted(6));
  }

  @Test
  public void hotpSecretsAreWrittenAfterTheirCounter() {
    SeosHotp hotp = new SeosHotp(5, new byte[] {1, 2, 3});
    // The counter 5 is written as 8 big-endian bytes ahead of the secret; a negative counter is
    // rejected, and format throws on this object.
    assertArrayEquals(tlv(0xDF47, new byte[] {0, 0, 0, 0, 0, 0, 0, 5, 1, 2, 3}), hotp.tlvEncode());
    assertThrows(IllegalArgumentException.class, () -> new SeosHotp(-1, new byte[] {1}));
    assertThrows(IllegalStateException.class, () -> hotp.format(6));
  }

  @Test
  public void endpointParametersReadTheAppletVersions() throws Exception {
    ByteArrayOutputStream value = new ByteArrayOutputStream();
    value.write(new DEROctetString(new byte[] {1, 2}).getEncoded());
    value.write(new DEROctetString("user".getBytes()).getEncoded());
    value.write(new DEROctetString(new byte[] {(byte) 0x81}).getEncoded());
    // tools 1.2 build 3, file system 2.0 build 5 (snapshot), Seos 3.1 build 7, Java Card 3.4
    value.write(new DEROctetString(new byte[] {0x12, 3, 0x20, (byte) 0x85, 0x31, 7, 3, 4}).getEncoded());
    EndpointParameters parameters = (EndpointParameters) new SeosInputStream(tlv(0xFF44, value.toByteArray())).readObject();
    // Each version reads as two nibbles and then a build byte: 0x12 with 3 gives "123", 0x31 with
    // 7 gives "317", and 3, 4 give "34".
    assertEquals("123", parameters.toolsAppletVersion());
    assertEquals("317", parameters.seosAppletVersion());
    assertEquals("34", parameters.javaCardVersion());
    assertTrue(parameters.snmpUserActive());
    assertArrayEquals("user".getBytes(), parameters.snmpUserName());
    assertEquals(null, parameters.optionFlags());
  }

  @Test
  public void malformedTlvIsRefused() {
    // A length of 5 with only 2 bytes left, an object under tag 0x5A and a 31-byte OID are all
    // refused.
    assertThrows(SeosException.class, () -> new SeosInputStream(new byte[] {0x06, 5, 1, 2}).readObject());
    assertThrows(SeosException.class, () -> new SeosInputStream(tlv(0x5A, new byte[] {1})).readObject());
    assertThrows(IllegalArgumentException.class, () -> new Oid(new byte[31]));
  }

  @Test
  public void keysetFlagsReadTheirBits() {
    // 0x45 reads as key disabled, contactless on, contact off and a privacy key, and the builder
    // with those settings yields 0x45 again.
    KeysetFlags flags = new KeysetFlags(new byte[] {0x45});
    assertTrue(flags.isKeyDisabled());
    assertTrue(flags.isContactlessEnabled());
    assertFalse(flags.isContactEnabled());
    assertEquals(KeysetFlags.KeyType.PRIVACY_KEY, flags.getKeyType());
    assertEquals(0x45, new KeysetFlags.Builder().withContact(false).withContactless(true).withKeyDisabled()
        .commonFlags(KeysetFlags.KeyType.PRIVACY_KEY));
  }
}
