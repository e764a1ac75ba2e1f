/*
 * Shows new-version details and drives an in-app APK update. bind fills the title and notes and
 * wires the buttons. The update button requests permissions; on Android O and later it then checks
 * the install-unknown-apps permission, sending the user to system settings if it is missing, and
 * otherwise starts a download. Download callbacks swap the button for a progress bar, restore it
 * afterwards as an install or retry button, and toast the stored result on completion.
 */
package app.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.bellerio.common.databinding.ViewDialogUpdateBinding;
import com.bellerio.common.model.VersionInfoModel;
import com.bellerio.common.utils.file.factory.DownloadFactory;

import androidx.annotation.NonNull;

import app.common.base.BaseBindingDialog;
import app.common.download.ApkUtils;
import app.common.download.DownloadCallback;
import app.common.permission.PermissionRequester;
import app.common.storage.StorageConfig;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

@SuppressLint("SetTextI18n")
public class UpdateDialog extends BaseBindingDialog<ViewDialogUpdateBinding> {

    private String downloadResult;

    public UpdateDialog(@NonNull Context context) {
        super(context);
        configure(true, true);
    }

    public static UpdateDialog create(Context context) {
        return new UpdateDialog(context);
    }

    public UpdateDialog bind(Activity activity, VersionInfoModel info) {
        // The click handlers keep only a weak reference, so the dialog's listeners do not hold the
        // activity alive.
        WeakReference<Activity> ref = new WeakReference<>(activity);
        // Removes every lower- or upper-case v from the version, so "v1.2" and "V1.2" both display
        // as 1.2 after the fixed prefix.
        binding.tvTitle.setText(
                "欢迎体验新版本V" + info.getCurrent_version().replace("v", "").replace("V", "")
        );

        // 显示内容
        binding.tvContent.setText(info.getUpdate_content());

        binding.btnUpdate.setOnClickListener(view -> onUpdateClick(ref, info, view));

        binding.ivClose.setOnClickListener(this::onCloseClick);
        // On a forced update the close icon is hidden; otherwise it is explicitly shown.
        if (info.getUpdateForce()) {
            binding.ivClose.setVisibility(View.GONE);
        } else {
            binding.ivClose.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onUpdateClick(WeakReference<Activity> activity, VersionInfoModel info, View view) {
        PermissionRequester.with(getContext())
                .request(res -> installAfterPermission(activity, info, res), true)
                .start();
    }

    private void installAfterPermission(WeakReference<Activity> activity, VersionInfoModel info, boolean permission) {
        // If permission is denied, the flow ends with no message.
        if (permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // canRequestPackageInstalls exists from API 26; below that no per-app install
                // permission is checked and the download starts directly.
                if (!getContext().getPackageManager().canRequestPackageInstalls()) {
                    ToastUtils.show("请授权安装", getContext());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // No download starts on this path, so after granting the permission in
                    // settings the user must press update again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.get().startActivity(intent);
                } else {
                    downloadApk(activity, info.getAddress());
                }
            } else {
                downloadApk(activity, info.getAddress());
            }
        }
    }

    /**
     * Saves to a fixed file name under StorageConfig.ROOT_DIR. The callbacks update the bound
     * views and record downloadResult for the final toast.
     */
    private void downloadApk(WeakReference<Activity> ref, String url) {
        String title = "粤存证.apk";
        String path = StorageConfig.ROOT_DIR + "/粤存证/安装包";
        DownloadFactory.getInstance().download(url, path, title, new DownloadCallback() {

            @Override
            public void onStart() {
                binding.btnUpdate.setVisibility(View.GONE);
                binding.pbProcess.setVisibility(View.VISIBLE);
                binding.tvProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int progress) {
                binding.pbProcess.setProgress(progress);
                binding.tvProgress.setText(progress + "%");
            }

            @Override
            public void onSuccess(@NotNull String filePath) {
                // downloadResult is set here or in onError and shown by onComplete, which relies
                // on one of them having run first.
                downloadResult = "下载成功";
                // The installer opens at once; the button also becomes an install button that
                // reuses filePath, in case the user returns without installing.
                ref.get().startActivity(
                        ApkUtils.getInstallIntent(getContext(), filePath)
                );
                binding.btnUpdate.setVisibility(View.VISIBLE);
                binding.btnUpdate.setText("立即安装");
                binding.btnUpdate.setOnClickListener(view -> install(ref, filePath, view));
                binding.pbProcess.setVisibility(View.GONE);
                binding.tvProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                binding.btnUpdate.setVisibility(View.VISIBLE);
                binding.btnUpdate.setText("重试");
                binding.pbProcess.setVisibility(View.GONE);
                binding.tvProgress.setVisibility(View.GONE);
                // Progress is reset to 0 so a retry starts from an empty bar. The button keeps its
                // original handler, so pressing it requests permission and downloads again.
                binding.pbProcess.setProgress(0);
                binding.tvProgress.setText("0%");
                downloadResult = "下载失败";
            }

            @Override
            public void onComplete() {
                ToastUtils.show(downloadResult, getContext());
            }
        });
    }

    private void install(WeakReference<Activity> ref, String filePath, View view) {
        ref.get().startActivity(
                ApkUtils.getInstallIntent(getContext(), filePath)
        );
    }
}
