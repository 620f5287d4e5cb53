/*
 * Builds parallel duration and amplitude arrays from the steps, starting from a silent zero-length
 * entry; appendWaveform scales each on and off part and merges neighbouring parts that share an
 * on/off state.
 */
package com.norveren.pulsetime.hapticlab

data class HapticPattern(val steps: List<HapticStep>) {
    init {
        require(steps.isNotEmpty())
        // This caps the unscaled time, so at speed 0.5 an 8000 ms pattern yields 16000 ms.
        require(durationMs <= 8000L)
    }

    val durationMs: Long
        get() = steps.sumOf { step -> step.onMs + step.offMs }

    fun waveform(
        speed: Float = 1f,
        strength: Float = 1f
    ): Pair<LongArray, IntArray> {
        require(speed in 0.5f..2.0f)
        require(strength in 0.25f..1.25f)

        val timings = ArrayList<Long>()
        val amplitudes = ArrayList<Int>()
        // The silent zero-length seed makes the first entry off and gives last() a value.
        timings.add(0L)
        amplitudes.add(0)

        steps.forEach { step ->
            appendWaveform(speed, strength, amplitudes, timings, step.onMs, step.amplitude)
            appendWaveform(speed, strength, amplitudes, timings, step.offMs, 0)
        }

        return timings.toLongArray() to amplitudes.toIntArray()
    }

    private fun appendWaveform(
        speed: Float,
        strength: Float,
        amplitudes: ArrayList<Int>,
        timings: ArrayList<Long>,
        duration: Long,
        amplitude: Int
    ) {
        if (duration <= 0L) return
        // Speed divides time, so 300 ms at 2.0 becomes 150 ms. The 1 ms floor keeps a nonzero
        // segment from vanishing.
        val scaledDuration = (duration / speed).toLong().coerceAtLeast(1L)
        // For example, 220 at strength 1.25 gives 275, clamped to 255, and 1 at 0.25 is floored to
        // 1 so it stays on.
        val scaledAmplitude = when {
            amplitude == 0 -> 0
            else -> (amplitude * strength)
                .toInt()
                .coerceIn(1, 255)
        }
        // A part with the same on/off state as the last entry extends it and keeps the louder
        // amplitude; otherwise a new entry starts.
        if ((amplitudes.last() == 0) == (scaledAmplitude == 0)) {
            timings[timings.lastIndex] = timings[timings.lastIndex] + scaledDuration
            if (scaledAmplitude > 0) {
                amplitudes[amplitudes.lastIndex] = maxOf(amplitudes.last(), scaledAmplitude)
            }
        } else {
            timings += scaledDuration
            amplitudes += scaledAmplitude
        }
    }
}
