/*
 * Renders fixed haptic design guidance as white cards, each with a bold heading above a body
 * paragraph. GuidanceScreen passes five GuideCard calls into Page's trailing lambda in a set
 * order, and GuideCard lays out one title and body. No state is read or kept, so every
 * recomposition shows the same text.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun GuidanceScreen() {
    Page {
        GuideCard("Tune for the hand that holds the phone", "Most contact happens through the palm and base of the fingers, so pattern length and contrast matter as much as intensity here.")
        GuideCard("Use short patterns", "A calm cue is usually brief. If the user must interpret the pattern, simplify it.")
        GuideCard("Keep strength controllable", "Espresso uses one intentional jump instead of jumping several intensity levels at once.")
        GuideCard("Separate alerts from interaction", "Confirmation cues should stay distinguishable from reminders and rest alerts.")
        GuideCard("Start from trustworthy references", "Use known vibration patterns as anchors, then make bounded, testable changes.")
    }
}

/**
 * Internal visibility lets other screens in the same module reuse this card layout.
 */
@Composable
internal fun GuideCard(title: String, body: String) {
    // Setting the container colour explicitly keeps cards white instead of using the theme's
    // default card colour.
    Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // Heading semantics let screen readers jump between card titles rather than reading
            // every body.
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge, modifier = Modifier.semantics { heading() })
            Text(body)
        }
    }
}
