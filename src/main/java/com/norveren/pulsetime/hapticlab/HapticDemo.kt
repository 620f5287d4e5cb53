/*
 * Holds the content for one demo: its signal grammar, vibration pattern, quiz, and optional hint,
 * caution and acknowledgement flag.
 */
package com.norveren.pulsetime.hapticlab

/** Learning content for one haptic demo. */
data class HapticDemo(
    val id: String,
    val category: String,
    val title: String,
    val subtitle: String,
    val source: String,
    val grammar: SignalGrammar,
    val pattern: HapticPattern,
    val question: String,
    val choices: List<String>,
    val correctAnswer: String,
    val explanation: String,
    val hintPattern: HapticPattern? = null,
    val caution: String? = null,
    val acknowledgementRequested: Boolean = false
) {
    val transcript: String get() = grammar.transcript
    /**
     * Adding 999 before integer division rounds up to whole seconds: 2330 ms gives (2330 + 999) /
     * 1000 = 3, 1000 ms gives 1, and 0 ms gives "About 0 seconds".
     */
    val durationLabel: String get() = "About ${(pattern.durationMs + 999) / 1_000} seconds"
}
