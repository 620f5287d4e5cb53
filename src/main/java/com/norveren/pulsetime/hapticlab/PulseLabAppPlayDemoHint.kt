/*
 * Wraps demo-hint playback as a four-argument callback: the name, timing and amplitude arrays and
 * repeat count go unchanged to pulseLabAppPlay, run as an extension on the captured scope with the
 * player and playback states.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PulseLabAppPlayDemoHint(
    private val scope: CoroutineScope,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : (String, LongArray, IntArray, Long) -> Unit {
    override fun invoke(
        name: String,
        timings: LongArray,
        amplitudes: IntArray,
        repeat: Long
    ) {
            scope.pulseLabAppPlay(player, completionJobState, playingIdState, statusState, name, timings, amplitudes, repeat)
        }
}
