/*
 * Wraps Perception Lab pattern playback as a callback taking a name, a HapticPattern and a
 * strength, and forwards these to pulseLabAppPlayPattern together with the captured strength
 * state, scope, player and playback states.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PulseLabAppPlayPerceptionLabPattern(
    private val strengthState: androidx.compose.runtime.MutableFloatState,
    private val scope: CoroutineScope,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : (String, HapticPattern, Float) -> Unit {
    override fun invoke(name: String, pattern: HapticPattern, strength: Float) {
            // No choice is made here between the strength argument and strengthState; both are
            // handed on.
            pulseLabAppPlayPattern(strengthState, scope, player, completionJobState, playingIdState, statusState, name, pattern, strength)
        }
}
