/*
 * Ordered map for request bodies; appending a key again replaces its value.
 */
package com.bellerio.common.http.repository

class HttpParams {

    private val map = LinkedHashMap<String, String?>()

    fun append(key: String, value: String?) = apply { map[key] = value }

    fun getMap(): Map<String, String?> = map
}
