package com.norveren.pulsetime.shared.encoding

/** How a time is played: overall strength, layered strengths, tempo and leftover minutes. */
data class EncodingOptions(
    val amplitudeScale: Float = 1f,
    val layeredHaptics: Boolean = false,
    val playbackSpeed: PlaybackSpeed = PlaybackSpeed.Standard,
    val includePrecision: Boolean = false,
)
