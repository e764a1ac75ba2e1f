/*
 * Builds a themed confirm/cancel alert dialog and routes its button clicks to an optional
 * DialogCallback. Callers create it, attach a callback, call setup to fill text and buttons, then
 * show it. The callback may be set before or after setup, because the click handlers read the
 * field only when a button is pressed.
 */
package app.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.common.R;
import app.common.dialog.callback.DialogCallback;

public class ConfirmDialog extends AlertDialog.Builder {

    private DialogCallback callback;

    public ConfirmDialog(@NonNull Context context) {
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
        // A null or empty message becomes an empty string, so the message is always set.
        setMessage(TextUtils.isEmpty(message) ? "" : message);
        setPositiveButton(confirmText, this::onPositiveClick);
        // The negative button is added only when cancelText is non-empty; otherwise the dialog has
        // a single button.
        if (!TextUtils.isEmpty(cancelText)) {
            setNegativeButton(cancelText, this::onNegativeClick);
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
