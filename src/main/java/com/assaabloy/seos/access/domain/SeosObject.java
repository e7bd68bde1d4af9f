package com.assaabloy.seos.access.domain;

/**
 * A data object stored in the Seos applet: its tag and its value.
 */
public interface SeosObject {

    SeosTag seosTag();

    byte[] seosData();
}
