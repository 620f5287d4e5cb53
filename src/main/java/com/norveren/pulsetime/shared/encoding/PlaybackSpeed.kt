/*
 * Speed choices with a storage id, a label and a multiplier; an unknown or null stored id falls
 * back to Standard.
 */
package com.norveren.pulsetime.shared.encoding

enum class PlaybackSpeed(val storageId: String, val label: String, val multiplier: Float) {
    Slow("slow", "Slow", 1.25f),
    Standard("standard", "Standard", 1f),
    Fast("fast", "Fast", 0.78f);

    companion object {
        fun fromStorage(value: String?): PlaybackSpeed =
            entries.firstOrNull { it.storageId == value } ?: Standard
    }
}
