/*
 * Plays haptic patterns and single cues on the device's default vibrator, and reports which
 * vibration features that vibrator supports. Pattern playback turns a HapticPattern into timing
 * and amplitude arrays through waveform, then plays those arrays once. Both play paths and
 * playClearCue first cancel any running vibration, then return false when the device has no
 * vibrator. Feature checks are gated on SDK level, so older devices report false instead of
 * calling APIs they lack.
 */
package com.norveren.pulsetime.hapticlab

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

class PhoneHapticPlayer(context: Context) {
    /**
     * From Android 12 (S), the vibrator comes from VibratorManager; earlier versions request the
     * Vibrator service directly.
     */
    private val vibrator: Vibrator =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(VibratorManager::class.java).defaultVibrator
        } else {
            context.getSystemService(Vibrator::class.java)
        }

    val isAvailable: Boolean get() = vibrator.hasVibrator()
    val hasAmplitudeControl: Boolean get() = vibrator.hasAmplitudeControl()

    val capabilities: HapticCapabilities
        get() {
            // True only on R or later and only when all three effects report SUPPORT_YES; an
            // UNKNOWN or NO for any one of them gives false.
            val predefined = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                vibrator.areEffectsSupported(
                    VibrationEffect.EFFECT_TICK,
                    VibrationEffect.EFFECT_CLICK,
                    VibrationEffect.EFFECT_HEAVY_CLICK
                ).all { it == Vibrator.VIBRATION_EFFECT_SUPPORT_YES }

            val primitives = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                vibrator.arePrimitivesSupported(
                    VibrationEffect.Composition.PRIMITIVE_LOW_TICK,
                    VibrationEffect.Composition.PRIMITIVE_CLICK,
                    VibrationEffect.Composition.PRIMITIVE_THUD
                ).all { it }

            // Envelope support is queried only on BAKLAVA or later; older releases always report
            // false.
            val envelope = Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA &&
                vibrator.areEnvelopeEffectsSupported()

            return HapticCapabilities(
                isAvailable,
                hasAmplitudeControl,
                predefined,
                primitives,
                envelope
            )
        }

    fun play(pattern: HapticPattern, speed: Float = 1f, strength: Float = 0.8f): Boolean {
        // speed and strength are passed to waveform unchanged, so any scaling they cause happens
        // there.
        val (timings, amplitudes) = pattern.waveform(speed, strength)
        return play(timings, amplitudes)
    }

    fun play(timings: LongArray, amplitudes: IntArray): Boolean {
        // Cancelling first lets a new call replace a vibration still in progress, even when this
        // method then returns false.
        cancel()
        if (!isAvailable) return false
        val effect = if (hasAmplitudeControl) {
            // A repeat index of -1 plays the waveform once. Without amplitude control, the
            // amplitudes array is dropped and only the timings are used.
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        } else {
            VibrationEffect.createWaveform(timings, -1)
        }
        vibrator.vibrate(effect)
        return true
    }

    fun playClearCue(cue: ClearCue): Boolean {
        cancel()
        if (!isAvailable) return false
        val predefined = when (cue) {
            ClearCue.Gentle -> VibrationEffect.EFFECT_TICK
            ClearCue.Standard -> VibrationEffect.EFFECT_CLICK
            ClearCue.Strong -> VibrationEffect.EFFECT_HEAVY_CLICK
        }
        // This is false on anything below R, so Q devices always take the one-shot fallback even
        // though createPredefined exists there.
        val predefinedSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            vibrator.areEffectsSupported(predefined).first() == Vibrator.VIBRATION_EFFECT_SUPPORT_YES
        val effect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && predefinedSupported) {
            VibrationEffect.createPredefined(predefined)
        } else {
            val amplitude = when (cue) {
                ClearCue.Strong -> 235
                ClearCue.Standard -> 165
                ClearCue.Gentle -> 95
            }
            // The fallback is a 70 ms pulse. When amplitude cannot be set, DEFAULT_AMPLITUDE
            // selects the device's default amplitude.
            VibrationEffect.createOneShot(70, if (hasAmplitudeControl) amplitude else VibrationEffect.DEFAULT_AMPLITUDE)
        }
        vibrator.vibrate(effect)
        return true
    }

    fun cancel() = vibrator.cancel()
}
