package com.beldeto.swdk.domain.services.contracts
