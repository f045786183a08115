/*
 * Maps the message screen's views into final fields so a caller can reach the tab bar and pager
 * without findViewById. The static inflate and bind methods are the only ways in, and every path
 * runs bind's tag check before the constructor. The constructor fills fields by slot index, then
 * marks the binding dirty; because nothing is bound, executeBindings later just clears that mark.
 */
package com.peltero.cp.databinding;

import android.view.View;

import com.mt.cp.mzg.R;

/**
 * Holds the views of frag_msg_new: the bar with back icon and title, the tabs and the pager of
 * message lists. Nothing is bound.
 */
public class FragMsgNewBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 in id order: bar, back icon, title, tabs, pager; slot 0 belongs to the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.msg_app_bar, 1);
        sViewsWithIds.put(R.id.msg_back_ic, 2);
        sViewsWithIds.put(R.id.msg_title, 3);
        sViewsWithIds.put(R.id.tbl_msg_top, 4);
        sViewsWithIds.put(R.id.vp_msg_frag, 5);
    }
    /**
     * Every bit set, so the binding is pending from creation until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.RelativeLayout msgAppBar;
    public final android.widget.ImageView msgBackIc;
    public final android.widget.TextView msgTitle;
    public final android.support.design.widget.TabLayout tblMsgTop;
    public final android.support.v4.view.ViewPager vpMsgFrag;
    private final android.widget.LinearLayout mboundView0;

    public FragMsgNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five mapped ids; each cast below must match the view type
        // at that slot in frag_msg_new or it throws a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout tag, so the same root cannot pass bind's check a second time.
        this.mboundView0.setTag(null);
        this.msgAppBar = (android.widget.RelativeLayout) bindings[1];
        this.msgBackIc = (android.widget.ImageView) bindings[2];
        this.msgTitle = (android.widget.TextView) bindings[3];
        this.tblMsgTop = (android.support.design.widget.TabLayout) bindings[4];
        this.vpMsgFrag = (android.support.v4.view.ViewPager) bindings[5];
        setRootTag(root);
        // Requests the first rebind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True only while some dirty bit is set, that is between invalidateAll and executeBindings.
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
     * No variables are declared for this layout, so no id is accepted.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }


    /**
     * Never reports a change, since 0 observed fields were registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * Clears the flags under the same lock invalidateAll uses; there is nothing else to apply.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragMsgNewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragMsgNewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragMsgNewBinding>inflate(inflater, R.layout.frag_msg_new, root, attachToRoot, bindingComponent);
    }
    public static FragMsgNewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragMsgNewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the detached root to bind.
        return bind(inflater.inflate(R.layout.frag_msg_new, null, false), bindingComponent);
    }
    public static FragMsgNewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragMsgNewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view other than frag_msg_new's root, including one bound before, throws with its
        // actual tag.
        if (!"layout/frag_msg_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragMsgNewBinding(bindingComponent, view);
    }
}
