/*
 * Builds a fixed list of quiz demos. Each demo pairs a SignalGrammar that names the message's
 * words with a HapticPattern, spelled out step by step through pulse() and gap() from
 * HapticModels, plus a question, its choices and an explanation. A pattern reads as a series of
 * words. Each word is a few pulses whose on time marks short (about 70 ms) or long (about 220 ms),
 * and gap steps separate the words. The list is built once, when the object is first used, and
 * byId only reads it. In market_now, the on and off times of the steps add up to 540 + 440 + 395 +
 * 440 + 515 = 2330 ms.
 */
package com.norveren.pulsetime.hapticlab

/**
 * In these six demos, off times inside a word run from 55 to 220 ms, while gaps wait 300 to 440
 * ms, so a word boundary is always the longer pause. Amplitude tends to follow length. The Market
 * short pulses play at 100 and the long pulse at 200. The trading_day samples rise from 75 ms at
 * 90 to 220 ms at 220, then drop to 145 ms at 160, which the quiz calls climbing then easing. Only
 * thunderstorm sets caution, and only acknowledgement sets acknowledgementRequested. None of the
 * six sets hintPattern, so it stays null. The acknowledgement grammar passes action by name and
 * leaves its third word out.
 */
object HapticDemoCatalog {
    /**
     * The six demos here come first and MoreHapticDemos.all is appended after them, so this order
     * is the list order. Within a word, each pulse's off time spaces it from the next pulse. The
     * last pulse of a word has off 0 because the gap() after it supplies the pause: 440 ms by
     * default, or the ms given. Demos that share an opening word repeat its steps exactly, such as
     * Market short-short-long and Message long-short-short. Each correctAnswer matches one entry of
     * its choices word for word. The source text, grammar and quiz explanation describe the
     * same steps as the pattern, so change them together.
     */
    val all: List<HapticDemo> = listOf(
        HapticDemo(
            "market_now", "Markets", "Market right now",
            "Direction and size of a market move.", "The market is sharply down right now.",
            SignalGrammar("Market", "Down", "Large move"),
            HapticPattern(listOf(
                pulse("Market: short", 70, 90, 100), pulse("Market: short", 70, 90, 100), pulse("Market: long", 220, 0, 200),
                gap(), pulse("Down: long", 220, 100, 220), pulse("Down: short", 75, 0, 110),
                gap(), pulse("Large: one", 105, 100, 210), pulse("Large: two", 105, 100, 210), pulse("Large: three", 105, 0, 210)
            )),
            "What did the market do?", listOf("Rose slightly", "Fell sharply", "Stayed flat"), "Fell sharply",
            "Long then short meant down. Three closing beats meant a large move."
        ),
        HapticDemo(
            "trading_day", "Markets", "Shape of the day", "Four samples form a tactile market story.",
            "The market opened low, climbed, peaked, then eased before the close.",
            SignalGrammar("Market day", "Low to high", "Easing at close"),
            HapticPattern(listOf(
                pulse("Market: short", 70, 90, 100), pulse("Market: short", 70, 90, 100), pulse("Market: long", 220, 0, 200),
                gap(), pulse("Opening marker", 260, 0, 210), gap(ms = 340),
                pulse("Open low", 75, 220, 90), pulse("Midday higher", 130, 220, 145),
                pulse("Afternoon high", 220, 220, 220), pulse("Close eased", 145, 0, 160),
                gap(ms = 300), pulse("Closing marker", 260, 0, 210)
            )),
            "What was the broad shape?", listOf("Climbed, then eased", "Fell all day", "Stayed level"),
            "Climbed, then eased", "The four samples grew from short to long, then shortened slightly at the close."
        ),
        HapticDemo(
            "rain_incoming", "Weather", "Rain approaching",
            "A countdown followed by an irregular rain pattern.", "Rain may begin in about 20 minutes.",
            SignalGrammar("Weather", "Rain", "About twenty minutes"),
            HapticPattern(listOf(
                pulse("Weather: long", 210, 90, 190), pulse("Weather: short", 70, 90, 100), pulse("Weather: long", 210, 0, 190),
                gap(), pulse("Twenty: one", 110, 130, 160), pulse("Twenty: two", 110, 0, 160),
                gap(ms = 320), pulse("Rain", 45, 80, 105), pulse("Rain", 65, 55, 125),
                pulse("Rain", 40, 95, 95), pulse("Rain", 75, 0, 135)
            )),
            "How soon might rain begin?", listOf("About 10 minutes", "About 20 minutes", "About 30 minutes"),
            "About 20 minutes", "Two countdown beats meant twenty minutes. The irregular ending was rain."
        ),
        HapticDemo(
            "thunderstorm", "Weather", "Thunderstorm nearby",
            "A memorable condition marker with urgency and certainty.",
            "A nearby thunderstorm is likely. This is a fictional demonstration, not a safety alert.",
            SignalGrammar("Weather", "Thunderstorm nearby", "Likely"),
            HapticPattern(listOf(
                pulse("Thunder strike", 90, 80, 240), pulse("Thunder strike", 90, 80, 240),
                pulse("Thunder roll", 330, 0, 200), gap(),
                pulse("Nearby: one", 100, 80, 210), pulse("Nearby: two", 100, 0, 210),
                gap(ms = 300), pulse("Likely: one", 75, 90, 130), pulse("Likely: two", 75, 90, 130),
                pulse("Likely: three", 75, 0, 130)
            )),
            "What did the pattern communicate?",
            listOf("Light rain later", "Nearby thunderstorm likely", "Strong wind ending"),
            "Nearby thunderstorm likely", "Two sharp strikes and a long roll marked thunder. Two beats meant nearby; three soft beats meant likely.",
            caution = "This fictional pattern must never replace an official severe-weather warning."
        ),
        HapticDemo(
            "important_person", "People and messages", "Important person",
            "A learned sender signature followed by urgency.", "A family member sent a message marked urgent.",
            SignalGrammar("Message", "Family", "Urgent"),
            HapticPattern(listOf(
                pulse("Message: long", 220, 90, 200), pulse("Message: short", 70, 90, 105), pulse("Message: short", 70, 0, 105),
                gap(), pulse("Family: short", 70, 80, 105), pulse("Family: short", 70, 80, 105),
                pulse("Family: long", 220, 0, 200), gap(ms = 320), pulse("Urgent: one", 70, 110, 150),
                pulse("Urgent: two", 90, 75, 185), pulse("Urgent: three", 120, 0, 220)
            )),
            "Who sent the message, and how was it marked?", listOf("Family, urgent", "Work, normal", "Unknown, important"),
            "Family, urgent", "Short-short-long was the learned family signature. Three accelerating beats meant urgent."
        ),
        HapticDemo(
            "acknowledgement", "People and messages", "Acknowledgement requested",
            "An action tail asks for a visible response.", "This message asks you to acknowledge it.",
            SignalGrammar("Message", "Important", action = "Acknowledge"),
            HapticPattern(listOf(
                pulse("Message: long", 220, 90, 200), pulse("Message: short", 70, 90, 105), pulse("Message: short", 70, 0, 105),
                gap(), pulse("Important: one", 120, 120, 180), pulse("Important: two", 120, 0, 180),
                gap(ms = 320), pulse("Question: short", 70, 90, 110), pulse("Question: long", 220, 90, 220),
                pulse("Question: short", 70, 0, 110)
            )),
            "What did the final short-long-short cadence request?",
            listOf("Acknowledge the message", "Delete the message", "No action"), "Acknowledge the message",
            "The short-long-short action tail always means acknowledgement requested.", acknowledgementRequested = true
        )
    ) + MoreHapticDemos.all

    /**
     * Scans all in list order and returns the first demo whose id equals the given one exactly,
     * case included, or null when none matches. The six demos above come before
     * MoreHapticDemos.all, so if an id repeated there, the earlier entry would always be the one
     * returned and the later one would never be reached. The search is linear, so each call costs
     * one comparison per demo until a match, and a miss compares every entry in the combined list.
     */
    fun byId(id: String): HapticDemo? = all.firstOrNull { it.id == id }
}
