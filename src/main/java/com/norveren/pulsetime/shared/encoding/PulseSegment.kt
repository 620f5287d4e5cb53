/*
 * One step vibrates for onMs, then rests for offMs, and amplitude must be 1..255 even when onMs is
 * 0.
 */
package com.norveren.pulsetime.shared.encoding

data class PulseSegment(
    val onMs: Long,
    val offMs: Long = 0L,
    val amplitude: Int = BASE_AMPLITUDE,
) {
    init {
        require(onMs >= 0 && offMs >= 0)
        require(amplitude in 1..255)
    }

    companion object {
        const val BASE_AMPLITUDE = 180
    }
}
