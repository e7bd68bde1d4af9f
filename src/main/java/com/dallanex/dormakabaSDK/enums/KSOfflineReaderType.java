package com.dallanex.dormakabaSDK.enums;

/**
 * Enum class to know the type of the reader.
 */
public enum KSOfflineReaderType {
    /**
     * Only reader type defined; code switching on this enum handles just one case.
     */
    DORMAKABA
}
