/*
 * Binds the authui_phone_login layout. It collects the layout's views into an array indexed by id
 * slot and hands them to LoginBindingBase. Pending work is tracked in a long of dirty flags
 * guarded by the instance lock. invalidateAll sets the flags and requests a rebind,
 * executeBindings later takes and clears them, and hasPendingBindings reports whether any are
 * still set. The only binding variable is viewModel, which reaches the binding through setVariable
 * or setViewModel.
 */
package tv.mango.auth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tv.mango.auth.BR;
import tv.mango.auth.R;
import tv.mango.auth.viewmodels.LoginViewModel;

public class LoginBindingImpl extends LoginBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Assigns each view id its slot in the array that mapBindings fills. Slot 0 is the root,
        // so back lands in slot 1 and img_google in slot 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.auth_snack, 2);
        sViewsWithIds.put(R.id.et_phone, 3);
        sViewsWithIds.put(R.id.arrow, 4);
        sViewsWithIds.put(R.id.tv_regioncode, 5);
        sViewsWithIds.put(R.id.im_countryimage, 6);
        sViewsWithIds.put(R.id.bottom_divider, 7);
        sViewsWithIds.put(R.id.et_sms, 8);
        sViewsWithIds.put(R.id.btn_request_sms, 9);
        sViewsWithIds.put(R.id.bottom_sms_divider, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
        sViewsWithIds.put(R.id.tv_tip, 12);
        sViewsWithIds.put(R.id.auth_login_with, 13);
        sViewsWithIds.put(R.id.auth_guideline, 14);
        sViewsWithIds.put(R.id.img_facebook, 15);
        sViewsWithIds.put(R.id.img_google, 16);
    }

    /**
     * -1 sets every bit, so a new binding counts as pending from the start. The constructor then
     * sets the flags to 2 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: the root at slot 0 plus the 16 ids above. sIncludes is null
        // because the layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes here must follow sViewsWithIds. For example, bindings[4] is R.id.arrow and
        // bindings[0] is the root ConstraintLayout. Changing one table without the other miscasts
        // a view or passes the wrong one.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (Guideline) bindings[14]
                , (TextView) bindings[13]
                , (CoordinatorLayout) bindings[2]
                , (ImageView) bindings[1]
                , (View) bindings[7]
                , (View) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[0]
                , (EditText) bindings[3]
                , (EditText) bindings[8]
                , (ImageView) bindings[6]
                , (ImageView) bindings[15]
                , (ImageView) bindings[16]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
        );
        // Clears the layout tag from the root after mapping. setRootTag then stores this binding
        // on the root view so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock because a long write is not atomic in Java without
            // synchronization. A concurrent executeBindings therefore sees either the old value or
            // 2.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than BR.viewModel, which tells the caller the variable is
        // not part of this layout. An object of the wrong type throws ClassCastException at the
        // cast.
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; no dirty flag is set and no rebind is requested.
     */
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags in one locked step. An invalidation arriving afterwards sets
        // them again instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field exists to report, so this always
        // returns false.
        return false;
    }
}
