package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

/** Credential Formats. */
@Serializable(with = CredentialFormatSerializer::class)
enum class CredentialFormat(
    /** Used for deserialize class. */
    val valueEnum: Int,
) {
  /**
   * Placeholder for a missing or unmatched format, which Credential returns when no format is set.
   * It must stay the first entry: CredentialFormatSerializer skips index 0 only when its value is
   * 65535, then treats the next entry as the lowest real value.
   */
  CredentialFormat_Unknown(65535),

  /** Generic Types. */

  /** Unknown. */
  Unknow(0),

  /** HID. */

  /** HID Prox 26 bit H10301. */
  HID_Prox_26_bit_H10301(1),

  /** HID Prox 26 bit compatible. */
  HID_Prox_26_bit_compatible(2),

  /** HID Prox 32 bit compatible. */
  HID_Prox_32_bit_compatible(3),

  /** HID Prox 34 bit H10306. */
  HID_Prox_34_bit_H10306(4),

  /** HID Prox 34 bit compatible. */
  HID_Prox_34_bit_compatible(5),

  /** HID Prox 35 bit C1000. */
  HID_Prox_35_bit_C1000(6),

  /** HID Prox 35 bit C1000 Expanded. */
  HID_Prox_35_bit_C1000_Expanded(7),

  /** HID Prox 35 bit compatible. */
  HID_Prox_35_bit_compatible(8),

  /** HID Prox 37 bit H10302. */
  HID_Prox_37_bit_H10302(9),

  /** HID Prox 37 bit H10304. */
  HID_Prox_37_bit_H10304(10),

  /** HID Prox 37 bit compatible. */
  HID_Prox_37_bit_compatible(11),

  /** Honeywell 32 bit Quadrakey. */
  Honeywell_32_bit_Quadrakey(12),

  /** Honeywell 32 bit compatible. */
  Honeywell_32_bit_compatible(13),

  /** HID Corporate 1000_48. */
  HID_Corporate_1000_48(14),

  /** HID Prox-32 Bit K11101. */
  HID_Prox_32_bit_K11101(15),

  /** HID Prox-33 Bit D10202. */
  HID_Prox_33_bit_D10202(16),

  /** HID Prox-34 Bit C10001. */
  HID_Prox_34_bit_C10001(17),

  /** HID Prox-34 Bit N10002. */
  HID_Prox_34_bit_N10002(18),

  /** HID Prox-36 Bit C10202. */
  HID_Prox_36_bit_C10202(19),

  /** HID Prox-36 Bit H11601. */
  HID_Prox_36_bit_H11601(20),

  /** HID Prox-36 Bit H11601 Expanded. */
  HID_Prox_36_bit_H11601_Expanded(21),

  /** HID Prox-37 Bit H1030X. */
  HID_Prox_37_bit_H1030X(22),

  /** HID Prox-37 Bit S10701. */
  HID_Prox_37_bit_S10701(23),

  /** HID Prox-37 Bit P10004. */
  HID_Prox_37_bit_P10004(24),

  /** HID Custom Format TBD. */
  HID_Custom(25),

  /** HID Prox-32 Bit H10348. */
  HID_Prox_32_bit_H10348(26),

  /** AMAG Technologies. */

  /** AMAG 37 bit S10401. */
  AMAG_37_bit_S10401(27),

  /** Touchcom. */

  /** Touchcom 37 bit T12201. */
  Touchcom_37_bit_T12201(28),

  /**
   Indala.
   */

  /** Indala 26 bit 40134. */
  Indala_26_bit_40134(29),

  /** Indala 26 bit compatible. */
  Indala_26_bit_compatible(30),

  /** Indala Custom Format TBD. */
  Indala_Custom(31),

  /** Indala 64 bit. */
  Indala_64_bit(32),

  /** Indala 224 bit. */
  Indala_224_bit(33),

  /** Indala Flexsecur compatible. */
  Indala_Flexsecur_compatible(34),

  /** AWID. */

  /** AWID 26 bit. */
  AWID_26_bit(35),

  /** AWID 37 bit. */
  AWID_37_bit_P10004(36),

  /** Farpointe. */

  /** Farpointe 26 bit compatible. */
  Farpointe_26_bit_compatible(37),

  /** PKI. */
  PKI(38),

  /** MIFARE Classic 1k. */
  MIFARE_Classic_1k(39),

  /** MIFARE Classic 4k. */
  MIFARE_Classic_4k(40),

  /** MIFARE Classic 256 bytes. */
  MIFARE_Classic_256_bytes(41),

  /** MIFARE Classic 16K. */
  MIFARE_Classic_16k(42),

  /** MIFARE Ultralight C 192 bytes. */
  MIFARE_Ultralight_C_192_byte(43),

  /** MIFARE Ultralight EV1 48 bytes. */
  MIFARE_Ultralight_EV1_48_byte(44),

  /** MIFARE Ultralight EV1 128 bytes. */
  MIFARE_Ultralight_EV1_128_byte(45),

  /** MIFARE Ultralight Nano 40 bytes. */
  MIFARE_Ultralight_Nano_40_byte(46),

  /** MIFARE DESFire EV1 2K. */
  MIFARE_DESFire_EV1_2K(47),

  /** MIFARE DESFire EV1 4K. */
  MIFARE_DESFire_EV1_4K(48),

  /** MIFARE DESFire EV1 8K. */
  MIFARE_DESFire_EV1_8K(49),

  /** MIFARE DESFire EV2 2K. */
  MIFARE_DESFire_EV2_2K(50),

  /** MIFARE DESFire EV2 4K. */
  MIFARE_DESFire_EV2_4K(51),

  /** MIFARE DESFire EV2 8K. */
  MIFARE_DESFire_EV2_8K(52),

  /** MIFARE Plus 2K. */
  MIFARE_Plus_2K(53),

  /** MIFARE Plus 4K. */
  MIFARE_Plus_4K(54),

  /** MIFARE Plus SE 1K. */
  MIFARE_Plus_SE_1K(55),

  /** MIFARE Plus SE 2K. */
  MIFARE_Plus_SE_2K(56),

  /** MIFARE Plus SE 4K. */
  MIFARE_Plus_SE_4K(57),

  /** CASI ProxLite C10106. */
  CASI_ProxLite_C10106(58),

  /** CASI 40 bit without facility code. */
  CASI_40_bit_No_Facility(59),

  /** LF Custom Format TBD. */
  LF_Custom(60),
  /**
   * valueEnum is the int written on the wire, so existing numbers must not change. Each must be
   * unique, since decoding takes the first entry whose value matches. The entry after the
   * placeholder must keep value 0, because the serializer returns it for any raw value below it.
   */
  iCLASS(61),
  /**
   * The last entry is returned for values below the lowest real value only if its value is 65535.
   */
  CASI_Ge_Prox(62),
}
