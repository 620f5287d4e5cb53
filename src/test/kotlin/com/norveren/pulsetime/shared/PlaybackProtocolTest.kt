/*
 * Checks that PlaybackProtocol writes a PlaybackCommand as pipe-separated text, led by a version
 * field of 1, and reads it back unchanged. It also checks result decoding, and that any malformed
 * input decodes to null rather than throwing.
 */
package com.norveren.pulsetime.shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlaybackProtocolTest {
    private val command = PlaybackCommand("req-1", "binary_clock", 21, 5, 0.8f, true, "fast", false)

    @Test
    fun commandAndResultSurviveTheRoundTrip() {
        assertEquals("1|req-1|binary_clock|21|5|0.8|true|fast|false", PlaybackProtocol.encode(command).decodeToString())
        assertEquals(command, PlaybackProtocol.decode(PlaybackProtocol.encode(command)))

        val result = PlaybackResult("req-1", PlaybackResultCode.Unavailable, "no vibrator | here")
        // Encoding a result turns each '|' in the detail into '/', so the round trip gives back
        // that changed detail.
        assertEquals(result.copy(detail = "no vibrator / here"), PlaybackProtocol.decodeResult(PlaybackProtocol.encode(result)))
        // The detail is the last field, so any later pipes stay part of it.
        assertEquals("a|b", PlaybackProtocol.decodeResult("1|req-2|Played|a|b".encodeToByteArray())!!.detail)
    }

    @Test
    fun badInputDecodesToNull() {
        // Each string breaks one rule: a missing last field, version 2, an unknown system id, a
        // non-numeric hour, a flag that is not a boolean, a space in the request id, and hour 24.
        listOf(
            "1|req-1|binary_clock|21|5|0.8|true|fast",
            "2|req-1|binary_clock|21|5|0.8|true|fast|false",
            "1|req-1|sundial|21|5|0.8|true|fast|false",
            "1|req-1|binary_clock|nine|5|0.8|true|fast|false",
            "1|req-1|binary_clock|21|5|0.8|yes|fast|false",
            "1|req 1|binary_clock|21|5|0.8|true|fast|false",
            "1|req-1|binary_clock|24|5|0.8|true|fast|false",
        ).forEach { text -> assertNull(text, PlaybackProtocol.decode(text.encodeToByteArray())) }
        // An unknown result code also gives null.
        assertNull(PlaybackProtocol.decodeResult("1|req-1|Lost|x".encodeToByteArray()))
        assertNull(PlaybackProtocol.decodeResult("2|req-1|Played|x".encodeToByteArray()))
    }
}
