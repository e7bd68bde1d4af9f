package com.mellarel.security.mobileaccess;

import java.util.List;

@SuppressWarnings({"WeakerAccess"})
public interface ReaderActionEnumerationListener {

    /**
     * Called once enumeration of functions is completed
     *
     * @param reader  the Reader that the action was performed on.
     * @param actions the list of customizable reader actions.
     * @param error   any applicable error. Null means the operation completed successfully.
     */
    void onReaderActionEnumerationCompleted(Reader reader, List<ReaderAction> actions, ReaderConnectionError error);
}
