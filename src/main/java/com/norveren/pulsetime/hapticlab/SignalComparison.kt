/*
 * One A/B question: two labelled haptic patterns for the user to feel and compare.
 */
package com.norveren.pulsetime.hapticlab

data class SignalComparison(
    val id: String,
    val title: String,
    val question: String,
    val firstLabel: String,
    val first: HapticPattern,
    val secondLabel: String,
    val second: HapticPattern
)
