/*
 * Plays the hour and the minute digit by digit as Morse digit codes, with dashes as 230 ms
 * full-strength pulses and dots as 75 ms pulses at 0.5, 420 ms gaps between digits and 700 ms
 * between hour and minute.
 */
package com.norveren.pulsetime.shared.encoding

object MorseDigitsEncoder : TimeEncoder {
    /**
     * Index i holds the code for digit i.
     */
    private val codes = listOf(
        "-----", ".----", "..---", "...--", "....-",
        ".....", "-....", "--...", "---..", "----.",
    )

    override fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        // The hour stays unpadded at one or two digits while the minute is always two, so 9:05
        // plays 9, then 0 and 5.
        val hour = TerseQuarterEncoder.hour12(hourOfDay).toString()
        val minuteText = minute.toString().padStart(2, '0')
        val segments = mutableListOf<PulseSegment>()
        hour.forEachIndexed { index, char ->
            addCode(segments, char.digitToInt(), options)
            if (index < hour.lastIndex) segments += gap(420, options)
        }
        segments += gap(700, options)
        minuteText.forEachIndexed { index, char ->
            addCode(segments, char.digitToInt(), options)
            if (index < minuteText.lastIndex) segments += gap(420, options)
        }
        return pattern(hourOfDay, minute, segments)
    }

    private fun addCode(
        out: MutableList<PulseSegment>,
        digit: Int,
        options: EncodingOptions,
    ) {
        codes[digit].forEach { mark ->
            val dash = mark == '-'
            out += pulse(
                if (dash) 230 else 75,
                150,
                options,
                if (dash) 1f else 0.5f,
            )
        }
    }
}
