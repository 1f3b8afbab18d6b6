/*
 * Keeps the latest current-data response in one shared mutable slot, null until assigned.
 */
package com.alrovo.loto100.controllers

import com.alrovo.loto100.http.serialization.CurrentDataResponse

object CurrentDataStore{

    var data : CurrentDataResponse? = null
}
