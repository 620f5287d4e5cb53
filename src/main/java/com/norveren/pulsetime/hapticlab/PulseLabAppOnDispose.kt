/*
 * Serves as the cleanup result of a Compose DisposableEffect: on dispose it first detaches the
 * lifecycle observer from its owner, then cancels the haptic player.
 */
package com.norveren.pulsetime.hapticlab

class PulseLabAppOnDispose(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleEventObserver,
    private val player: PhoneHapticPlayer,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(observer)
                player.cancel()
            }
}
