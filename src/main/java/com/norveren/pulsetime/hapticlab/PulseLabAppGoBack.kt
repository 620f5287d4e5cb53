/*
 * Wraps going back as a no-argument callback that forwards the captured back stack, player and
 * playback states to pulseLabAppGoBack.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.runtime.MutableState

internal class PulseLabAppGoBack(
    private val backStack: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
    private val player: PhoneHapticPlayer,
    private val completionJobState: MutableState<kotlinx.coroutines.Job?>,
    private val playingIdState: MutableState<String?>,
    private val statusState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
            // The MutableState holders are passed, not their values, so the callee sees current
            // state and its writes show wherever those holders are used.
            pulseLabAppGoBack(backStack, player, completionJobState, playingIdState, statusState)
        }
}
