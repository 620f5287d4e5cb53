/*
 * Wraps playing a ClearCue as a one-argument callback that runs pulseLabAppPlayClearCue on the
 * captured coroutine scope, with the player and the job, playing-id and status states.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PulseLabAppPlayClearCue(
    private val scope: CoroutineScope,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : (ClearCue) -> Unit {
    override fun invoke(cue: ClearCue) {
            scope.pulseLabAppPlayClearCue(player, completionJobState, playingIdState, statusState, cue)
        }
}
