/*
 * Builds NetworkService instances, optionally with a Jwt and a request timeout.
 */
package com.mellarel.security.mobileaccess;

interface NetworkServiceFactory {
    NetworkService create();

    NetworkService create(int requestTimeout);

    NetworkService create(Jwt jwt);

    NetworkService create(Jwt jwt, int requestTimeout);
}
