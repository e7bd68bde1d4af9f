package com.bridabex.common.model

/** Raw bytes, as SerializeUtils and HexUtils pass them around. */
class Data(val value: ByteArray)
