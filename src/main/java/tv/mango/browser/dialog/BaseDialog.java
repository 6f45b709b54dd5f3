/*
 * Base DialogFragment that inflates a subclass layout into a frameless dialog and sizes, positions
 * and animates its window from a WindowConfig. Subclasses supply the layout id, an optional config
 * and initViews. The call order matters: onCreate sets the style and resolves windowConfig,
 * onCreateView inflates contentView and applies the config to the window, onActivityCreated calls
 * initViews, and onDestroyView notifies the dismiss listener.
 */
package tv.mango.browser.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import tv.mango.browser.R;

public abstract class BaseDialog extends DialogFragment {

    private final String logTag = "BaseDialog";

    protected View contentView;
    protected WindowConfig windowConfig = null;

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener = null;

    /**
     * Only usable after onCreateView has set contentView; before that, contentView is null.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show can throw IllegalStateException once the host's state can no longer change.
        // Here the exception is logged and the dialog is simply not shown.
        try{
            super.show(manager, tag);

        }catch (IllegalStateException e){
            Log.e(logTag,"Activity已销毁，DialogFragment加载失败！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.BaseDialog);
        windowConfig = createWindowConfig();
        // A null config from the subclass falls back to the centred wrap-content default, so
        // windowConfig is non-null when onCreateView reads it.
        if (windowConfig == null) {
            windowConfig = WindowConfig.createDefault();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        ViewGroup parent = window.findViewById(android.R.id.content);
        // Inflating against the window's content view with attachToRoot false lets the root's
        // layout params resolve without adding the view; the returned view is handed back to the
        // fragment.
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), parent, false);

        window.setLayout(windowConfig.getWidth(), windowConfig.getHeight());
        // The transparent background leaves all visible framing to the inflated layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(windowConfig.getWindowAnimations());
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = windowConfig.getDimAmount();//设置周围阴影浓度
        attributes.alpha = windowConfig.getAlpha();//设置Dialog透明度
        attributes.gravity = windowConfig.getGravity();
        attributes.x = windowConfig.getX();
        attributes.y = windowConfig.getY();
        window.setAttributes(attributes);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires whenever the fragment's view is destroyed, which includes dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @NonNull
    protected abstract WindowConfig createWindowConfig();

    protected abstract void initViews(Bundle savedInstanceState);

    @NonNull
    protected abstract int getLayoutResId();
}
