/*
 * Callback that receives either a Jwt or the AuthenticationTokenError from authenticating a
 * credential.
 */
package com.mellarel.security.mobileaccess;

public interface JwtResultListener {
    void onJwtResult(Jwt token, AuthenticationTokenError error);
}
