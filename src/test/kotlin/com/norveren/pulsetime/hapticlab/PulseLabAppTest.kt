/*
 * Exercises the app end to end through AppDriver. The tests navigate by labels, play patterns and
 * check the shadow vibrator, answer quizzes and compare the lines that reach the feedback screen.
 * They also cover vibrator support, the end of playback, stopping on leave, and the case of no
 * vibrator.
 */
package com.norveren.pulsetime.hapticlab

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.VibrationEffect
import android.os.VibratorInfo
import android.os.VibratorManager
import android.os.vibrator.PrebakedSegment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PulseLabAppTest {
    /**
     * A new driver, and so a new activity, is built for each test method.
     */
    private val app = AppDriver()

    /**
     * The first Back is unconditional, so this must be called from a screen other than home. It
     * then backs out until the home "Feedback" button shows and keeps only lines containing " | ".
     */
    private fun feedbackLines(): List<String> {
        app.click("Back")
        while (app.texts().none { it == "Feedback" }) app.click("Back")
        app.click("Feedback")
        return app.texts().filter { " | " in it }
    }

    @Test
    fun startShowsHomeWithDarkStatusBarAndEveryScreenReturnsHome() {
        // Expects the same red, green and blue values as the app bar.
        assertEquals(Color.rgb(7, 18, 26), app.activity.window.statusBarColor)
        listOf("Signal library", "Mixed blind test", "Perception lab", "Pattern builder", "Feedback").forEach { screen ->
            app.click(screen)
            assertTrue(app.shows("Back"))
            app.click("Back")
            assertTrue(app.shows("Every pattern plays at 80 percent."))
        }
        assertFalse(app.shows("Back"))
    }

    @Test
    fun guideShowsHowPulseLabWorks() {
        app.click("How Pulse Lab works")
        assertTrue(app.shows("Start with comfort"))
        assertTrue(app.shows("Your data stays with you"))
    }

    @Test
    fun demoPlaysChecksItsQuizAndRecordsEachAnswer() {
        app.open("Signal library", "Market right now")
        assertTrue(app.shows("Market / Down / Large move"))
        app.click("Play signal")
        assertTrue(app.vibrator.isVibrating)
        assertTrue(app.shows("Playing Market right now"))

        app.click("Rose slightly")
        assertTrue(app.shows("Not quite. You chose Rose slightly."))
        app.click("Fell sharply")
        assertTrue(app.shows("Correct."))
        assertTrue(app.shows("Long then short meant down."))

        val lines = feedbackLines()
        assertEquals(2, lines.size)
        assertTrue(lines[0].startsWith("Library quiz | Market right now | incorrect | chose Rose slightly"))
        assertTrue(lines[1].startsWith("Library quiz | Market right now | correct"))
    }

    @Test
    fun demoWithHintCautionAndAcknowledgementPlaysHintAndRecordsThePress() {
        app.open("Signal library", "Three stops remaining")
        assertTrue(app.shows("Do not use it as the only source of travel directions."))
        app.click("Back")
        app.click("Build failed")
        app.click("Play hint")
        assertTrue(app.vibrator.isVibrating)
        app.click("Acknowledge")
        assertTrue(app.shows("Acknowledged."))
        assertEquals(listOf("Acknowledgement | Build failed"), feedbackLines())
    }

    @Test
    fun mixedBlindTestRoundRecordsOneTrial() {
        app.open("Mixed blind test", "Start mixed blind test")
        assertTrue(app.shows("Round 1"))
        assertTrue(app.vibrator.isVibrating)
        // Clicks the first node that has a selected state, which is one of the answer rows.
        val choice = app.nodes().first { SemanticsProperties.Selected in it.config }
        choice.config[SemanticsActions.OnClick].action!!.invoke()
        app.click("Unsure")
        assertTrue(app.shows("Start next round"))
        val lines = feedbackLines()
        assertEquals(1, lines.size)
        assertTrue(lines[0].startsWith("Mixed signal | target "))
        assertTrue(lines[0].contains("confidence Unsure | replays 1"))
    }

    @Test
    fun perceptionLabRecordsCalibrationAndOneVotePerComparison() {
        app.click("Perception lab")
        assertFalse(app.shows("Built-in clear cues"))
        app.click("Phone in a pocket")
        app.click("Medium")
        app.click("Play A: One long pause")
        // This status comes from pulseLabAppPlayPattern, with the playing id shown as the pattern
        // name.
        assertTrue(app.shows("Playing field_boundary-a at 80% app strength"))
        app.click("A was clearer")
        assertFalse(app.enabled("B was clearer"))
        assertTrue(app.shows("Recorded: A was clearer"))

        val lines = feedbackLines()
        assertEquals(
            listOf(
                "Calibration | minimum clear level Medium | context Phone in a pocket | app strength 80% | amplitude control false",
                "Comparison | Direction by order | A was clearer | context Phone in a pocket | strength 80%",
            ),
            lines,
        )
    }

    @Test
    fun perceptionLabOffersClearCuesOnceTheVibratorReportsThem() {
        val vibrator = app.activity.getSystemService(VibratorManager::class.java).defaultVibrator
        val effects = VibratorInfo.Builder(1)
            .setSupportedEffects(VibrationEffect.EFFECT_TICK, VibrationEffect.EFFECT_CLICK, VibrationEffect.EFFECT_HEAVY_CLICK)
            .build()
        // Sets the vibrator's info through reflection so the clear built-in effects are reported
        // as supported.
        ReflectionHelpers.setField(vibrator, "mVibratorInfo", effects)
        app.click("Perception lab")
        assertTrue(app.shows("Clear built-in effects: supported"))
        app.click("Play strong built-in cue")
        // Reads the shadow's recorded segments to confirm that the strong cue played the
        // heavy-click effect.
        val played = ReflectionHelpers.getStaticField<List<Any>>(ShadowVibrator::class.java, "vibrationEffectSegments")
        assertEquals(VibrationEffect.EFFECT_HEAVY_CLICK, (played.single() as PrebakedSegment).effectId)
    }

    @Test
    fun patternBuilderStopsAtTwelvePartsPlaysAndExports() {
        app.click("Pattern builder")
        repeat(12) { app.click("Add a short pulse") }
        assertTrue(app.shows("12 of 12 parts used."))
        assertFalse(app.enabled("Add a long pulse"))
        app.click("Move part 1 later")
        app.click("Play my pattern")
        assertTrue(app.vibrator.isVibrating)
        app.click("Add to feedback export")
        assertTrue(app.shows("Added to this session's feedback."))
        val lines = feedbackLines()
        assertEquals(1, lines.size)
        assertTrue(lines[0].startsWith("Personal pattern | Unnamed personal pattern | Short pulse / "))
        assertTrue(lines[0].endsWith("| duration 2340ms | app strength 80%"))
    }

    @Test
    fun feedbackSharesTheRecordedLinesThroughTheShareSheet() {
        app.open("Perception lab", "Firm", "None clearly")
        app.click("Back")
        app.click("Feedback")
        app.click("Share feedback")
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
        assertEquals(2, text.size)
        assertTrue(text[1].startsWith("Calibration | minimum clear level None clearly"))
    }

    @Test
    fun playbackStatusClearsWhenThePatternEndsAndVibrationStopsOnLeaving() {
        app.click("Perception lab")
        app.click("Play Gentle sample")
        assertTrue(app.shows("Playing comfort-gentle"))
        // Advancing the clock by 90 ms must be enough for the sample's completion job to clear the
        // status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90))
        assertTrue(app.shows("Nothing is playing."))

        app.click("Play B: Long then short")
        assertTrue(app.vibrator.isVibrating)
        app.click("Back")
        assertFalse(app.vibrator.isVibrating)
        assertTrue(app.shows("Nothing is playing."))

        app.open("Signal library", "Rain approaching", "Play signal")
        // Pausing and then stopping sends ON_STOP, which makes the observer cancel the player.
        app.controller.pause().stop()
        assertFalse(app.vibrator.isVibrating)
    }

    @Test
    fun playbackWithoutVibratorSaysSo() {
        // With no vibrator, play() is expected to report failure, so playUntilDone shows its
        // message.
        app.vibrator.setHasVibrator(false)
        app.open("Signal library", "Door left open", "Play signal")
        assertTrue(app.shows("This phone reports no vibrator, so nothing played."))
    }
}
