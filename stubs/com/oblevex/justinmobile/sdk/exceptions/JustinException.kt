// Stand-in for the JustIN SDK's error: a numeric code.
package com.oblevex.justinmobile.sdk.exceptions

class JustinException(val errorCode: Int) : Exception("JustIN error $errorCode")
