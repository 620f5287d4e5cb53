/*
 * Runs the whole lab UI from one composable. A back stack of route strings, kept by hand, chooses
 * which screen fills the body. Every play action ends in playUntilDone, which sets three shared
 * states: the completion job, the playing id and the status line that the top bar shows.
 * pulseLabAppNavigate and pulseLabAppGoBack call stopPlayback before they change the stack, so the
 * player is cancelled and the status cleared before another screen shows. An ON_STOP observer also
 * cancels the player. Screens report results as text lines through recordTrial, and the feedback
 * screen can send those lines through the system share sheet.
 */
package com.norveren.pulsetime.hapticlab

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * These route strings are what the back stack holds. DEMO is a prefix, not a whole route: a demo's
 * route is DEMO followed by its id, so it is matched with startsWith rather than equality.
 */
private const val HOME = "home"
private const val GUIDE = "guide"
private const val LIBRARY = "library"
private const val DEMO = "demo/"
private const val QUICK_TEST = "quick-test"
private const val PERCEPTION_LAB = "perception-lab"
private const val PATTERN_BUILDER = "pattern-builder"
private const val FEEDBACK = "feedback"

/** The length of the one-shot fallback that stands in for a built-in cue. */
private const val CLEAR_CUE_MS = 70L

/**
 * Background of the top bar behind the title and status text. The UI test expects the same red,
 * green and blue values on the window's status bar.
 */
private val BarColor = Color(7, 18, 26)

/** The app's centre: the player, the states every screen shares, and the current screen. */
@Composable
fun HapticLabApp() {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the context, so a new player is made only if the context changes. The same instance
    // serves every play action, the stop helpers and the lifecycle observer.
    val player = remember(context) { PhoneHapticPlayer(context) }
    val scope = rememberCoroutineScope()
    // Starts with HOME as its only entry, and the last entry is the current screen. It is a plain
    // remember, like the states below it, so recreating the activity resets it to home and drops
    // the trials. testContext survives because it uses rememberSaveable.
    val backStack = remember { mutableStateListOf(HOME) }
    // Holds the coroutine that clears the playing id and status when a pattern ends. playUntilDone
    // replaces it on each play, so only the newest playback can clear them.
    val completionJobState = remember { mutableStateOf<Job?>(null) }
    val playingIdState = remember { mutableStateOf<String?>(null) }
    val statusState = remember { mutableStateOf("") }
    // App-wide strength, 0.8 by default. The home slider shows it as 80 percent.
    val strengthState = remember { mutableFloatStateOf(0.8f) }
    var testContext by rememberSaveable { mutableStateOf("Holding the phone while still") }
    // The session's trial lines stay in memory; only the share sheet lets them leave the phone.
    val trials = remember { mutableStateListOf<String>() }
    // Appends in call order and keeps duplicates, so answering one quiz twice gives two lines.
    val recordTrial: (String) -> Unit = { trials += it }

    // Keyed on the lifecycle owner, so the observer is registered again if the owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) player.cancel()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The value returned here is the effect's disposal result, which runs when the effect
        // leaves composition or its key changes.
        PulseLabAppOnDispose(lifecycleOwner, observer, player)
    }

    // backStack is a snapshot list, so each push or pop recomposes this function and switches the
    // screen.
    val screen = backStack.last()
    val strength = strengthState.floatValue
    val navigate = PulseLabAppNavigate(screen, backStack, player, completionJobState, playingIdState, statusState)

    MaterialTheme {
        Column(Modifier.fillMaxSize().background(Color(0xFFF1F4F6))) {
            Column(Modifier.fillMaxWidth().background(BarColor).padding(horizontal = 20.dp, vertical = 12.dp)) {
                Text("Pulse Lab", color = Color.White, fontWeight = FontWeight.Bold)
                // An empty status means idle. The polite live region makes screen readers announce
                // each new status without cutting off speech already in progress.
                Text(
                    statusState.value.ifEmpty { "Nothing is playing." },
                    color = Color.White,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                )
                // Home is the root of the stack, so it gets no Back button.
                if (screen != HOME) {
                    OutlinedButton(
                        onClick = PulseLabAppGoBack(backStack, player, completionJobState, playingIdState, statusState),
                        modifier = Modifier.heightIn(min = 52.dp),
                    ) { Text("Back", color = Color.White) }
                }
            }
            // weight(1f) gives the screen body all the height left under the bar.
            Box(Modifier.weight(1f)) {
                // Branches are tried in order. HOME, and any route not listed, fall through to
                // else and show the home screen.
                when {
                    screen == GUIDE -> Page(content = guidanceScreenContent)
                    screen == LIBRARY -> LibraryScreen(navigate)
                    // If no demo matches the id left after the prefix is removed, let is skipped
                    // and the body stays empty.
                    screen.startsWith(DEMO) -> HapticDemoCatalog.byId(screen.removePrefix(DEMO))?.let { demo ->
                        DemoScreen(
                            demo,
                            strength,
                            PulseLabAppPlayDemo(scope, player, completionJobState, playingIdState, statusState),
                            PulseLabAppPlayDemoHint(scope, player, completionJobState, playingIdState, statusState),
                            recordTrial,
                        )
                    }
                    screen == QUICK_TEST -> QuickTestScreen(
                        strength,
                        testContext,
                        PulseLabAppPlayQuickTestPattern(strengthState, scope, player, completionJobState, playingIdState, statusState),
                        recordTrial,
                    )
                    // The only screen handed a setter for testContext. Other screens read that
                    // value but cannot change it. This screen also receives the player itself.
                    screen == PERCEPTION_LAB -> PerceptionLabScreen(
                        player,
                        strength,
                        testContext,
                        { testContext = it },
                        PulseLabAppPlayPerceptionLabPattern(strengthState, scope, player, completionJobState, playingIdState, statusState),
                        PulseLabAppPlayClearCue(scope, player, completionJobState, playingIdState, statusState),
                        recordTrial,
                    )
                    // Receives only the player's amplitude-control flag, not the player.
                    screen == PATTERN_BUILDER -> PatternBuilderScreen(
                        strength,
                        player.hasAmplitudeControl,
                        PulseLabAppPlayPersonalPattern(strengthState, scope, player, completionJobState, playingIdState, statusState),
                        recordTrial,
                    )
                    // Receives the live list, so lines added later appear without reopening the
                    // screen.
                    screen == FEEDBACK -> FeedbackScreen(trials, context)
                    else -> HomeScreen(strengthState, navigate)
                }
            }
        }
    }
}

