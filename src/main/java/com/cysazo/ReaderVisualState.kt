package com.cysazo

/**
 * What a reader shows the user during an access attempt: connecting, then the decision, then
 * the end of the reading.
 */
enum class ReaderVisualState {
  Connecting,
  Granted,
  Denied,
  Completed
}
