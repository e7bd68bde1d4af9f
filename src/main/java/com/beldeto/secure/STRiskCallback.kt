package com.beldeto.secure

/** Handed to the risk engine through RiskOptions; the engine calls none of its members here. */
interface STRiskCallback
