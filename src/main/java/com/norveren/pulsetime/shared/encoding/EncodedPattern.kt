/*
 * Holds an encoder's pulse segments plus the decoded clock fields, and flattens the segments into
 * parallel timing and amplitude arrays in which each off stretch is a zero-amplitude step.
 */
package com.norveren.pulsetime.shared.encoding

data class EncodedPattern(
    val segments: List<PulseSegment>,
    val hour12: Int,
    val quarterIndex: Int,
    val minuteRemainder: Int,
) {
    /**
     * Each accessor rebuilds the whole waveform.
     */
    fun toTimings(): LongArray = toWaveform().first

    fun toAmplitudes(): IntArray = toWaveform().second

    fun toWaveform(): Pair<LongArray, IntArray> {
        val timings = mutableListOf<Long>()
        val amplitudes = mutableListOf<Int>()

        // Consecutive silences are merged into one off-timing.
        fun appendSilence(amps: MutableList<Int>, timings: MutableList<Long>, ms: Long) {
            if (ms <= 0L) return
            if (amps.isNotEmpty() && amps.last() == 0) {
                timings[timings.lastIndex] += ms
            } else {
                timings += ms
                amps += 0
            }
        }

        // The arrays open with a silent step, so segments (200,280), (0,700), (320,0) at amplitude
        // a give timings 0,200,980,320 and amplitudes 0,a,0,a.
        timings += 0L
        amplitudes += 0

        for (seg in segments) {
            if (seg.onMs > 0) {
                timings += seg.onMs
                amplitudes += seg.amplitude
            }
            appendSilence(amplitudes, timings, seg.offMs)
        }

        return timings.toLongArray() to amplitudes.toIntArray()
    }
}
