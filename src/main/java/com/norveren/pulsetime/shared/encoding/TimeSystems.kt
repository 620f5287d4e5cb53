package com.norveren.pulsetime.shared.encoding

/**
 * Exact-time alternatives.
 *
 * These schemes deliberately keep hour, minute-tens, and minute-ones in separate fields.
 * Repeated minute values can therefore never fuse together into one larger number.
 */
private const val FIELD_GAP = 700L

private const val GROUP_GAP = 420L

private const val SHORT_GAP = 150L

/**
 * Amplitude is base × amplitudeScale × layer, with layer applied only when layeredHaptics is on,
 * then truncated and clamped to 1..255. Example: 180 × 0.5 × 0.72 = 64.8, giving 64.
 */
private fun scaled(baseAmplitude: Int, options: EncodingOptions, layer: Float): Int {
    val layered = if (options.layeredHaptics) layer else 1f
    return (baseAmplitude * options.amplitudeScale * layered).toInt().coerceIn(1, 255)
}

/**
 * Durations scale by playbackSpeed. On time stays at least 1 ms. An off time of 0 stays 0, so a
 * field's last pulse adds no trailing pause. Any other off time is at least 1 ms.
 */
private fun pulse(
    on: Long,
    off: Long,
    options: EncodingOptions,
    layer: Float = 1f,
): PulseSegment = PulseSegment(
    onMs = (on * options.playbackSpeed.multiplier).toLong().coerceAtLeast(1L),
    offMs = (off * options.playbackSpeed.multiplier).toLong().coerceAtLeast(if (off <= 0L) 0L else 1L),
    amplitude = scaled(180, options, layer),
)

/**
 * A pause expressed as a zero-length pulse plus the scaled off time.
 */
private fun gap(ms: Long, options: EncodingOptions): PulseSegment = PulseSegment(
    onMs = 0L,
    offMs = (ms * options.playbackSpeed.multiplier).toLong().coerceAtLeast(1L),
    amplitude = 1,
)

/**
 * Adds count pulses, and the last has no off time, so the next gap alone sets the spacing. With
 * groupAt, GROUP_GAP follows every groupAt-th pulse except the last. Example: 8 pulses with
 * groupAt 3 break after the 3rd and 6th. A count of 0 or less adds nothing.
 */
private fun ArrayList<PulseSegment>.counted(
    count: Int,
    on: Long,
    off: Long,
    options: EncodingOptions,
    layer: Float,
    groupAt: Int? = null,
) {
    repeat(count) { index ->
        add(pulse(on, if (index == count - 1) 0L else off, options, layer))
        if (groupAt != null && index + 1 < count && (index + 1) % groupAt == 0) add(gap(GROUP_GAP, options))
    }
}

/**
 * Every system fills the summary fields the same way. Example: minute 37 gives quarterHour 2 and
 * extraMinutes 7.
 */
private fun pattern(hourOfDay: Int, minute: Int, segments: List<PulseSegment>): EncodedPattern = EncodedPattern(
    segments = segments,
    wholeHour = TerseQuarterEncoder.hour12(hourOfDay),
    quarterHour = minute / 15,
    extraMinutes = minute % 15,
)

/**
 * Long hour taps identify coarse position, medium five-minute taps add precision,
 * and short residual minute taps avoid a long tail of one-minute pulses.
 */
object FiveMinuteLadderEncoder {
    fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        val hours = TerseQuarterEncoder.hour12(hourOfDay)
        // Minute 37 gives 7 medium pulses, grouped 3 + 3 + 1, then 2 short ones.
        val fiveGroups = minute / 5
        val residual = minute % 5
        return pattern(hourOfDay, minute, ArrayList<PulseSegment>().apply {
            // A leading long pulse precedes the hour count, so hour h yields h + 1 long pulses.
            add(pulse(on = 680, off = SHORT_GAP, options = options))
            counted(hours, on = 680, off = SHORT_GAP, options = options, layer = 0.95f)
            // Field gaps are always added, so an empty field still shows as two back-to-back gaps.
            add(gap(FIELD_GAP, options))
            counted(fiveGroups, on = 390, off = SHORT_GAP, options = options, layer = 0.72f, groupAt = 3)
            add(gap(FIELD_GAP, options))
            counted(residual, on = 125, off = SHORT_GAP, options = options, layer = 0.48f)
        })
    }
}

/**
 * Time is represented as a base-10 number: hour, minute tens, and minute ones.
 * A hierarchy of pulse length and amplitude clearly marks each field.
 */
