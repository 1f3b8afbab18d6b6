package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

@Serializable
data class HotCold(
    var hots: List<HotColdItem>,
    var colds: List<HotColdItem>,
) {
    /**
     * Keeps item order; an empty hots list yields an empty list.
     */
    fun getHotsList():List<String> {
        return this.hots.map {
            it.res
        }
    }
    fun getColdsList():List<String> {
        return this.colds.map {
            it.res
        }
    }
}
