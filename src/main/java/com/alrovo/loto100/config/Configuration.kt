/*
 * Holds process-wide defaults and the current settings. The options and user fields start from
 * those defaults and can be reassigned at runtime.
 */
package com.alrovo.loto100.config

import com.alrovo.loto100.models.GameOptions
import com.alrovo.loto100.models.User

object Configuration {
    val defaultUser : User = User("demo_viewer", "demo_viewer")

    private val _default : GameOptions = GameOptions("116", "es")

    val defaultOptions : GameOptions
        get() = _default

    /**
     * Marked volatile so a reassignment on one thread is seen by others, while defaultOptions
     * keeps returning the original instance.
     */
    @Volatile var options : GameOptions = _default

    const val TIME_SHIFT : Long = 5_000
    const val FINISH_ACCUMULATION_DURATION : Long = 8_000
    var user: User = defaultUser

    const val VERSION_CONTROLLER_URL = "http://updates.example"
}
