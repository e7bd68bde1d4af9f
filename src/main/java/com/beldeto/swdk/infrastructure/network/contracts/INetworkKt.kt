package com.beldeto.swdk.infrastructure.network.contracts
