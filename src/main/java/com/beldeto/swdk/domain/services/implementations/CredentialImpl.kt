package com.beldeto.swdk.domain.services.implementations
