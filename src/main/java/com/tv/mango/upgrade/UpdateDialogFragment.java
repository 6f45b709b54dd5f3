/*
 * Dialog that either offers a new version or reports that the installed one is newest. The close
 * and update buttons send UpdateRequest values to IUpdateCore. It reads its mode from the Bundle
 * filled by one of two factories, and those factories set different keys. It subscribes to Sly in
 * onCreate and unsubscribes in onDismiss. In between, the generated binder delivers
 * DownloadProgressEvent to updateProgress, which shows a percentage. A force flag hides the close
 * icon and disables cancelling, so the user can only act through the update button.
 */
package com.tv.mango.upgrade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.mango.upgrade.api.IUpdateCore;
import com.tv.mango.upgrade.api.UpdateRequest;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;
import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.athena.util.ScreenUtils;
import tv.athena.util.StringUtils;
import tv.athena.util.VersionUtils;
import tv.mango.basesdk.api.BasicConfig;
import tv.mango.basesdk.kpi.basecomponent.BaseDialogFragment;

public class UpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Sets only NEWEST, so FORCE and RESULT read as false and DESC and VER read as null. The close
     * icon stays visible, the dialog stays cancellable and bindViews hides the update button.
     */
    public static UpdateDialogFragment newInstance(boolean isNewest) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("NEWEST", isNewest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * validApk picks what the update button does: true installs, false starts a download. force
     * hides the close button and blocks cancelling.
     */
    public static UpdateDialogFragment newInstance(boolean validApk, String desc, String version, boolean force) {
        // Never sets NEWEST, so this dialog always takes the non-newest layout and the 312 dp
        // width in onResume.
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("RESULT", validApk);
        args.putString("DESC", desc);
        args.putString("VER", version);
        args.putBoolean("FORCE", force);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    private TextView logoView;
    private TextView newVersionView;
    private TextView versionNumView;
    private TextView progressView;
    private TextView updateButton;
    private TextView newestView;
    private ImageView closeView;
    private View infoView;
    private View progressLayout;

    private boolean isNewest;
    private boolean isForce;
    /**
     * Set in bindViews from RESULT and read in onClick. It chooses between the Install request and
     * the Download request.
     */
    private boolean isValidApk;
    private Bundle arguments;
    private Window window;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Make it to be a subscriber
        Sly.subscribe(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        arguments = getArguments();
        if (null != arguments) {
            // isForce has to be known before setupWindow runs on the next lines, because
            // setupWindow derives cancelability from it.
            isForce = arguments.getBoolean("FORCE", false);
        }
        isNewest = arguments.getBoolean("NEWEST", false);
        // setupWindow dereferences getDialog(), so this call expects the fragment's dialog to
        // exist by the time its view is created.
        setupWindow();
        rootView = inflater.inflate(R.layout.dialog_update_layout, container, false);
        bindViews();

        return rootView;
    }

    private void bindViews() {
        logoView = rootView.findViewById(R.id.version_logo);
        progressView = rootView.findViewById(R.id.update_progress);
        newestView = rootView.findViewById(R.id.version_newest);
        closeView = rootView.findViewById(R.id.version_close);
        versionNumView = rootView.findViewById(R.id.version_num);
        newVersionView = rootView.findViewById(R.id.version_new);
        updateButton = rootView.findViewById(R.id.version_update);
        infoView = rootView.findViewById(R.id.version_info);
        progressLayout = rootView.findViewById(R.id.version_progress);

        closeView.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // The text defaults to the installed version name through version_number and is replaced
        // by DESC when DESC is non-empty. Scrolling movement lets long release notes scroll inside
        // the view.
        String versionNum = VersionUtils.getLocalVersion(BasicConfig.getInstance().getAppContext()).getVersionName();
        versionNumView.setMovementMethod(ScrollingMovementMethod.getInstance());
        versionNumView.setText(getString(R.string.version_number, versionNum));
        KLog.info("UpdateDialogFragment", "upgrade initView versionNum: " + versionNum + ", mIsNewest: " + isNewest);
        if (null != arguments) {
            String desc = arguments.getString("DESC");
            String version = arguments.getString("VER");
            isValidApk = arguments.getBoolean("RESULT", false);
            if (!StringUtils.INSTANCE.isEmpty(desc)) {
                versionNumView.setText(desc);
            }

            // A non-empty VER shows the new version text and also makes newestView visible.
            if (!StringUtils.INSTANCE.isEmpty(version)) {
                newVersionView.setText(version);
                newVersionView.setVisibility(View.VISIBLE);
                newestView.setVisibility(View.VISIBLE);
            }

            // Newest mode pushes the logo down 17 dp, writes version_newest into newestView and
            // removes the update button. That leaves only the close icon.
            if (isNewest) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView.getLayoutParams();
                params.topMargin = (int) ScreenUtils.dip2px(17.0F, BasicConfig.getInstance().getAppContext());
                newestView.setVisibility(View.VISIBLE);
                newestView.setText(getString(R.string.version_newest));
                updateButton.setVisibility(View.GONE);
            }

            // In force mode the close icon is GONE, so onClick can only ever see the update
            // button.
            closeView.setVisibility(isForce ? View.GONE : View.VISIBLE);
        }
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // When forced, both the back key and touches outside the dialog are ignored.
        setCancelable(!isForce);
        dialog.setCanceledOnTouchOutside(!isForce);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is reapplied on every resume: 300 dp wide in newest mode, 312 dp otherwise,
        // with wrapped height. A resume after a download click therefore replaces the 300x270 dp
        // size set in onClick.
        getDialog().getWindow().setLayout((int) ScreenUtils.dip2px(isNewest ? 300.0F : 312.0F, BasicConfig.getInstance().getAppContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        // Returns false before the dialog is created and after it is torn down, as well as while
        // it is hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    // 消失回调
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Invoked after close or install clicks. UpdateManager uses it to dismiss the dialog and drop
     * its reference.
     */
    private DismissCallback callback;

    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The shown new-version text is saved as the last cancelled version before CancelDownload
        // is sent, and the request carries isForce. Nothing is saved when no version text was set.
        if (v == closeView) {
            // 点击叉叉
            if (null != newVersionView && !StringUtils.INSTANCE.isEmpty(newVersionView.getText())) {
                UpdatePreferences.getInstance().saveLastCancelVersion(newVersionView.getText().toString());
            }
            ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.CancelDownload, isForce);
            if (null != callback) callback.onDismissed();
        } else if (v == updateButton) {
            // Install closes the dialog through the callback. Download keeps the dialog open,
            // swaps the info block for the progress block and fixes the window at 300x270 dp.
            if (isValidApk) {
                //点击安装
                ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.Install, isForce);
                if (null != callback) callback.onDismissed();
            } else {
                // 点击开始下载
                ServiceManager.INSTANCE.getService(IUpdateCore.class).update(UpdateRequest.Download, isForce);
                infoView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                if (null != window)
                    window.setLayout((int) ScreenUtils.dip2px(300.0F, BasicConfig.getInstance().getAppContext()), (int) ScreenUtils.dip2px(270.0F, BasicConfig.getInstance().getAppContext()));
            }

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with Sly.subscribe in onCreate, so a dismissed dialog stops receiving progress
        // events.
        super.onDismiss(dialog);
        // Make it unsubscriber
        Sly.unSubscribe(this);
    }

    /**
     * Called by the generated binder. Values of zero or less, or a call made before views are
     * bound, leave the text unchanged; a progress of 42 shows "42%...".
     */
    @MessageBinding
    public void updateProgress(DownloadProgressEvent event) {
        int progress = event.getProgress();
        if (progress > 0 && null != progressView) {
            progressView.setText(progress + "%...");
        }
    }
}
