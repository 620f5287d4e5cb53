/*
 * Lets the user assemble a signal from short pulses, long pulses and pauses, reorder or remove
 * those parts, then play it and log it as feedback. The parts live in a snapshot list that this
 * screen owns. Each recomposition rebuilds the playable pattern from that list through
 * PersonalPatternBuilder.build. Edits go through change or addStep, which also clear the save
 * confirmation. Playback and logging go out through the playPattern and recordTrial callbacks, so
 * the screen itself holds no haptic or export logic.
 */
package com.norveren.pulsetime.hapticlab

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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PatternBuilderScreen(
    strength: Float,
    hasAmplitudeControl: Boolean,
    playPattern: (String, HapticPattern, Float) -> Unit,
    recordTrial: (String) -> Unit,
) {
    Page {
        // Held with remember rather than rememberSaveable, so the parts last only as long as this
        // composition, while meaning and amplitude are also saved across state restoration.
        val steps = remember { mutableStateListOf<HapticStep>() }
        var meaning by rememberSaveable { mutableStateOf("") }
        // 170 is the value of the "Medium" choice below, so that option starts selected.
        var amplitude by rememberSaveable { mutableIntStateOf(170) }
        var savedMessage by remember { mutableStateOf<String?>(null) }
        // Rebuilt on every recomposition. Any exception from build is swallowed into null, and a
        // null pattern hides the whole "Try it" section.
        val pattern = runCatching { PersonalPatternBuilder.build(steps) }.getOrNull()

        // Runs an edit and then clears the confirmation, so "Added to feedback" never stays on
        // screen for a list that has since changed.
        fun change(action: () -> Unit) {
            action()
            savedMessage = null
        }

        // A pattern holds at most 12 parts.
        fun addStep(step: HapticStep) {
            // This repeats the buttons' enabled test, so the list cannot pass MAX_STEPS even if a
            // click arrives before the button state refreshes.
            if (steps.size < PersonalPatternBuilder.MAX_STEPS) {
                steps += step
                savedMessage = null
            }
        }

        PageHeading("Build a personal pattern")
        Text(
            "Make a short signal for something you care about. Give each part one job, then test whether it still makes sense with the label hidden.",
            style = MaterialTheme.typography.bodyLarge,
        )
        // Editing the meaning also clears the confirmation, because the recorded name would now
        // differ.
        OutlinedTextField(
            value = meaning,
            onValueChange = {
                meaning = it
                savedMessage = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("What should this pattern mean?") },
            supportingText = { Text("Example: Medication is due") },
        )

        Section("Pulse strength") {
            if (!hasAmplitudeControl) {
                Text("This phone cannot produce separate strength levels. The builder will preserve your choice for testing on other devices.")
            }
            // The amplitude is read only when a pulse is added, so a new choice affects later
            // parts, not ones already in the list.
            ChoiceColumn(
                value = amplitude,
                onSelected = { amplitude = it },
                choices = listOf(
                    "Gentle" to 105,
                    "Medium" to 170,
                    "Firm" to 230,
                ),
            )
        }

        Section("Add a part") {
            Button(
                onClick = { addStep(PersonalPatternBuilder.short(amplitude)) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                enabled = steps.size < PersonalPatternBuilder.MAX_STEPS,
            ) { Text("Add a short pulse") }
            Button(
                onClick = { addStep(PersonalPatternBuilder.long(amplitude)) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                enabled = steps.size < PersonalPatternBuilder.MAX_STEPS,
            ) { Text("Add a long pulse") }
            OutlinedButton(
                onClick = { addStep(PersonalPatternBuilder.pause()) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                enabled = steps.size < PersonalPatternBuilder.MAX_STEPS,
            ) { Text("Add a pause") }
            Text("${steps.size} of ${PersonalPatternBuilder.MAX_STEPS} parts used.")
        }

        Section("Pattern order") {
            if (steps.isEmpty()) Text("No parts yet.")
            // The move callbacks depend on the card disabling its buttons at the ends of the list.
            // Moving index 0 earlier would call add(-1). Moving later on [A,B,C] at index 0
            // removes A to give [B,C], then inserts it at index 1 to give [B,A,C].
            steps.forEachIndexed { index, step ->
                PatternStepCard(
                    number = index + 1,
                    step = step,
                    canMoveEarlier = index > 0,
                    canMoveLater = index < steps.lastIndex,
                    moveEarlier = {
                        change {
                            val moved = steps.removeAt(index)
                            steps.add(index - 1, moved)
                        }
                    },
                    moveLater = {
                        change {
                            val moved = steps.removeAt(index)
                            steps.add(index + 1, moved)
                        }
                    },
                    remove = { change { steps.removeAt(index) } },
                )
            }
        }

        if (pattern != null) {
            // Built once per recomposition, so the transcript on screen and the one written to
            // feedback always match.
            val transcript = pattern.steps.joinToString(" / ") { it.label }
            Section("Try it") {
                // Adding 999 before integer division rounds up to whole seconds: 1000 ms shows 1,
                // 1001 ms shows 2.
                Text("${pattern.steps.size} parts. About ${(pattern.durationMs + 999) / 1000} seconds.")
                Text(transcript, fontWeight = FontWeight.Bold)
                Button(
                    onClick = { playPattern("personal-pattern", pattern, strength) },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text("Play my pattern") }
                // The isNotEmpty guard keeps removeAt from being called on an empty list.
                OutlinedButton(
                    onClick = { change { if (steps.isNotEmpty()) steps.removeAt(steps.lastIndex) } },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text("Remove last part") }
                OutlinedButton(
                    onClick = { change { steps.clear() } },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text("Start over") }
                // A blank or whitespace-only meaning is logged as "Unnamed personal pattern".
                // Strength is logged as a truncated percentage, so 0.755 becomes 75%.
                Button(
                    onClick = {
                        val name = meaning.trim().ifEmpty { "Unnamed personal pattern" }
                        recordTrial(
                            "Personal pattern | $name | $transcript | duration ${pattern.durationMs}ms | app strength ${(strength * 100).toInt()}%",
                        )
                        savedMessage = "Added to this session's feedback."
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text("Add to feedback export") }
                // The polite live region makes accessibility services announce the confirmation
                // without cutting off speech already in progress.
                savedMessage?.let {
                    Text(it, Modifier.semantics { liveRegion = LiveRegionMode.Polite }, fontWeight = FontWeight.Bold)
                }
            }
        }

        Text("Pulse Lab keeps this pattern only for the current session. Sharing feedback is always your choice.")
    }
}

/**
 * Shows one part with its number and its timing, plus move and remove buttons. It keeps no state
 * of its own: every action goes to the parent's callbacks, and the parent decides which moves are
 * enabled.
 */
@Composable
private fun PatternStepCard(
    number: Int,
    step: HapticStep,
    canMoveEarlier: Boolean,
    canMoveLater: Boolean,
    moveEarlier: () -> Unit,
    moveLater: () -> Unit,
    remove: () -> Unit,
) {
    Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Part $number: ${step.label}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // A part with a positive onMs is shown as a pulse with its amplitude on a 0–255 scale.
            // Any other part is shown as a pause using offMs.
            if (step.onMs > 0L) {
                Text("${step.onMs} milliseconds, strength ${step.amplitude} of 255")
            } else {
                Text("${step.offMs} millisecond pause")
            }
            OutlinedButton(
                onClick = moveEarlier,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                enabled = canMoveEarlier,
            ) { Text("Move part $number earlier") }
            OutlinedButton(
                onClick = moveLater,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                enabled = canMoveLater,
            ) { Text("Move part $number later") }
            OutlinedButton(
                onClick = remove,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            ) { Text("Remove part $number") }
        }
    }
}
