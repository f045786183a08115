/*
 * Gathers the H5 page's views into final fields, including the root itself as the public
 * h5RlParent. The static inflate and bind methods are the only way to get an instance; each route
 * checks the root's tag and then calls the constructor, which fills the fields by slot index. With
 * no variables or observed fields, invalidateAll and executeBindings just set and clear a dirty
 * flag.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

/**
 * Holds the views of h5_act_h5: title bar, right button (text or icon), the web view with its
 * progress bar and bottom button. The root is the RelativeLayout popups and the mask attach to.
 */
public class H5ActH5Binding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 in the listed order; slot 0 is the root, exposed here rather than kept private.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.fl_right, 2);
        sViewsWithIds.put(R.id.msg_right, 3);
        sViewsWithIds.put(R.id.iv_right, 4);
        sViewsWithIds.put(R.id.h5_fl_parent, 5);
        sViewsWithIds.put(R.id.h5_act_wv, 6);
        sViewsWithIds.put(R.id.pb_home, 7);
        sViewsWithIds.put(R.id.h5_btn_bottom, 8);
    }
    /**
     * Begins fully set, so hasPendingBindings is true until the first rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout flRight;
    public final android.webkit.WebView h5ActWv;
    public final android.widget.TextView h5BtnBottom;
    public final android.widget.FrameLayout h5FlParent;
    /**
     * Slot 0 of the bindings array, the layout's RelativeLayout root.
     */
    public final android.widget.RelativeLayout h5RlParent;
    public final android.widget.ImageView ivRight;
    public final android.widget.TextView msgRight;
    public final android.widget.ProgressBar pbHome;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    public final android.view.View titleBar;

    public H5ActH5Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight ids above; the web view is slot 6 and the bottom
        // button slot 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.flRight = (android.widget.FrameLayout) bindings[2];
        this.h5ActWv = (android.webkit.WebView) bindings[6];
        this.h5BtnBottom = (android.widget.TextView) bindings[8];
        this.h5FlParent = (android.widget.FrameLayout) bindings[5];
        this.h5RlParent = (android.widget.RelativeLayout) bindings[0];
        // Dropping the root's plain tag makes a repeated bind on it fail the check.
        this.h5RlParent.setTag(null);
        this.ivRight = (android.widget.ImageView) bindings[4];
        this.msgRight = (android.widget.TextView) bindings[3];
        this.pbHome = (android.widget.ProgressBar) bindings[7];
        this.titleBar = (android.view.View) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings zeroes the flags.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    /**
     * No observed fields exist, so nothing is ever reported as changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * Zeroing the flags under the lock is all the rebind does.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static H5ActH5Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static H5ActH5Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<H5ActH5Binding>inflate(inflater, R.layout.h5_act_h5, root, attachToRoot, bindingComponent);
    }
    public static H5ActH5Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static H5ActH5Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates and wraps the root through bind.
        return bind(inflater.inflate(R.layout.h5_act_h5, null, false), bindingComponent);
    }
    public static H5ActH5Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static H5ActH5Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view is h5_act_h5's unbound root, naming the tag it actually has.
        if (!"layout/h5_act_h5_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new H5ActH5Binding(bindingComponent, view);
    }
}
