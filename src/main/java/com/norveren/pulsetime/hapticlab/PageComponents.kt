/*
 * Provides the shared layout pieces: the scrolling page frame, headings that screen readers can
 * jump between, titled sections, and a radio-style single-choice list. The Int overload of
 * ChoiceColumn only reorders its arguments for the generic version.
 */
package com.norveren.pulsetime.hapticlab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The page every screen sits in: a scrolling column of its parts. */
@Composable
fun Page(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes after verticalScroll, so it insets the scrolled content rather than the
    // viewport.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = content,
    )
}

/** The page's title, marked as a heading so screen-reader users can jump to it. */
@Composable
fun PageHeading(text: String) {
    Text(text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.semantics { heading() })
}

/** A titled group of a page's parts. */
@Composable
fun Section(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The section title is marked as a heading too, so headings are nested under the page title.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge, modifier = Modifier.semantics { heading() })
        content()
    }
}

/** A single choice among labelled options; the option whose value is [selected] shows as chosen. */
@Composable
fun <T> ChoiceColumn(options: List<Pair<String, T>>, selected: T, onSelect: (T) -> Unit) {
    // selectableGroup lets accessibility services treat the rows as one set of mutually exclusive
    // options. Values are compared with ==, so two equal values would both show as chosen.
    Column(Modifier.selectableGroup()) {
        options.forEach { (label, value) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .selectable(selected = value == selected, onClick = { onSelect(value) }, role = Role.RadioButton),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null so the whole row, not the small button, is the single touch and
                // focus target.
                RadioButton(selected = value == selected, onClick = null)
                Text(label, Modifier.padding(start = 12.dp))
            }
        }
    }
}

/**
 * Forwards to the generic version with T as Int.
 */
@Composable
fun ChoiceColumn(value: Int, onSelected: (Int) -> Unit, choices: List<Pair<String, Int>>) {
    ChoiceColumn(options = choices, selected = value, onSelect = onSelected)
}
