/*
 * Owns a view binding, a loading dialog, a disposable container and the presenters it creates, and
 * releases them all when its view is destroyed. Lazy loading fires once, on whichever comes last
 * of resuming and being shown, which suits fragments switched with show and hide. navigate turns
 * route paths into activity class names and passes PageParams as string extras.
 */
package com.bellerio.common.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.common.dialog.LoadingDialog
import app.util.ToastUtils
import com.bellerio.common.base.page.PageParams
import com.bellerio.common.utils.helper.AccountHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType

/** binding 按子类的类型生成；视图创建后依次 initView、initListener、initData，第一次显示时 lazyLoad */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), BaseView {

    protected lateinit var binding: VB
    /**
     * Created on first use and held weakly, so it must first be read while the fragment is
     * attached.
     */
    protected val weakContext by lazy { WeakReference<Context>(requireContext()) }
    private val disposables = CompositeDisposable()
    private val presenters = ArrayList<BasePresenter<*>>()
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Not reset when the view is recreated, so lazyLoad runs at most once per fragment instance.
     */
    private var loaded = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        binding = BaseBinding.inflate(type, inflater, container)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initListener()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // onHiddenChanged is not called on resume, so calling it here covers a fragment that
        // becomes visible by resuming; a hidden tab waits until it is shown.
        onHiddenChanged(isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!loaded && isResumed && !hidden) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        presenters.forEach { it.detachView() }
        hideLoading()
    }

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    open fun lazyLoad() {}

    open fun refreshData() {}

    @Suppress("UNCHECKED_CAST")
    fun <P : BasePresenter<*>> createPresenter(type: Class<P>): P = type.getDeclaredConstructor().newInstance().also {
        (it as BasePresenter<Any>).view = this
        presenters.add(it)
    }

    fun addDisposable(disposable: Disposable) = disposables.add(disposable)

    fun showLoading() = loadingDialog.showCancelable(false)

    override fun hideLoading() = loadingDialog.hide()

    fun showToast(message: String) = ToastUtils.show(message, requireContext())

    /** 打开路由的页面：路由 /home/ShotActivity 即页面 app.home.ShotActivity */
    fun navigate(path: String, params: PageParams? = null) {
        // setClassName uses this app's package, so the target must be an activity of this
        // application.
        val intent = Intent().setClassName(requireContext(), "app" + path.replace('/', '.'))
        params?.params?.forEach { (key, value) -> intent.putExtra(key, value) }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A route with no matching activity class ends in a toast instead of a crash.
            showToast("页面不存在")
        }
    }

    fun preventDoubleClick(time: Long, view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, time)
    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun setOnClickListeners(listener: View.OnClickListener, vararg views: View) = views.forEach { it.setOnClickListener(listener) }

    fun refreshUserInfo() = addDisposable(AccountHelper.requestUserInfo())
}
