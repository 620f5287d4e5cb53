/*
 * Rounds the time to the nearest quarter hour and plays that landmark's hour and quarter, then,
 * when the time is off the landmark, a direction cue and the minute distance.
 */
package com.norveren.pulsetime.shared.encoding

import kotlin.math.abs

object NearestQuarterEncoder : TimeEncoder {
    override fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern {
        // Adding 7 before the integer division rounds 7 down to 0 and 8 up to 15, and 53 or later
        // up to 60, so the distance never exceeds 7.
        val roundedMinute = ((minute + 7) / 15) * 15
        val (landmarkHour, landmarkMinute) = if (roundedMinute == 60) {
            ((hourOfDay + 1) % 24) to 0
        } else {
            hourOfDay to roundedMinute
        }

        val nowTotal = hourOfDay * 60 + minute
        // Rounding up past 23:45 lands on the following midnight.
        val landmarkTotal = if (hourOfDay == 23 && landmarkHour == 0) {
            24 * 60
        } else {
            landmarkHour * 60 + landmarkMinute
        }
        // Positive when the time is after the landmark: 10:53 rounds to 11:00, so the delta is 653
        // - 660 = -7.
        val deltaMinutes = nowTotal - landmarkTotal

        val segments = mutableListOf<PulseSegment>()
        segments.counted(
            TerseQuarterEncoder.hour12(landmarkHour),
            230,
            180,
            options,
            1f,
            5,
        )
        segments += gap(700, options)
        segments.counted(
            if (landmarkMinute == 0) 1 else 1 + landmarkMinute / 15,
            150,
            140,
            options,
            0.72f,
        )

        if (deltaMinutes != 0) {
            segments += gap(420, options)
            // Short-then-long means after the landmark, and long-then-short means before it.
            if (deltaMinutes > 0) {
                segments += pulse(75, 100, options, 0.45f)
                segments += pulse(160, 0, options, 1f)
            } else {
                segments += pulse(160, 100, options, 1f)
                segments += pulse(75, 0, options, 0.45f)
            }
            segments += gap(420, options)
            segments.counted(
                abs(deltaMinutes),
                70,
                105,
                options,
                0.45f,
                5,
            )
        }

        return pattern(hourOfDay, minute, segments)
    }
}
