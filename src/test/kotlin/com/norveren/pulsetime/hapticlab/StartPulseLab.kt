package com.norveren.pulsetime.hapticlab

import org.jetbrains.skia.EncodedImageFormat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: Robolectric stands in for the phone and starts MainActivity; what its content shows
 * is written to target/pulse-lab.png. Run by the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartPulseLab {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val image = activity.composeScene!!.render()
        val png = File("target/pulse-lab.png")
        png.writeBytes(image.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        println("Pulse Lab's first screen: ${png.absolutePath}")
    }
}
