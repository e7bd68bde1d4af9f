package org.caltalio;

/** The secure channel that GPSystem.getSecureChannel() hands out; it has none to give. */
public interface SecureChannel {}
