package com.assaabloy.seos.access;

/**
 * What a Seos session is opened with.
 */
public class SessionParameters {
}
