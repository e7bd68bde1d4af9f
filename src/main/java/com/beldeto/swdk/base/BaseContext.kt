/*
 * Holds the shared application, mode and offline flag, all mutable.
 */
package com.beldeto.swdk.base

import android.app.Application

class BaseContext(var applicationContext: Application?, var appMode: AppMode, var isOfflineMode:Boolean = false)
