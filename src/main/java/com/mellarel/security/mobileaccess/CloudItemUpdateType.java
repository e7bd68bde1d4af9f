/*
 * Whether a cloud item change adds or updates it, or deletes it.
 */
package com.mellarel.security.mobileaccess;

enum CloudItemUpdateType {
    ADD_OR_UPDATE,
    DELETE
}
