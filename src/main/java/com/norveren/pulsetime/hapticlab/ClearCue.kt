/*
 * Three cue strengths, ordered Gentle, Standard, Strong by declaration.
 */
package com.norveren.pulsetime.hapticlab

enum class ClearCue {
    Gentle,
    Standard,
    Strong
}
