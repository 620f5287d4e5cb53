/*
 * Drives the app in tests. It builds MainActivity under Robolectric, renders its compose scene,
 * flattens every semantics tree into one list, and finds and clicks nodes by their text.
 */
package com.norveren.pulsetime.hapticlab

import android.os.Looper
import android.os.VibratorManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator

/** Starts MainActivity under Robolectric and drives the scene its setContent composed. */
class AppDriver {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    val vibrator: ShadowVibrator
        get() = shadowOf(activity.getSystemService(VibratorManager::class.java).defaultVibrator)

    fun nodes(): List<SemanticsNode> {
        val scene = activity.composeScene!!
        // Runs pending main-looper tasks before rendering, so posted work settles. Delayed jobs
        // such as playback completion wait until the test advances the clock.
        shadowOf(Looper.getMainLooper()).idle()
        scene.render()
        return scene.semanticsOwners.flatMap { owner -> flatten(owner.rootSemanticsNode) }
    }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flatten)

    fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun shows(text: String): Boolean = texts().any { text in it }

    /**
     * Picks the first clickable node whose text list contains the label exactly, unlike shows,
     * which matches any substring.
     */
    fun control(label: String): SemanticsNode =
        nodes().first { SemanticsActions.OnClick in it.config && label in it.texts() }

    fun enabled(label: String): Boolean = SemanticsProperties.Disabled !in control(label).config

    fun click(label: String) {
        val node = control(label)
        check(SemanticsProperties.Disabled !in node.config) { "$label is disabled" }
        // After the click, nodes() runs again so recomposition finishes before the next check.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        nodes()
    }

    fun open(vararg labels: String) = labels.forEach(::click)
}
