/*
 * Filter verdicts; CONTINUE is returned for advertisements that lack the filtering vendor's
 * service.
 */
package com.mellarel.security.mobileaccess;

enum FilterAdvertisementResult {
    ACCEPT,
    REJECT,
    CONTINUE
}
