/*
 * Message dialog with a title, body text, confirm button and optional cancel button, bound through
 * a generated view binding. Both setContent variants call bindContent with centered body text. An
 * empty title or cancel label hides the matching views. Each button dismisses the dialog first and
 * then notifies the optional DialogCallback.
 */
package app.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bellerio.common.databinding.ViewDialogBinding;

import androidx.annotation.NonNull;

import app.common.base.BaseBindingDialog;
import app.common.dialog.callback.DialogCallback;

/**
 * 消息提示对话框
 */
public class TipDialog extends BaseBindingDialog<ViewDialogBinding> {

    private DialogCallback callback;

    public TipDialog(@NonNull Context context) {
        super(context);
        configure(true, true);
    }

    public static TipDialog create(Context context) {
        return new TipDialog(context);
    }

    public TipDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置提示信息
     *
     * @param tip   提示内容
     * @param sure  确认按钮显示的文字
     */
    public TipDialog setContent(String tip, String content, String sure) {
        // The empty cancel label makes bindContent hide the cancel button and its divider line.
        return setContentWithCancel(tip, content, sure, "");
    }

    /**
     * 设置提示信息
     *
     * @param tip    提示内容
     * @param sure   确认按钮显示的文字
     * @param cancel 取消按钮显示的文字
     */
    public TipDialog setContentWithCancel(String tip, String content, String sure, String cancel) {
        return bindContent(tip, content, sure, cancel, true);
    }

    /**
     * 绑定提示，{@link TipDialog#setContent(String, String, String)} 和 {@link TipDialog#setContentWithCancel(String, String, String, String)} 均调用此方法
     *
     * @param tip    提示内容
     * @param sure   确认按钮显示的文字
     * @param cancel 取消按钮显示的文字
     * @param center 正文居中
     */
    public TipDialog bindContent(String tip, String content, String sure, String cancel, boolean center) {
        if (TextUtils.isEmpty(tip)) {
            binding.tvDialogTip.setVisibility(View.GONE);
        }

        // With no cancel text, both the divider and the cancel button are removed, leaving only
        // the confirm button.
        if (TextUtils.isEmpty(cancel)) {
            binding.viewLine.setVisibility(View.GONE);
            binding.tvDialogCancel.setVisibility(View.GONE);
        }

        // When center is false the body is left-aligned; the two setContent helpers always pass
        // true.
        binding.tvDialogContainer.setGravity(center ? Gravity.CENTER : Gravity.LEFT);
        // Null or empty inputs are written as empty strings, so text from an earlier binding is
        // cleared.
        binding.tvDialogTip.setText(TextUtils.isEmpty(tip) ? "" : tip);
        binding.tvDialogContainer.setText(TextUtils.isEmpty(content) ? "" : content);
        binding.tvDialogSure.setText(TextUtils.isEmpty(sure) ? "" : sure);
        binding.tvDialogCancel.setText(TextUtils.isEmpty(cancel) ? "" : cancel);

        // A GONE cancel button receives no clicks, so only visible buttons can fire these
        // handlers.
        binding.tvDialogCancel.setOnClickListener(this::onCancelClick);
        binding.tvDialogSure.setOnClickListener(this::onSureClick);
        return this;
    }

    /**
     * Dismisses before the callback runs, so the callback sees the dialog already closed.
     */
    private void onSureClick(View view) {
        dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
