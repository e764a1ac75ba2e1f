/*
 * Shows the home screen, where a banner reports the user's real-name authentication state and four
 * function entries are gated behind account checks. initView sizes the status-bar spacer and fills
 * the banner. initListener registers the click handler and an RxBus subscription that refreshes
 * the banner when the user-info-update action arrives. initData triggers the presenter's first
 * load. A function tap must pass the user-id, token, authentication and points checks, in that
 * order, before a confirm dialog navigates.
 */
package com.bellerio.home.fragment

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.bellerio.common.base.BaseFragment
import com.bellerio.common.base.page.PageParams
import com.bellerio.common.bus.RxBus
import com.bellerio.common.bus.RxEvent
import com.bellerio.common.config.Config
import com.bellerio.common.utils.helper.AccountHelper
import com.bellerio.common.widget.dialog.confirm.Callback
import com.bellerio.common.widget.dialog.confirm.Dialogs
import com.bellerio.home.R
import com.bellerio.home.databinding.FragmentHomeBinding
import com.bellerio.home.presenter.HomePresenter
import io.reactivex.rxjava3.functions.Consumer
import java.math.BigDecimal

class HomeFragment : BaseFragment<FragmentHomeBinding>(), View.OnClickListener {

    /**
     * Created lazily on first access, which is either the request in initData or the token check
     * in handleFunctionClick.
     */
    private val presenter: HomePresenter by lazy { createPresenter(HomePresenter::class.java) }

    override fun initView() {
        super.initView()
        // 处理沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //改变顶部的高度
            binding.viewStatus.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Config.statusHeight)
        }

        refreshSelectButton()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_authentication -> {
                // Status "2" opens the person or company detail page, depending on whether
                // userType is "1". Status "1" or "4" opens a submit page chosen by userType, with
                // "0" going to the identify page. Status "3", or any other value, does nothing
                // here.
                val userType = AccountHelper.getUserType()
                // 认证状态：1 未认证，2 审核中，3 已认证，4 认证失败
                when (AccountHelper.getAuthStatus()) {
                    "2" -> if (userType == "1") {
                        navigate("/account/PersonActivity")
                    } else {
                        navigate("/account/CompanyActivity")
                    }
                    "1", "4" -> {
                        when (userType) {
                            "1" -> navigate("/account/PersonSubmitActivity")
                            "0" -> navigate("/account/IdentifyActivity")
                            else -> navigate("/account/CompanySubmitActivity")
                        }
                    }
                }
            }
            // The index is matched in handleFunctionClick's dialog callback to pick the navigation
            // target.
            R.id.tv_shot -> handleFunctionClick(v!!, 0)
            R.id.tv_video_tape -> handleFunctionClick(v!!, 1)
            R.id.tv_record -> handleFunctionClick(v!!, 2)
            R.id.tv_screen -> handleFunctionClick(v!!, 3)
            R.id.tv_feedback -> navigate("/home/FeedBackActivity")

        }
    }

    /**
     * 用户点击某个功能的执行方法
     */
    private fun handleFunctionClick(view: View, type: Int) {
        // Passes a 1000 ms window and the tapped view to preventDoubleClick before any check runs.
        preventDoubleClick(1000L, view)
        // 检测是否登录
        if (TextUtils.isEmpty(AccountHelper.getUserId())) {
            showToast("正在加载,请稍后再试...")
            // The subscription in initListener matches this same action string and refreshes the
            // banner.
            RxBus.instance.post("com.bellerio.nfevidence.APP_USER_INFO_UPDATE")
            return
        }
        //检测是否连接服务器
        if (TextUtils.isEmpty(Config.token)) {
            showToast("正在加载,请稍后再试...")
            // Asks the presenter to load again, and the user has to tap once more after it
            // finishes.
            presenter.requestData()
            return
        }
        //检测是否实名认证
        if ("3" != AccountHelper.getAuthStatus()) {
            showToast("用户未实名，不允许其他操作")
            return
        }
        // 检测积分是否足
        if (BigDecimal(AccountHelper.getPoints()).toDouble() < 5) {
            showToast("积分不足")
            return
        }
        // 弹窗确认后跳转到对应功能
        Dialogs.create(weakContext.get() as Context).setCallback(object : Callback {
            override fun onResult(agreed: Boolean) {
                if (agreed)
                    // Type 0 opens ShotActivity directly, while types 1, 2 and 3 all open
                    // TipsActivity with requestId "3", "2" and "4". A declined dialog navigates
                    // nowhere.
                    when (type) {
                        0 -> this@HomeFragment.navigate("/home/ShotActivity")
                        1 -> this@HomeFragment.navigate(
                            "/home/TipsActivity",
                            PageParams().append("requestId", "3")
                        )
                        2 -> this@HomeFragment.navigate(
                            "/home/TipsActivity",
                            PageParams().append("requestId", "2")
                        )
                        3 -> this@HomeFragment.navigate(
                            "/home/TipsActivity",
                            PageParams().append("requestId", "4")
                        )
                    }

            }
        }).show()
    }


    /**
     * 根据用户认证状态刷新界面
     */
    private fun refreshSelectButton() {
        // The banner is shown first and hidden only for status "3", so an unknown status leaves it
        // visible with its previous text.
        showView(binding.llAuthentication)
        when (AccountHelper.getAuthStatus()) {
            "1" -> binding.tvStatusContent.text = "请您完成实名认证后再使用功能!"
            "2" -> binding.tvStatusContent.text = "实名认证已提交，审核将在1-3个工作日内完成"
            "3" -> hideView(binding.llAuthentication)
            "4" -> binding.tvStatusContent.text = "实名认证失败，去重新认证"
        }
    }

    override fun initListener() {
        super.initListener()
        setOnClickListeners(
            this,
            binding.llAuthentication,
            binding.tvShot,
            binding.tvVideoTape,
            binding.tvRecord,
            binding.tvScreen,
            binding.tvFeedback
        )
        // Registered through addDisposable, so the subscription's lifetime is tied to the
        // fragment's disposable handling.
        addDisposable(RxBus.instance.subscribe(Consumer<RxEvent> { event ->
            if (event.action == "com.bellerio.nfevidence.APP_USER_INFO_UPDATE")
                refreshSelectButton()
        }))
    }

    override fun initData() {
        super.initData()
        // Starts the first data load once the view and listeners are set up.
        presenter.requestData()
    }
}
