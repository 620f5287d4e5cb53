/*
 * Builds the hour-and-quarter pattern without EncodingOptions: 200 ms pulses for the 12-hour
 * value, a 700 ms gap, one 320 ms pulse per full quarter, and optionally short pulses for the
 * minutes past that quarter. encodeNow feeds it a Calendar's current hour and minute.
 */
package com.norveren.pulsetime.shared.encoding

import java.util.Calendar

object TerseQuarterEncoder {
    /**
     * Both 0 and 12 map to 12, and 13 maps to 1.
     */
    fun hour12(hourOfDay: Int): Int {
        require(hourOfDay in 0..23)
        val normalised = hourOfDay % 12
        return if (normalised == 0) 12 else normalised
    }

    fun quarterIndex(minute: Int): Int {
        require(minute in 0..59)
        return minute / 15
    }

    fun minuteRemainder(minute: Int): Int {
        require(minute in 0..59)
        return minute % 15
    }

    fun encode(
        hourOfDay: Int,
        minute: Int,
        includePrecision: Boolean = false,
        amplitudeScale: Float = 1f,
    ): EncodedPattern {
        require(hourOfDay in 0..23)
        require(minute in 0..59)
        require(amplitudeScale in 0.05f..1.5f)

        val hourPulses = hour12(hourOfDay)
        val quarters = quarterIndex(minute)
        val remainder = minuteRemainder(minute)

        // Scale 0.5 gives 90, while scale 1.5 would give 270 and is clamped to 255.
        val baseAmp = (PulseSegment.BASE_AMPLITUDE * amplitudeScale).toInt().coerceIn(1, 255)
        val segments = mutableListOf<PulseSegment>()

        // Pulses are separated by 280 ms with no rest after the last, since the following gap
        // supplies it.
        for (i in 0 until hourPulses) {
            segments += PulseSegment(
                onMs = 200,
                offMs = if (i < hourPulses - 1) 280 else 0,
                amplitude = baseAmp,
            )
        }

        // A zero-length pulse acts as pure silence, and it still carries baseAmp because
        // PulseSegment rejects amplitude 0.
        segments += PulseSegment(onMs = 0, offMs = 700, amplitude = baseAmp)

        // From :00 to :14 no quarter pulses play, so the pattern can end on the 700 ms gap.
        if (quarters > 0) {
            for (i in 0 until quarters) {
                segments += PulseSegment(
                    onMs = 320,
                    offMs = if (i < quarters - 1) 280 else 0,
                    amplitude = baseAmp,
                )
            }
        }

        // 14:38 with precision gives 2 hour pulses, 2 quarter pulses and 8 short ones.
        if (includePrecision && remainder > 0) {
            segments += PulseSegment(onMs = 0, offMs = 350, amplitude = baseAmp)
            for (i in 0 until remainder) {
                segments += PulseSegment(
                    onMs = 80,
                    offMs = if (i < remainder - 1) 120 else 0,
                    amplitude = baseAmp,
                )
            }
        }

        return EncodedPattern(
            segments = segments,
            hour12 = hourPulses,
            quarterIndex = quarters,
            minuteRemainder = remainder,
        )
    }

    fun encodeNow(
        calendar: Calendar = Calendar.getInstance(),
        includePrecision: Boolean = false,
        amplitudeScale: Float = 1f,
    ): EncodedPattern = encode(
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY),
        minute = calendar.get(Calendar.MINUTE),
        includePrecision = includePrecision,
        amplitudeScale = amplitudeScale,
    )
}
