/*
 * Holds one playback request; the init checks throw IllegalArgumentException on bad values, so
 * every instance, including one rebuilt by PlaybackProtocol.decode, obeys these ranges.
 */
package com.norveren.pulsetime.shared

/**
 * A small, validated playback command contract sent over the playback protocol.
 */
data class PlaybackCommand(
    val requestId: String,
    val systemId: String,
    val hour: Int,
    val minute: Int,
    val amplitudeScale: Float,
    val layeredHaptics: Boolean,
    val speedId: String,
    val precision: Boolean,
) {
    init {
        // The allowed characters exclude "|", so the id cannot split the protocol's encoded
        // fields.
        require(requestId.matches(Regex("[A-Za-z0-9-]{1,64}")))
        require(SystemGuideCatalog.byId(systemId) != null)
        require(hour in 0..23)
        require(minute in 0..59)
        require(amplitudeScale in 0.3f..1.0f)
        require(speedId in setOf("slow", "standard", "fast"))
    }
}
