/*
 * Collects the H5 fragment's views into final fields in one lookup, so callers can set the title,
 * right button, web view and progress bar directly. Instances come only from the static inflate
 * and bind methods, and each path reaches the constructor after bind's tag check. There are no
 * variables or observed fields, so the rebind cycle only sets and clears a dirty flag.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

/**
 * Holds the views of fragment_h5: the bar with title and right button, the web view and its
 * progress bar. Nothing is bound.
 */
public class FragmentH5Binding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * One slot per id, 1 to 7 in the order listed; slot 0 is the RelativeLayout root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.msg_bar, 1);
        sViewsWithIds.put(R.id.msg_title, 2);
        sViewsWithIds.put(R.id.fl_right, 3);
        sViewsWithIds.put(R.id.msg_right, 4);
        sViewsWithIds.put(R.id.iv_right, 5);
        sViewsWithIds.put(R.id.h5_frag_wv, 6);
        sViewsWithIds.put(R.id.pb_home, 7);
    }
    /**
     * All bits set at creation, so a pending rebind is reported from the start.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.FrameLayout flRight;
    public final android.webkit.WebView h5FragWv;
    public final android.widget.ImageView ivRight;
    public final android.widget.RelativeLayout msgBar;
    public final android.widget.TextView msgRight;
    public final android.widget.TextView msgTitle;
    public final android.widget.ProgressBar pbHome;
    private final android.widget.RelativeLayout mboundView0;

    public FragmentH5Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus seven ids; for example the web view sits in slot 6 and the
        // progress bar in slot 7, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.flRight = (android.widget.FrameLayout) bindings[3];
        this.h5FragWv = (android.webkit.WebView) bindings[6];
        this.ivRight = (android.widget.ImageView) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's plain tag means a second bind on this root fails the check.
        this.mboundView0.setTag(null);
        this.msgBar = (android.widget.RelativeLayout) bindings[1];
        this.msgRight = (android.widget.TextView) bindings[4];
        this.msgTitle = (android.widget.TextView) bindings[2];
        this.pbHome = (android.widget.ProgressBar) bindings[7];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind right away.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever a dirty bit is still set.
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
     * No variables are declared, so each id is refused.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    /**
     * Zero observed fields were registered, so no change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * Only resets the dirty flags under the lock; no view is changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentH5Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentH5Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentH5Binding>inflate(inflater, R.layout.fragment_h5, root, attachToRoot, bindingComponent);
    }
    public static FragmentH5Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentH5Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and runs the result through bind.
        return bind(inflater.inflate(R.layout.fragment_h5, null, false), bindingComponent);
    }
    public static FragmentH5Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentH5Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other view, or this root once already bound, throws with the tag it carries.
        if (!"layout/fragment_h5_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentH5Binding(bindingComponent, view);
    }
}
