package com.beldeto.swdk.utils.base

// Empty marker interface
interface ISharingBase
