package com.norveren.pulsetime.shared.encoding

/** Turns a 24-hour time into a vibration pattern in one time system. */
interface TimeEncoder {
    fun encode(hourOfDay: Int, minute: Int, options: EncodingOptions): EncodedPattern
}
