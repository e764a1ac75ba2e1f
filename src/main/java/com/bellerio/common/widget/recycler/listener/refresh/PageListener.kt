/*
 * Receives the list's two paging events: a pull to refresh and reaching the bottom.
 */
package com.bellerio.common.widget.recycler.listener.refresh

interface PageListener {

    fun onRefresh()

    fun loadMore()
}
