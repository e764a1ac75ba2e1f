/*
 * Gives a Dialog a view binding built from the subclass's type argument and sets its root as the
 * content view while constructing. init clears the window background so only the bound layout
 * shows, and configure sets both cancel flags in one call.
 */
package app.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.bellerio.common.base.BaseBinding;

import java.lang.reflect.ParameterizedType;

/** binding 按子类的类型生成 */
public class BaseBindingDialog<VB extends ViewBinding> extends Dialog {

    protected VB binding;

    public BaseBindingDialog(Context context) {
        this(context, 0);
    }

    @SuppressWarnings("unchecked")
    public BaseBindingDialog(Context context, int theme) {
        super(context, theme);
        // This needs a direct subclass that names a concrete binding class as its type argument,
        // otherwise these casts fail.
        Class<VB> type = (Class<VB>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        binding = BaseBinding.inflate(type, LayoutInflater.from(getContext()), null);
        setContentView(binding.getRoot());
    }

    /** 窗口背景透明，只显示内容 */
    public void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void configure(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
