package com.assaabloy.seos.access.domain;

/**
 * How the last reader authenticated to the Seos applet.
 */
public class AuthenticationInfo {
}
