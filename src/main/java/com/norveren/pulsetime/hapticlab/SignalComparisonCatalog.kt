/*
 * Fixed list of A/B comparisons. In each one, the two patterns differ mainly in one trait: pulse
 * order, beat tempo, or how the boundary between two pieces of information is marked. In every
 * pattern, the final pulse has 0 as its third argument.
 */
package com.norveren.pulsetime.hapticlab

object SignalComparisonCatalog {
    /**
     * In direction_order, both patterns use the same 75 and 230 pulses, only swapped. In
     * urgency_tempo, the even pattern repeats 85, 150, 180. The accelerating one raises its first
     * values from 70 to 90 to 120 while its middle values fall from 180 to 105. In field_boundary,
     * a single 620 separates Topic from Value. The alternative puts two short 45 Boundary pulses
     * between them.
     */
    val all: List<SignalComparison> = listOf(
        SignalComparison(
            id = "direction_order",
            title = "Direction by order",
            question = "Which pair makes up versus down easier to remember?",
            firstLabel = "Short then long",
            first = HapticPattern(listOf(pulse("Short", 75, 110, 150), pulse("Long", 230, 0, 210))),
            secondLabel = "Long then short",
            second = HapticPattern(listOf(pulse("Long", 230, 110, 210), pulse("Short", 75, 0, 150)))
        ),
        SignalComparison(
            id = "urgency_tempo",
            title = "Urgency by tempo",
            question = "Which ending feels more urgent without becoming uncomfortable?",
            firstLabel = "Even beats",
            first = HapticPattern(listOf(pulse("One", 85, 150, 180), pulse("Two", 85, 150, 180), pulse("Three", 85, 0, 180))),
            secondLabel = "Accelerating beats",
            second = HapticPattern(listOf(pulse("One", 70, 180, 145), pulse("Two", 90, 105, 180), pulse("Three", 120, 0, 220)))
        ),
        SignalComparison(
            id = "field_boundary",
            title = "Field boundary",
            question = "Which separator makes two pieces of information easier to split?",
            firstLabel = "One long pause",
            first = HapticPattern(listOf(pulse("Topic", 100, 620, 180), pulse("Value", 100, 0, 180))),
            secondLabel = "Two punctuation beats",
            second = HapticPattern(
                listOf(
                    pulse("Topic", 100, 220, 180), pulse("Boundary", 45, 70, 110),
                    pulse("Boundary", 45, 220, 110), pulse("Value", 100, 0, 180)
                )
            )
        )
    )
}
