package com.norveren.pulsetime.hapticlab

/** One vibration step: on for [on] ms at [amplitude], then off for [off] ms. */
fun pulse(
    label: String,
    on: Long,
    off: Long = 120,
    amplitude: Int = 170
) = HapticStep(label, on, off, amplitude)

/** A step with no on-time that only waits [ms] ms. */
fun gap(label: String = "Field pause", ms: Long = 440) =
    HapticStep(label, 0, ms, 1)
