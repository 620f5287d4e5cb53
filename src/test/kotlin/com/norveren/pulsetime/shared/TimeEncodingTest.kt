/*
 * Pins the haptic patterns that TimeEncoderRegistry.encode builds for each TimeSystem, mostly by
 * comparing only the durations of segments that vibrate. It also covers the waveform conversion,
 * the speed, layering and strength options, reading the time from a Calendar, range checks, and
 * falling back on unknown stored ids.
 */
package com.norveren.pulsetime.shared

import com.norveren.pulsetime.shared.encoding.EncodingOptions
import com.norveren.pulsetime.shared.encoding.PlaybackSpeed
import com.norveren.pulsetime.shared.encoding.TimeEncoderRegistry
import com.norveren.pulsetime.shared.encoding.TimeSystem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class TimeEncodingTest {
    /**
     * Drops silent segments and keeps each pulse's on-time, so gaps and pauses do not affect these
     * comparisons.
     */
    private fun onTimes(system: TimeSystem, hour: Int, minute: Int, options: EncodingOptions = EncodingOptions()) =
        TimeEncoderRegistry.encode(system, hour, minute, options).segments.filter { it.onMs > 0 }.map { it.onMs }

    /**
     * Expands runs, for example 3 to 200L gives 200, 200, 200.
     */
    private fun times(vararg runs: Pair<Int, Long>) = runs.flatMap { (count, ms) -> List(count) { ms } }

    @Test
    fun eachSystemEncodesTheTimeAsItsCommentsDescribe() {
        // At 15:20, three 200 ms pulses give hour 3, one 320 ms pulse gives the first quarter, and
        // five 80 ms pulses give the 5 minutes left over.
        assertEquals(times(3 to 200L, 1 to 320L, 5 to 80L), onTimes(TimeSystem.TerseQuarter, 15, 20, EncodingOptions(includePrecision = true)))
        // At 7:38, 38 is seven fives plus 3.
        assertEquals(times(7 to 240L, 7 to 145L, 3 to 75L), onTimes(TimeSystem.FiveMinuteLadder, 7, 38))
        assertEquals(times(9 to 230L, 4 to 155L, 7 to 80L), onTimes(TimeSystem.DecimalPlace, 9, 47))
        // Hour 21 plays as 9, and the zero tens digit becomes a single 310 ms pulse.
        assertEquals(times(9 to 230L, 1 to 310L, 5 to 80L), onTimes(TimeSystem.DecimalPlace, 21, 5))
        // Reads as 9 in four bits (1001), then 5 in six bits (000101), with 210 ms for a one and
        // 75 ms for a zero.
        assertEquals(listOf(210L, 75, 75, 210, 75, 75, 75, 210, 75, 210), onTimes(TimeSystem.BinaryClock, 21, 5))
        assertEquals(times(11 to 230L, 1 to 150L, 1 to 160L, 1 to 75L, 7 to 70L), onTimes(TimeSystem.NearestQuarter, 10, 53))
        // In Morse, 9 is four dashes and a dot, and 5 is five dots; only these two digits sound.
        assertEquals(times(4 to 230L, 1 to 75L, 5 to 230L, 5 to 75L), onTimes(TimeSystem.MorseDigits, 9, 5))

        val pattern = TimeEncoderRegistry.encode(TimeSystem.NearestQuarter, 10, 53, EncodingOptions())
        // 53 is 3 × 15 + 8.
        assertEquals(listOf(10, 3, 8), listOf(pattern.hour12, pattern.quarterIndex, pattern.minuteRemainder))
    }

    @Test
    fun waveformStartsSilentAndMergesNeighbouringSilences() {
        val (timings, amplitudes) = TimeEncoderRegistry.encode(TimeSystem.BinaryClock, 9, 5, EncodingOptions()).toWaveform()
        // The waveform opens with a 0 ms silent entry. The 850 ms entry is one merged silence
        // after the hour's last pulse.
        assertArrayEquals(longArrayOf(0, 210, 150, 75, 150, 75, 150, 210, 850, 75), timings.copyOf(10))
        assertArrayEquals(intArrayOf(0, 180, 0, 180, 0, 180, 0, 180, 0, 180), amplitudes.copyOf(10))
        assertEquals(timings.size, amplitudes.size)
    }

    @Test
    fun optionsSetSpeedLayeringPrecisionAndClampedStrength() {
        val fast = EncodingOptions(playbackSpeed = PlaybackSpeed.Fast)
        assertEquals(listOf(163L, 58, 58, 163), onTimes(TimeSystem.BinaryClock, 9, 5, fast).take(4))
        assertEquals(times(1 to 156L), onTimes(TimeSystem.TerseQuarter, 1, 0, fast))
        // Without includePrecision, the leftover minutes are not played.
        assertEquals(times(3 to 200L, 1 to 320L), onTimes(TimeSystem.TerseQuarter, 3, 20))

        fun amplitudes(options: EncodingOptions) =
            TimeEncoderRegistry.encode(TimeSystem.DecimalPlace, 1, 10, options).segments.filter { it.onMs > 0 }.map { it.amplitude }
        // Layering gives the hour, tens and units falling strengths. Without it, all three take
        // the same value, and a scale of 1.5 caps at 255.
        assertEquals(listOf(90, 64, 40), amplitudes(EncodingOptions(amplitudeScale = 0.5f, layeredHaptics = true)))
        assertEquals(listOf(90, 90, 90), amplitudes(EncodingOptions(amplitudeScale = 0.5f)))
        assertEquals(listOf(255, 255, 255), amplitudes(EncodingOptions(amplitudeScale = 1.5f)))
        assertTrue(TimeEncoderRegistry.encode(TimeSystem.TerseQuarter, 1, 0, EncodingOptions(amplitudeScale = 1.5f)).segments.all { it.amplitude == 255 })
    }

    @Test
    fun encodeNowReadsTheCalendarsHourAndMinute() {
        val calendar = Calendar.getInstance().apply { set(2026, 0, 1, 13, 47, 30) }
        assertEquals(
            TimeEncoderRegistry.encode(TimeSystem.MorseDigits, 13, 47, EncodingOptions()),
            TimeEncoderRegistry.encodeNow(TimeSystem.MorseDigits, calendar, EncodingOptions()),
        )
    }

    @Test
    fun outOfRangeTimesAndScalesThrowAndUnknownStoredIdsFallBack() {
        // Hour 24, minute 60 and a scale of 2 are each rejected.
        listOf(
            { TimeEncoderRegistry.encode(TimeSystem.BinaryClock, 24, 0, EncodingOptions()) },
            { TimeEncoderRegistry.encode(TimeSystem.BinaryClock, 0, 60, EncodingOptions()) },
            { TimeEncoderRegistry.encode(TimeSystem.BinaryClock, 0, 0, EncodingOptions(amplitudeScale = 2f)) },
        ).forEach { encode -> assertThrows(IllegalArgumentException::class.java) { encode() } }
        assertEquals(TimeSystem.MorseDigits, TimeSystem.fromStorage("morse_digits"))
        // An unknown id falls back to TerseQuarter, and a null speed gives Standard.
        assertEquals(TimeSystem.TerseQuarter, TimeSystem.fromStorage("sundial"))
        assertEquals(PlaybackSpeed.Standard, PlaybackSpeed.fromStorage(null))
    }
}
