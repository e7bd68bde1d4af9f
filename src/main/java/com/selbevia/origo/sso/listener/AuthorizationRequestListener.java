package com.selbevia.origo.sso.listener;

import com.selbevia.origo.sso.response.AuthResponse;

/**
 * Callback interface for SSO authorization process
 */
public interface AuthorizationRequestListener {
    /**
     * Method to be called on authentication success.
     */
    void onAuthorizationSuccess();

    /**
     * Method to be called on authentication failure and to provide Origo error response data
     */
    void onAuthorizationFailed(final AuthResponse errorResponse);
}
