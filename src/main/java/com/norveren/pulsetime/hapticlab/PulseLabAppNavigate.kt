/*
 * Wraps navigation as a one-argument callback: the screen fixed at construction and the target
 * given on each call both go to pulseLabAppNavigate, along with the back stack, player and
 * playback states.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState

internal class PulseLabAppNavigate(
    private val screen: String,
    private val backStack: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(target: String) {
            pulseLabAppNavigate(screen, backStack, player, completionJobState, playingIdState, statusState, target)
        }
}
