/*
 * Turns playback commands and results into single "|"-joined UTF-8 lines prefixed with a version,
 * and parses them back, returning null instead of throwing when a line is malformed.
 */
package com.norveren.pulsetime.shared

/** Conservative, versioned textual protocol with "|"-separated fields. */
object PlaybackProtocol {
    private const val VERSION = "1"

    fun encode(command: PlaybackCommand): ByteArray =
        listOf(
            VERSION,
            command.requestId,
            command.systemId,
            command.hour,
            command.minute,
            command.amplitudeScale,
            command.layeredHaptics,
            command.speedId,
            command.precision,
        ).joinToString("|").encodeToByteArray()

    /**
     * Any parse or validation exception, such as "abc" for the hour or an amplitude of 1.5, is
     * caught and yields null.
     */
    fun decode(bytes: ByteArray): PlaybackCommand? = runCatching {
        val parts = bytes.decodeToString().split("|")
        // Nine fields are expected: the version plus the eight command fields in encode order.
        if (parts.size != 9 || parts[0] != VERSION) return null
        PlaybackCommand(
            requestId = parts[1],
            systemId = parts[2],
            hour = parts[3].toInt(),
            minute = parts[4].toInt(),
            amplitudeScale = parts[5].toFloat(),
            layeredHaptics = parts[6].toBooleanStrict(),
            speedId = parts[7],
            precision = parts[8].toBooleanStrict(),
        )
    }.getOrNull()

    fun encode(result: PlaybackResult): ByteArray = listOf(
        VERSION,
        result.requestId,
        result.code.name,
        result.detail.replace("|", "/"),
    ).joinToString("|").encodeToByteArray()

    fun decodeResult(bytes: ByteArray): PlaybackResult? = runCatching {
        val p = bytes.decodeToString().split("|", limit = 4)
        if (p.size != 4 || p[0] != VERSION) return null
        PlaybackResult(p[1], PlaybackResultCode.valueOf(p[2]), p[3])
    }.getOrNull()
}
