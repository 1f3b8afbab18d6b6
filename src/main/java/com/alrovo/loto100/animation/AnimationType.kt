/*
 * Which animation is running, used to pick the next step.
 */
package com.alrovo.loto100.animation

enum class AnimationType {
    DRAFT,
    PAUSE,
    FIN
}
