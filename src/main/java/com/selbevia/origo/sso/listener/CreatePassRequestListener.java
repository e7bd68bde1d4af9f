package com.selbevia.origo.sso.listener;

import com.selbevia.origo.sso.response.CreatePassResponse;

/**
 * Callback interface for SSO create pass process
 */
public interface CreatePassRequestListener {
    /**
     * Method to be called on creating pass success.
     */
    void onCreatePassSuccess(final String message);

    /**
     * Method to be called on creating pass failure and to provide Origo error response data
     */
    void onCreatePassFailed(final CreatePassResponse errorResponse);
}
