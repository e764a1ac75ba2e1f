/*
 * Modal spinner dialog whose progress animation runs only while it is shown. show starts the
 * animation if it is idle, hide dismisses only a showing dialog, and the dismiss listener set in
 * init stops the animation, so every way out of the dialog ends it.
 */
package app.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.bellerio.common.databinding.ViewDialogLoadingBinding;

import app.common.R;
import app.common.base.BaseBindingDialog;

public class LoadingDialog extends BaseBindingDialog<ViewDialogLoadingBinding> {

    public LoadingDialog(Context context) {
        super(context, R.style.loadingStyle);
        init();
    }

    @Override
    public void init() {
        super.init();
        setOnDismissListener(this::onDismissed);
    }

    public void showCancelable(boolean cancelable) {
        setCancelable(cancelable);
        // This guard keeps repeated calls from showing again; only the cancelable flag changes.
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void show() {
        super.show();
        if (!binding.progress.isAnimating()) {
            binding.progress.playAnimation();
        }
    }

    @Override
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void onDismissed(DialogInterface dialogInterface) {
        binding.progress.cancelAnimation();
    }
}
