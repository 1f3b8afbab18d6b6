/*
 * Holds a process-wide flag marking the network as unstable, written through setUnstable and
 * observed read-only as a StateFlow.
 */
package com.alrovo.loto100.http

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object NetworkStatus {
    private val _unstable = MutableStateFlow(false)
    val unstable: StateFlow<Boolean> = _unstable.asStateFlow()
    fun setUnstable(value: Boolean) { _unstable.value = value }
}
