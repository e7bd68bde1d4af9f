package com.assaabloy.seos.access.domain;

/**
 * A Seos data object that a Put Data command can write.
 */
public interface WritableSeosObject extends SeosObject {

    byte[] tlvEncode();

    boolean writeEmpty();

    AmrObjectPriority amrObjectPriority();
}
