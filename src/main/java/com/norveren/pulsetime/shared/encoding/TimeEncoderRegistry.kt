/*
 * Turns an hour and minute into the pulse pattern for the chosen time system. encode checks the
 * input ranges, hands the work to that system's encoder, and returns its result. The TerseQuarter
 * encoder is given only precision and amplitude, so its timings are rescaled here afterwards.
 * encodeNow reads the hour and minute from a Calendar and passes them to encode.
 */
package com.norveren.pulsetime.shared.encoding

import java.util.Calendar

object TimeEncoderRegistry {
    fun encode(
        system: TimeSystem,
        hourOfDay: Int,
        minute: Int,
        options: EncodingOptions,
    ): EncodedPattern {
        // Input out of range throws IllegalArgumentException before any encoder runs.
        // amplitudeScale must lie in 0.05–1.5, inclusive at both ends.
        require(hourOfDay in 0..23)
        require(minute in 0..59)
        require(options.amplitudeScale in 0.05f..1.5f)
        // This when covers every TimeSystem entry, so adding an entry needs a new branch here.
        val encoded = when (system) {
            TimeSystem.TerseQuarter -> TerseQuarterEncoder.encode(
                hourOfDay = hourOfDay,
                minute = minute,
                includePrecision = options.includePrecision,
                amplitudeScale = options.amplitudeScale,
            )
            TimeSystem.FiveMinuteLadder -> FiveMinuteLadderEncoder.encode(hourOfDay, minute, options)
            TimeSystem.DecimalPlace -> DecimalPlaceEncoder.encode(hourOfDay, minute, options)
            TimeSystem.BinaryClock -> BinaryClockEncoder.encode(hourOfDay, minute, options)
            TimeSystem.NearestQuarter -> NearestQuarterEncoder.encode(hourOfDay, minute, options)
            TimeSystem.MorseDigits -> MorseDigitsEncoder.encode(hourOfDay, minute, options)
        }
        // The terse encoder is not given the playback speed, so it is applied here.
        return if (system == TimeSystem.TerseQuarter) encoded.withSpeed(options.playbackSpeed) else encoded
    }

    /**
     * By default the calendar holds the current time in the default time zone. HOUR_OF_DAY is 0–23
     * and MINUTE is 0–59, so the time checks in encode pass.
     */
    fun encodeNow(
        system: TimeSystem,
        calendar: Calendar = Calendar.getInstance(),
        options: EncodingOptions,
    ): EncodedPattern = encode(
        system = system,
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY),
        minute = calendar.get(Calendar.MINUTE),
        options = options,
    )
}
