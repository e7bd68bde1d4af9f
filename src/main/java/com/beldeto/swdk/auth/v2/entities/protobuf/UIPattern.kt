/*
 * Models one UI feedback pattern (event type, LED patterns, total LED sequence time and buzzer
 * pattern), encoded by kotlinx protobuf under field numbers 1 to 4. The private constructor fields
 * are what get serialized. Public properties wrap them, and the shouldSerialize checks report
 * which ones are set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class UIPattern(
    @ProtoNumber(1) private var _eventType: EventUI? = null,
    @ProtoNumber(2) private var _ledPatterns: List<LedPattern> = mutableListOf(),
    @ProtoNumber(3) private var _ledSequenceTotalTime: UInt? = null,
    @ProtoNumber(4) private var _buzzerPattern: BuzzerPattern? = null
) {
    /**
     * Use this rather than eventType to detect absence, since the eventType getter never returns
     * null.
     */
    fun shouldSerializeEventType(): Boolean {
        return _eventType != null
    }

    fun shouldSerializeLedPatterns(): Boolean {
        return _ledPatterns != null
    }

    fun shouldSerializeLedSequenceTotalTime(): Boolean {
        return _ledSequenceTotalTime != null
    }

    fun shouldSerializeBuzzerPattern(): Boolean {
        return _buzzerPattern != null
    }

    // Reads fall back to EVENT_UI_UNKNOWN when no event type is set
    var eventType: EventUI?
        get() = _eventType ?: EventUI.EVENT_UI_UNKNOWN
        set(value) {
            _eventType = value
        }

    /**
     * An unset value reads as the empty default list, never null.
     */
    var ledPatterns: List<LedPattern>
        get() = _ledPatterns
        set(value) {
            _ledPatterns = value
        }

    var ledSequenceTotalTime: UInt?
        get() = _ledSequenceTotalTime
        set(value) {
            _ledSequenceTotalTime = value
        }

    var buzzerPattern: BuzzerPattern?
        get() = _buzzerPattern
        set(value) {
            _buzzerPattern = value
        }
}
