/*
 * Exposes typed references to the views of the activity_set_pwd layout: a button, a checkbox, an
 * edit text, text views and their containers. The constructor looks each view up once through an
 * id-to-slot table, keeps them in final fields and invalidates the binding. The bind overloads
 * verify the root's tag before building an instance. Nothing is bound to variables, so the dirty
 * flags are only set and cleared.
 */
package com.peltero.cp.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mt.cp.mzg.R;

public class ActivitySetPwdBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven ids take slots 1 to 7 after the root in slot 0, which gives the 8 passed to
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_set_pwd_top2, 1);
        sViewsWithIds.put(R.id.tv_set_phone_hint, 2);
        sViewsWithIds.put(R.id.tv_user_set_phone, 3);
        sViewsWithIds.put(R.id.rl_login_input_pwd, 4);
        sViewsWithIds.put(R.id.cb_user_show_pwd, 5);
        sViewsWithIds.put(R.id.et_user_set_pwd, 6);
        sViewsWithIds.put(R.id.btn_set_pwd_next, 7);
    }
    /**
     * -1 marks the binding pending from construction. invalidateAll sets it to 0x1 and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.Button btnSetPwdNext;
    public final CheckBox cbUserShowPwd;
    public final EditText etUserSetPwd;
    public final android.widget.LinearLayout llSetPwdTop2;
    public final RelativeLayout rlLoginInputPwd;
    public final android.view.View titleBar;
    public final TextView tvSetPhoneHint;
    public final TextView tvUserSetPhone;
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySetPwdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Each cast must match the element type in the layout, so changing a Button there to
        // another widget class makes this constructor throw ClassCastException.
        this.btnSetPwdNext = (android.widget.Button) bindings[7];
        this.cbUserShowPwd = (CheckBox) bindings[5];
        this.etUserSetPwd = (EditText) bindings[6];
        this.llSetPwdTop2 = (android.widget.LinearLayout) bindings[1];
        // mboundView0 and titleBar are both taken from slot 0, so both name the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlLoginInputPwd = (RelativeLayout) bindings[4];
        this.titleBar = (android.view.View) bindings[0];
        this.titleBar.setTag(null);
        this.tvSetPhoneHint = (TextView) bindings[2];
        this.tvUserSetPhone = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Run from the constructor, this leaves a pending flag so the first rebind pass clears it.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Having no cases, the switch returns false for every variable id.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock that invalidateAll also takes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySetPwdBinding>inflate(inflater, R.layout.activity_set_pwd, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses the default binding component and ends in the inflate overload that goes through bind.
     */
    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_set_pwd, null, false), bindingComponent);
    }
    public static ActivitySetPwdBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetPwdBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag on the root must equal this layout's marker string. Anything else, including
        // null, throws a RuntimeException that reports the tag it found.
        if (!"layout/activity_set_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetPwdBinding(bindingComponent, view);
    }
}
