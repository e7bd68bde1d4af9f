/*
 * Supplies a fixed, in-memory table of RangeAdjust entries, one per device and group, built once
 * when the RssiData singleton is first touched and then read through rangeAdjusts. Every value in
 * each entry is passed as a String, so any caller that needs numbers has to parse them itself.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.auth.v2.entities.sensor.RangeAdjust

/**
 * Exposes the table as a single shared object with no lookup logic of its own, so callers search
 * rangeAdjusts themselves. Because arrayOf yields a plain Array, the val only fixes the reference:
 * any caller can still replace an element, and that change would be seen by every other reader.
 */
object RssiData {
    /**
     * Holds 36 entries in three blocks of twelve, keyed by the fifth argument: "1" for ids 13–24,
     * "3" for ids 37–48 and "9" for ids 49–60, so the ids skip from 24 to 37. Each block lists the
     * same twelve devices in the same order. The "9" block repeats the "1" block's last three
     * values exactly; for example, id 13 and id 49 both end "-51", "-58", "-67". In every entry
     * the signed values that are present get more negative from left to right, such as "-73",
     * "-78", "-81" for id 37. The "3" block fills all three of these values. In the "1" and "9"
     * blocks, only three devices have a third value; the others leave it as "".
     */
    val rangeAdjusts = arrayOf(
        RangeAdjust(
            "13", "Samsung S8", "7",
            "samsung SM-G950F", "1", "-51", "-58", "-67"
        ),
        RangeAdjust(
            "14", "Samsung S7", "7",
            "samsung SM-G935T", "1", "-52", "-62", ""
        ),
        RangeAdjust(
            "15", "Samsum A7 (2016)", "7",
            "samsung SM-A710FD", "1", "-52", "-58", ""
        ),
        RangeAdjust(
            "16", "Samsung On5", "6",
            "samsung SM-G550T", "1", "-52", "-55", ""
        ),
        RangeAdjust(
            "17", "Google Pixel 1", "8.1.0",
            "Google Pixel", "1", "-36", "-40", ""
        ),
        RangeAdjust("18", "LG G6", "7", "LGE LG-H870DS", "1", "-49", "-54", ""),
        RangeAdjust(
            "19", "Moto E4", "7.1.1",
            "motorola Moto E (4) Plus", "1", "-58", "-64", ""
        ),
        RangeAdjust("20", "Mi6", "7.1.1", "Xiaomi MI 6", "1", "-48", "-56", "-58"),
        RangeAdjust(
            "21", "iPhone 8", "11.2.1", "iPhone10,4",
            "1", "-49", "-54", "-56"
        ),
        RangeAdjust("22", "iPhone 6", "10.3.3", "iPhone7,2", "1", "-58", "-66", ""),
        RangeAdjust(
            "23", "iPod touch (Generation 6)", "11.2.1", "iPod7,1",
            "1", "-46", "-51", ""
        ),
        RangeAdjust(
            "24", "Moto G5", "7.1",
            "motorola Moto G (5) Plus", "1", "-49", "-55", ""
        ),
        RangeAdjust(
            "37", "Samsung S8", "7",
            "samsung SM-G950F", "3", "-73", "-78", "-81"
        ),
        RangeAdjust(
            "38", "Samsung S7", "7",
            "samsung SM-G935T", "3", "-72", "-75", "-78"
        ),
        RangeAdjust(
            "39", "Samsum A7 (2016)", "7",
            "samsung SM-A710FD", "3", "-71", "-75", "-77"
        ),
        RangeAdjust(
            "40", "Samsung On5", "6",
            "samsung SM-G550T", "3", "-65", "-73", "-77"
        ),
        RangeAdjust(
            "41", "Google Pixel 1", "8.1.0",
            "Google Pixel", "3", "-65", "-68", "-76"
        ),
        RangeAdjust(
            "42", "LG G6", "7", "LGE LG-H870DS",
            "3", "-68", "-71", "-77"
        ),
        RangeAdjust(
            "43", "Moto E4", "7.1.1",
            "motorola Moto E (4) Plus", "3", "-67", "-71", "-77"
        ),
        RangeAdjust(
            "44", "Mi6", "7.1.1", "Xiaomi MI 6", "3",
            "-63", "-70", "-77"
        ),
        RangeAdjust(
            "45", "iPhone 8", "11.2.1",
            "iPhone10,4", "3", "-64", "-70", "-78"
        ),
        RangeAdjust(
            "46", "iPhone 6", "10.3.3",
            "iPhone7,2", "3", "-64", "-67", "-77"
        ),
        RangeAdjust(
            "47", "iPod touch (Generation 6)", "11.2.1",
            "iPod7,1", "3", "-64", "-67", "-77"
        ),
        RangeAdjust(
            "48", "Moto G5", "7.1",
            "motorola Moto G (5) Plus", "3", "-70", "-73", "-74"
        ),
        RangeAdjust(
            "49", "Samsung S8", "7",
            "samsung SM-G950F", "9", "-51", "-58", "-67"
        ),
        RangeAdjust(
            "50", "Samsung S7", "7",
            "samsung SM-G935T", "9", "-52", "-62", ""
        ),
        RangeAdjust(
            "51", "Samsum A7 (2016)", "7",
            "samsung SM-A710FD", "9", "-52", "-58", ""
        ),
        RangeAdjust(
            "52", "Samsung On5", "6",
            "samsung SM-G550T", "9", "-52", "-55", ""
        ),
        RangeAdjust(
            "53", "Google Pixel 1", "8.1.0",
            "Google Pixel", "9", "-36", "-40", ""
        ),
        RangeAdjust("54", "LG G6", "7", "LGE LG-H870DS", "9", "-49", "-54", ""),
        RangeAdjust(
            "55", "Moto E4", "7.1.1",
            "motorola Moto E (4) Plus", "9", "-58", "-64", ""
        ),
        RangeAdjust("56", "Mi6", "7.1.1", "Xiaomi MI 6", "9", "-48", "-56", "-58"),
        RangeAdjust(
            "57", "iPhone 8", "11.2.1", "iPhone10,4",
            "9", "-49", "-54", "-56"
        ),
        RangeAdjust("58", "iPhone 6", "10.3.3", "iPhone7,2", "9", "-58", "-66", ""),
        RangeAdjust(
            "59", "iPod touch (Generation 6)", "11.2.1", "iPod7,1",
            "9", "-46", "-51", ""
        ),
        RangeAdjust(
            "60", "Moto G5", "7.1",
            "motorola Moto G (5) Plus", "9", "-49", "-55", ""
        )
    )
}
