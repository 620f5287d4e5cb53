/*
 * Lists the selectable time-encoding systems. Each entry carries a persistent storageId, display
 * texts, and a flag for whether the system gives the exact minute. fromStorage turns a stored
 * string back into an entry, and falls back to TerseQuarter when the string matches no entry.
 */
package com.norveren.pulsetime.shared.encoding

/**
 * inherentlyExact is false only for TerseQuarter, whose leftover-minute ticks are optional
 * according to its description.
 */
enum class TimeSystem(
    val storageId: String,
    val title: String,
    val shortLabel: String,
    val description: String,
    val inherentlyExact: Boolean,
) {
    /**
     * fromStorage returns this entry when nothing matches, so it also serves as the default.
     */
    TerseQuarter(
        storageId = "terse_quarter",
        title = "Terse Quarter",
        shortLabel = "Simple",
        description = "Hours, quarter-hours, and optional leftover-minute ticks.",
        inherentlyExact = false,
    ),
    FiveMinuteLadder(
        storageId = "five_minute_ladder",
        title = "Five-Minute Ladder",
        shortLabel = "Exact",
        description = "Long hours, medium five-minute steps, then short leftover minutes.",
        inherentlyExact = true,
    ),
    DecimalPlace(
        storageId = "decimal_place",
        title = "Decimal Place Rhythm",
        shortLabel = "Digits",
        description = "Hours, minute tens, and minute ones as three distinct pulse fields.",
        inherentlyExact = true,
    ),
    BinaryClock(
        storageId = "binary_clock",
        title = "Binary Clock",
        shortLabel = "Compact",
        description = "Four hour bits followed by six minute bits; short means zero, long means one.",
        inherentlyExact = true,
    ),
    NearestQuarter(
        storageId = "nearest_quarter",
        title = "Nearest-Quarter Offset",
        shortLabel = "Clock-style",
        description = "The nearest quarter-hour, followed by a before-or-after marker and offset.",
        inherentlyExact = true,
    ),
    MorseDigits(
        storageId = "morse_digits",
        title = "Morse Digits",
        shortLabel = "Morse",
        description = "The displayed hour and minute digits encoded with Morse numerals.",
        inherentlyExact = true,
    );

    companion object {
        /**
         * The match on storageId is exact and case-sensitive. A null, unknown or renamed id
         * returns TerseQuarter. Changing a storageId therefore makes values stored under the old
         * id quietly revert to TerseQuarter.
         */
        fun fromStorage(value: String?): TimeSystem =
            entries.firstOrNull { it.storageId == value } ?: TerseQuarter
    }
}
