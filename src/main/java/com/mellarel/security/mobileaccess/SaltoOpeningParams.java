/*
 * Options for startOpeningSaltoDoor, holding just the opening mode.
 */
package com.mellarel.security.mobileaccess;

public class SaltoOpeningParams {
    public final SaltoOpeningMode openingMode;

    public SaltoOpeningParams(SaltoOpeningMode openingMode) {
        this.openingMode = openingMode;
    }
}
