/*
 * Holds a log directory's retention settings, keeping files seven days by default, plus a mutable
 * list of file names.
 */
package com.beldeto.swdk.domain.entities.log

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class LogFolderInfo(
  val logDir : String = "",
  val maxFileEachCount : Int = 0,
  val maxKeepFilesDuration: Duration = 7.toDuration(DurationUnit.DAYS),
  var fileList : ArrayList<String> = ArrayList()
)
