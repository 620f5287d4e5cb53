/*
 * Builds a Compose screen for judging how vibration feels on this phone: it lists the capabilities
 * the player reports, plays three comfort samples, lists built-in cues when supported, and shows
 * one A/B card per catalog comparison. All playback and logging goes out through the caller's
 * callbacks (playPattern, playClearCue, recordTrial), with strength and testContext added to every
 * recorded line. The test context is owned by the caller and changed only through onContextChange.
 * The comfort answer and each card's vote are held in rememberSaveable state, so they survive
 * configuration changes.
 */
package com.norveren.pulsetime.hapticlab

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PerceptionLabScreen(
    player: PhoneHapticPlayer,
    strength: Float,
    testContext: String,
    onContextChange: (String) -> Unit,
    playPattern: (id: String, pattern: HapticPattern, strength: Float) -> Unit,
    playClearCue: (ClearCue) -> Unit,
    recordTrial: (String) -> Unit,
) {
    Page {
        val capabilities = player.capabilities
        // Starts as an empty string, which matches none of the four comfort options, so nothing is
        // selected until the user picks one.
        var comfortAnswer by rememberSaveable { mutableStateOf("") }

        PageHeading("Perception lab")
        Text(
            "Find comfortable settings, then compare the building blocks used throughout Pulse Lab. There is no perfect setting. Choose the gentlest pulse you can feel comfortably.",
            style = MaterialTheme.typography.bodyLarge
        )

        Section("This phone") {
            Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("${Build.MANUFACTURER} ${Build.MODEL}", fontWeight = FontWeight.Bold)
                    CapabilityLine("Vibrator", capabilities.hasVibrator)
                    CapabilityLine("Different strength levels", capabilities.hasAmplitudeControl)
                    CapabilityLine("Clear built-in effects", capabilities.supportsClearEffects)
                    CapabilityLine("Composable haptic primitives", capabilities.supportsPrimitives)
                    CapabilityLine("Android 16 envelope effects", capabilities.supportsEnvelopes)
                }
            }

            // This note appears only when the player does not report amplitude control, because
            // the comfort samples below then differ only in their amplitude argument.
            if (!capabilities.hasAmplitudeControl) {
                Text(
                    "This phone turns every nonzero strength into the same motor level. Use rhythm, duration, and pauses when judging patterns.",
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Section("Where are you testing?") {
            Text("Keep the phone in the same place while comparing two patterns.")
            // Each option uses the same text for its value and its label, so the stored context is
            // the visible sentence, and that sentence appears word for word in every recorded
            // trial.
            ChoiceColumn(
                options = listOf(
                    "Holding the phone while still" to "Holding the phone while still",
                    "Holding the phone while walking" to "Holding the phone while walking",
                    "Phone in a pocket" to "Phone in a pocket",
                    "Phone on a surface" to "Phone on a surface",
                ),
                selected = testContext,
                onSelect = onContextChange,
            )
        }

        Section("Comfort check") {
            Text(
                "Play each sample once or twice. Stop if any level feels unpleasant. Overall app strength is ${(strength * 100).toInt()} percent."
            )
            
            // The samples are single-pulse patterns that differ only in their amplitude argument
            // (90, 160, 230). Their ids become comfort-gentle, comfort-medium and comfort-firm,
            // and the current strength is passed along unchanged.
            listOf(
                Triple("Gentle sample", 90, "gentle"),
                Triple("Medium sample", 160, "medium"),
                Triple("Firm sample", 230, "firm"),
            ).forEach { (label, amplitude, id) ->
                OutlinedButton(
                    onClick = {
                        playPattern(
                            "comfort-$id",
                            HapticPattern(listOf(pulse(label, 90, 0, amplitude))),
                            strength
                        )
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text("Play $label") }
            }

            Text("Which is the gentlest level you can feel clearly?", fontWeight = FontWeight.Bold)
            val comfortOptions = listOf(
                "Gentle" to "Gentle",
                "Medium" to "Medium",
                "Firm" to "Firm",
                "None clearly" to "None clearly",
            )
            // Every selection is recorded at once, so changing the answer logs a second
            // Calibration line rather than replacing the first. For example, Gentle picked in a
            // pocket at strength 0.8 with amplitude control logs "Calibration | minimum clear
            // level Gentle | context Phone in a pocket | app strength 80% | amplitude control
            // true". The percentage is truncated by toInt, so 0.755 shows as 75.
            ChoiceColumn(
                options = comfortOptions,
                selected = comfortAnswer,
                onSelect = {
                    comfortAnswer = it
                    recordTrial(
                        "Calibration | minimum clear level $it | context $testContext | app strength ${(strength * 100).toInt()}% | amplitude control ${capabilities.hasAmplitudeControl}"
                    )
                },
            )
        }

        // The whole section is left out when clear effects are not supported. Each button label
        // comes from the enum entry name in lower case.
        if (capabilities.supportsClearEffects) {
            Section("Built-in clear cues") {
                Text("Android tunes these short cues for this phone. Compare them with the longer waveform samples above.")
                ClearCue.entries.forEach { cue ->
                    OutlinedButton(
                        onClick = { playClearCue(cue) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                    ) { Text("Play ${cue.name.lowercase()} built-in cue") }
                }
            }
        }

        // Adds one card per catalog entry, in catalog order. Each card shares the screen's current
        // strength and context.
        SignalComparisonCatalog.all.forEach { comparison ->
            ComparisonCard(comparison, strength, testContext, playPattern, recordTrial)
        }

        Section("What these results mean") {
            Text("These answers describe how patterns feel on this phone in the chosen place. Repeat a comparison if you are unsure.")
        }
    }
}

/**
 * Shows one capability flag, wording false as "not reported" because the flag only reflects what
 * the player reports.
 */
@Composable
private fun CapabilityLine(label: String, supported: Boolean) {
    Text("$label: ${if (supported) "supported" else "not reported"}")
}

/**
 * Shows one A/B comparison with its own saved vote, keyed by comparison.id so each card keeps a
 * separate answer. Play buttons use the ids "<id>-a" and "<id>-b". Once a vote is set, all four
 * answer buttons are disabled until "Change answer" clears it. Voting again logs a further
 * Comparison line; this code never removes earlier lines.
 */
@Composable
private fun ComparisonCard(
    comparison: SignalComparison,
    strength: Float,
    testContext: String,
    playPattern: (id: String, pattern: HapticPattern, strength: Float) -> Unit,
    recordTrial: (String) -> Unit,
) {
    var vote by rememberSaveable(comparison.id) { mutableStateOf<String?>(null) }
    Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(comparison.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Text(comparison.question)

            Button(
                onClick = { playPattern("${comparison.id}-a", comparison.first, strength) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) { Text("Play A: ${comparison.firstLabel}") }

            Button(
                onClick = { playPattern("${comparison.id}-b", comparison.second, strength) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) { Text("Play B: ${comparison.secondLabel}") }

            Text("Your comparison", fontWeight = FontWeight.Bold)
            // The chosen label text itself becomes the vote and is written into the trial record.
            // For example: "Comparison | <title> | B was clearer | context Phone on a surface |
            // strength 60%".
            listOf("A was clearer", "B was clearer", "They felt equally clear", "I could not distinguish them").forEach { label ->
                OutlinedButton(
                    enabled = vote == null,
                    onClick = {
                        vote = label
                        recordTrial(
                            "Comparison | ${comparison.title} | $label | context $testContext | strength ${(strength * 100).toInt()}%"
                        )
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text(label) }
            }

            // This block shows only after a vote is recorded, and it offers the only way to unlock
            // the answer buttons again.
            vote?.let { selectedVote ->
                Text("Recorded: $selectedVote", fontWeight = FontWeight.Bold)
                OutlinedButton(
                    onClick = { vote = null },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp)
                ) { Text("Change answer") }
            }
        }
    }
}