/**
 * Home page. The slider writes straight into the shared strength state, and each button pushes one
 * route.
 */
@Composable
private fun HomeScreen(strengthState: MutableFloatState, navigate: (String) -> Unit) {
    Page {
        PageHeading("Pulse Lab")
        Text(
            "Feel proposed vibration signals, test whether they stay clear, and share what you find.",
            style = MaterialTheme.typography.bodyLarge,
        )
        Section("App strength") {
            // toInt truncates, so the default 0.8 shows as 80 and the slider's ends show as 25 and
            // 125.
            Text("Every pattern plays at ${(strengthState.floatValue * 100).toInt()} percent.")
            // The upper end is 1.25 because waveform accepts strength 1.25 but throws at 1.3, as
            // HapticModelTest asserts. Widening this range past 1.25 would make playback throw.
            Slider(
                value = strengthState.floatValue,
                onValueChange = { strengthState.floatValue = it },
                valueRange = 0.25f..1.25f,
            )
        }
        // The UI tests click these exact labels, so renaming one breaks them.
        listOf(
            "How Pulse Lab works" to GUIDE,
            "Signal library" to LIBRARY,
            "Mixed blind test" to QUICK_TEST,
            "Perception lab" to PERCEPTION_LAB,
            "Pattern builder" to PATTERN_BUILDER,
            "Feedback" to FEEDBACK,
        ).forEach { (label, target) ->
            Button(
                onClick = { navigate(target) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) { Text(label) }
        }
    }
}

@Composable
private fun LibraryScreen(navigate: (String) -> Unit) {
    Page {
        PageHeading("Signal library")
        Text("Every demonstration is fictional. Open one to learn its parts, feel it, and answer its question.")
        // groupBy keeps categories in the order they first appear and keeps the catalog order of
        // demos within each category.
        HapticDemoCatalog.all.groupBy { it.category }.forEach { (category, demos) ->
            Section(category) {
                demos.forEach { demo ->
                    OutlinedButton(
                        onClick = { navigate(DEMO + demo.id) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                    ) { Text(demo.title) }
                }
            }
        }
    }
}

/**
 * Shows one demo. It plays the demo's pattern or hint at the current strength and records each
 * quiz answer and each acknowledgement press as a trial line.
 */
@Composable
private fun DemoScreen(
    demo: HapticDemo,
    strength: Float,
    play: (String, LongArray, IntArray, Long) -> Unit,
    playHint: (String, LongArray, IntArray, Long) -> Unit,
    recordTrial: (String) -> Unit,
) {
    Page {
        // Keyed on demo.id, so opening another demo starts unanswered. rememberSaveable keeps the
        // answer across recreation.
        var chosen by rememberSaveable(demo.id) { mutableStateOf<String?>(null) }
        var acknowledged by rememberSaveable(demo.id) { mutableStateOf(false) }

        PageHeading(demo.title)
        Text(demo.subtitle, style = MaterialTheme.typography.bodyLarge)
        Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
            Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(demo.source)
                Text(demo.transcript, fontWeight = FontWeight.Bold)
                Text(demo.durationLabel)
            }
        }
        // Always passes 1 as repeat, so the pattern plays a single cycle.
        Button(
            onClick = {
                val (timings, amplitudes) = demo.pattern.waveform(strength = strength)
                play(demo.title, timings, amplitudes, 1L)
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        ) { Text("Play signal") }
        demo.hintPattern?.let { hint ->
            OutlinedButton(
                onClick = {
                    val (timings, amplitudes) = hint.waveform(strength = strength)
                    playHint("${demo.title} hint", timings, amplitudes, 1L)
                },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) { Text("Play hint") }
        }
        demo.caution?.let { Text(it, fontWeight = FontWeight.Bold) }

        Section(demo.question) {
            // Every press records a line, including repeated or changed answers, while only the
            // latest choice is shown on screen.
            demo.choices.forEach { choice ->
                OutlinedButton(
                    onClick = {
                        chosen = choice
                        val result = if (choice == demo.correctAnswer) "correct" else "incorrect"
                        recordTrial("Library quiz | ${demo.title} | $result | chose $choice | answer ${demo.correctAnswer} | strength ${(strength * 100).toInt()}%")
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                ) { Text(choice) }
            }
            // The result and explanation appear only after a first answer.
            chosen?.let {
                Text(
                    if (it == demo.correctAnswer) "Correct." else "Not quite. You chose $it.",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                )
                Text(demo.explanation)
            }
        }

        // Only demos that ask for acknowledgement get this button. Each press adds another trial
        // line.
        if (demo.acknowledgementRequested) {
            Button(
                onClick = {
                    acknowledged = true
                    recordTrial("Acknowledgement | ${demo.title}")
                },
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            ) { Text("Acknowledge") }
            if (acknowledged) Text("Acknowledged.", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Lists every trial line in order and shares them as one plain-text message.
 */
@Composable
private fun FeedbackScreen(trials: List<String>, context: Context) {
    Page {
        PageHeading("Feedback")
        Text("Everything this session recorded, in order. It leaves the phone only if you share it.")
        if (trials.isEmpty()) Text("Nothing recorded yet.")
        trials.forEach { line ->
            Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Text(line, Modifier.padding(14.dp))
            }
        }
        // The text is all trial lines joined by newlines, oldest first. The chooser lets the user
        // pick where it goes, and the button is disabled while the list is empty.
        Button(
            onClick = {
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, trials.joinToString("\n"))
                context.startActivity(Intent.createChooser(send, "Share Pulse Lab feedback"))
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
            enabled = trials.isNotEmpty(),
        ) { Text("Share feedback") }
    }
}

/**
 * Stops playback, then pushes target unless it equals the current screen. Tapping the route
 * already shown therefore adds no duplicate entry but still stops the player.
 */
internal fun pulseLabAppNavigate(
    screen: String,
    backStack: SnapshotStateList<String>,
    player: PhoneHapticPlayer,
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
    target: String,
) {
    stopPlayback(player, completionJobState, playingIdState, statusState)
    if (target != screen) backStack += target
}

/**
 * Stops playback and pops the top route. The size check keeps HOME at the bottom even if this is
 * called on home.
 */
internal fun pulseLabAppGoBack(
    backStack: SnapshotStateList<String>,
    player: PhoneHapticPlayer,
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
) {
    stopPlayback(player, completionJobState, playingIdState, statusState)
    if (backStack.size > 1) backStack.removeAt(backStack.lastIndex)
}

/** Plays the waveform [repeat] times over. */
internal fun CoroutineScope.pulseLabAppPlay(
    player: PhoneHapticPlayer,
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
    name: String,
    timings: LongArray,
    amplitudes: IntArray,
    repeat: Long,
) = playUntilDone(completionJobState, playingIdState, statusState, name, "Playing $name", timings.sum(), repeat) {
    // The sum of the timings is taken as one cycle's length. For timings 0, 75 and 25 that is 100
    // ms, so repeat 3 clears the status after 300 ms.
    player.play(timings, amplitudes)
}

/**
 * Builds the waveform at the given strength and plays it once. The status shows strengthState's
 * percentage as read at the moment of the call.
 */
internal fun pulseLabAppPlayPattern(
    strengthState: MutableFloatState,
    scope: CoroutineScope,
    player: PhoneHapticPlayer,
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
    name: String,
    pattern: HapticPattern,
    strength: Float,
) {
    val (timings, amplitudes) = pattern.waveform(strength = strength)
    val status = "Playing $name at ${(strengthState.floatValue * 100).toInt()}% app strength"
    scope.playUntilDone(completionJobState, playingIdState, statusState, name, status, timings.sum(), 1L) {
        player.play(timings, amplitudes)
    }
}

/**
 * A built-in cue has no timings to sum, so CLEAR_CUE_MS is the length used to decide when the
 * status clears.
 */
internal fun CoroutineScope.pulseLabAppPlayClearCue(
    player: PhoneHapticPlayer,
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
    cue: ClearCue,
) {
    // The enum name is lowercased, so a cue named STRONG would read as "strong built-in cue".
    val name = "${cue.name.lowercase()} built-in cue"
    playUntilDone(completionJobState, playingIdState, statusState, name, "Playing $name", CLEAR_CUE_MS, 1L) {
        player.playClearCue(cue)
    }
}

/**
 * Starts [play]; while it plays, [name] is the playing id and [status] the status line, and the
 * completion job clears both once [durationMs] has passed [times] times over.
 */
private fun CoroutineScope.playUntilDone(
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
    name: String,
    status: String,
    durationMs: Long,
    times: Long,
    play: () -> Boolean,
) {
    // The old job is cancelled first so that it cannot clear the new playback's status partway
    // through.
    completionJobState.value?.cancel()
    completionJobState.value = null
    // A false result from play() is reported as a missing vibrator. No job is launched, so that
    // message stays until the next playback or navigation.
    if (!play()) {
        playingIdState.value = null
        statusState.value = "This phone reports no vibrator, so nothing played."
        return
    }
    playingIdState.value = name
    statusState.value = status
    // The job runs on the caller's scope. In the app that scope comes from rememberCoroutineScope
    // and is cancelled when HapticLabApp leaves composition.
    completionJobState.value = launch {
        delay(durationMs)
        // Plays times minus one more cycles. With times 3 and durationMs 100 the steps are play,
        // wait 100, play, wait 100, play, wait 100, then clear: 300 ms in all. With times 1 the
        // range is empty, so the states clear after one cycle. The results of these replays are
        // not checked.
        for (time in 2..times) {
            play()
            delay(durationMs)
        }
        playingIdState.value = null
        statusState.value = ""
    }
}

/**
 * Unlike playUntilDone, this cancels the player as well as the job, then resets both states so the
 * bar reads "Nothing is playing."
 */
private fun stopPlayback(
    player: PhoneHapticPlayer,
    completionJobState: MutableState<Job?>,
    playingIdState: MutableState<String?>,
    statusState: MutableState<String>,
) {
    player.cancel()
    completionJobState.value?.cancel()
    completionJobState.value = null
    playingIdState.value = null
    statusState.value = ""
}
