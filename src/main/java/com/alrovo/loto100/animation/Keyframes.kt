/*
 * Overlay placement per frame index for the three animations. AnimationController looks up each
 * frame and maps a missing index to y 0 and scale 0. The draft table covers frames 6..24, the
 * pause table 5..44 and the finish table 0..17.
 */
package com.alrovo.loto100.animation

/**
 * y climbs steadily from 5 to 478. Scale rises to 0.70 on frames 15–17, then falls back to 0.50.
 */
val draftKeyframes = mapOf(
    6 to Keyframe(5f, 0.5f),
    7 to Keyframe(15f, 0.55f),
    8 to Keyframe(35f, 0.55f),
    9 to Keyframe(55f, 0.55f),
    10 to Keyframe(75f, 0.60f),
    11 to Keyframe(100f, 0.60f),
    12 to Keyframe(124f, 0.62f),
    13 to Keyframe(150f, 0.63f),
    14 to Keyframe(177f, 0.65f),
    15 to Keyframe(203f, 0.70f),
    16 to Keyframe(235f, 0.70f),
    17 to Keyframe(265f, 0.70f),
    18 to Keyframe(300f, 0.65f),
    19 to Keyframe(332f, 0.65f),
    20 to Keyframe(365f, 0.60f),
    21 to Keyframe(395f, 0.60f),
    22 to Keyframe(425f, 0.55f),
    23 to Keyframe(454f, 0.50f),
    24 to Keyframe(478f, 0.50f)
)

/**
 * y rises to 317 at frame 21, then eases back to 195 on frames 36–39 while scale grows past 1.0.
 * It ends at y 209 and scale 1.14.
 */
val pauseKeyframes = mapOf(
    5 to Keyframe(0f, 0.48f),
    6 to Keyframe(15f, 0.50f),
    7 to Keyframe(32f, 0.54f),
    8 to Keyframe(52f, 0.55f),
    9 to Keyframe(72f, 0.57f),
    10 to Keyframe(93f, 0.60f),
    11 to Keyframe(116f, 0.62f),
    12 to Keyframe(140f, 0.62f),
    13 to Keyframe(165f, 0.65f),
    14 to Keyframe(187f, 0.66f),
    15 to Keyframe(211f, 0.70f),
    16 to Keyframe(235f, 0.70f),
    17 to Keyframe(258f, 0.70f),
    18 to Keyframe(281f, 0.67f),
    19 to Keyframe(300f, 0.65f),
    20 to Keyframe(312f, 0.63f),
    21 to Keyframe(317f, 0.63f),
    22 to Keyframe(315f, 0.63f),
    23 to Keyframe(312f, 0.63f),
    24 to Keyframe(305f, 0.66f),
    25 to Keyframe(298f, 0.66f),
    26 to Keyframe(289f, 0.68f),
    27 to Keyframe(279f, 0.70f),
    28 to Keyframe(267f, 0.73f),
    29 to Keyframe(256f, 0.75f),
    30 to Keyframe(245f, 0.78f),
    31 to Keyframe(233f, 0.82f),
    32 to Keyframe(223f, 0.84f),
    33 to Keyframe(213f, 0.88f),
    34 to Keyframe(206f, 0.91f),
    35 to Keyframe(200f, 0.94f),
    36 to Keyframe(195f, 1.0f),
    37 to Keyframe(195f, 1.01f),
    38 to Keyframe(195f, 1.05f),
    39 to Keyframe(195f, 1.08f),
    40 to Keyframe(198f, 1.11f),
    41 to Keyframe(201f, 1.12f),
    42 to Keyframe(205f, 1.13f),
    43 to Keyframe(208f, 1.14f),
    44 to Keyframe(209f, 1.14f)
)

/**
 * Starts at y 210 and scale 1.12, close to the pause table's final keyframe. It then moves to y
 * 469 while scale shrinks to 0.44.
 */
val finishKeyframes = mapOf(
    0 to Keyframe(210f, 1.12f),
    1 to Keyframe(213f, 1.09f),
    2 to Keyframe(216f, 1.02f),
    3 to Keyframe(221f, 0.93f),
    4 to Keyframe(225f, 0.86f),
    5 to Keyframe(229f, 0.80f),
    6 to Keyframe(233f, 0.72f),
    7 to Keyframe(236f, 0.67f),
    8 to Keyframe(246f, 0.66f),
    9 to Keyframe(273f, 0.63f),
    10 to Keyframe(305f, 0.63f),
    11 to Keyframe(338f, 0.62f),
    12 to Keyframe(366f, 0.60f),
    13 to Keyframe(388f, 0.58f),
    14 to Keyframe(407f, 0.54f),
    15 to Keyframe(426f, 0.50f),
    16 to Keyframe(446f, 0.46f),
    17 to Keyframe(469f, 0.44f)
)
