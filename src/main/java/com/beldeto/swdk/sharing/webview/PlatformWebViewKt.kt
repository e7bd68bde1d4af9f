package com.beldeto.swdk.sharing.webview
