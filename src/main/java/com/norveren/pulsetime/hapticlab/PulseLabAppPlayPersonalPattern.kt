/*
 * Wraps personal pattern playback as a three-argument callback (name, HapticPattern, strength) and
 * passes these to pulseLabAppPlayPattern, adding the captured strength state, coroutine scope,
 * player and the job, playing-id and status states.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PulseLabAppPlayPersonalPattern(
    private val strengthState: androidx.compose.runtime.MutableFloatState,
    private val scope: CoroutineScope,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : (String, HapticPattern, Float) -> Unit {
    override fun invoke(name: String, pattern: HapticPattern, strength: Float) {
            // Both the strength argument and strengthState are forwarded, so the callee decides
            // how to use them.
            pulseLabAppPlayPattern(strengthState, scope, player, completionJobState, playingIdState, statusState, name, pattern, strength)
        }
}
