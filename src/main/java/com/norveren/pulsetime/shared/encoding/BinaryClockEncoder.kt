/*
 * Spells the 12-hour value in four bits, then a 700 ms gap, then the minute in six bits, most
 * significant bit first.
 */
package com.norveren.pulsetime.shared.encoding

object BinaryClockEncoder : TimeEncoder {
    override fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        val segments = mutableListOf<PulseSegment>()
        addBits(segments, TerseQuarterEncoder.hour12(hourOfDay), bitCount = 4, options = options)
        segments += gap(700, options)
        addBits(segments, minute, bitCount = 6, options = options)
        return pattern(hourOfDay, minute, segments)
    }

    private fun addBits(
        out: MutableList<PulseSegment>,
        value: Int,
        bitCount: Int,
        options: EncodingOptions,
    ) {
        // Counting down from the top bit, hour 9 gives 1001: ones are 210 ms pulses at multiplier
        // 1, and zeros are 75 ms pulses at 0.45.
        for (bit in bitCount - 1 downTo 0) {
            val isOne = (value and (1 shl bit)) != 0
            out += pulse(
                if (isOne) 210 else 75,
                150,
                options,
                if (isOne) 1f else 0.45f,
            )
        }
    }
}
