package com.norveren.pulsetime.hapticlab

/**
 * Fixed catalogue of spoken-style demos. Each demo pairs a plain-language source message with a
 * SignalGrammar and a HapticPattern built from pulse() and gap() steps. The pattern is grouped in
 * grammar order: a category marker first, then the value, then the action or urgency ending. The
 * groups are split by gap(), and gap(ms = 320) or 340 comes before the ending group.
 */
object MoreHapticDemos {
    /**
     * Rules each entry keeps. The ids are distinct. The correctAnswer string matches one entry in
     * choices character for character, so editing either one means editing both. The explanation
     * describes beats by count and shape, such as "two countdown beats" or "short-long-short
     * ending". Adding, removing or reordering pulses in a pattern therefore makes the explanation
     * wrong unless it is rewritten too. Within each group, the last pulse has 0 as its third
     * argument, as do the final pulses of every hintPattern. A hintPattern replays a single group
     * from the main pattern. Usually this is the opening marker, but build_failed replays its two
     * "Failed" pulses instead. A caution is set only where the message touches travel or health,
     * and acknowledgementRequested = true is set only for build_failed.
     */
    val all: List<HapticDemo> = listOf(
        HapticDemo(
            id = "calendar_soon",
            category = "Calendar and travel",
            title = "Appointment approaching",
            subtitle = "An event type, a rough countdown, and a travel cue.",
            source = "An appointment starts in about 20 minutes, and travel is needed.",
            grammar = SignalGrammar("Calendar", "Twenty minutes", action = "Leave soon"),
            pattern = HapticPattern(
                listOf(pulse("Calendar: short", 110, 100, 150), pulse("Calendar: long", 210, 0, 205),
                    gap(), pulse("Twenty: one", 105, 120, 165), pulse("Twenty: two", 105, 0, 165),
                    gap(ms = 340), pulse("Leave: one", 75, 95, 130), pulse("Leave: two", 105, 70, 175),
                    pulse("Leave: three", 140, 0, 220))
            ),
            question = "What does this calendar signal mean?",
            choices = listOf("Meeting in 20 minutes; leave soon", "Meeting cancelled", "Free time begins now"),
            correctAnswer = "Meeting in 20 minutes; leave soon",
            explanation = "The calendar marker came first. Two countdown beats meant twenty minutes, and the accelerating ending meant leave soon.",
            hintPattern = HapticPattern(listOf(pulse("Calendar", 110, 100, 150), pulse("Calendar", 210, 0, 205)))
        ),
        HapticDemo(
            id = "transit_stops",
            category = "Calendar and travel",
            title = "Three stops remaining",
            subtitle = "A transit marker, a stop count, and a get-ready cue.",
            source = "Three stops remain. Get ready to leave the vehicle.",
            grammar = SignalGrammar("Transit", "Three stops", action = "Get ready"),
            pattern = HapticPattern(
                listOf(pulse("Transit: short", 75, 80, 130), pulse("Transit: short", 75, 80, 130),
                    pulse("Transit: long", 220, 0, 210), gap(), pulse("Stop one", 105, 120, 175),
                    pulse("Stop two", 105, 120, 175), pulse("Stop three", 105, 0, 175), gap(ms = 320),
                    pulse("Get ready: long", 220, 95, 220), pulse("Get ready: short", 75, 0, 130))
            ),
            question = "What should the rider do?",
            choices = listOf("Get ready; three stops remain", "Board the next train", "The route has ended"),
            correctAnswer = "Get ready; three stops remain",
            explanation = "Three middle beats counted the stops. The long-short ending meant get ready.",
            hintPattern = HapticPattern(
                listOf(pulse("Transit", 75, 80, 130), pulse("Transit", 75, 80, 130), pulse("Transit", 220, 0, 210))
            ),
            caution = "This is a demonstration. Do not use it as the only source of travel directions."
        ),
        HapticDemo(
            id = "pace_high",
            category = "Body and pace",
            title = "Above the chosen pace",
            subtitle = "A repeating exercise marker followed by a downward correction.",
            source = "Your pace is above your chosen range. Ease back if that matches your plan.",
            grammar = SignalGrammar("Exercise", "Above chosen pace", action = "Ease back"),
            pattern = HapticPattern(
                listOf(pulse("Exercise", 95, 90, 155), pulse("Exercise", 95, 90, 155),
                    pulse("Exercise", 95, 0, 155), gap(), pulse("Above: strong", 180, 100, 225),
                    pulse("Above: medium", 135, 100, 180), pulse("Above: gentle", 90, 0, 125))
            ),
            question = "What change did the pattern suggest?",
            choices = listOf("Ease back from the chosen pace", "Speed up sharply", "Stop immediately"),
            correctAnswer = "Ease back from the chosen pace",
            explanation = "The three equal opening beats marked exercise. The falling sequence suggested easing back.",
            caution = "This fictional cue is not medical advice and must not replace symptoms, judgment, or professional guidance."
        ),
        HapticDemo(
            id = "door_open",
            category = "Home and systems",
            title = "Door left open",
            subtitle = "A home marker, an open-state pattern, and a check request.",
            source = "A door may still be open. Check it when convenient.",
            grammar = SignalGrammar("Home", "Door open", action = "Check"),
            pattern = HapticPattern(
                listOf(pulse("Home: long", 200, 90, 195), pulse("Home: short", 75, 0, 125), gap(),
                    pulse("Opening", 70, 95, 120), pulse("Opening", 115, 95, 165), pulse("Open", 190, 0, 215),
                    gap(ms = 320), pulse("Check", 80, 90, 130), pulse("Check", 210, 80, 210),
                    pulse("Check", 80, 0, 130))
            ),
            question = "What state did the home signal report?",
            choices = listOf("Door open; check it", "Door locked", "Lights turned off"),
            correctAnswer = "Door open; check it",
            explanation = "The rising middle group represented opening. The short-long-short ending asked for a check."
        ),
        HapticDemo(
            id = "build_failed",
            category = "Home and systems",
            title = "Build failed",
            subtitle = "A system marker, failure cadence, and acknowledgement request.",
            source = "A software build failed and asks for acknowledgement.",
            grammar = SignalGrammar("System", "Build failed", modifier = "Important", action = "Acknowledge"),
            pattern = HapticPattern(
                listOf(pulse("System", 70, 75, 120), pulse("System", 70, 75, 120), pulse("System", 70, 75, 120),
                    pulse("System", 210, 0, 205), gap(), pulse("Failed", 220, 90, 220),
                    pulse("Failed", 220, 0, 220), gap(ms = 320), pulse("Acknowledge", 75, 90, 125),
                    pulse("Acknowledge", 220, 90, 220), pulse("Acknowledge", 75, 0, 125))
            ),
            question = "What happened, and what is requested?",
            choices = listOf("Build failed; acknowledge", "Build passed; no action", "Download finished"),
            correctAnswer = "Build failed; acknowledge",
            explanation = "Two firm long pulses meant failure. The short-long-short ending requested acknowledgement.",
            hintPattern = HapticPattern(listOf(pulse("Failure", 220, 90, 220), pulse("Failure", 220, 0, 220))),
            acknowledgementRequested = true
        ),
        HapticDemo(
            id = "lead_changed",
            category = "Live events",
            title = "Lead changed late",
            subtitle = "A compact game update with a reversal and late-stage marker.",
            source = "The lead changed near the end of a fictional game.",
            grammar = SignalGrammar("Game", "Lead changed", modifier = "Late stage"),
            pattern = HapticPattern(
                listOf(pulse("Game", 120, 90, 165), pulse("Game", 120, 0, 165), gap(),
                    pulse("Old lead", 190, 110, 215), pulse("Turn", 70, 110, 120),
                    pulse("New lead", 190, 0, 215), gap(ms = 320), pulse("Late: one", 75, 80, 150),
                    pulse("Late: two", 75, 80, 170), pulse("Late: three", 75, 80, 195),
                    pulse("Late: four", 75, 0, 220))
            ),
            question = "What was the broad game update?",
            choices = listOf("The lead changed late", "The game began", "The score stayed level"),
            correctAnswer = "The lead changed late",
            explanation = "A strong-short-strong reversal marked the lead change. Four closing beats meant the game was late."
        )
    )
}
