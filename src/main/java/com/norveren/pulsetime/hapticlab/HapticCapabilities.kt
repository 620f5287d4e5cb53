/*
 * Immutable set of five independent flags describing which vibration features a device supports.
 */
package com.norveren.pulsetime.hapticlab

data class HapticCapabilities(
    val hasVibrator: Boolean,
    val hasAmplitudeControl: Boolean,
    val supportsClearEffects: Boolean,
    val supportsPrimitives: Boolean,
    val supportsEnvelopes: Boolean
)
