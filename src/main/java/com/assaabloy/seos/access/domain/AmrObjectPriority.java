package com.assaabloy.seos.access.domain;

/**
 * The order in which objects are written: OIDs first, then keys, then reserved tags.
 */
public enum AmrObjectPriority {
    OID_PRIORITY,
    KEYS_PRIORITY,
    RESERVED_TAGS_PRIORITY
}
