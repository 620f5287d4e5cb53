/*
 * The activity turns on edge-to-edge drawing with a dark status bar style in a fixed dark colour,
 * then sets HapticLabApp as its Compose content.
 */
package com.norveren.pulsetime.hapticlab

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.rgb(7, 18, 26))
        )
        setContent {
            HapticLabApp()
        }
    }
}
