/*
 * Shows a fixed-size login dialog with Facebook, Google and phone options, and closes it when
 * login succeeds. Button clicks go to a LoginViewModel scoped to the host activity. Two LiveData
 * observers drive the UI: loading shows or hides a LoadDialog, and each auth result picks a
 * message that SnackbarHelper shows inside resultView, with the window made taller while it shows.
 * The fragment subscribes to Sly in onCreate so that LoginSuccessEvent reaches onLoginSuccess. It
 * also dismisses itself when PhoneLoginActivity returns the expected result code. onCreateView
 * configures the window, so it relies on DialogFragment having created the dialog before the view.
 */
package tv.mango.auth.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import tv.athena.annotation.MessageBinding;
import tv.athena.auth.api.AuthFailResult;
import tv.athena.auth.api.event.LoginSuccessEvent;
import tv.athena.core.service.ServiceManager;
import tv.athena.core.sly.Sly;
import tv.athena.klog.api.KLog;
import tv.athena.platform.components.AeFragmentActivity;
import tv.athena.login.authui.LoadDialog;
import tv.mango.auth.R;
import tv.mango.auth.util.SnackbarHelper;
import tv.mango.auth.view.PhoneLoginActivity;
import tv.mango.auth.viewmodels.LoginViewModel;
import tv.mango.basesdk.kpi.basecomponent.BaseDialogFragment;
import tv.mango.basesdk.kpi.utils.DimenUtils;
import tv.mango.feedbackui.kpi.IFeedbackUI;

public class LoginDialogFragment extends BaseDialogFragment {

    private static final String TAG = "LoginDialogFragment";

    private View rootView;

    private TextView facebookButton;
    private TextView googleButton;
    private TextView mobileButton;
    private ImageView closeButton;
    private View resultView;

    private LoginViewModel viewModel;
    private Snackbar snackbar;
    /**
     * makeSnackbar in initViews attaches the snackbar to resultView before any error is shown
     * through showError.
     */
    private SnackbarHelper snackbarHelper = new SnackbarHelper();
    private LoadDialog loadingDialog;

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme and only drops the title bar. The style must be set
        // here, before DialogFragment creates the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Pairs with Sly.unSubscribe in onDestroyView. While subscribed, the SlyBinder delivers
        // LoginSuccessEvent to onLoginSuccess.
        Sly.subscribe(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_dialog_layout, container, false);
        configureWindow();
        initViews();
        return rootView;
    }

    private void initViews() {
        loadingDialog = new LoadDialog(getContext());
        // Scoped to getActivity(), so fragments of the same activity share one LoginViewModel and
        // its LiveData.
        viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
        viewModel.registerAuthListener();

        resultView = rootView.findViewById(R.id.login_result);

        closeButton = rootView.findViewById(R.id.login_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can
                // throw after the activity has saved its state.
                LoginDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        facebookButton = rootView.findViewById(R.id.login_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be an AeFragmentActivity; any other host
                // throws ClassCastException on click. The same applies to the Google button.
                viewModel.loginWithFacebook((AeFragmentActivity) getActivity(), false);
            }
        });

        googleButton = rootView.findViewById(R.id.login_google);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.loginWithGoogle((AeFragmentActivity) getActivity(), false);
            }
        });

        mobileButton = rootView.findViewById(R.id.login_mobile);
        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
                // Started from the fragment rather than the activity, so the result returns to
                // this fragment's onActivityResult with request code 1000.
                startActivityForResult(intent, 1000);
            }
        });

        snackbarHelper.makeSnackbar(resultView);
        snackbar = snackbarHelper.getSnackbar();
        // When the helper gives no snackbar, no callback is added, so nothing hides resultView or
        // restores the window height after a message.
        if (snackbar != null) {
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    if (resultView != null) {
                        resultView.setVisibility(View.GONE);
                    }
                    updateDialogSize(false);
                }
            });
        }
        observeViewModel();
    }

    private void observeViewModel() {
        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        viewModel.getAuthResult().observe(this, new Observer<AuthFailResult>() {
            @Override
            public void onChanged(@Nullable AuthFailResult authFailResult) {
                handleAuthResult(authFailResult);
            }

            public void handleAuthResult(@Nullable AuthFailResult authFailResult) {
                KLog.info(TAG, "authFailResult: " + authFailResult);
                // Any result ends loading, so the loading dialog is closed before the code is
                // examined.
                loadingDialog.dismiss();
                // Code 0 only hides resultView. Code 1000001 shows login_no_network, code 1200002
                // shows login_third_party_low_version, and any other code shows
                // login_phone_unknown_remind. Every message path first grows the window to 375 dp
                // and makes resultView visible, so the snackbar has room.
                switch (authFailResult.getCode()) {
                    case 0:
                        if (resultView != null) {
                            resultView.setVisibility(View.GONE);
                        }
                        break;
                    case 1000001:
                        updateDialogSize(true);
                        if (resultView != null) {
                            resultView.setVisibility(View.VISIBLE);
                        }
                        snackbarHelper.showError(R.string.login_no_network);
                        break;
                    case 1200002:
                        updateDialogSize(true);
                        if (resultView != null) {
                            resultView.setVisibility(View.VISIBLE);
                        }
                        snackbarHelper.showError(R.string.login_third_party_low_version);
                        break;
                    default:
                        updateDialogSize(true);
                        if (resultView != null) {
                            resultView.setVisibility(View.VISIBLE);
                        }
                        // This listener opens the feedback activity through the IFeedbackUI
                        // service, using its default configuration.
                        snackbarHelper.showError(R.string.login_phone_unknown_remind,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ServiceManager.getService(IFeedbackUI.class)
                                                .openFeedbackActivity(getContext(), IFeedbackUI.Companion.defaultConfig());
                                    }
                                });
                        break;
                }
            }
        });
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                handleLoading(loading);
            }

            public void handleLoading(@Nullable Boolean loading) {
                KLog.info(TAG, "aBoolean: " + loading);
                // true shows the loading dialog; false closes it.
                if (loading) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void configureWindow() {

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            // A transparent background and zero decor padding let the layout fill the window
            // without the default inset.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Centers the window at 315 by 350 dp, converted to pixels for the current density.
            window.getAttributes().gravity = Gravity.CENTER;
            window.getAttributes().width = DimenUtils.INSTANCE.dpToPx(315.0F);
            window.getAttributes().height = DimenUtils.INSTANCE.dpToPx(350.0F);
        }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void updateDialogSize(boolean withSnackbar) {
        // Keeps the 315 dp width and sets the height to 375 dp while a message shows or 350 dp
        // otherwise, so a message adds 25 dp. The null checks make this do nothing once the dialog
        // or its window is gone.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DimenUtils.INSTANCE.dpToPx(315.0F),
                    DimenUtils.INSTANCE.dpToPx(withSnackbar ? 375.0F : 350.0F));
        }
    }

    public boolean isDialogShowing() {
        // Returns false before the dialog exists and after it has closed. LoginServiceImpl uses
        // this to avoid showing the same instance twice.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses only when the request started with code 1000 comes back with result code 1001.
        // Any other result leaves the dialog open.
        if (requestCode == 1000 && 1001 == resultCode) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, no LoginSuccessEvent reaches the fragment, because Sly no longer holds it.
        Sly.unSubscribe(this);
    }

    @MessageBinding
    public void onLoginSuccess(LoginSuccessEvent event) {
        // Called through the SlyBinder. dismissAllowingStateLoss lets the event close the dialog
        // even if it arrives after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
