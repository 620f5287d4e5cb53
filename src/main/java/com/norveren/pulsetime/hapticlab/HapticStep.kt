/*
 * One labelled on/off step; init rejects negative parts, zero total time and amplitudes outside
 * 1..255.
 */
package com.norveren.pulsetime.hapticlab

data class HapticStep(
    val label: String,
    val onMs: Long,
    val offMs: Long,
    val amplitude: Int
) {
    init {
        require(label.isNotBlank())
        require(onMs >= 0L && offMs >= 0L)
        require(onMs + offMs > 0L)
        require(amplitude in 1..255)
    }
}
