/*
 * Wraps the shop-name screen's views in final fields filled in a single pass over the layout.
 * Instances come from inflate, which creates the views, or bind, which accepts an already inflated
 * root; both reach the constructor through bind's tag check. No value is ever bound, so the
 * dirty-flag cycle only tracks whether executeBindings has run since the last invalidateAll.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

/**
 * Holds the views of activity_shop_name: the shop icon, the input and its two divider lines.
 * Nothing is bound.
 */
public class ActivityShopNameBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shop_name_iv, 1);
        sViewsWithIds.put(R.id.shop_name_view1, 2);
        sViewsWithIds.put(R.id.shop_name_et, 3);
        sViewsWithIds.put(R.id.shop_name_view2, 4);
    }
    /**
     * -1 sets every bit, marking the binding pending before the constructor even calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.EditText shopNameEt;
    public final android.widget.ImageView shopNameIv;
    public final android.view.View shopNameView1;
    public final android.view.View shopNameView2;
    private final android.widget.LinearLayout mboundView0;

    public ActivityShopNameBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and the four ids above, which is why the casts below read indices 0
        // to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root keeps no plain tag afterwards, so a repeated bind on it throws.
        this.mboundView0.setTag(null);
        this.shopNameEt = (android.widget.EditText) bindings[3];
        this.shopNameIv = (android.widget.ImageView) bindings[1];
        this.shopNameView1 = (android.view.View) bindings[2];
        this.shopNameView2 = (android.view.View) bindings[4];
        setRootTag(root);
        // Marks the new binding dirty; the pending flag stays set until the rebind clears it.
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
     * Rejects every variable id with false because the layout declares none.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    /**
     * With 0 observed fields passed to the superclass, no field change can arrive, so this always
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * Only resets the flags, which is what turns hasPendingBindings back to false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityShopNameBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityShopNameBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate into the given parent, attached or not as attachToRoot
        // says.
        return android.databinding.DataBindingUtil.<ActivityShopNameBinding>inflate(inflater, R.layout.activity_shop_name, root, attachToRoot, bindingComponent);
    }
    public static ActivityShopNameBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityShopNameBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_shop_name, null, false), bindingComponent);
    }
    public static ActivityShopNameBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityShopNameBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of activity_shop_name has this tag; other views throw a RuntimeException
        // that shows the tag found.
        if (!"layout/activity_shop_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShopNameBinding(bindingComponent, view);
    }
}