object DecimalPlaceEncoder {
    fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        val hours = TerseQuarterEncoder.hour12(hourOfDay)
        // Minute 37 gives 3 medium then 7 short pulses. A zero digit leaves its field empty
        // between two gaps.
        val minuteTens = minute / 10
        val minuteOnes = minute % 10
        return pattern(hourOfDay, minute, ArrayList<PulseSegment>().apply {
            add(pulse(on = 760, off = SHORT_GAP, options = options))
            counted(hours, on = 760, off = SHORT_GAP, options = options, layer = 0.95f)
            add(gap(FIELD_GAP, options))
            counted(minuteTens, on = 410, off = SHORT_GAP, options = options, layer = 0.72f)
            add(gap(FIELD_GAP, options))
            counted(minuteOnes, on = 135, off = SHORT_GAP, options = options, layer = 0.52f)
        })
    }
}

/**
 * A four-bit hour followed by a six-bit minute. Short pulses mean zero and long pulses mean one.
 */
object BinaryClockEncoder {
    fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        // Bits run most significant first. Example: 9:05 gives 1001 then 000101.
        val bits = (hourOfDay.coerceIn(0, 23).toString(2).padStart(4, '0') +
            minute.coerceIn(0, 59).toString(2).padStart(6, '0')).toCharArray()
        return pattern(hourOfDay, minute, ArrayList<PulseSegment>().apply {
            bits.forEachIndexed { index, bit ->
                add(
                    pulse(
                        on = if (bit == '1') 480 else 155,
                        off = if (index == 9) 0 else SHORT_GAP,
                        options = options,
                        layer = 0.78f,
                    ),
                )
                if (index == 3) add(gap(FIELD_GAP, options))
            }
        })
    }
}

/**
 * Speech such as "three quarters, seven after" is replaced by tactile grammar:
 * nearest quarter, then before/after, then offset minute count.
 */
object NearestQuarterEncoder {
    fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        val nearestQuarter = TerseQuarterEncoder.nearestQuarterHour(hourOfDay, minute)
        val nearestQuarterHour = TerseQuarterEncoder.hour12(nearestQuarter.first)
        val quarterIndex = nearestQuarter.second
        // True whenever the minute exceeds quarterIndex × 15. That selects the 170 ms marker;
        // otherwise the marker is 360 ms.
        val isBefore = minute % 60 > quarterIndex * 15
        // Signed distance from the quarter mark, wrapped into -30..29. Example: minute 37 at
        // quarter 2 gives 7.
        val offset = ((minute - quarterIndex * 15 + 30).mod(60)) - 30
        return pattern(hourOfDay, minute, ArrayList<PulseSegment>().apply {
            add(pulse(on = 700, off = SHORT_GAP, options = options))
            counted(nearestQuarterHour, on = 700, off = SHORT_GAP, options = options, layer = 0.9f)
            add(gap(FIELD_GAP, options))
            // Quarter pulses get an extra short gap between them but not after the last. Quarter 0
            // adds no pulses.
            repeat(quarterIndex) { index ->
                add(pulse(on = 430, off = SHORT_GAP, options = options, layer = 0.72f))
                if (index < quarterIndex - 1) add(gap(SHORT_GAP, options))
            }
            add(gap(FIELD_GAP, options))
            add(pulse(on = if (isBefore) 170 else 360, off = 0L, options = options, layer = 0.95f))
            add(gap(FIELD_GAP, options))
            counted(offset, on = 125, off = SHORT_GAP, options = options, layer = 0.46f)
        })
    }
}

/**
 * Morse pauses are explicit, so the rhythm does not collide with the terse clock grammar.
 */
object MorseDigitsEncoder {
    fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        // Four zero-padded digits. Example: 9:05 gives 0, 9, 0, 5.
        val digits = "%02d%02d".format(hourOfDay, minute).toList()
        return pattern(hourOfDay, minute, ArrayList<PulseSegment>().apply {
            // Digit d gives d pulses, and 0 gives 10. The first five are short and the 6th to 10th
            // long, so 7 is five short then two long.
            digits.forEachIndexed { digitIndex, digit ->
                digit.digitToInt().let { value ->
                    repeat(if (value == 0) 10 else value) { elementIndex ->
                        add(pulse(on = if (elementIndex in 5..9) 390 else 135, off = SHORT_GAP, options = options))
                    }
                }
                if (digitIndex != digits.lastIndex) add(gap(FIELD_GAP, options))
            }
        })
    }
}

/**
 * Standard returns the same instance. Zero durations stay zero so pauses and field ends are kept.
 * Any other duration is scaled and kept at least 1 ms.
 */
internal fun EncodedPattern.withSpeed(speed: PlaybackSpeed): EncodedPattern =
    if (speed == PlaybackSpeed.Standard) this
    else copy(
        segments = segments.map { segment ->
            segment.copy(
                onMs = if (segment.onMs == 0L) 0L else (segment.onMs * speed.multiplier).toLong().coerceAtLeast(1L),
                offMs = if (segment.offMs == 0L) 0L else (segment.offMs * speed.multiplier).toLong().coerceAtLeast(1L),
            )
        },
    )
