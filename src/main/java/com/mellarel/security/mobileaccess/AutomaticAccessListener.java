package com.mellarel.security.mobileaccess;

/** Reports automatic (and NFC) access at readers. */
public interface AutomaticAccessListener extends AccessListener {
    void onReturnToReaderRequired(Reader reader);

    void onReturnedToReader(Reader reader);
}
