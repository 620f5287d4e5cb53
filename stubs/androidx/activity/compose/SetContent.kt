// Stand-in for androidx.activity.compose.setContent, whose AAR no registry here serves: the
// content is composed for real by Compose desktop in an offscreen scene of the screen's size,
// owned by the activity, with the activity as LocalContext and LocalLifecycleOwner. As on a phone,
// recomposition and effects run on the main looper's thread.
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
import kotlinx.coroutines.android.asCoroutineDispatcher

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val metrics = resources.displayMetrics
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
