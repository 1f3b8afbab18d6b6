/*
 * Keeps two hot/cold views updated. setData initialises them immediately, while requestSetData
 * only stores lists. A main-thread loop passes those lists to both views through swap every five
 * seconds and then clears them, so a tick with no new request passes null.
 */
package com.alrovo.loto100.controllers

import com.alrovo.loto100.views.HotColdView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HotColdController(
    private var hot  : HotColdView,
    private var cold : HotColdView,
) {
    private var job : Job? = null
    private var requestedHot : List<String>? = null
    private var requestedCold : List<String>? = null

    fun start(){
        // Returning while a job is active keeps repeated start calls from launching a second loop.
        if (job?.isActive == true) {
            return
        }

        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                delay(5000)
                swap()
            }
        }
    }

    fun stop(){
        job?.cancel()
        job = null
    }

    fun setData(hot : List<String>, cold : List<String>) {
        this.hot.init(hot)
        this.cold.init(cold)
    }

    fun requestSetData(hot : List<String>, cold : List<String>) {
        this.requestedHot = hot
        this.requestedCold = cold
    }

    private fun swap(){
        this.hot.swap(this.requestedHot)
        this.cold.swap(this.requestedCold)

        this.requestedHot = null
        this.requestedCold = null
    }
}
