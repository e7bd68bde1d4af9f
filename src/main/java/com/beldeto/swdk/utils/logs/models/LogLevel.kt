package com.beldeto.swdk.utils.logs.models

// Bit flags for the LogLevel
public enum class LogLevel(val stringValue: String, val intValue: Int) {
    Off("OFF", 0),              // It's 0 to avoid sum with another flags. But it cannot use Off + ( another flag ) as type 0 always is disabled.
    Fatal("FATAL", 1 shl 0),           // 0000 0001
    Error("ERROR", 1 shl 3),           // 0000 1000
    Warning("WARNING", 1 shl 8),          // 0001 0000 0000

    //To log by default
    Info("INFO", 1 shl 9),             // 0010 0000 0000

    //To log adicional info not necessary for production
    Debug("DEBUG", 1 shl 10),          // 0100 0000 0000
    All("ALL", 0x2FFF);          // 0010 1111 1111 1111


    companion object {
         /**
          * Returns the highest entry whose bits are all set in value; Off always matches. Example:
          * 0x208 (Error|Info) gives Info.
          */
         fun  from(value: Int): LogLevel  = entries.filter {(it.intValue and value) == it.intValue}.maxByOrNull {itemMax -> itemMax.intValue } ?: Off

         /**
          * Case-insensitive name match; an unknown string yields Off.
          */
         fun from(value: String): LogLevel = entries.firstOrNull { it.stringValue.equals(value, ignoreCase = true) } ?: Off
    }
}
