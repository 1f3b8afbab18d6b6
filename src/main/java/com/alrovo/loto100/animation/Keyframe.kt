/*
 * The overlay's y position and scale for one animation frame.
 */
package com.alrovo.loto100.animation

data class Keyframe(val y: Float, val scale: Float)
