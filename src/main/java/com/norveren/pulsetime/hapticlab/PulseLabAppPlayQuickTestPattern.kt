/*
 * Wraps quick-test pattern playback as a callback over a name, a HapticPattern and a strength, and
 * forwards them to pulseLabAppPlayPattern with the captured strength state, scope, player and the
 * three playback states.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PulseLabAppPlayQuickTestPattern(
    private val strengthState: androidx.compose.runtime.MutableFloatState,
    private val scope: CoroutineScope,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : (String, HapticPattern, Float) -> Unit {
    override fun invoke(name: String, pattern: HapticPattern, strength: Float) {
            // The body matches the other pattern callbacks, and strength arrives both as an
            // argument and through strengthState.
            pulseLabAppPlayPattern(strengthState, scope, player, completionJobState, playingIdState, statusState, name, pattern, strength)
        }
}
