/*
 * Pairs a capacity number with an ArrayList of items; nothing checks one against the other.
 */
package com.beldeto.swdk.model

import java.util.ArrayList

class LazyArray<T> (capacity: Int, datas: ArrayList<T>) {
    var capacity: Int
    var datas: ArrayList<T>

    init {
        this.capacity = capacity
        this.datas = datas
    }
}
