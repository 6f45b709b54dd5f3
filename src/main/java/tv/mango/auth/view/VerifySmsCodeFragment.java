/*
 * A screen where the user types an SMS verification code sent to the phone number held in a
 * LoginViewModel scoped to the hosting activity. A completed pin starts login through that view
 * model, and the view model's auth result decides whether the error label shows. A 60-second
 * RxJava countdown on the main thread keeps the resend button disabled until it ends, and pressing
 * resend restarts it. A global layout listener shrinks the margins and pin text size when the
 * window's visible frame drops below a minimum height, such as when the soft keyboard is open. The
 * listener and the countdown are both released in onDestroyView.
 */
package tv.mango.auth.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;


import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.athena.auth.api.AuthFailResult;
import tv.athena.klog.api.KLog;
import tv.athena.util.KeyboardUtils;
import tv.athena.util.StringUtils;
import tv.mango.basesdk.kpi.utils.DimenUtils;
import tv.mango.auth.R;
import tv.mango.auth.view.baseui.BaseFragment;
import tv.mango.auth.viewmodels.LoginViewModel;

public class VerifySmsCodeFragment extends BaseFragment {

    private PinEntryEditText codeInput;
    private TextView errorText;
    private LoginViewModel viewModel;
    private View rootView;
    private ImageView backButton;
    private TextView phoneText;
    private TextView resendButton;
    private TextView descText;
    /**
     * The last tall/short state that adjustLayoutForKeyboard applied, compared on each layout pass
     * so the margins are only rewritten when that state changes.
     */
    private boolean fullSizeApplied = false;
    /**
     * Replaced on each startCountdown call. Resend is only enabled after the previous countdown
     * has disposed itself, so replacing it never orphans a running timer.
     */
    private Disposable countdownDisposable;
    /**
     * Kept so onDestroyView can remove this exact listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_verify_sms_code, container, false);
        // Any error from the resize is logged and swallowed, so a failed adjustment never escapes
        // the layout callback.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    adjustLayoutForKeyboard();
                } catch (Throwable tr) {
                    KLog.info("VerifySms", "UpdateLayout Error");
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping to the activity returns the same view model instance to every fragment of that
        // activity that asks for it, which is where the phone and country code come from.
        viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
        initViews();
        // Sizes the layout right away instead of waiting for the first global layout callback.
        adjustLayoutForKeyboard();
        startCountdown();
    }

    private void initViews() {
        errorText = rootView.findViewById(R.id.verify_code_error);
        codeInput = rootView.findViewById(R.id.verify_code);

        codeInput.requestFocus();
        // Stops the typed code from being restored when the view is recreated from saved state.
        codeInput.setSaveEnabled(false);
        codeInput.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // Runs once the pin field is full; the keyboard is then hidden while the login
                // result arrives through the observer below.
                viewModel.loginWithSmsCode(viewModel.getCountryCode(), viewModel.getPhone(), str.toString());
                KeyboardUtils.hideKeyboard(getActivity(), codeInput);
            }
        });

        backButton = rootView.findViewById(R.id.tv_back);

        phoneText = rootView.findViewById(R.id.had_send_phone);
        phoneText.setText(viewModel.getPhone());
        resendButton = rootView.findViewById(R.id.btn_resend);
        resendButton.setEnabled(false);

        descText = rootView.findViewById(R.id.verify_code_desc);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears a non-empty field, then hides the old error before the new code is
                // requested.
                if (codeInput != null && !StringUtils.INSTANCE.isEmpty(codeInput.getText())) {
                    codeInput.setText("");
                }
                errorText.setVisibility(View.GONE);
                resendButton.setEnabled(false);
                startCountdown();
                viewModel.sendSmsCode(viewModel.getCountryCode(), viewModel.getPhone(), viewModel.getSendCodeEnabled().getValue());
            }
        });

        // Bound to this fragment's lifecycle, so results stop arriving once the fragment is
        // destroyed.
        viewModel.getAuthResult().observe(this, new Observer<AuthFailResult>() {
            @Override
            public void onChanged(@Nullable AuthFailResult authFailResult) {
                handleAuthResult(authFailResult);
            }

            public void handleAuthResult(AuthFailResult authFailResult) {
                KLog.info("VerifySmsCodeFragment", "registerObserver authFailResult: " + authFailResult);
                // Codes 0 and 1000012 hide the error, 1000010 leaves it unchanged, and every other
                // code shows it.
                switch (authFailResult.getCode()) {
                    case 0:
                        if (errorText != null)
                            errorText.setVisibility(View.GONE);
                        break;
                    case 1000010:
                        // error text keeps its current visibility
                        break;
                    case 1000012:
                        if (errorText != null)
                            errorText.setVisibility(View.GONE);
                        break;
                    default:
                        if (errorText != null)
                            errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(getActivity(), codeInput);
    }

    private void adjustLayoutForKeyboard() {
        // A detached fragment can have no valid resources or views to size.
        if (isDetached()) return;
        int minVisualHeight = getResources().getDimensionPixelSize(R.dimen.verify_code_min_height); //RootView最小可行高度

        Rect windowRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(windowRect);
        boolean fullSize = windowRect.height() > minVisualHeight;
        // Acts only when the tall/short state flips. The global layout callback also fires for
        // layouts caused by the margin changes below, so reapplying each time would loop. Since
        // fullSizeApplied starts false, a frame that is already short on the first call returns here
        // unscaled.
        if (fullSize != fullSizeApplied) {
            fullSizeApplied = fullSize;
        } else {
            return;
        }
        // The tall state restores the unscaled dimension values for both margins and the text
        // size.
        if (fullSize) {
            ((ConstraintLayout.LayoutParams) descText.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.verify_code_desc_top_margin);
            ((ConstraintLayout.LayoutParams) codeInput.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.verify_code_text_top_margin);
            // The dimension is already in pixels, so the size is set in pixel units to avoid a
            // second density conversion.
            codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.verify_code_text_size));

        } else {
            // The scale falls linearly with the height shortfall, measured against 200dp. With a
            // 600px minimum, a 500px frame and 400px for 200dp, this gives 1 - 100/400 = 0.75, so
            // both margins and the text size are cut to 75%. The scale is taken only when the
            // state flips, so a frame that shrinks further while already short keeps the same
            // scale.
            float cutHeightScale = 1 - (float) (minVisualHeight - windowRect.height()) / DimenUtils.INSTANCE.dpToPx(200);
            KLog.info("VerifySmsCodeFragment", "Min Height %s But actual Height: %s scale: %s", minVisualHeight, rootView.getMeasuredHeight(), cutHeightScale);

            ((ConstraintLayout.LayoutParams) descText.getLayoutParams()).topMargin = (int) (getResources().
                    getDimensionPixelSize(R.dimen.verify_code_desc_top_margin) * cutHeightScale);
            ((ConstraintLayout.LayoutParams) codeInput.getLayoutParams()).topMargin = (int) (getResources().
                    getDimensionPixelSize(R.dimen.verify_code_text_top_margin) * cutHeightScale);
            codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, cutHeightScale * getResources().
                    getDimensionPixelSize(R.dimen.verify_code_text_size));
        }
    }

    private void startCountdown() {
        // With an initial delay of 0, the first tick (elapsed 0) shows "60s". Tick 60 gives sec 0,
        // which re-enables resend, shows its label and ends the interval.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) throws Exception {
                        long sec = 60 - elapsed;
                        if (sec <= 0) {
                            resendButton.setEnabled(true);
                            resendButton.setText(getString(R.string.verify_resend));
                            // Disposing from inside the consumer stops further ticks, so the
                            // button text is not overwritten after the label is set.
                            countdownDisposable.dispose();
                        } else {
                            resendButton.setText(String.valueOf(sec) + "s");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer from touching resendButton once the view is gone, and unregisters the
        // layout listener from the view tree it was added to.
        countdownDisposable.dispose();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
