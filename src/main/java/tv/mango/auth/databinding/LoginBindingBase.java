/*
 * Holds typed references to the seventeen views of the phone-login layout, plus the bound
 * LoginViewModel, as the abstract base that LoginBindingImpl fills in. The subclass resolves every
 * view once through mapBindings and passes each one to this constructor. Callers then read views
 * as final fields instead of calling findViewById. Each view field is final and assigned exactly
 * once, here.
 */
package tv.mango.auth.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tv.mango.auth.viewmodels.LoginViewModel;

public abstract class LoginBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final TextView loginWithText;
    @NonNull
    public final CoordinatorLayout snackLayout;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final View bottomSmsDivider;
    @NonNull
    public final TextView loginButton;
    @NonNull
    public final TextView requestSmsButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final EditText smsInput;
    @NonNull
    public final ImageView countryImage;
    @NonNull
    public final ImageView facebookImage;
    @NonNull
    public final ImageView googleImage;
    @NonNull
    public final TextView regionCodeText;
    @NonNull
    public final TextView tipText;
    @Bindable
    protected LoginViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields it tracks;
     * LoginBindingImpl passes 0. The argument order must match the field assignments below.
     * Several parameters share a type (ImageView, TextView, View), so swapping two of them
     * compiles but wires the wrong views.
     */
    protected LoginBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView arrowImage
            , Guideline guideline
            , TextView loginWithText
            , CoordinatorLayout snackLayout
            , ImageView backImage
            , View bottomDivider
            , View bottomSmsDivider
            , TextView loginButton
            , TextView requestSmsButton
            , ConstraintLayout rootLayout
            , EditText phoneInput
            , EditText smsInput
            , ImageView countryImage
            , ImageView facebookImage
            , ImageView googleImage
            , TextView regionCodeText
            , TextView tipText
    ) {
        // Java requires the super call first. ViewDataBinding takes the component and root before
        // any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = arrowImage;
        this.guideline = guideline;
        this.loginWithText = loginWithText;
        this.snackLayout = snackLayout;
        this.backImage = backImage;
        this.bottomDivider = bottomDivider;
        this.bottomSmsDivider = bottomSmsDivider;
        this.loginButton = loginButton;
        this.requestSmsButton = requestSmsButton;
        this.rootLayout = rootLayout;
        this.phoneInput = phoneInput;
        this.smsInput = smsInput;
        this.countryImage = countryImage;
        this.facebookImage = facebookImage;
        this.googleImage = googleImage;
        this.regionCodeText = regionCodeText;
        this.tipText = tipText;
    }

}
