/*
 * Checks the haptic model apart from the UI: the demo catalog's consistency, waveform scaling and
 * its range checks, the constructors that refuse bad input, and the personal-pattern builder.
 */
package com.norveren.pulsetime.hapticlab

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class HapticModelTest {
    @Test
    fun everyDemoHasADistinctIdAnAnswerAmongItsChoicesAndPlayablePatterns() {
        val demos = HapticDemoCatalog.all
        // The catalog size is fixed at 12, so adding or removing a demo means updating this count.
        assertEquals(12, demos.size)
        assertEquals(demos.size, demos.map { it.id }.toSet().size)
        demos.forEach { demo ->
            assertTrue(demo.id, demo.correctAnswer in demo.choices)
            listOfNotNull(demo.pattern, demo.hintPattern).forEach { pattern ->
                val (timings, amplitudes) = pattern.waveform(strength = 1.25f)
                assertEquals(timings.size, amplitudes.size)
                assertTrue(amplitudes.all { it in 0..255 })
            }
        }
        assertEquals(listOf("acknowledgement", "build_failed"), demos.filter { it.acknowledgementRequested }.map { it.id })
    }

    @Test
    fun waveformMergesNeighboursScalesBySpeedAndStrengthAndRefusesOutOfRange() {
        val pattern = HapticPattern(listOf(pulse("a", 100, 0, 100), pulse("b", 50, 20, 200), gap(ms = 30)))
        val (timings, amplitudes) = pattern.waveform(speed = 2f, strength = 0.5f)
        // At speed 2 the waveform's timings sum to 100 ms in three segments.
        assertArrayEquals(longArrayOf(0, 75, 25), timings)
        assertArrayEquals(intArrayOf(0, 100, 0), amplitudes)
        // 250 scaled by 1.25 would be 312.5, but the expected amplitude is 255, so the output is
        // capped at the byte range.
        assertArrayEquals(intArrayOf(0, 255), HapticPattern(listOf(pulse("loud", 10, 0, 250))).waveform(strength = 1.25f).second)
        assertThrows(IllegalArgumentException::class.java) { pattern.waveform(speed = 0.4f) }
        assertThrows(IllegalArgumentException::class.java) { pattern.waveform(strength = 1.3f) }
    }

    @Test
    fun stepsPatternsAndGrammarRefuseWhatTheirChecksName() {
        // Each lambda breaks one constructor check, and each must throw IllegalArgumentException.
        listOf(
            { HapticStep(" ", 10, 0, 100) },
            { HapticStep("a", -1, 10, 100) },
            { HapticStep("a", 0, 0, 100) },
            { HapticStep("a", 10, 0, 0) },
            { HapticStep("a", 10, 0, 256) },
            { HapticPattern(emptyList()) },
            { HapticPattern(listOf(pulse("long", 8000, 1))) },
            { SignalGrammar(" ", "b") },
            { SignalGrammar("a", "") },
        ).forEach { build -> assertThrows(IllegalArgumentException::class.java) { build() } }
        assertEquals("a / b / act", SignalGrammar("a", "b", action = "act").transcript)
    }

    @Test
    fun personalPatternOfNoStepsIsNull() {
        assertNull(PersonalPatternBuilder.build(emptyList()))
        val built = PersonalPatternBuilder.build(listOf(PersonalPatternBuilder.long(230), PersonalPatternBuilder.pause()))!!
        // A builder given no steps returns null rather than an empty pattern.
        assertEquals(770L, built.durationMs)
    }
}
