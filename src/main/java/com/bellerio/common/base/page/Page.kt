/*
 * PageList computes page numbers for a paged list, PageParams collects ordered string extras for
 * navigation, and PageHandler toasts messages and switches an XRecyclerView to its empty view.
 */
package com.bellerio.common.base.page

import android.view.View
import app.util.ToastUtils
import com.bellerio.common.config.Config
import com.bellerio.common.widget.recycler.XRecyclerView

/** 刷新取第一页，加载更多取已加载条数之后的一页，全部加载后不再加载 */
class PageList(val size: Int = 10) {

    var page = 1
    var totalCount = 0
    var currentCount = 0
    var hasRefresh = true

    fun onRefresh() {
        page = 1
        hasRefresh = true
    }

    fun onLoad(): Boolean {
        if (currentCount >= totalCount) return false
        // The page comes from the rows loaded: with size 10 and 25 rows loaded, 25 / 10 + 1 gives
        // page 3.
        page = currentCount / size + 1
        hasRefresh = false
        return true
    }
}

class PageParams {

    val params = LinkedHashMap<String, String>()

    fun append(key: String, value: String) = apply { params[key] = value }
}

object PageHandler {

    fun doResponse(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.show(message, Config.context)
    }

    /** 失败时提示；列表为空时显示空视图，失败时显示失败消息 */
    fun setListEmptyState(
        xrv: XRecyclerView, success: Boolean, message: String?, count: Int, image: Int, empty: String
    ) {
        xrv.stopRefresh()
        if (!success) doResponse(message)
        if (count == 0) {
            xrv.setVisibilityEmptyView(View.VISIBLE)
            // The failure message replaces the empty text only when the call failed and the
            // message is not empty.
            xrv.setEmptyView(image, if (success || message.isNullOrEmpty()) empty else message)
        }
    }
}
