package com.mellarel.security.mobileaccess;

/** Undoes one listener registration. */
interface Disposable {
    void dispose();
}
