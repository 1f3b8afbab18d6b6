/*
 * Serializable pair of hot and cold HotColdItem lists, with getters reducing each list to its
 * items' res strings.
 */
package com.alrovo.loto100.http.serialization

import kotlinx.serialization.Serializable

@Serializable
data class HotCold(
    var hots: List<HotColdItem>,
    var colds: List<HotColdItem>,
) {
    /**
     * Builds a new list on each access, keeping the order of hots; having no backing field, it is
     * not serialized.
     */
    val hotsList: List<String> get() {
        return this.hots.map {
            it.res
        }
    }
    val coldsList: List<String> get() {
        return this.colds.map {
            it.res
        }
    }
}
