/*
 * Runs a repeating blind test over the haptic demo catalog: each round draws a signal, plays it
 * through `playPattern`, and asks the user to pick its meaning from a shuffled list. The round
 * moves through fixed stages. Starting picks the signal. Choosing an answer locks the chips and
 * stamps the elapsed time. Choosing a confidence sends one line to `recordTrial` and reveals the
 * result. Round state is kept with `rememberSaveable`, except the start timestamp, which uses
 * plain `remember`.
 */
package com.norveren.pulsetime.hapticlab

import android.os.SystemClock
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun QuickTestScreen(strength: Float, testContext: String, playPattern: (String, HapticPattern, Float) -> Unit, recordTrial: (String) -> Unit) {
    Page {
        var targetId by rememberSaveable { mutableStateOf<String?>(null) }
        var answer by rememberSaveable { mutableStateOf<String?>(null) }
        var confidence by rememberSaveable { mutableStateOf<String?>(null) }
        var replays by rememberSaveable { mutableIntStateOf(0) }
        var round by rememberSaveable { mutableIntStateOf(0) }
        // Because this is not saved, a recreated screen has no start time, so `answerElapsedMs`
        // stays null and the trial line reports "unknown".
        var startedAt by remember { mutableStateOf<Long?>(null) }
        var answerElapsedMs by rememberSaveable { mutableStateOf<Long?>(null) }

        // Excluding the current target means the same signal never plays twice in a row.
        // `random()` throws on an empty list, so a later round needs at least two catalog entries.
        fun startRound() {
            val next = HapticDemoCatalog.all.filter { it.id != targetId }.random()
            targetId = next.id
            answer = null
            confidence = null
            // Starts at 1 because the automatic play below counts as the first listen; each Replay
            // tap adds one more.
            replays = 1
            round += 1
            startedAt = SystemClock.elapsedRealtime()
            answerElapsedMs = null
            playPattern("quick-test-${next.id}", next.pattern, strength)
        }

        val target = targetId?.let(HapticDemoCatalog::byId)
        // Up to three answers from other signals plus the correct one, in random order.
        val choices = remember(targetId) {
            if (target == null) {
                emptyList()
            } else {
                val others = HapticDemoCatalog.all.filter { it.id != target.id }
                (others.map { it.correctAnswer }.shuffled().take(3) + target.correctAnswer).shuffled()
            }
        }

        PageHeading("Mixed blind test")
        Text(
            "Test neighboring signals without choosing the category first. Each round draws from the whole fictional library. Replay as often as needed. Take all the time you need.",
            style = MaterialTheme.typography.bodyLarge,
        )
        if (target == null) {
            Text("Learn a few signals in the library before starting. Mixed trials work best when several meanings are already familiar.")
            Button(
                onClick = ::startRound,
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) {
                Text("Start mixed blind test")
            }
        } else {
            Text("Round $round", fontWeight = FontWeight.Bold)
            Button(
                onClick = {
                    replays += 1
                    playPattern("quick-test-${target.id}", target.pattern, strength)
                },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) {
                Text("Replay current signal")
            }
            Section("Choose the closest meaning") {
                choices.forEach { choice ->
                    FilterChip(
                        selected = answer == choice,
                        onClick = {
                            if (answer == null) {
                                answer = choice
                                answerElapsedMs = startedAt?.let { SystemClock.elapsedRealtime() - it }
                            }
                        },
                        label = { Text(choice) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                        enabled = answer == null,
                    )
                }
            }
            // The confidence buttons appear only after an answer is chosen. The result stays
            // hidden until a confidence is picked.
            answer?.let { chosen ->
                if (confidence == null) {
                    Section("Confidence before the answer") {
                        listOf("Confident", "Unsure", "Guessing").forEach { level ->
                            OutlinedButton(
                                onClick = {
                                    confidence = level
                                    recordTrial("Mixed signal | target ${target.title} | ${if (chosen == target.correctAnswer) "correct" else "incorrect"} | chose $chosen | answer ${target.correctAnswer} | confidence $level | replays $replays | total round ${answerElapsedMs ?: "unknown"}ms untimed | strength ${(strength * 100).toInt()}% | context $testContext")
                                },
                                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                            ) {
                                Text(level)
                            }
                        }
                    }
                } else {
                    // Uses the same exact comparison as the recorded trial, so the feedback shown
                    // always matches the log.
                    val resultText = if (chosen == target.correctAnswer) {
                        "Correct. The signal was ${target.title}."
                    } else {
                        "The intended meaning was ${target.correctAnswer}. You chose $chosen."
                    }
                    Text(
                        resultText,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    )
                    Text(target.explanation)
                    // Calling `startRound` again clears the answer and confidence, which hides
                    // this result block and unlocks the chips.
                    Button(
                        onClick = ::startRound,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                    ) {
                        Text("Start next round")
                    }
                }
            }
        }
        Text("The feedback report keeps each intended and chosen meaning. Repeated mix-ups reveal signal pairs that need redesign.")
    }
}
