/*
 * Counts the 12-hour value, then whole five-minute steps, then any leftover minutes, each layer
 * shorter and weaker.
 */
package com.norveren.pulsetime.shared.encoding

object FiveMinuteLadderEncoder : TimeEncoder {
    override fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        val segments = mutableListOf<PulseSegment>()
        val hour12 = TerseQuarterEncoder.hour12(hourOfDay)

        segments.counted(hour12, 240, 190, options, 1f, 5)
        segments += gap(700, options)
        segments.counted(minute / 5, 145, 145, options, 0.72f, 5)

        // 10:37 gives 7 five-minute pulses and 2 leftover ones, while a remainder of 0 adds no gap
        // and no tail.
        val remainder = minute % 5
        if (remainder > 0) {
            segments += gap(420, options)
            segments.counted(remainder, 75, 110, options, 0.45f)
        }

        return pattern(hourOfDay, minute, segments)
    }
}
