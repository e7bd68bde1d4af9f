package com.assaabloy.seos.access;

/**
 * An open session with the Seos applet of this device's endpoint.
 */
public class Session {
}
