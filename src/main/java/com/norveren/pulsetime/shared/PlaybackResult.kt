package com.norveren.pulsetime.shared

/** The answer to one [PlaybackCommand], sent back over the playback protocol. */
data class PlaybackResult(
    val requestId: String,
    val code: PlaybackResultCode,
    val detail: String,
)

enum class PlaybackResultCode {
    Played,
    Rejected,
    Unavailable,
}
