package com.norveren.pulsetime.hapticlab

/**
 * Explicit meaning for every segment in a composite signal transcript.
 */
data class SignalGrammar(
    val topic: String,
    val payload: String,
    val modifier: String? = null,
    val action: String? = null,
) {
    init {
        require(topic.isNotBlank())
        require(payload.isNotBlank())
    }

    /**
     * A null modifier or action is skipped, so Signal("a", "b") reads "a / b".
     */
    val transcript: String
        get() = listOfNotNull(topic, payload, modifier, action).joinToString(" / ")
}
