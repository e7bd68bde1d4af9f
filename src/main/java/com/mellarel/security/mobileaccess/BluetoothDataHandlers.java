/*
 * Keeps one DataFragmenter and one DataDefragmenter together so both directions of a link travel
 * as a single object; neither can be replaced.
 */
package com.mellarel.security.mobileaccess;

class BluetoothDataHandlers {
    private final DataFragmenter mFragmenter;
    private final DataDefragmenter mDefragmenter;

    BluetoothDataHandlers(DataFragmenter fragmenter, DataDefragmenter defragmenter) {
        mFragmenter = fragmenter;
        mDefragmenter = defragmenter;
    }

    DataFragmenter getFragmenter() {
        return mFragmenter;
    }

    DataDefragmenter getDefragmenter() {
        return mDefragmenter;
    }
}
