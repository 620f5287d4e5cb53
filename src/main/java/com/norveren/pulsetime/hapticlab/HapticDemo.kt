package com.norveren.pulsetime.hapticlab

/** Learning content for one haptic demo. */
data class HapticDemo(
    val id: String,
    val category: String,
    val title: String,
    val summary: String,
    val meaning: String,
    val grammar: SignalGrammar,
    val pattern: HapticPattern,
    val quizQuestion: String,
    val quizChoices: List<String>,
    val quizAnswer: String,
    val quizExplanation: String,
    val headlinePattern: HapticPattern? = null,
    val safetyNote: String? = null,
    val acknowledgementRequested: Boolean = false
) {
    val transcript: String get() = grammar.transcript
    /**
     * Rounds up to whole seconds with integer division: 1,001 ms gives 2, exactly 2,000 ms gives
     * 2, and 0 gives 0.
     */
    val durationLabel: String get() = "About ${(pattern.durationMs + 999) / 1_000} seconds"
}
