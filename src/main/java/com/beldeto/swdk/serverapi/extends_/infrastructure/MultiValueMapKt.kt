package com.beldeto.swdk.serverapi.extends_.infrastructure
