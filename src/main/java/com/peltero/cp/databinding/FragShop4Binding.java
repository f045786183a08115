/*
 * Binds the single web view of frag_shop4 into a final field, reachable only through the static
 * inflate and bind methods. The constructor reads two slots from mapBindings and marks itself
 * dirty; with no variables or observed fields, the later rebind only resets that flag.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

/**
 * Holds the views of frag_shop4: the web view of the shop home page. Nothing is bound.
 */
public class FragShop4Binding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is the web view; slot 0 is the FrameLayout root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.wv_frag4, 1);
    }
    /**
     * Starts fully set, so hasPendingBindings is true before any rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.webkit.WebView wvFrag4;
    private final android.widget.FrameLayout mboundView0;

    public FragShop4Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the one web view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // With the plain tag gone, passing this root to bind again throws.
        this.mboundView0.setTag(null);
        this.wvFrag4 = (android.webkit.WebView) bindings[1];
        setRootTag(root);
        // Leaves the dirty flag at 1 and schedules the rebind that will clear it.
        invalidateAll();
    }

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
     * Every id gets false; the layout has no variables.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    /**
     * Nothing is observed, so this never signals a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * The rebind reduces to zeroing the flags under the lock.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragShop4Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragShop4Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root and attaches only if attachToRoot is true.
        return android.databinding.DataBindingUtil.<FragShop4Binding>inflate(inflater, R.layout.frag_shop4, root, attachToRoot, bindingComponent);
    }
    public static FragShop4Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragShop4Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.frag_shop4, null, false), bindingComponent);
    }
    public static FragShop4Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragShop4Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view is the unbound root of frag_shop4, quoting the tag it found.
        if (!"layout/frag_shop4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragShop4Binding(bindingComponent, view);
    }
}
