/*
 * Provides helpers shared by the encoders. pulse and gap build PulseSegments scaled by the
 * playback speed and amplitude options. counted appends a run of equal pulses, with optional
 * grouping gaps. pattern wraps segments with summary fields, and withSpeed rescales the timings of
 * a finished pattern. pulse and gap already apply the speed multiplier, so running their output
 * through withSpeed would scale it twice.
 */
package com.norveren.pulsetime.shared.encoding

/**
 * Exact-time alternatives.
 *
 * These schemes deliberately keep hour, minute-tens, and minute-ones in separate fields.
 * Repeated minute values can therefore never fuse together into one larger number.
 */
private const val GROUP_GAP = 420L

/**
 * layer counts only when layeredHaptics is on. The truncated product is clamped to 1–255: for
 * example, 300 becomes 255, and 0.4 truncates to 0 and then rises to 1.
 */
internal fun scaled(baseAmplitude: Int, options: EncodingOptions, layer: Float): Int {
    val layered = if (options.layeredHaptics) layer else 1f
    return (baseAmplitude * options.amplitudeScale * layered).toInt().coerceIn(1, 255)
}

internal fun pulse(
    on: Long,
    off: Long,
    options: EncodingOptions,
    layer: Float = 1f,
): PulseSegment = PulseSegment(
    onMs = (on * options.playbackSpeed.multiplier).toLong().coerceAtLeast(1L),
    offMs = (off * options.playbackSpeed.multiplier).toLong().coerceAtLeast(if (off <= 0L) 0L else 1L),
    amplitude = scaled(PulseSegment.BASE_AMPLITUDE, options, layer),
)

/**
 * A silent segment with no on time. Its offMs is at least 1 ms.
 */
internal fun gap(ms: Long, options: EncodingOptions): PulseSegment = PulseSegment(
    onMs = 0L,
    offMs = (ms * options.playbackSpeed.multiplier).toLong().coerceAtLeast(1L),
    amplitude = 1,
)

internal fun MutableList<PulseSegment>.counted(
    count: Int,
    on: Long,
    off: Long,
    options: EncodingOptions,
    layer: Float,
    groupAt: Int? = null,
) {
    // The last pulse gets zero off time, which leaves the trailing spacing to the caller. With
    // count 12 and groupAt 5, gaps follow pulses 5 and 10. With count 10, a gap follows only pulse
    // 5, never the last pulse.
    repeat(count) { index ->
        add(pulse(on, if (index == count - 1) 0L else off, options, layer))
        if (groupAt != null && index + 1 < count && (index + 1) % groupAt == 0) add(gap(GROUP_GAP, options))
    }
}

/**
 * Every system fills the summary fields the same way. Example: minute 37 gives quarterIndex 2 and
 * minuteRemainder 7.
 */
internal fun pattern(hourOfDay: Int, minute: Int, segments: List<PulseSegment>): EncodedPattern = EncodedPattern(
    segments = segments,
    hour12 = TerseQuarterEncoder.hour12(hourOfDay),
    quarterIndex = minute / 15,
    minuteRemainder = minute % 15,
)

/**
 * Standard speed returns the same instance. Zero durations stay zero, so gaps and final pulses
 * keep their shape, and other durations stay at 1 ms or more.
 */
internal fun EncodedPattern.withSpeed(speed: PlaybackSpeed): EncodedPattern =
    if (speed == PlaybackSpeed.Standard) this
    else copy(
        segments = segments.map { segment ->
            segment.copy(
                onMs = if (segment.onMs == 0L) 0L else (segment.onMs * speed.multiplier).toLong().coerceAtLeast(1L),
                offMs = if (segment.offMs == 0L) 0L else (segment.offMs * speed.multiplier).toLong().coerceAtLeast(1L),
            )
        },
    )
