/*
 * Builds fixed short, long and pause steps for a user-made pattern; build returns null instead of
 * a pattern for empty input.
 */
package com.norveren.pulsetime.hapticlab

object PersonalPatternBuilder {
    const val MAX_STEPS = 12

    fun short(amplitude: Int): HapticStep = pulse("Short pulse", 75, 120, amplitude)
    fun long(amplitude: Int): HapticStep = pulse("Long pulse", 230, 120, amplitude)
    fun pause(): HapticStep = gap("Pause", 420)

    fun build(steps: List<HapticStep>): HapticPattern? = steps.takeIf(List<HapticStep>::isNotEmpty)?.let(::HapticPattern)
}
