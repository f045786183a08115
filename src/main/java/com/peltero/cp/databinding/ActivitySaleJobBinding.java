/*
 * Holds typed references to the views of the activity_sale_job layout: a root RelativeLayout, a
 * TabLayout and a ViewPager. The bind overloads check the root's tag and call the constructor,
 * which looks up the views once, stores them, marks the binding dirty and asks for a rebind. No
 * variables are bound, so the dirty-flag cycle only records a pending state and then clears it.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

public class ActivitySaleJobBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array. Slot 0 is the root, so the two ids
     * take slots 1 and 2, and mapBindings is asked for 3 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbl_sale_top, 1);
        sViewsWithIds.put(R.id.vp_sale_frag, 2);
    }
    /**
     * -1 sets every bit, so the binding counts as pending from the start. invalidateAll narrows it
     * to 0x1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.RelativeLayout llRoot;
    public final android.support.design.widget.TabLayout tblSaleTop;
    public final android.view.View titleBar;
    public final android.support.v4.view.ViewPager vpSaleFrag;

    public ActivitySaleJobBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llRoot = (android.widget.RelativeLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tblSaleTop = (android.support.design.widget.TabLayout) bindings[1];
        // Read from slot 0 like llRoot, so both fields hold the root view.
        this.titleBar = (android.view.View) bindings[0];
        this.titleBar.setTag(null);
        this.vpSaleFrag = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is, from invalidateAll until the next executeBindings.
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
     * The switch has no cases, so every variable id gets false.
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
        // The flags are read and zeroed under the same lock that invalidateAll uses, so a flag set
        // after the reset stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivitySaleJobBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySaleJobBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySaleJobBinding>inflate(inflater, R.layout.activity_sale_job, root, attachToRoot, bindingComponent);
    }
    public static ActivitySaleJobBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySaleJobBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_sale_job, null, false), bindingComponent);
    }
    public static ActivitySaleJobBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySaleJobBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is missing or differs from this layout's marker string is refused with
        // a RuntimeException that shows the tag it found.
        if (!"layout/activity_sale_job_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySaleJobBinding(bindingComponent, view);
    }
}
