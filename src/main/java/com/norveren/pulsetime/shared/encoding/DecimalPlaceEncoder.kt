/*
 * Counts out the 12-hour value, then the minute's tens digit and its units digit as separate pulse
 * runs, each layer shorter and weaker than the one before.
 */
package com.norveren.pulsetime.shared.encoding

object DecimalPlaceEncoder : TimeEncoder {
    override fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        val segments = mutableListOf<PulseSegment>()
        segments.counted(TerseQuarterEncoder.hour12(hourOfDay), 230, 180, options, 1f, 5)
        segments += gap(700, options)
        addDigit(segments, minute / 10, options, on = 155, layerMultiplier = 0.72f)
        segments += gap(420, options)
        addDigit(segments, minute % 10, options, on = 80, layerMultiplier = 0.45f)
        return pattern(hourOfDay, minute, segments)
    }

    private fun addDigit(
        out: MutableList<PulseSegment>,
        digit: Int,
        options: EncodingOptions,
        on: Long,
        layerMultiplier: Float,
    ) {
        // A zero digit still produces one pulse, of doubled length, so the tens digit of 10:07
        // becomes a single 310 ms pulse.
        if (digit == 0) {
            out += pulse(on * 2, 0, options, layerMultiplier)
        } else {
            out.counted(digit, on, 150, options, layerMultiplier, 5)
        }
    }
}
