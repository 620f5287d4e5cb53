// Stand-in for androidx.activity's SystemBarStyle and enableEdgeToEdge, whose AAR no registry
// here serves: the status bar takes the scrim colour with light icons, and content is drawn
// behind the system bars.
package androidx.activity

import android.view.WindowInsetsController

class SystemBarStyle private constructor(val scrim: Int) {
    companion object {
        /** A dark bar: the scrim behind light icons. */
        fun dark(scrim: Int): SystemBarStyle = SystemBarStyle(scrim)
    }
}

fun ComponentActivity.enableEdgeToEdge(statusBarStyle: SystemBarStyle) {
    window.setDecorFitsSystemWindows(false)
    window.statusBarColor = statusBarStyle.scrim
    window.decorView.windowInsetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
}
