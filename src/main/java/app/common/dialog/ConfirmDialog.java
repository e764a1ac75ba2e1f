package app.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import d.b.i0;
import d.c.b.c_2;

import app.common.R;
import app.common.dialog.callback.DialogCallback;

public class ConfirmDialog extends c_2.a {

    private DialogCallback callback;

    public ConfirmDialog(@i0 Context context) {
        super(context, R.style.dialogStyle);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setup(String title, String message, String confirmText, String cancelText) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        l(TextUtils.isEmpty(message) ? "" : message);
        y(confirmText, this::onPositiveClick);
        if (!TextUtils.isEmpty(cancelText)) {
            p(cancelText, this::onNegativeClick);
        }
        return this;
    }

    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
