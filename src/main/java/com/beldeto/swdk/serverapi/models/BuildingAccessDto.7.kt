package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Deserialization yields 72 elements, indices 0 to 71, and every one of them is nullable, so any
 * subset of fields may be missing from the input. The index of each element is fixed by the
 * descriptor, and all the code below relies on that numbering.
 */
@Serializable
public class BuildingAccessDto {
    companion object {
        /**
         * This is indexed by element number. This deserializer reads only indices 0, 23, 28, 31,
         * 33, 38, 39, 51, 53 and 56 from it. Those are the array elements and the GenerateType,
         * LeashingV3Status, LicenseAgreementStatus and ScanningStatus elements. Every other
         * element gets its serializer directly at the call site.
         */
        private val childSerializers: Array<KSerializer<*>?>
      }

    /**
     * The HIDDEN deprecation level makes this object impossible to reference from source, so it
     * cannot be called by name.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
    @OptIn(InternalSerializationApi::class)
    object `$serializer`: GeneratedSerializer<BuildingAccessDto> {
      /**
       * The element order in this descriptor must match the indices used in deserialize. If a
       * field moves in the descriptor and not here, its value is read into a neighbouring slot.
       */
      override val descriptor: SerialDescriptor
      
      /**
       * The casts are unchecked because childSerializers holds KSerializer<*>. Each entry must
       * really be a serializer for the type named at its cast, or a ClassCastException appears
       * later, where the value is first used as that type.
       */
      @Suppress("UNCHECKED_CAST")
      override fun deserialize(decoder: Decoder): BuildingAccessDto {
        val descriptor = this.descriptor
        // Each beginStructure must be matched by the endStructure below. If an element fails to
        // decode, the exception leaves the structure open and the object is never built.
        val input = decoder.beginStructure(descriptor)
        val serializers = BuildingAccessDto.childSerializers
        // One bit per element read: elements 0-31, 32-63 and 64-71
        var bitMask0 = 0
        var bitMask1 = 0
        // There are 72 elements and each Int holds 32 bits, so three masks are needed. bitMask2
        // only ever uses its low 8 bits, for elements 64 to 71.
        var bitMask2 = 0
        
        // Each local starts as null. When an element never appears, its local stays null and its
        // bit stays 0. That lets the receiving constructor tell an absent field apart from one
        // explicitly sent as null.
        var local0: Array<AccessRuleDto>? = null
        var local1: Int? = null
        var local2: String? = null
        var local3: Long? = null
        var local4: BuildingSystemDto? = null
        var local5: Long? = null
        var local6: String? = null
        var local7: String? = null
        var local8: String? = null
        var local9: String? = null
        var local10: Long? = null
        var local11: String? = null
        var local12: CardSystemDto? = null
        var local13: Long? = null
        var local14: String? = null
        var local15: String? = null
        var local16: String? = null
        var local17: String? = null
        var local18: CertificateDto? = null
        var local19: Long? = null
        var local20: CheckAddToAppleWalletResult? = null
        var local21: String? = null
        var local22: Long? = null
        var local23: Array<CredentialCanvasInfo>? = null
        var local24: String? = null
        var local25: String? = null
        var local26: Long? = null
        var local27: String? = null
        var local28: Array<EcoBadgeDto>? = null
        var local29: Boolean? = null
        var local30: Long? = null
        var local31: GenerateType? = null
        var local32: Boolean? = null
        var local33: Array<TagDto>? = null
        var local34: String? = null
        var local35: Boolean? = null
        var local36: String? = null
        var local37: Long? = null
        var local38: LeashingV3Status? = null
        var local39: LicenseAgreementStatus? = null
        var local40: String? = null
        var local41: String? = null
        var local42: Long? = null
        var local43: String? = null
        var local44: String? = null
        var local45: String? = null
        var local46: String? = null
        var local47: Int? = null
        var local48: String? = null
        var local49: Long? = null
        var local50: Long? = null
        var local51: Array<ReferenceTransportChannels>? = null
        var local52: String? = null
        var local53: ScanningStatus? = null
        var local54: String? = null
        var local55: Long? = null
        var local56: Array<AccessRuleDto>? = null
        var local57: CertificateDto? = null
        var local58: Long? = null
        var local59: Int? = null
        var local60: UserDto? = null
        var local61: Long? = null
        var local62: String? = null
        var local63: Long? = null
        var local64: String? = null
        var local65: Int? = null
        var local66: String? = null
        var local67: Long? = null
        var local68: AppWalletCredentialSettingResponse? = null
        var local69: String? = null
        var local70: String? = null
        var local71: Boolean? = null
      
        // Some formats guarantee that every element is present and arrives in index order. For
        // those, each element is read once, by position, with no index lookup.
        if (input.decodeSequentially()) { // Sequential decoding protocol
          // In this branch the reads must follow element order 0 to 71 exactly. Swapping two lines
          // would put each value into the other's field, or fail when the types differ.
          local0 = input.decodeNullableSerializableElement(descriptor, 0, serializers[0] as KSerializer<Array<AccessRuleDto>>)
          local1 = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer())
          local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer())
          local3 = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer())
          // Nested classes supply their own serializer() here. Only the arrays and the four status
          // or type elements go through childSerializers.
          local4 = input.decodeNullableSerializableElement(descriptor, 4, BuildingSystemDto.serializer())
          local5 = input.decodeNullableSerializableElement(descriptor, 5, Long.serializer())
          local6 = input.decodeNullableSerializableElement(descriptor, 6, String.serializer())
          local7 = input.decodeNullableSerializableElement(descriptor, 7, String.serializer())
          local8 = input.decodeNullableSerializableElement(descriptor, 8, String.serializer())
          local9 = input.decodeNullableSerializableElement(descriptor, 9, String.serializer())
          local10 = input.decodeNullableSerializableElement(descriptor, 10, Long.serializer())
          local11 = input.decodeNullableSerializableElement(descriptor, 11, String.serializer())
          local12 = input.decodeNullableSerializableElement(descriptor, 12, CardSystemDto.serializer())
          local13 = input.decodeNullableSerializableElement(descriptor, 13, Long.serializer())
          local14 = input.decodeNullableSerializableElement(descriptor, 14, String.serializer())
          local15 = input.decodeNullableSerializableElement(descriptor, 15, String.serializer())
          local16 = input.decodeNullableSerializableElement(descriptor, 16, String.serializer())
          local17 = input.decodeNullableSerializableElement(descriptor, 17, String.serializer())
          local18 = input.decodeNullableSerializableElement(descriptor, 18, CertificateDto.serializer())
          local19 = input.decodeNullableSerializableElement(descriptor, 19, Long.serializer())
          local20 = input.decodeNullableSerializableElement(descriptor, 20, CheckAddToAppleWalletResult.serializer())
          local21 = input.decodeNullableSerializableElement(descriptor, 21, String.serializer())
          local22 = input.decodeNullableSerializableElement(descriptor, 22, Long.serializer())
          local23 = input.decodeNullableSerializableElement(descriptor, 23, serializers[23] as KSerializer<Array<CredentialCanvasInfo>>)
          local24 = input.decodeNullableSerializableElement(descriptor, 24, String.serializer())
          local25 = input.decodeNullableSerializableElement(descriptor, 25, String.serializer())
          local26 = input.decodeNullableSerializableElement(descriptor, 26, Long.serializer())
          local27 = input.decodeNullableSerializableElement(descriptor, 27, String.serializer())
          local28 = input.decodeNullableSerializableElement(descriptor, 28, serializers[28] as KSerializer<Array<EcoBadgeDto>>)
          local29 = input.decodeNullableSerializableElement(descriptor, 29, Boolean.serializer())
          local30 = input.decodeNullableSerializableElement(descriptor, 30, Long.serializer())
          local31 = input.decodeNullableSerializableElement(descriptor, 31, serializers[31] as KSerializer<GenerateType>)
          local32 = input.decodeNullableSerializableElement(descriptor, 32, Boolean.serializer())
          local33 = input.decodeNullableSerializableElement(descriptor, 33, serializers[33] as KSerializer<Array<TagDto>>)
          local34 = input.decodeNullableSerializableElement(descriptor, 34, String.serializer())
          local35 = input.decodeNullableSerializableElement(descriptor, 35, Boolean.serializer())
          local36 = input.decodeNullableSerializableElement(descriptor, 36, String.serializer())
          local37 = input.decodeNullableSerializableElement(descriptor, 37, Long.serializer())
          local38 = input.decodeNullableSerializableElement(descriptor, 38, serializers[38] as KSerializer<LeashingV3Status>)
          local39 = input.decodeNullableSerializableElement(descriptor, 39, serializers[39] as KSerializer<LicenseAgreementStatus>)
          local40 = input.decodeNullableSerializableElement(descriptor, 40, String.serializer())
          local41 = input.decodeNullableSerializableElement(descriptor, 41, String.serializer())
          local42 = input.decodeNullableSerializableElement(descriptor, 42, Long.serializer())
          local43 = input.decodeNullableSerializableElement(descriptor, 43, String.serializer())
          local44 = input.decodeNullableSerializableElement(descriptor, 44, String.serializer())
          local45 = input.decodeNullableSerializableElement(descriptor, 45, String.serializer())
          local46 = input.decodeNullableSerializableElement(descriptor, 46, String.serializer())
          local47 = input.decodeNullableSerializableElement(descriptor, 47, Int.serializer())
          local48 = input.decodeNullableSerializableElement(descriptor, 48, String.serializer())
          local49 = input.decodeNullableSerializableElement(descriptor, 49, Long.serializer())
          local50 = input.decodeNullableSerializableElement(descriptor, 50, Long.serializer())
          local51 = input.decodeNullableSerializableElement(descriptor, 51, serializers[51] as KSerializer<Array<ReferenceTransportChannels>>)
          local52 = input.decodeNullableSerializableElement(descriptor, 52, String.serializer())
          local53 = input.decodeNullableSerializableElement(descriptor, 53, serializers[53] as KSerializer<ScanningStatus>)
          local54 = input.decodeNullableSerializableElement(descriptor, 54, String.serializer())
          local55 = input.decodeNullableSerializableElement(descriptor, 55, Long.serializer())
          // Elements 0 and 56 share the element type but are separate fields. Each is read with
          // its own childSerializers entry, 0 and 56.
          local56 = input.decodeNullableSerializableElement(descriptor, 56, serializers[56] as KSerializer<Array<AccessRuleDto>>)
          local57 = input.decodeNullableSerializableElement(descriptor, 57, CertificateDto.serializer())
          local58 = input.decodeNullableSerializableElement(descriptor, 58, Long.serializer())
          local59 = input.decodeNullableSerializableElement(descriptor, 59, Int.serializer())
          local60 = input.decodeNullableSerializableElement(descriptor, 60, UserDto.serializer())
          local61 = input.decodeNullableSerializableElement(descriptor, 61, Long.serializer())
          local62 = input.decodeNullableSerializableElement(descriptor, 62, String.serializer())
          local63 = input.decodeNullableSerializableElement(descriptor, 63, Long.serializer())
          local64 = input.decodeNullableSerializableElement(descriptor, 64, String.serializer())
          local65 = input.decodeNullableSerializableElement(descriptor, 65, Int.serializer())
          local66 = input.decodeNullableSerializableElement(descriptor, 66, String.serializer())
          local67 = input.decodeNullableSerializableElement(descriptor, 67, Long.serializer())
          local68 = input.decodeNullableSerializableElement(descriptor, 68, AppWalletCredentialSettingResponse.serializer())
          local69 = input.decodeNullableSerializableElement(descriptor, 69, String.serializer())
          local70 = input.decodeNullableSerializableElement(descriptor, 70, String.serializer())
          local71 = input.decodeNullableSerializableElement(descriptor, 71, Boolean.serializer())
          // In sequential mode every element has been read, so all of its bits are set. This
          // literal is 2^32 - 1 as a Long, and toInt() turns it into -1, which is all 32 bits.
          bitMask0 = 0b11111111_11111111_11111111_11111111.toInt()
          bitMask1 = 0b11111111_11111111_11111111_11111111.toInt()
          // 0b11111111 is 255, the low 8 bits. Those are elements 64 to 71, since 72 - 64 = 8.
          bitMask2 = 0b00000000_00000000_00000000_11111111.toInt()
        } else {
          // In this mode the decoder returns element indices in whatever order the input has them,
          // and the loop runs until DECODE_DONE. A key that appears twice is decoded twice.
          while(true) {
            when(val index = input.decodeElementIndex(descriptor)) {
              // Element i sets bit (i % 32) of mask i / 32. For example, element 40 sets bit 8 of
              // bitMask1, which is 0b100000000 = 256. The previous local is passed in as the old
              // value, so the decoder sees any earlier value when a repeated key arrives.
              0 -> local0 = input.decodeNullableSerializableElement(descriptor, 0, serializers[0] as KSerializer<Array<AccessRuleDto>>, local0).also { bitMask0 = bitMask0 or 0b1 }
              1 -> local1 = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), local1).also { bitMask0 = bitMask0 or 0b10 }
              2 -> local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2).also { bitMask0 = bitMask0 or 0b100 }
              3 -> local3 = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), local3).also { bitMask0 = bitMask0 or 0b1000 }
              4 -> local4 = input.decodeNullableSerializableElement(descriptor, 4, BuildingSystemDto.serializer(), local4).also { bitMask0 = bitMask0 or 0b10000 }
              5 -> local5 = input.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), local5).also { bitMask0 = bitMask0 or 0b100000 }
              6 -> local6 = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6).also { bitMask0 = bitMask0 or 0b1000000 }
              7 -> local7 = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7).also { bitMask0 = bitMask0 or 0b10000000 }
              8 -> local8 = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), local8).also { bitMask0 = bitMask0 or 0b100000000 }
              9 -> local9 = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), local9).also { bitMask0 = bitMask0 or 0b1000000000 }
              10 -> local10 = input.decodeNullableSerializableElement(descriptor, 10, Long.serializer(), local10).also { bitMask0 = bitMask0 or 0b10000000000 }
              11 -> local11 = input.decodeNullableSerializableElement(descriptor, 11, String.serializer(), local11).also { bitMask0 = bitMask0 or 0b100000000000 }
              12 -> local12 = input.decodeNullableSerializableElement(descriptor, 12, CardSystemDto.serializer(), local12).also { bitMask0 = bitMask0 or 0b1000000000000 }
              13 -> local13 = input.decodeNullableSerializableElement(descriptor, 13, Long.serializer(), local13).also { bitMask0 = bitMask0 or 0b10000000000000 }
              14 -> local14 = input.decodeNullableSerializableElement(descriptor, 14, String.serializer(), local14).also { bitMask0 = bitMask0 or 0b100000000000000 }
              15 -> local15 = input.decodeNullableSerializableElement(descriptor, 15, String.serializer(), local15).also { bitMask0 = bitMask0 or 0b1000000000000000 }
              16 -> local16 = input.decodeNullableSerializableElement(descriptor, 16, String.serializer(), local16).also { bitMask0 = bitMask0 or 0b10000000000000000 }
              17 -> local17 = input.decodeNullableSerializableElement(descriptor, 17, String.serializer(), local17).also { bitMask0 = bitMask0 or 0b100000000000000000 }
              18 -> local18 = input.decodeNullableSerializableElement(descriptor, 18, CertificateDto.serializer(), local18).also { bitMask0 = bitMask0 or 0b1000000000000000000 }
              19 -> local19 = input.decodeNullableSerializableElement(descriptor, 19, Long.serializer(), local19).also { bitMask0 = bitMask0 or 0b10000000000000000000 }
              20 -> local20 = input.decodeNullableSerializableElement(descriptor, 20, CheckAddToAppleWalletResult.serializer(), local20).also { bitMask0 = bitMask0 or 0b100000000000000000000 }
              21 -> local21 = input.decodeNullableSerializableElement(descriptor, 21, String.serializer(), local21).also { bitMask0 = bitMask0 or 0b1000000000000000000000 }
              22 -> local22 = input.decodeNullableSerializableElement(descriptor, 22, Long.serializer(), local22).also { bitMask0 = bitMask0 or 0b10000000000000000000000 }
              23 -> local23 = input.decodeNullableSerializableElement(descriptor, 23, serializers[23] as KSerializer<Array<CredentialCanvasInfo>>, local23).also { bitMask0 = bitMask0 or 0b100000000000000000000000 }
              24 -> local24 = input.decodeNullableSerializableElement(descriptor, 24, String.serializer(), local24).also { bitMask0 = bitMask0 or 0b1000000000000000000000000 }
              25 -> local25 = input.decodeNullableSerializableElement(descriptor, 25, String.serializer(), local25).also { bitMask0 = bitMask0 or 0b10000000000000000000000000 }
              26 -> local26 = input.decodeNullableSerializableElement(descriptor, 26, Long.serializer(), local26).also { bitMask0 = bitMask0 or 0b100000000000000000000000000 }
              27 -> local27 = input.decodeNullableSerializableElement(descriptor, 27, String.serializer(), local27).also { bitMask0 = bitMask0 or 0b1000000000000000000000000000 }
              28 -> local28 = input.decodeNullableSerializableElement(descriptor, 28, serializers[28] as KSerializer<Array<EcoBadgeDto>>, local28).also { bitMask0 = bitMask0 or 0b10000000000000000000000000000 }
              29 -> local29 = input.decodeNullableSerializableElement(descriptor, 29, Boolean.serializer(), local29).also { bitMask0 = bitMask0 or 0b100000000000000000000000000000 }
              30 -> local30 = input.decodeNullableSerializableElement(descriptor, 30, Long.serializer(), local30).also { bitMask0 = bitMask0 or 0b1000000000000000000000000000000 }
              // Bit 31 does not fit a positive Int, so the literal is a Long. toInt() turns it
              // into Int.MIN_VALUE (-2147483648), which is the sign bit alone. Dropping toInt()
              // would not compile against an Int mask.
              31 -> local31 = input.decodeNullableSerializableElement(descriptor, 31, serializers[31] as KSerializer<GenerateType>, local31).also { bitMask0 = bitMask0 or 0b10000000000000000000000000000000.toInt() }
              // Element 32 wraps to bit 0 of the second mask.
              32 -> local32 = input.decodeNullableSerializableElement(descriptor, 32, Boolean.serializer(), local32).also { bitMask1 = bitMask1 or 0b1 }
              33 -> local33 = input.decodeNullableSerializableElement(descriptor, 33, serializers[33] as KSerializer<Array<TagDto>>, local33).also { bitMask1 = bitMask1 or 0b10 }
              34 -> local34 = input.decodeNullableSerializableElement(descriptor, 34, String.serializer(), local34).also { bitMask1 = bitMask1 or 0b100 }
              35 -> local35 = input.decodeNullableSerializableElement(descriptor, 35, Boolean.serializer(), local35).also { bitMask1 = bitMask1 or 0b1000 }
              36 -> local36 = input.decodeNullableSerializableElement(descriptor, 36, String.serializer(), local36).also { bitMask1 = bitMask1 or 0b10000 }
              37 -> local37 = input.decodeNullableSerializableElement(descriptor, 37, Long.serializer(), local37).also { bitMask1 = bitMask1 or 0b100000 }
              38 -> local38 = input.decodeNullableSerializableElement(descriptor, 38, serializers[38] as KSerializer<LeashingV3Status>, local38).also { bitMask1 = bitMask1 or 0b1000000 }
              39 -> local39 = input.decodeNullableSerializableElement(descriptor, 39, serializers[39] as KSerializer<LicenseAgreementStatus>, local39).also { bitMask1 = bitMask1 or 0b10000000 }
              40 -> local40 = input.decodeNullableSerializableElement(descriptor, 40, String.serializer(), local40).also { bitMask1 = bitMask1 or 0b100000000 }
              41 -> local41 = input.decodeNullableSerializableElement(descriptor, 41, String.serializer(), local41).also { bitMask1 = bitMask1 or 0b1000000000 }
              42 -> local42 = input.decodeNullableSerializableElement(descriptor, 42, Long.serializer(), local42).also { bitMask1 = bitMask1 or 0b10000000000 }
              43 -> local43 = input.decodeNullableSerializableElement(descriptor, 43, String.serializer(), local43).also { bitMask1 = bitMask1 or 0b100000000000 }
              44 -> local44 = input.decodeNullableSerializableElement(descriptor, 44, String.serializer(), local44).also { bitMask1 = bitMask1 or 0b1000000000000 }
              45 -> local45 = input.decodeNullableSerializableElement(descriptor, 45, String.serializer(), local45).also { bitMask1 = bitMask1 or 0b10000000000000 }
              46 -> local46 = input.decodeNullableSerializableElement(descriptor, 46, String.serializer(), local46).also { bitMask1 = bitMask1 or 0b100000000000000 }
              47 -> local47 = input.decodeNullableSerializableElement(descriptor, 47, Int.serializer(), local47).also { bitMask1 = bitMask1 or 0b1000000000000000 }
              48 -> local48 = input.decodeNullableSerializableElement(descriptor, 48, String.serializer(), local48).also { bitMask1 = bitMask1 or 0b10000000000000000 }
              49 -> local49 = input.decodeNullableSerializableElement(descriptor, 49, Long.serializer(), local49).also { bitMask1 = bitMask1 or 0b100000000000000000 }
              50 -> local50 = input.decodeNullableSerializableElement(descriptor, 50, Long.serializer(), local50).also { bitMask1 = bitMask1 or 0b1000000000000000000 }
              51 -> local51 = input.decodeNullableSerializableElement(descriptor, 51, serializers[51] as KSerializer<Array<ReferenceTransportChannels>>, local51).also { bitMask1 = bitMask1 or 0b10000000000000000000 }
              52 -> local52 = input.decodeNullableSerializableElement(descriptor, 52, String.serializer(), local52).also { bitMask1 = bitMask1 or 0b100000000000000000000 }
              53 -> local53 = input.decodeNullableSerializableElement(descriptor, 53, serializers[53] as KSerializer<ScanningStatus>, local53).also { bitMask1 = bitMask1 or 0b1000000000000000000000 }
              54 -> local54 = input.decodeNullableSerializableElement(descriptor, 54, String.serializer(), local54).also { bitMask1 = bitMask1 or 0b10000000000000000000000 }
              55 -> local55 = input.decodeNullableSerializableElement(descriptor, 55, Long.serializer(), local55).also { bitMask1 = bitMask1 or 0b100000000000000000000000 }
              56 -> local56 = input.decodeNullableSerializableElement(descriptor, 56, serializers[56] as KSerializer<Array<AccessRuleDto>>, local56).also { bitMask1 = bitMask1 or 0b1000000000000000000000000 }
              57 -> local57 = input.decodeNullableSerializableElement(descriptor, 57, CertificateDto.serializer(), local57).also { bitMask1 = bitMask1 or 0b10000000000000000000000000 }
              58 -> local58 = input.decodeNullableSerializableElement(descriptor, 58, Long.serializer(), local58).also { bitMask1 = bitMask1 or 0b100000000000000000000000000 }
              59 -> local59 = input.decodeNullableSerializableElement(descriptor, 59, Int.serializer(), local59).also { bitMask1 = bitMask1 or 0b1000000000000000000000000000 }
              60 -> local60 = input.decodeNullableSerializableElement(descriptor, 60, UserDto.serializer(), local60).also { bitMask1 = bitMask1 or 0b10000000000000000000000000000 }
              61 -> local61 = input.decodeNullableSerializableElement(descriptor, 61, Long.serializer(), local61).also { bitMask1 = bitMask1 or 0b100000000000000000000000000000 }
              62 -> local62 = input.decodeNullableSerializableElement(descriptor, 62, String.serializer(), local62).also { bitMask1 = bitMask1 or 0b1000000000000000000000000000000 }
              // This is the same sign-bit conversion as for element 31, here for bitMask1.
              63 -> local63 = input.decodeNullableSerializableElement(descriptor, 63, Long.serializer(), local63).also { bitMask1 = bitMask1 or 0b10000000000000000000000000000000.toInt() }
              // Element 64 starts the third mask at bit 0.
              64 -> local64 = input.decodeNullableSerializableElement(descriptor, 64, String.serializer(), local64).also { bitMask2 = bitMask2 or 0b1 }
              65 -> local65 = input.decodeNullableSerializableElement(descriptor, 65, Int.serializer(), local65).also { bitMask2 = bitMask2 or 0b10 }
              66 -> local66 = input.decodeNullableSerializableElement(descriptor, 66, String.serializer(), local66).also { bitMask2 = bitMask2 or 0b100 }
              67 -> local67 = input.decodeNullableSerializableElement(descriptor, 67, Long.serializer(), local67).also { bitMask2 = bitMask2 or 0b1000 }
              68 -> local68 = input.decodeNullableSerializableElement(descriptor, 68, AppWalletCredentialSettingResponse.serializer(), local68).also { bitMask2 = bitMask2 or 0b10000 }
              69 -> local69 = input.decodeNullableSerializableElement(descriptor, 69, String.serializer(), local69).also { bitMask2 = bitMask2 or 0b100000 }
              70 -> local70 = input.decodeNullableSerializableElement(descriptor, 70, String.serializer(), local70).also { bitMask2 = bitMask2 or 0b1000000 }
              71 -> local71 = input.decodeNullableSerializableElement(descriptor, 71, Boolean.serializer(), local71).also { bitMask2 = bitMask2 or 0b10000000 }
              // The decoder reports that there are no more elements. This break exits the while
              // loop, not just the when.
              CompositeDecoder.DECODE_DONE -> break 
              else -> throw UnknownFieldException(index)
            }
          }
        }
        // The structure must be ended after all reads and before the object is built. A format may
        // still check or consume the rest of the input at this step.
        input.endStructure(descriptor)
        // The three masks come first, then the values in element order 0 to 71, then a final null.
        // Many neighbouring arguments share a type, so swapping two of them still compiles but
        // stores data in the wrong fields.
        return BuildingAccessDto(
          bitMask0,
          bitMask1,
          bitMask2,
          local0,
          local1,
          local2,
          local3,
          local4,
          local5,
          local6,
          local7,
          local8,
          local9,
          local10,
          local11,
          local12,
          local13,
          local14,
          local15,
          local16,
          local17,
          local18,
          local19,
          local20,
          local21,
          local22,
          local23,
          local24,
          local25,
          local26,
          local27,
          local28,
          local29,
          local30,
          local31,
          local32,
          local33,
          local34,
          local35,
          local36,
          local37,
          local38,
          local39,
          local40,
          local41,
          local42,
          local43,
          local44,
          local45,
          local46,
          local47,
          local48,
          local49,
          local50,
          local51,
          local52,
          local53,
          local54,
          local55,
          local56,
          local57,
          local58,
          local59,
          local60,
          local61,
          local62,
          local63,
          local64,
          local65,
          local66,
          local67,
          local68,
          local69,
          local70,
          local71,
          null
        )
      }
    }
}
