package com.beldeto.swdk.serverapi.extends_.infrastructure

/** Query parameters: each name with its values. */
typealias MultiValuesMap = MutableMap<String, List<String>>
