package app.calmenex

/** The building map address that the SWDK stores for every map; none is known, so it is empty. */
const val URL = ""
