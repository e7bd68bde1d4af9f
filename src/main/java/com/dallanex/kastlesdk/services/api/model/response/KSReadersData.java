/*
 * Holds a list of readers in a package-private field, stored and returned as given with no
 * copying.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public class KSReadersData {

    List<KSReader> mReadersDataList;

    public List<KSReader> getReadersDataList() {
        return mReadersDataList;
    }


    public void setReadersDataList(List<KSReader> readerDataList) {
        mReadersDataList = readerDataList;
    }
}
