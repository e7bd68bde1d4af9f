/*
 * Byte tags for the two encodings: Primitive 0, Constructed 1.
 */
package com.oblevex.justinmobile.obscured

internal enum class EncodingType(val value:Byte)
{
    Primitive(0x0),
    Constructed(0x1);
}
