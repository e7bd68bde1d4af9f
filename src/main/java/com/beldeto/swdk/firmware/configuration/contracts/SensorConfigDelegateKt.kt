package com.beldeto.swdk.firmware.configuration.contracts
