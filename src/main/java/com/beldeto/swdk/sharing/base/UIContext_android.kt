package com.beldeto.swdk.sharing.base
