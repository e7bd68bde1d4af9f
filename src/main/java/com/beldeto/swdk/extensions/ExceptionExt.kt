package com.beldeto.swdk.extensions

internal class ExceptionExt {
    companion object {
        /**
         * Check exception is network Exception
         * @receiver Exception
         * @return true if it's network Exception
         */
        fun Exception.isNetworkException(): Boolean {
            // Matching is by message text, so a null message gives false.
            return this.message?.contains("No address associated with hostname") == true
                    || this.message?.contains("The Internet connection appears to be offline") == true
                    || this.message?.contains("A data connection is not currently allowed") == true
        }

        /**
         * Check exception is Database Exception
         * @receiver Exception
         * @return true if it's Database Exception
         */
        fun Exception.isDatabaseException(): Boolean {
            // toString includes the class name, so this matches an SQLiteException even when its
            // message is null; the lowercase makes the match case-insensitive.
            return this.toString().lowercase().contains("sqliteexception")
        }

        /**
         * Check app is not init Exception
         * @receiver Exception
         * @return true if it's not init Exception
         */
        fun Exception.isAppNotInitException(): Boolean {
            return this.message?.contains("Have to init session before get bluetoothCore") == true
        }
    }
}
