package com.assaabloy.seos.access.domain;

/**
 * Makes a Seos object from a read tag, the tag nested in it (or null) and the value.
 */
public interface Parsable<T extends SeosObject> {

    boolean canParse(SeosTag tag, SeosTag nestedTag, byte[] value);

    T parse(SeosTag tag, SeosTag nestedTag, byte[] value);
}
