package com.mellarel.security.mobileaccess;

/** Reports one access request made with MobileAccess.requestAccess. */
public interface AccessListener {
    void onAccessStarted(Reader reader);

    void onAccessCompleted(Reader reader, AccessResult result, ReaderConnectionError error);
}
