package com.mellarel.security.mobileaccess;

@SuppressWarnings("WeakerAccess")
public interface ReaderActionListener {

    /**
     * Called once the reader action has been completed.
     *
     * @param reader       the Reader that the action was performed on.
     * @param readerAction the reader action that was performed.
     * @param error        any applicable error. Null means the operation completed successfully.
     */
    void onReaderActionCompleted(Reader reader, ReaderAction readerAction, ReaderConnectionError error);
}
