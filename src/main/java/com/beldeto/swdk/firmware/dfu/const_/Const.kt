package com.beldeto.swdk.firmware.dfu.const_

class Const {
    companion object {
        const val MSG_NOT_YET_IMPLEMENTED = "Not yet implemented"
    }
}
