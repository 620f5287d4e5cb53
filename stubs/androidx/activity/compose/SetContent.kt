// Stand-in for androidx.activity.compose.setContent, whose AAR no registry here serves: the
// content is composed for real by Compose desktop in an offscreen scene of the screen's size,
// owned by the activity, with the activity as LocalContext and LocalLifecycleOwner. As on a phone,
// recomposition, effects and the delayed layout callbacks that Compose desktop posts to AWT's
// event thread all run on the main looper's thread.
package androidx.activity.compose

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.awt.AWTEvent
import java.awt.EventQueue
import java.awt.Toolkit
import java.awt.event.InvocationEvent
import kotlinx.coroutines.android.asCoroutineDispatcher

private object MainLooperEventQueue : EventQueue() {
    val installed by lazy { Toolkit.getDefaultToolkit().systemEventQueue.push(this) }

    override fun dispatchEvent(event: AWTEvent) {
        if (event is InvocationEvent) Handler(Looper.getMainLooper()).post(event::dispatch) else super.dispatchEvent(event)
    }
}

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val metrics = resources.displayMetrics
    MainLooperEventQueue.installed
    composeScene?.close()
    val mainThread = Handler(Looper.getMainLooper()).asCoroutineDispatcher()
    composeScene = ImageComposeScene(metrics.widthPixels, metrics.heightPixels, Density(metrics.density), mainThread) {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalLifecycleOwner provides this,
            content = content,
        )
    }
}
