/*
 * Looks up the reward-details views once and keeps them in final fields; callers get an instance
 * only through the static inflate and bind methods, which all end in the constructor. Since the
 * layout has no variables or observed fields, a rebind just sets a dirty flag and clears it again
 * without touching any view.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

/**
 * Holds the views of activity_reward_details: the two tabs (settled, unsettled) and the pager.
 * Nothing is bound.
 */
public class ActivityRewardDetailsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so these ids fill
     * slots 1 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_rewarded, 1);
        sViewsWithIds.put(R.id.ll_unreward, 2);
        sViewsWithIds.put(R.id.vp_content, 3);
    }
    /**
     * All bits are set at first, so the binding reads as pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.LinearLayout llRewarded;
    public final android.widget.LinearLayout llUnreward;
    public final android.support.v4.view.ViewPager vpContent;
    private final android.widget.LinearLayout mboundView0;

    public ActivityRewardDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array length 4: slot 0 for the root plus the three ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llRewarded = (android.widget.LinearLayout) bindings[1];
        this.llUnreward = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag once mapping is done, so calling bind again on this same
        // view fails the tag check.
        this.mboundView0.setTag(null);
        this.vpContent = (android.support.v4.view.ViewPager) bindings[3];
        setRootTag(root);
        // Leaves the flag at 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
     * No layout variables exist, so every id is refused with false.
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
    /**
     * Swapping the flags to zero under the lock is the whole rebind; no view is written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityRewardDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRewardDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityRewardDetailsBinding>inflate(inflater, R.layout.activity_reward_details, root, attachToRoot, bindingComponent);
    }
    public static ActivityRewardDetailsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRewardDetailsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the unattached root to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.activity_reward_details, null, false), bindingComponent);
    }
    public static ActivityRewardDetailsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRewardDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view that is not the root of activity_reward_details, or that was bound already,
        // throws with the tag it has.
        if (!"layout/activity_reward_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRewardDetailsBinding(bindingComponent, view);
    }
}
