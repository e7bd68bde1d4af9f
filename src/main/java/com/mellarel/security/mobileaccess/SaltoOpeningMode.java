/*
 * The single opening mode SaltoOpeningParams can carry.
 */
package com.mellarel.security.mobileaccess;

public enum SaltoOpeningMode {
    STANDARD_MODE
}
