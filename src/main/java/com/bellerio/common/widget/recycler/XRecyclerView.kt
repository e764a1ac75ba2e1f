/*
 * Stacks a RecyclerView inside a SwipeRefreshLayout, with a full-size centered TextView laid over
 * both as the empty state. Pulling down and scrolling to the bottom both report to one
 * PageListener. After loadMore fires, the loading flag stays set until stopRefresh clears it, so
 * the owner must call stopRefresh after every refresh or page load, whether it succeeds or fails.
 */
package com.bellerio.common.widget.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bellerio.common.widget.recycler.listener.refresh.PageListener

/** 列表：下拉刷新，滑到底部加载更多，为空时显示图片和文字 */
class XRecyclerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val recyclerView = RecyclerView(context)
    private val refreshLayout = SwipeRefreshLayout(context)
    private val emptyView = TextView(context)
    private var listener: PageListener? = null
    /**
     * Set when loadMore fires and cleared only by stopRefresh, so further scroll events at the
     * bottom don't ask for the same page again.
     */
    private var loading = false

    init {
        refreshLayout.addView(recyclerView)
        addView(refreshLayout)
        emptyView.gravity = Gravity.CENTER
        emptyView.setBackgroundColor(0xFFF5F5F5.toInt())
        emptyView.visibility = GONE
        // Added after refreshLayout, so it is child 1 and draws over the list when visible.
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        refreshLayout.setOnRefreshListener { listener?.onRefresh() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that leaves no room to scroll further counts as reaching
                // the end.
                if (dy > 0 && !loading && !view.canScrollVertically(1)) {
                    loading = true
                    listener?.loadMore()
                }
            }
        })
    }

    fun setup(paddingTop: Int, paddingBottom: Int, disableRefresh: Boolean, disableLoadMore: Boolean) {
        recyclerView.setPadding(0, paddingTop, 0, paddingBottom)
        refreshLayout.isEnabled = !disableRefresh
        // Removes every scroll listener on recyclerView, including any added elsewhere, and
        // calling setup again does not restore them.
        if (disableLoadMore) recyclerView.clearOnScrollListeners()
    }

    fun stopRefresh() {
        refreshLayout.isRefreshing = false
        loading = false
    }

    fun setVisibilityEmptyView(visibility: Int) {
        emptyView.visibility = visibility
    }

    fun setEmptyView(image: Int, text: String) {
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
        emptyView.text = text
    }

    fun setOnEmptyViewClickListener(listener: OnClickListener) = emptyView.setOnClickListener(listener)

    fun setOnXRefreshListener(listener: PageListener) {
        this.listener = listener
    }
}
